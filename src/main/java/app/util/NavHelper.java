package app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.zhqdjni_lib.ZhqdJni;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Navigation (web pages, zhqd:// links, news detail), signed URLs, keyboard and size helpers; the
 * newer form of util/ToolsUtil.
 * Screens are started by class name, so this class does not tie the screens' code to its own.
 */
public class NavHelper {

    private static final String TAG = "NavHelper";

    private static final String PKG = "com.zennotec.qdwireless.";

    /**
     * Token signatures (sign, sign_time) by signing key, made by getApiSign. Reset on logout, as
     * they are made from the logged-in user's token.
     */
    public static HashMap<String, ContentValues> urlParamsCache = new HashMap<>();

    /**
     * The device signature (zhtime, zhimei, zhsign), made once per run.
     */
    private static ContentValues signValues;

    /**
     * dp to px, rounded.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A phone number is 11 characters long.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        return phoneNumber.length() == 11;
    }

    /**
     * The digits of a string, in order ("detail?id=123" gives "123").
     */
    public static String extractDigits(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^0-9]", "");
    }

    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private static String md5(String text) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(text.getBytes("UTF-8"));
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * Signs the logged-in user's token with the given key: sign = DesUtil.desEncrypt(key,
     * "token=" + token, sign_time), sign_time in Unix seconds. Null when nobody is logged in or
     * signing fails. Kept in urlParamsCache by key.
     */
    public static ContentValues getApiSign(Context ctx, String key) {
        ContentValues cached = urlParamsCache.get(key);
        if (cached != null) {
            return cached;
        }
        try {
            String token = UserModel.sharedInstance(ctx).getToken();
            if (token == null || token.isEmpty()) {
                return null;
            }
            String curTime = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = new String(DesUtil.desEncrypt(key, "token=" + token, curTime));
            ContentValues contentValues = new ContentValues();
            contentValues.put("sign", sign);
            contentValues.put("sign_time", curTime);
            urlParamsCache.put(key, contentValues);
            return contentValues;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The device signature: zhsign = md5("zhtime=" + zhtime + "&zhimei=" + zhimei + "&key=" +
     * api key). zhimei is the device's ANDROID_ID.
     */
    public static ContentValues getSignValues(Context context) {
        if (signValues != null) {
            return signValues;
        }
        try {
            String imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String apiKey = ZhqdJni.getApiSignKey();
            String zhtime = String.valueOf(System.currentTimeMillis() / 1000);
            String zhsign = md5("zhtime=" + zhtime + "&zhimei=" + imei + "&key=" + apiKey);
            ContentValues values = new ContentValues();
            values.put("zhtime", zhtime);
            values.put("zhimei", imei);
            values.put("zhsign", zhsign);
            signValues = values;
            return signValues;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds the device parameters (zhchannel, zhbr, zhct, zhsysver, zhappver), the device signature
     * and, with needToken, the logged-in user's timestamp and signature to the URL's query.
     */
    public static String buildUrl(String url, Context context, boolean needToken) {
        String appVer = "fail";
        try {
            appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        String temp = "zhchannel=android&zhbr=" + Build.BRAND + "&zhct="
                + NetworkUtil2.getNetworkType(context) + "&zhsysver=" + Build.VERSION.RELEASE
                + "&zhappver=" + appVer;

        ContentValues params = getSignValues(context);
        if (params != null) {
            temp += "&zhtime=" + params.getAsString("zhtime") + "&zhimei="
                    + params.getAsString("zhimei") + "&zhsign=" + params.getAsString("zhsign");
        }

        if (needToken) {
            ContentValues sign = getApiSign(context, ZhqdJni.getApiSignKey());
            if (sign != null) {
                temp += "&timestamp=" + sign.getAsString("sign_time");
                temp += "&signature=" + URLEncoder.encode(sign.getAsString("sign"));
            }
        }

        if (url.contains("?")) {
            url += "&" + temp;
        } else {
            url += "?" + temp;
        }
        return url;
    }

    /**
     * Opens a page in CustomerWebAct; a zhqd:// link goes to handleScheme instead. showShare is
     * passed as CustomerWebAct's NOT_SHOW_SHARE_ACTION_BUTTON extra, which that screen reads as
     * "show the share button".
     */
    public static void openWebPage(Context context, String url, boolean showShare, boolean showCollect, String title) {
        if (url.startsWith("zhqd")) {
            handleScheme(url, context);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, PKG + "common.CustomerWebAct");
        intent.putExtra("dataUri", url);
        intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", showShare);
        intent.putExtra("SHOW_SHOUCANG_ACTION_BUTTON", showCollect);
        intent.putExtra("actionBarTitle", title);
        context.startActivity(intent);
    }

    /**
     * Opens the in-app article screen for a news id.
     */
    public static void startNewsDetail(Context context, String aid, String title, String unused1, String unused2) {
        Intent intent = new Intent();
        intent.setClassName(context, PKG + "news.NewsDetailActivity");
        intent.putExtra("aid", aid);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void openScheme(String url, Context context) {
        handleScheme(url, context);
    }

    public static void openLink(String url, Context context) {
        handleScheme(url, context);
    }

    private static void startByName(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, PKG + className);
        context.startActivity(intent);
    }

    /**
     * zhqd://host[?query] opens the screen of that host; an http(s) link opens as a web page;
     * anything else is ignored.
     */
    public static void handleScheme(String url, Context context) {
        if (url.startsWith("zhqd://")) {
            url = "http" + url.substring("zhqd".length());
        } else if (url.startsWith("http")) {
            openWebPage(context, url, true, false, "");
            return;
        } else {
            return;
        }

        try {
            URL uri = new URL(url);
            switch (uri.getHost()) {
                case "news":
                    startByName(context, "NewsActivity");
                    break;
                case "gqlk":
                    startByName(context, "LuKuangActivity");
                    break;
                case "bus":
                    openWebPage(context, "http://city-portal.example/zhqd/bus/", false, false, "公交查询");
                    break;
                case "usercenter":
                    startByName(context, "MeActivity");
                    break;
                case "guahao":
                    startByName(context, "registration.RegistrationActivity");
                    break;
                case "chaoxi":
                    startByName(context, "common.ChaoXiActivity");
                    break;
                case "pm":
                    startByName(context, "common.PMActivity");
                    break;
                case "weather":
                    startByName(context, "common.PMActivity");
                    break;
                case "wzcx_native":
                    startByName(context, "WeiZhangActivity");
                    break;
                case "medical":
                    startByName(context, "common.MedicalActivity");
                    break;
                case "education":
                    startByName(context, "common.EducationActivity");
                    break;
                case "house":
                    startByName(context, "common.HouseActivity");
                    break;
                case "plots":
                    Map<String, String> params = parseQuery(uri);
                    if (params.containsKey("json")) {
                        startPlots(context, params.get("json"));
                    } else {
                        startByName(context, "common.PlotsActivity");
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "handleScheme " + url, e);
        }
    }

    /**
     * json is Base64 of {search, area, price, type, sort}; each becomes a PlotsActivity extra.
     */
    private static void startPlots(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(new String(Base64.decode(json, Base64.DEFAULT), "UTF-8"));
            Bundle bundle = new Bundle();
            bundle.putString("search", jsonObject.optString("search", ""));
            bundle.putString("area", jsonObject.optString("area", ""));
            bundle.putString("price", jsonObject.optString("price", ""));
            bundle.putString("type", jsonObject.optString("type", ""));
            bundle.putString("sort", jsonObject.optString("sort", ""));
            Intent intent = new Intent();
            intent.setClassName(context, PKG + "common.PlotsActivity");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(context, "调用失败");
        }
    }

    private static Map<String, String> parseQuery(URL url) {
        Map<String, String> map = new HashMap<String, String>();
        String query = url.getQuery();
        if (query == null) {
            return map;
        }
        for (String param : query.split("&")) {
            int index = param.indexOf("=");
            if (index > 0) {
                map.put(param.substring(0, index), param.substring(index + 1));
            }
        }
        return map;
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * True when the visible part of the window ends above two thirds of its height.
     */
    public static boolean isKeyboardShown(Activity activity) {
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Saves the image as a JPEG in <external storage>/zhqd and adds it to the gallery.
     */
    public static void saveBitmap(Context context, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "zhqd");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
