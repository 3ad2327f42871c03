/*
 * Shows a web page inside a WebView, taking its URL and header title from the launching Intent,
 * with login cookies copied in from the "login" preferences. onCreate fills a promotional header
 * from a POST request, binds views, configures and loads the page, then opens a progress dialog. A
 * nested WebViewClient drives showWebviewHandler to hide or show that dialog as pages start and
 * finish. statisticalTitle picks the label for the paired StatService calls in onResume and
 * onPause, and the back key steps through WebView history before finishing.
 */
package com.zennotec.qdwireless.clutterThings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.moduleUtils.SampleWebViewClient;
import com.marshalchen.common.commonUtils.moduleUtils.WebViewUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.entity.AppLogger;
import com.zennotec.qdwireless.news.entity.ServerRequest;
import com.zennotec.qdwireless.qdc.entity.LoginAct;
import com.zennotec.qdwireless.qdc.entity.SPHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangtuWebViewActivity extends Activity {
    ProgressDialog progressDialog;
    /**
     * statisticalTitle stays empty unless initWebView copies a non-empty Intent title into it; any
     * value other than the four checked in onResume and onPause is logged under "长途车票".
     */
    String webUrl = "", title = "", statisticalTitle = "";
    @InjectView(R.id.indexHeadTitle)
    TextView indexHeadTitle;
    @InjectView(R.id.webviewMain)
    WebView webviewMain;
    TextView tv_content,tv_title;
    ImageView iv_push;
    View pushLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before push and ButterKnife.inject look up views, and inject must
        // come before initWebView, which uses indexHeadTitle and webviewMain.
        setContentView(R.layout.webview_activity);
        push();
        ButterKnife.inject(this);
        initWebView();
        progressDialog = ProgressDialog.show(this, "", "正在加载数据，请稍候...", true, true);

    }

    private void push(){
		pushLayout = findViewById(R.id.push_layout);
		iv_push = (ImageView) findViewById(R.id.iv_push);
		tv_content = (TextView) findViewById(R.id.tv_content);
         tv_title = (TextView) findViewById(R.id.tv_title);
		// The header is visible only when the Intent carries isPush true; the request below is
		// sent either way.
		boolean isPush = getIntent().getBooleanExtra("isPush", false);
		pushLayout.setVisibility(isPush ? View.VISIBLE : View.GONE);
		ServerRequest.sendPostRequest(ChangtuWebViewActivity.this, 0,
				new Handler() {
					// msg.obj is read as a JSON string with pic, title and desc keys, and pic is
					// appended to the site root to form the image URL; a missing key or malformed
					// text lands in the catch and hides the header.
					public void handleMessage(final Message msg) {
						String star = (String) msg.obj;
						try {
							JSONObject json = new JSONObject(star);
							String imagUrl = "http://app.news-portal.example/"+json.getString("pic");
							ImageLoader.getInstance().displayImage(imagUrl,
									iv_push);
							tv_title.setText(json.getString("title"));
							tv_content.setText(json.getString("desc"));
						} catch (JSONException e) {
							e.printStackTrace();
							pushLayout.setVisibility(View.GONE);
						}
					}
				}, "http://app.news-portal.example/api/push.php?a=ext");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches do the same work: copy cookies again and reload, except for pages under
        // the water and gas recharge path. A null getUrl before any page loads, or a too-short
        // preference value in getCookies, throws and is only logged.
        if (webviewMain.canGoBack()) {
            try {
                synCookies(getCookies());
                if (!webviewMain.getUrl().contains("http://mall.news-portal.example/chongzhi/wap_shuiqi"))
                    webviewMain.reload();
            } catch (Exception e) {
                e.printStackTrace();
                Logs.e(e, "");
            }
        } else {
            try {
                synCookies(getCookies());
                if (!webviewMain.getUrl().contains("http://mall.news-portal.example/chongzhi/wap_shuiqi"))
                    webviewMain.reload();
            } catch (Exception e) {
                e.printStackTrace();
                Logs.e(e, "");
            }
        }
        // This label must match the one onPause passes to onPageEnd; the four named titles are
        // used as they are, and any other value, including empty, maps to "长途车票".
        if(statisticalTitle.equals("我的交易")){
            StatService.onPageStart(this, "我的交易");
        }else if(statisticalTitle.equals("水气费")){
            StatService.onPageStart(this, statisticalTitle);
        }else if(statisticalTitle.equals("缴话费")){
            StatService.onPageStart(this, statisticalTitle);
        }else if(statisticalTitle.equals("缴电费")){
            StatService.onPageStart(this, statisticalTitle);
        }else {
            StatService.onPageStart(this, "长途车票");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(statisticalTitle.equals("我的交易")){
            StatService.onPageEnd(this, statisticalTitle);
        }else if(statisticalTitle.equals("水气费")){
            StatService.onPageEnd(this, statisticalTitle);
        }else if(statisticalTitle.equals("缴话费")){
            StatService.onPageEnd(this, statisticalTitle);
        }else if(statisticalTitle.equals("缴电费")){
            StatService.onPageEnd(this, statisticalTitle);
        }else {
            StatService.onPageEnd(this, "长途车票");
        }
    }

    /**
     * Bound to the header back button by the injector; unlike the back key in onKeyDown, it
     * finishes at once without stepping back through WebView history.
     */
    @OnClick(R.id.indexHeadBackButton)
    void close() {
        finish();
    }

    private void initWebView() {
        // getExtras() is null when the Intent has no extras, which would throw here.
        webUrl = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");
        if (BasicUtils.judgeNotNull(title)) {
            indexHeadTitle.setText(title);
            statisticalTitle = title;
        }
        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        WebSettings webSettings = WebViewUtils.getWebSettings(webviewMain, appCacheDir);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setUseWideViewPort is called twice; the later false call is the one in effect.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        // Cookies are set before loadUrl so the first request carries them; if getCookies throws,
        // the cookie step is skipped but the page still loads.
        try {
            synCookies(getCookies());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SamplesWebViewClient client = new SamplesWebViewClient();
        webviewMain.setWebViewClient(client);
        // With an empty or null url nothing loads, and the dialog stays up until the user cancels
        // it or onDestroy dismisses it.
        if (BasicUtils.judgeNotNull(webUrl))
            webviewMain.loadUrl(webUrl);
    }

    /**
     * Builds one cookie string per entry in the "login" preferences by dropping the first 11
     * characters of each value; keys are only logged. Order follows HashMap iteration, and a value
     * shorter than 11 characters throws StringIndexOutOfBoundsException.
     */
    private String[] getCookies() {
        HashMap map = SPHelper.getAllSpValus(this, "login");
        Iterator it = map.keySet().iterator();
        String[] strEntity = new String[map.size()];
        int i = 0;
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (map.get(key).toString()).substring(11);
            AppLogger.i(key);
            strEntity[i] = value;
            i++;
        }
        return strEntity;
    }

    /**
     * createInstance must run before CookieSyncManager.getInstance below. Session cookies are
     * cleared first, then each string is set on the shared domain, so an empty array only clears
     * them.
     */
    public void synCookies(String[] strarr) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        for (int i = 0; i < strarr.length; i++) {
            cookieManager.setCookie(".news-portal.example", strarr[i]);
        }
        CookieSyncManager.getInstance().sync();
    }


    /**
     * Returns the text after the first '=' of the last pair containing CookieName anywhere, or an
     * empty string. Example: "a=1; ab=2" with name "a" gives "2", because both pairs match and the
     * later one wins.
     */
    public String getCookie(String siteName, String CookieName) {
        String CookieValue = "";
        CookieManager cookieManager = CookieManager.getInstance();
        String allCookies = cookieManager.getCookie(siteName);
        if (allCookies == null)
            return CookieValue;
        String[] temp1 = allCookies.split("[;]");
        for (String ar1 : temp1) {
            if (ar1.contains(CookieName)) {
                String[] temp = ar1.split("[=]");
                if (temp.length > 1)
                    CookieValue = temp[1];
            }
        }
        return CookieValue;
    }

    /**
     * Joins the values of all pairs with no separator, so "a=1; b=2" yields "12"; pairs without
     * '=' add nothing.
     */
    public String getCookie(String siteName) {
        String CookieValue = "";
        CookieManager cookieManager = CookieManager.getInstance();
        String allCookies = cookieManager.getCookie(siteName);
        if (allCookies == null)
            return CookieValue;
        String[] temp1 = allCookies.split("[;]");
        for (String ar1 : temp1) {
            String[] temp = ar1.split("[=]");
            if (temp.length > 1)
                CookieValue += temp[1];
        }
        return CookieValue;
    }

    /**
     * shouldOverrideUrlLoading always returns true, so each link goes to login, to the dialer, or
     * is loaded explicitly, and the WebView never handles it itself.
     */
    class SamplesWebViewClient extends SampleWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logs.d(url+ "    " + progressDialog.isShowing());
            if (url.contains("kong.aspx")) {
                ToastUtil.show(ChangtuWebViewActivity.this, "可用门户网站或社区账号登录");
                BasicUtils.sendIntent(ChangtuWebViewActivity.this, LoginAct.class);
            } else {
                if (url.contains("orderInfo.aspx")) {
                    indexHeadTitle.setText("我的长途车票");

                } else if(url.contains("wap_order?jf_type=1")){
                    indexHeadTitle.setText("水气费");
                }else if(url.contains("wap_order?jf_type=4")){
                    indexHeadTitle.setText("话费");
                }else if(url.contains("wap_order?jf_type=2")){
                    indexHeadTitle.setText("电费");
                }
                if(url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }else {
                view.loadUrl(url);
                }
            }
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logs.d("finished   " + url);
            if (url.equals("http://app.news-portal.example/center/list.html")){
                indexHeadTitle.setText("我的交易");
            }
            if(progressDialog !=null && progressDialog.isShowing()) {
                HandlerUtils.sendMessageHandler(showWebviewHandler, 1);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logs.d("start----" + url + "    " + progressDialog.isShowing());
            // Messages are handled in the order sent, so the hide then show leaves the dialog
            // showing while the page loads; onPageFinished posts the later hide.
            HandlerUtils.sendMessageHandler(showWebviewHandler, 1);
            HandlerUtils.sendMessageHandler(showWebviewHandler, 2);
        }
    }

    /**
     * Created with the Activity, so it runs on the main looper; what 1 hides and 2 shows the
     * dialog, and other values are ignored.
     */
    Handler showWebviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private void initShimmerTextView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    backAction();
                    return true;

                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backAction() {

        // Steps back while WebView history remains, and finishes only from the first page.
        if (webviewMain.canGoBack()) {
            webviewMain.goBack();
            Logs.d("url---" + webviewMain.getUrl()+"   "+webviewMain.getUrl().contains("http://app.news-portal.example/center/list.html"));
        } else {
            finish();
        }
    }
}
