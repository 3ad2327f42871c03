/*
 * Supports the in-app web page for one URL. synCookies clears the WebView cookie store and writes
 * signature cookies for the page's host and, when a user is logged in, for fixed partner domains.
 * parseUrl appends query parameters to the URL. The other methods read injected script assets,
 * read and store login cookies in preferences, create an image file, and offer and build a
 * home-screen shortcut. Cookie scoping and the share check both read the URL field, so setUrl has
 * to run before synCookies or parseUrl when the page changes.
 */
package com.zennotec.qdwireless.model;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.SplashActivity;
import com.zennotec.zhqdjni_lib.ZhqdJni;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.zennotec.qdwireless.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.ui.DialogBuilder;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.NavHelper;
import app.util.PrefsUtil;
import app.util.ShortcutCreator;
import app.util.TimeUtil;
import app.util.WatermarkRenderer;

public class CustomerWebActModel extends BaseModel {

    private Context ctx;
    private String url;

    public CustomerWebActModel(Context ctx, String url) {
        this.ctx = ctx;
        this.url = url;
    }


    /**
     * Writes sign and sign_time, taken from the API signature built with the native key, to both
     * listed domains with the given expiry. sign is URL-encoded as UTF-8, a null signature writes
     * nothing, and errors are printed and swallowed.
     */
    private void _setZhqd(CookieManager cookieManager, String expires) {
        try {
            ContentValues signInfo = NavHelper.getApiSign(ctx, ZhqdJni.getApiSignKey());
            String[] domains = new String[]{".newsportal.example", ".cityservice.example"};
            if (signInfo != null) {
                for (String domain : domains) {
                    cookieManager.setCookie(domain, "sign=" + URLEncoder.encode(signInfo.getAsString("sign"), "utf-8") + "; expires=" + expires + "; path=/; domain=" + domain);
                    cookieManager.setCookie(domain, "sign_time=" + signInfo.getAsString("sign_time") + "; expires=" + expires + "; path=/; domain=" + domain);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the page URL contains the shop's host. The cookies are set on the m. host
     * with their domain scoped to the whole site, and sign is written without encoding.
     */
    private void _setJiarun(CookieManager cookieManager, String expires) {
        if (!url.contains("shop-one.example")) {
            return;
        }
        String domain = "m.shop-one.example";
        ContentValues signInfo = NavHelper.getApiSign(ctx, ZhqdJni.getJiarunSignKey());
        if (signInfo != null) {
            String sign = signInfo.getAsString("sign");
            String signTime = signInfo.getAsString("sign_time");
            cookieManager.setCookie(domain, "sign=" + sign + "; expires=" + expires + "; path=/; domain=.shop-one.example");
            cookieManager.setCookie(domain, "sign_time=" + signTime + "; expires=" + expires + "; path=/; domain=.shop-one.example");
        }
    }

    /**
     * Follows the same pattern as _setJiarun for the second shop, using that shop's own native
     * sign key.
     */
    private void _setTqd(CookieManager cookieManager, String expires) {
        if (!url.contains("shop-two.example")) {
            return;
        }
        String domain = "www.shop-two.example";
        ContentValues signInfo = NavHelper.getApiSign(ctx, ZhqdJni.getTaoSignKey());
        if (signInfo != null) {
            String sign = signInfo.getAsString("sign");
            String signTime = signInfo.getAsString("sign_time");
            cookieManager.setCookie(domain, "sign=" + sign + "; expires=" + expires + "; path=/; domain=.shop-two.example");
            cookieManager.setCookie(domain, "sign_time=" + signTime + "; expires=" + expires + "; path=/; domain=.shop-two.example");
        }
    }

    /**
     * Wipes every stored cookie, including session cookies, before writing new ones, so only the
     * cookies set here remain. The expiry is now plus 24*60*60*1000 = 86,400,000 ms. Host cookies
     * are written for any user; partner cookies only when someone is logged in. The final sync
     * pushes the changes to storage.
     */
    public void synCookies() {
        CookieSyncManager.createInstance(ctx);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        String expires = TimeUtil.formatCookieDate(TimeUtil.currentTime() + 24 * 60 * 60 * 1000); // 1天后过期

        try {
            // A malformed URL throws here and skips only the host cookies; the login-dependent
            // cookies below still run.
            URL _url = new URL(url);
            String _host = _url.getHost();
            ContentValues signInfo = NavHelper.getSignValues(ctx);
            if (signInfo != null) {
                cookieManager.setCookie(_host, "zhsign=" + signInfo.getAsString("zhsign") + "; expires=" + expires + "; path=/; domain=" + _host);
                cookieManager.setCookie(_host, "zhtime=" + signInfo.getAsString("zhtime") + "; expires=" + expires + "; path=/; domain=" + _host);
                cookieManager.setCookie(_host, "zhimei=" + signInfo.getAsString("zhimei") + "; expires=" + expires + "; path=/; domain=" + _host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (UserModel.sharedInstance(ctx).isLogin()) {
            _setZhqd(cookieManager, expires);
            _setJiarun(cookieManager, expires);
            _setTqd(cookieManager, expires);
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Appends each entry as &key=value, with the value percent-encoded by Uri.encode. A missing ?
     * is added first, which leaves a leading ?&: url p with {a: b c} gives p?&a=b%20c. Key order
     * follows the ContentValues key set, and a null or empty cv returns the URL unchanged.
     */
    public String parseUrl(ContentValues cv) {
        String result = url;
        if (cv != null && cv.size() > 0) {
            if (!result.contains("?")) {
                result += "?";
            }
            Set<String> keySet = cv.keySet();
            for (String key : keySet) {
                result += "&" + key + "=" + Uri.encode(cv.getAsString(key));
            }
        }
        return result;
    }

    public String getInjectionJs() {
        return FileUtil.readAsset(ctx, "injection.js");
    }

    public String getDocumentHeightJs() {
        return FileUtil.readAsset(ctx, "getDocumentHeight.js");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Turns each stored login cookie into its value minus the first 11 characters; every value
     * must be a String or the cast fails.
     */
    public String[] getCookies() {
        Map<String, ?> loginCookies = UserModel.sharedInstance(ctx).getLoginCookies();//Model获取本地登录Cookie
        Iterator<String> it = loginCookies.keySet().iterator();
        String[] cookies = new String[loginCookies.size()];
        int i = 0;
        while (it.hasNext()) {
            String key = it.next();
            cookies[i] = ((String) loginCookies.get(key)).substring(11);

            i++;
        }
        return cookies;
    }

    /**
     * Returns each value stored for the given key with a trailing semicolon and space.
     */
    public String[] getCookies(String key) {
        Map<String, ?> loginCookies = UserModel.sharedInstance(ctx).getLoginCookies(key);//Model获取本地登录Cookie
        Iterator<String> it = loginCookies.keySet().iterator();
        String[] cookies = new String[loginCookies.size()];
        int i = 0;
        while (it.hasNext()) {
            String tempKey = it.next();
            cookies[i] = (String) loginCookies.get(tempKey) + "; ";
            i++;
        }
        return cookies;
    }

    /**
     * Stores each cookie under the decimal string of its hashCode, so saving the same cookie twice
     * overwrites one entry.
     */
    public void saveCookie(String[] cookies, String prefName) {
        if (cookies != null && cookies.length != 0) {
            for (int i = 0; i < cookies.length; i++) {
                String cookie = cookies[i].toString();
                LogUtil.logString(cookie);
                if (cookie != null) {
                    PrefsUtil.putString2(ctx, prefName, String.valueOf(cookie.hashCode()), cookie);
                }
            }
        }
    }


    /**
     * Creates an empty, uniquely named file in the public Pictures directory. createTempFile adds
     * a random part after the JPEG_ timestamp prefix and throws IOException if the file cannot be
     * created.
     */
    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    public int getLayout() {
        return R.layout.activity_customer_web; // 布局资源ID
    }


    /**
     * The context must be an Activity whose launching intent carries the name of an icon drawable.
     * That icon is drawn onto a 64 by 64 image with a corner label. If rendering throws, a null
     * bitmap is passed to the shortcut builder together with ic_app_shortcut.
     */
    public void createShortCut(String url, String title) {
        Activity activity = (Activity) ctx;
        String iconName = activity.getIntent().getStringExtra("icon");
        int icon = ctx.getResources().getIdentifier(iconName, "drawable", ctx.getPackageName());
        WatermarkRenderer.WatermarkBuilder watermarkBuilder = new WatermarkRenderer.WatermarkBuilder(ctx, 64, 64);
        Bitmap headImg;
        watermarkBuilder.setPosition(WatermarkRenderer.CornerPosition.LEFT).setShowCorner(true).setAngle(0)
                .setCornerText("快捷").setTextColor(Color.WHITE)
                .setBackgroundColor(Color.BLUE).setCornerSize(10).setCornerOffset(10);
        Bitmap original = BitmapFactory.decodeResource(ctx.getResources(), icon);
        WatermarkRenderer renderer = watermarkBuilder.setLogo(original).build();
        try {
            headImg = renderer.render();
        } catch (Exception e) {
            headImg = null;
            e.printStackTrace();
        }
        new ShortcutCreator.Builder(ctx, SplashActivity.class.getName(), CustomerWebAct.class.getName())
                .setIconRes(R.drawable.ic_app_shortcut) // 图标资源ID
                .setIcon(headImg)

                .setTitle(title).setUrl(url)
                .build()
                .create();
    }

    /**
     * Only the confirm button records NOT_SHOW_CREATE_SHOTCUT_DIA, in the preference file named
     * after the ContentValues class, and then builds the shortcut; cancel does nothing further
     * here.
     */
    public void showCreateShotCutDia(final String dataUrl, final String actionBarTitle) {
        final Context ctx = this.ctx;
        new DialogBuilder(ctx)
                .setTitle("提示")
                .setMessage("将该功能添加到桌面快捷方式,可以从桌面打开该功能")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefsUtil.putBoolean2(ctx, ContentValues.class.getSimpleName(), "NOT_SHOW_CREATE_SHOTCUT_DIA", true);
                        createShortCut(dataUrl, actionBarTitle);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Checks the passed Activity, not the field, to find out whether the GPS provider is on.
     */
    public boolean isGPSEnabled(Activity ctx) {
        boolean isOpen = false;
        LocationManager manager = (LocationManager) ctx.getBaseContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            isOpen = true;
        }
        return isOpen;
    }

    /**
     * Returns false only when the URL contains the #allow_function_share marker.
     */
    public boolean initShare() {
        return !url.contains("#allow_function_share");
    }
}
