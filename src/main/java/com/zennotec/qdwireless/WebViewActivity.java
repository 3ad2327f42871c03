/*
 * Hosts one WebView page whose URL and header title arrive as intent extras, and adds login-cookie
 * syncing, a push banner, sharing and analytics around it. onCreate builds the push banner, binds
 * the views, configures and loads the WebView, then shows a progress dialog; the page-finished
 * callback hides that dialog through showWebviewHandler. SamplesWebViewClient intercepts each
 * navigation: it diverts login, phone and stream URLs, rewrites one host's URLs, loads the rest
 * itself and updates shareUrl. The starting title picks the share icon and text in
 * judgeShareButton, and shareInfo later reads those fields. The back key walks the WebView
 * history, finishing the activity on set pages or when no history is left.
 */
package com.zennotec.qdwireless;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wq.wq_lib.S;
import com.zennotec.qdwireless.news.entity.ServerRequest;
import com.zennotec.qdwireless.news.entity.ShareHelper;
import com.zennotec.qdwireless.qdc.entity.LoginAct;
import com.zennotec.qdwireless.qdc.entity.SPHelper;
import com.zennotec.qdwireless.transportation.VideoViewActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.webviewMain)
    WebView webviewMain;
    @InjectView(R.id.indexHeadTitle)
    TextView indexHeadTitle;

    /**
     * webUrl and title come from the intent extras in initWebView. statisticalTitle stays empty
     * unless title passes the non-null check, and it gates the StatService calls in onPause and
     * onResume.
     */
    String webUrl = "", title = "", statisticalTitle = "";
    ShareHelper mShareHelper = null;
    /**
     * Share state read by shareInfo. judgeShareButton fills the title, content and local icon from
     * the page title, and shouldOverrideUrlLoading replaces shareUrl on most navigations.
     */
    String shareContent = "", shareTitle = "", shareImage = "";
    /**
     * Drawable resource id for the share icon; stays 0 when the title matches no case in
     * judgeShareButton.
     */
    int shareImageLocal = 0;
    String shareUrl = "";


    /**
     * Request code for the image chooser, distinct from the login request code 1 so
     * onActivityResult can tell the two results apart.
     */
    private final static int FILECHOOSER_RESULTCODE = 111;
    /**
     * Pending WebView upload callback, set by openFileChooser and cleared once onActivityResult
     * delivers a result to it.
     */
    private ValueCallback<Uri> mUploadMessage;

    //推送相关
    ImageView iv_push;
    TextView tv_content;
    TextView tv_title;
    /**
     * The push banner views are found with findViewById in push() rather than injected.
     */
    View pushLayout;

    @InjectView(R.id.indexHeadBackButton)
    View mIndexHeadBackButton;


    @InjectView(R.id.webviewShare)
    ImageView mWebviewShareImageView;

    /**
     * Holds the last intercepted login URL.
     */
    String cookieUrl = null;
    /**
     * Created at the end of onCreate and hidden, not dismissed, when a page finishes; onDestroy
     * dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before push() and ButterKnife.inject, since both look up views in
        // it.
        setContentView(R.layout.webview_activity);
        push();
        ButterKnife.inject(this);//注册黄油刀
        // initWebView uses the injected views, so it must follow inject; it also calls
        // judgeShareButton, which sets the share icon's visibility.
        initWebView();//初始化Webview控件

        mShareHelper = new ShareHelper(WebViewActivity.this);
        // Share clicks go to shareInfo, which reads whichever share fields were set last.
        mWebviewShareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInfo();

            }
        });

        initShimmerTextView();

        // Indeterminate and cancelable; showWebviewHandler hides it when onPageFinished sends
        // message 1.
        progressDialog = ProgressDialog.show(this, "", "正在加载数据，请稍候...", true, true);
    }


    /**
     * Shows the banner only when the isPush extra is true, but requests the banner content either
     * way; the response handler fills in the image, title and description.
     */
    private void push() {
        pushLayout = findViewById(R.id.push_layout);
        iv_push = (ImageView) findViewById(R.id.iv_push);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        boolean isPush = getIntent().getBooleanExtra("isPush", false);
        pushLayout.setVisibility(isPush ? View.VISIBLE : View.GONE);
        ServerRequest.sendPostRequest(this, 0, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The response body arrives as msg.obj and is parsed as a JSON object with pic,
                // title and desc keys.
                String obj = (String) msg.obj;
                try {

                    JSONObject json = new JSONObject(obj);
                    // pic is appended to a fixed base URL, so it is expected to be a relative
                    // path.
                    String imagUrl = "http://8848.citynews.example/" + json.getString("pic");
                    S.i(imagUrl);
                    ImageLoader.getInstance().displayImage(imagUrl, iv_push);
                    tv_title.setText(json.getString("title"));
                    tv_content.setText(json.getString("desc"));


                } catch (JSONException e) {
                    // A malformed body or a missing key hides the banner instead of leaving it
                    // partly filled.
                    e.printStackTrace();
                    pushLayout.setVisibility(View.GONE);
                }
            }
        }, "http://8848.citynews.example/api/push.php?a=ext");

    }


    private void shareInfo() {
        Logs.d("shareinfo----" + shareContent + "   " + shareTitle + "   " + shareUrl + "  ee");

        // The share text is the content and the URL joined by one space, so content "X" with
        // shareUrl "U" becomes "X U"; the same URL is also passed separately as the link.
        mShareHelper.showShareBoard(shareTitle, shareContent + " " + shareUrl, shareImageLocal, shareUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog was only hidden after loading, so it is dismissed here along with the
        // activity.
        progressDialog.dismiss();
    }

    /**
     * Replaces the WebView's session cookies with the given cookie strings, setting each one on
     * the site's domain; an empty array only clears the session cookies.
     */
    public void synCookies(String[] cookies) {
        // createInstance must come before CookieSyncManager.getInstance, which throws
        // IllegalStateException otherwise.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed first so cookies from an earlier login don't remain
        // alongside the new ones.
        cookieManager.removeSessionCookie();

        for (int i = 0; i < cookies.length; i++) {

            cookieManager.setCookie(".citynews.example", (cookies[i]));

        }
        // Flushes the cookie store so the next WebView request carries the new cookies.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Builds one cookie string per entry in the "login" preferences, in the HashMap's unspecified
     * key order; the array length equals the entry count.
     */
    private String[] getCookies() {
        HashMap<String, String> values = SPHelper.getAllSpValus(this, "login");
        Set<String> set = values.keySet();
        Iterator<String> iterator = set.iterator();
        String[] cookies = new String[values.size()];
        int i = 0;
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Drops the first 11 characters of each stored value. A value shorter than that throws
            // StringIndexOutOfBoundsException, which initWebView catches.
            String cookie = values.get(key).substring(11);
            S.i(key);

            cookies[i] = cookie;
            i++;
        }
        return cookies;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the LoginAct started when the WebView reaches the login page. On
        // success the new cookies are synced and the WebView goes back one history entry.
        if (resultCode == RESULT_OK && requestCode == 1) {
            //登录成功回来
            synCookies(getCookies());
            webviewMain.goBack();
        }

        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            // A cancelled pick or missing data delivers null, which still completes the pending
            // upload request.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared so a later result with the same code isn't delivered to a callback that has
            // already been answered.
            mUploadMessage = null;
        }

        // Every result is also forwarded to the share helper, whatever its request code.
        mShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.indexHeadBackButton)
    void close() {//关闭当前activity
        WebViewActivity.this.finish();

    }

    private void initWebView() {
        // Requires extras that carry a url key; if getExtras() returns null, this line throws
        // before anything loads.
        webUrl = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");


        // Until the first intercepted navigation, sharing points at the starting URL.
        shareUrl = webUrl;
        if (BasicUtils.judgeNotNull(title)) {
            indexHeadTitle.setText(title);

            statisticalTitle = title;
        }

        // title must be non-null here, because a switch on a null String throws
        // NullPointerException.
        judgeShareButton(title);


        // A private app directory that WebViewUtils uses as the WebView cache location.
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        WebSettings ws = WebViewUtils.getWebSettings(webviewMain, cacheDirPath);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Wide viewport combined with overview mode zooms pages out to the screen width; the
        // built-in zoom controls let the user zoom back in.
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);

        ws.setUseWideViewPort(true);
        ws.setBuiltInZoomControls(true);

        webviewMain.setWebViewClient(new SamplesWebViewClient());

        webviewMain.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // Asks the user on each request. Allow, deny and cancel all answer the callback,
                // and the false third argument means the choice is not remembered, so the prompt
                // can appear again.
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }

            // Not annotated @Override. It stores the callback and opens an image-only chooser,
            // whose result arrives in onActivityResult under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                Logs.d("message---");

                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

        });
        try {
            // Cookie failures, such as a stored value that is too short, are only logged, and the
            // page still loads.
            synCookies(getCookies());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (BasicUtils.judgeNotNull(webUrl)) {

            // The first load starts here; later navigations pass through SamplesWebViewClient.
            webviewMain.loadUrl(webUrl);
        }


        webviewMain.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Logs.d("download---");

            }
        });

    }


    /**
     * Takes over navigation. shouldOverrideUrlLoading returns true on every path, loading allowed
     * URLs itself, and onPageFinished retitles the header and hides the progress dialog.
     */
    class SamplesWebViewClient extends SampleWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logs.d(url);
            {
                // The login page starts LoginAct for request code 1 but still falls through and is
                // loaded below; the cookies synced on return apply after goBack.
                if (url.contains("http://club.citynews.example/wap/login.php")) {
                    cookieUrl = url;
                    startActivityForResult(new Intent(WebViewActivity.this, LoginAct.class), 1);
                }
                // After the recharge success page, the back button's listener is replaced by one
                // that calls finish directly.
                if (url.contains("http://mall.citynews.example/chongzhi/wap_success")) {
                    mIndexHeadBackButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }

                // Phone links open the dialer with the number filled in and are not loaded in the
                // WebView.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);

                } else if (url.contains("guahao.citynews.example/")) {
                    // Adds productid with the matching separator: ".../p" becomes
                    // ".../p?productid=8848", and ".../p?x=1" becomes ".../p?x=1&productid=8848".
                    if (url.contains("?")) {
                        url = url + "&productid=8848";
                    } else {
                        url = url + "?productid=8848";
                    }

                    view.loadUrl(url);
                } else if (url.contains("m3u8")) {
                    Logs.d("url---" + url);

                    // Stream playlist URLs play in VideoViewActivity; returning here skips the
                    // shareUrl update below.
                    BasicUtils.sendIntent(WebViewActivity.this, VideoViewActivity.class, "url", url);
                    return true;
                } else {
                    view.loadUrl(url);
                }


                // Sets the share target for later shareInfo calls. Vote pages share a fixed site
                // URL and show the icon, the 热门活动 title hides the icon, and other pages share the
                // URL just loaded, including any added productid.
                if (url.contains("vote.citynews")) {
                    shareUrl = "http://8848.citynews.example";
                    mWebviewShareImageView.setVisibility(View.VISIBLE);

                } else if (title.equals("热门活动")) {
                    mWebviewShareImageView.setVisibility(View.GONE);
                    shareUrl = url;
                } else {
                    shareUrl = url;
                }


                // Returning true stops the WebView's own load, because the branches above have
                // already loaded or redirected the URL.
                return true;

            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);


            if (url.contains("http://8848.citynews.example/gjj/index.php")) {
                // The a=g0023 check must come before a=g002, because "a=g002" is also contained in
                // "a=g0023"; if they were swapped, the loan contract page would get the deposit
                // query title.
                if (url.contains("http://8848.citynews.example/gjj/index.php?a=g0023")) {

                    indexHeadTitle.setText("贷款合同信息");
                } else if (url.contains("http://8848.citynews.example/gjj/index.php?a=g002")) {
                    indexHeadTitle.setText("缴存查询");

                } else if (url.contains("http://8848.citynews.example/gjj/index.php?a=g003")) {
                    indexHeadTitle.setText("还款明细");

                } else
                    indexHeadTitle.setText("公积金");

            }

            // Message 1 hides the progress dialog. It is sent for every finished page, including
            // pages outside the branch above.
            HandlerUtils.sendMessageHandler(showWebviewHandler, 1);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logs.d("start===");

        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. Message 1 hides the dialog only if it exists and is showing.
     */
    Handler showWebviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.hide();
                }
            } else if (msg.what == 2) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Hides the push banner for any view that uses the activity as its click listener.
        pushLayout.setVisibility(View.GONE);
    }


    private void initShimmerTextView() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed entirely by backAction; other keys fall through to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // 返回键的处理

                    backAction();
                    return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Finishes the activity on fixed pages, otherwise goes back in the WebView history, or
     * finishes when none is left; any exception also finishes the activity.
     */
    private void backAction() {
        try {

            String currentUrl = webviewMain.getUrl();
            // The match result is only logged below. A null current URL makes matcher throw, and
            // the catch turns that into finish().
            Pattern pattern = Pattern.compile("content_(\\d+).h");
            Matcher matcher = pattern.matcher(currentUrl);
            matcher.find();
            int count = 1;
            // For the 热门活动 title, going back to the listing page hides the share icon. At the
            // first history entry getItemAtIndex(-1) returns null, and the resulting
            // NullPointerException finishes the activity.
            if (title.equals("热门活动")) {
                WebBackForwardList webBackForwardList = getHistoricalList(webviewMain);
                if (webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - count).getUrl().equals("http://wap.citynews.example/news/node_146950.htm")) {
                    mWebviewShareImageView.setVisibility(View.GONE);
                }


            }
            // Certain service entry pages finish the activity outright instead of going back.
            // contains matches these URLs with any suffix, while the later gjj checks need the
            // exact index URL, with or without a trailing #.
            if (currentUrl.contains("http://8848.citynews.example/shebao/index.php?aac001=")) {
                finish();
                Logs.d("shebao finish");
            } else if (currentUrl.contains("http://m.10086.cn/wireless/html5/index.html")) {

                finish();

                Logs.d("migo finish");
            } else if (currentUrl.equals("http://8848.citynews.example/gjj/index.php")) {

                finish();
                Logs.d("gjj finish");
            } else if (currentUrl.equals("http://8848.citynews.example/gjj/index.php#")) {
                finish();
                Logs.d("gjj finish");
            } else if (webviewMain.canGoBack()) {
                Logs.d("else if--" + currentUrl + "   " + matcher.find());
                webviewMain.goBack();


            } else {

                Logs.d("else --" + currentUrl + "   " + matcher.find());

                finish();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Logs.e(e1, "");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page start and end are reported under the same title, so each pause pairs with the
        // resume before it.
        if (BasicUtils.judgeNotNull(statisticalTitle)) {
            StatService.onPageEnd(this, statisticalTitle);

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BasicUtils.judgeNotNull(statisticalTitle)) {
            StatService.onPageStart(this, statisticalTitle);

        }


    }

    /**
     * Maps the starting page title to the share icon, share title and share text, and sets the
     * share button's visibility. Titles with no matching case leave the share fields at their
     * defaults and the visibility as the layout sets it.
     */
    private void judgeShareButton(String title) {

        // Today's date in the yyyy年MM月dd日 pattern, placed before the text of the date-sensitive
        // cases.
        String currDate = android.text.format.DateFormat.format("yyyy年MM月dd日", new Date(System.currentTimeMillis())).toString();

        switch (title) {
            case "空气污染指数":

                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_kong_qi_zhi_shu;
                shareTitle = title;
                shareContent = currDate + "青岛各区市空气质量排序";
                break;
            case "航班起降":

                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_hang_ban;
                shareTitle = title;
                shareContent = currDate + "青岛机场航班起降动态";
                break;
            case "路况":

                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_lu_kuang;
                shareTitle = title;
                shareContent = "青岛各商圈主道路路况拥堵状态";
                break;
            case "单行线":

                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_dan_xing_xian;
                shareTitle = title;
                shareContent = "青岛单行线信息一览";
                break;
            case "免费停车":

                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_mian_fei_ting_che;
                shareTitle = title;
                shareContent = "青岛免费停车信息一览";
                break;
            case "高速路况":

                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_gao_su;
                shareTitle = title;
                shareContent = currDate + "青岛及山东省内即时高速查询";
                break;
            case "公积金":

                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_gong_ji_jin;
                shareTitle = title;
                shareContent = "青岛各区市公积金经办网点信息";
                break;
            case "幼儿园招生":


                mWebviewShareImageView.setVisibility(View.VISIBLE);
                shareImageLocal = R.drawable.share_icon_you_er_yuan_zhao_sheng;
                shareTitle = title;
                shareContent = "青岛最全面幼儿园划片查询";
                break;
            case "小学划片":

                mWebviewShareImageView.setVisibility(View.VISIBLE);
                shareImageLocal = R.drawable.share_icon_xiao_xue_hua_pian;
                shareTitle = title;
                shareContent = "青岛最全面小学划片区域查询";
                break;
            case "潮汐":

                mWebviewShareImageView.setVisibility(View.VISIBLE);
                shareImageLocal = R.drawable.share_icon_chao_xi;
                shareTitle = title;
                shareContent = currDate + "青岛最新各大海水浴场涨退潮时间、水温预报";
                break;
            case "常用电话":


                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_chang_yong_dian_hua;
                shareTitle = title;
                shareContent = "市民生活常用电话一览";
                break;
            case "家政":

                mWebviewShareImageView.setVisibility(View.VISIBLE);
                shareImageLocal = R.drawable.share_icon_jia_zheng;
                shareTitle = title;
                shareContent = "青岛家政服务信息";
                break;
            case "租房":


                mWebviewShareImageView.setVisibility(View.VISIBLE);

                // 租房, 二手房 and 新房 use the same icon and differ only in their text.
                shareImageLocal = R.drawable.share_icon_fang_chan;
                shareTitle = title;
                shareContent = "青岛租房信息";
                break;
            case "二手房":

                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_fang_chan;
                shareTitle = title;
                shareContent = "青岛二手房信息";
                break;
            case "新房":


                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_fang_chan;
                shareTitle = title;
                shareContent = "青岛新房信息";
                break;
            case "校园厨房":


                mWebviewShareImageView.setVisibility(View.VISIBLE);

                shareImageLocal = R.drawable.share_icon_xiao_yuan_chu_fang;
                shareTitle = title;
                shareContent = currDate + "校园厨房视频监控";
                break;
            case "热门活动":


                // 热门活动 keeps the share button hidden; shouldOverrideUrlLoading shows it again on
                // vote pages.
                mWebviewShareImageView.setVisibility(View.GONE);

                shareImageLocal = R.drawable.share_icon_re_men_huo_dong;
                shareTitle = title;
                shareContent = "热门活动";

                break;
            case "极地":


                mWebviewShareImageView.setVisibility(View.VISIBLE);
                shareImageLocal = R.drawable.share_icon_ji_di_men_piao;
                shareTitle = title;
                shareContent = "极地海洋世界门票最低价格手机支付";
                break;

            case "崂山":

                mWebviewShareImageView.setVisibility(View.VISIBLE);
                shareImageLocal = R.drawable.share_icon_lao_shan_men_piao;
                shareTitle = title;
                shareContent = "崂山巨峰门票最低价格手机支付";


                break;
        }
    }

    /**
     * 获取 WebView 历史列表
     *
     * @param webView 目标
     * @return 历史列表
     */
    public static WebBackForwardList getHistoricalList(WebView webView) {
        // Returns a copied snapshot of the history, so later navigation doesn't change it.
        return webView.copyBackForwardList();
    }

    /**
     * 获取 WebView 历史地址
     *
     * @param webView 目标
     * @return 历史地址
     */
    public static String getHistoricalUrl(WebView webView) {
        WebBackForwardList webBackForwardList = getHistoricalList(webView);
        // Returns the URL one entry back. At the first entry getItemAtIndex(-1) returns null, and
        // this line throws NullPointerException.
        return webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl();
    }

}
