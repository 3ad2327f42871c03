/*
 * Hosts a web page inside the app on a Tencent X5 WebView, with a title bar, share and bookmark
 * buttons, and bridges from page navigation to native actions. onCreate builds the
 * CustomerWebActModel, binds views and calls initData, which reads the target URL from the launch
 * intent, configures the WebView through initWebView, loads the page and registers the login and
 * payment broadcast receivers. The WebView clients keep the shared fields pageTitle, lastUrl,
 * currentUrl and pendingUrl current as the user navigates. share and the bookmark button read
 * those fields. onActivityResult and the two receivers feed login, payment and file-picker results
 * back into the page, and onDestroy tears down the WebView and unregisters both receivers.
 */
package com.zennotec.qdwireless.common;

import android.Manifest;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.CollectModel;
import com.zennotec.qdwireless.model.CustomerWebActModel;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import broadcast.LocalBroadcast;
import app.util.PermissionUtil;
import app.util.NavHelper;
import app.util.PrefsUtil;
import app.util.ShareHelper;
import app.util.ToastUtil;
import app.util.WebJsBridge;

public class CustomerWebAct extends BaseActivity implements View.OnLongClickListener {
    public static final String TAG = CustomerWebAct.class.getName();

    @BindView(R.id.header_title)
    TextView headerTitle;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Target address: first read from the launch intent, then replaced by model.parseUrl in
     * initData; it is the address used when sharing is not enabled for the page.
     */
    protected String url;
    /**
     * Header title from the intent extra "actionBarTitle", or the default text when that extra is
     * missing; onPause and onResume also report it as the statistics page name.
     */
    protected String title;
    protected final int defaultMode = 1;
    @BindView(R.id.progress_layout)
    ProgressLayout progress_layout;         //加载提示
    private String currentUrl; //在一些分享场景中使用

    /*------文件上传操作------*/
    protected ValueCallback<Uri> uploadMessage;             //Android L以下
    /**
     * Only one pending callback is kept at a time; a new chooser request first answers the old one
     * with null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;     //Android L（含L）以上

    @BindView(R.id.shareBtn)
    ImageView shareBtn;

    private String shareContent;
    private String shareImage;

    @BindView(R.id.webLayout)
    LinearLayout webLayout;

    @BindView(R.id.videoFullScreenLayout)
    RelativeLayout videoFullScreenLayout;

    /**
     * Keys are compared with the title in initData; a match makes the share button visible.
     */
    protected HashMap<String, String> shareWhitelist = new HashMap<String, String>();

    /**
     * Result of model.initShare(); when true, share uses the live page title and URL instead of
     * the values from the launch intent.
     */
    private boolean shareEnabled;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.collectBtn)
    ImageView collectBtn;

    /**
     * Starts at 15 and is set to 100 in onPageFinished; the progress bar otherwise follows
     * onProgressChanged directly.
     */
    private int progress = 15;

    protected LoginReceiver loginReceiver = null;

    protected IntentFilter loginFilter = null;

    protected WePayReceiver wePayReceiver = null;

    protected IntentFilter wePayFilter = null;

    /**
     * URL of the most recent navigation seen by shouldOverrideUrlLoading; it is the key for
     * bookmark checks and for detecting that a login page is showing.
     */
    protected String lastUrl = "";
    /**
     * Page the user was on before being redirected to a login page; LoginReceiver loads it after a
     * successful login, falling back to url when it is empty.
     */
    protected String pendingUrl = "";

    /**
     * The bookmark button is only visible when collectModel was created in initData, so the
     * collectBtn case never sees a null model.
     */
    @OnClick({R.id.btnBack, R.id.shareBtn, R.id.collectBtn})
    public void btnClick(View v) {

        switch (v.getId()) {
            case R.id.btnBack:
                this.finish();

                break;
            case R.id.collectBtn:

                // The icon is flipped before handle is called: an already bookmarked lastUrl turns
                // gray and a new one turns red.
                if (collectModel.isExist(lastUrl)) {
                    collectBtn.setImageResource(R.mipmap.collect_gray);
                } else {
                    collectBtn.setImageResource(R.mipmap.collect_red);
                }

                collectModel.handle(pageTitle, lastUrl);
                break;

            case R.id.shareBtn:
                share();
                break;
        }
    }

    //收藏
    private CollectModel collectModel;

    /**
     * Created in onCreate before super.onCreate because it supplies the layout id and the
     * injection script used by the rest of the activity.
     */
    private CustomerWebActModel model;

    private Menu optionsMenu = null;

    /*------全屏----*/
    boolean inFullScreen = false;

    /**
     * Title currently shown in the header, updated from the page in onReceivedTitle; share uses it
     * when shareEnabled is true.
     */
    private String pageTitle;


    /**
     * Re-runs the model's injection script on the page, then shares either the live page
     * (shareEnabled) or the intent's title and URL, and only when both the URL and the title are
     * non-empty.
     */
    public void share() {

        if (webView != null) {
            currentUrl = webView.getUrl();
        }

        if (this.webView != null) {
            String js = model.getInjectionJs();
            this.webView.loadUrl("javascript:" + js);
        }

        String actionTitle = null;
        String actionUrl = null;


        // For example, with shareEnabled false, title "智慧青岛" and url "A", the share sheet gets "A"
        // and "智慧青岛" whatever page is currently shown.
        if (this.shareEnabled) {
            actionTitle = pageTitle;
        } else {
            actionTitle = this.title;
        }
        if (this.shareEnabled) {
            actionUrl = currentUrl;
        } else {
            actionUrl = this.url;
        }

        if (actionUrl != null && !actionUrl.isEmpty()
                && actionTitle != null && !actionTitle.isEmpty()) {

            // URLs on the forum host lose the "mobile=2" text, so "...?mobile=2&tid=5" is shared
            // as "...?&tid=5".
            if (actionUrl.contains("bbs.forum-host.example")) {
                actionUrl = actionUrl.replace("mobile=2", "");
            }

            // shareContent and shareImage come from the page through the JS bridge's onShare;
            // without shareContent a fixed default text is used.
            try {
                ShareHelper shareHelper = new ShareHelper(this);
                shareHelper.setCallback(new ShareHelper.ShareCallback() {
                    @Override
                    public void onShareStatus(int state, SHARE_MEDIA platform) {
                        if (state == 0) {
                            ToastUtil.show(CustomerWebAct.this, "分享成功");
                        }
                    }
                });
                shareHelper.setShareData(actionUrl, actionTitle, shareContent != null ? shareContent : "智慧青岛，文旅体一站通", shareImage).open();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    //初始化操作
    private void initData() {

        // initData must run after ButterKnife.bind, because every view it touches is a bound
        // field.
        title = getIntent().getStringExtra("actionBarTitle");

        if (title == null) {
            title = "智慧青岛";
        }

        pageTitle = this.title;
        headerTitle.setText(this.title);
        //初始化加载层
        progress_layout.initLoading();
        //加载
        progress_layout.showLoading(true);

        // A deep link passes the page in its "url" query parameter; an internal launch passes it
        // as the "dataUri" extra.
        Uri uri = getIntent().getData();
        if (uri != null) {
            url = uri.getQueryParameter("url");
        } else {
            url = getIntent().getStringExtra("dataUri");
        }

        // lastUrl and the model keep the raw address, while the WebView loads the address after
        // parseUrl has combined it with the optional "data" ContentValues.
        lastUrl = url;

        model.setUrl(lastUrl);

        ContentValues values = getIntent().getParcelableExtra("data");

        url = model.parseUrl(values);

        initWebView();

        currentUrl = url;

        webView.loadUrl(url);

        pb.setMax(100);

        // Both receivers are registered on the local broadcast instance and are unregistered in
        // onDestroy.
        loginReceiver = new LoginReceiver();
        loginFilter = new IntentFilter("com.zennotec.qdwireless.main.forumfragment.login");
        LocalBroadcast.getInstance(this).registerReceiver(loginReceiver, loginFilter);

        wePayReceiver = new WePayReceiver();
        wePayFilter = new IntentFilter("com.zennotec.qdwireless.main.forumfragment.wepay");
        LocalBroadcast.getInstance(this).registerReceiver(wePayReceiver, wePayFilter);

        this.shareEnabled = this.model.initShare();

        // A true value of this extra shows the share button, as does a title found in
        // shareWhitelist.
        boolean isExtraShareEnabled = getIntent().getBooleanExtra("NOT_SHOW_SHARE_ACTION_BUTTON", false) != false;

        boolean showShare = isExtraShareEnabled || this.shareWhitelist.containsKey(title);

        shareBtn.setVisibility(showShare ? View.VISIBLE : View.GONE);

        boolean showCollect = getIntent().getBooleanExtra("SHOW_SHOUCANG_ACTION_BUTTON", false) != false;

        collectBtn.setVisibility(showCollect ? View.VISIBLE : View.GONE);

        // collectModel stays null when the bookmark button is hidden; shouldOverrideUrlLoading
        // checks for that null before querying it.
        collectModel = showCollect ? new CollectModel(this) : null;

        if (showCollect && collectModel.isExist(lastUrl)) {
            collectBtn.setImageResource(R.mipmap.collect_red);
        }
    }

    /**
     * Handles login broadcasts: type 1 (login) syncs cookies and, if a login page is showing,
     * returns to pendingUrl or the start url, otherwise reloads; type 2 only syncs cookies and
     * reloads; any other type is ignored.
     */
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getExtras().getInt("type");
            if (type == 1) {
                try {
                    model.synCookies();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // These are the same three login pages that shouldOverrideUrlLoading intercepts,
                // so lastUrl still names the login page that was being shown.
                if (lastUrl.contains("http://ticket.news-portal.example/wap/kong.aspx") || lastUrl.contains("http://club.news-portal.example/wap/login.php") || lastUrl.contains("http://shop-portal.example/wap/tmpl/member/login.html")) {
                    webView.loadUrl(TextUtils.isEmpty(pendingUrl) ? url : pendingUrl);
                } else {
                    webView.reload();
                }

            } else if (type == 2) {
                try {
                    model.synCookies();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                webView.reload();
            }
        }
    }

    /**
     * Handles payment results: errcode 0 loads the stored jump page, any other value shows a
     * failure toast.
     */
    public class WePayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras().getInt("errcode") == 0) {  //支付成功


                // Reads the "wepay_jump_url" key from the "wepay" preferences; an empty value
                // leaves the current page as it is.
                String url = PrefsUtil.getString(CustomerWebAct.this, "wepay", "wepay_jump_url");
                if (url.length() > 0) {
                    webView.loadUrl(url);
                }

            } else {  //支付失败
                Toast.makeText(CustomerWebAct.this, "支付失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Configures settings, the JS bridge and the chrome, page and download clients on the bound
     * WebView; initData calls it after parseUrl and before the first loadUrl.
     */
    protected void initWebView() {

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);             //禁止缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);            //支持本地存储
        settings.setUseWideViewPort(true);              //支持viewport
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setLoadWithOverviewMode(true);         //自适应屏幕

        settings.setDatabaseEnabled(true);              //数据库缓存
        settings.setGeolocationEnabled(true);           //启用地理定位
        settings.setSavePassword(false);                //不保存密码
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());

        settings.setSupportMultipleWindows(true);  //支持打开新窗口

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Appends " zhihuiqingdaoApp/<versionName>" to the default user agent so pages can detect
        // the app; if the package lookup fails the default agent stays.
        try {
            PackageInfo packInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String userAgent = settings.getUserAgentString()+" zhihuiqingdaoApp/"+packInfo.versionName; //在原来UserAgent的基础上进行补充
            settings.setUserAgentString(userAgent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Cookies are synced before the first page load so the initial request already carries the
        // login state.
        try {
            model.synCookies();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        WebJsBridge callback = new WebJsBridge(this, new WebJsBridge.WebCallback() {
            @Override
            public void onDocumentHeight(String height) {

            }

            @Override
            public void onShare(String shareContent, String shareImage) {
                //设置分享的文本
                CustomerWebAct.this.shareContent = shareContent;
                //设置要分享的图片地址
                CustomerWebAct.this.shareImage = shareImage;
            }
        });

        webView.getSettings().setMixedContentMode(0);

        // Network images stay blocked until onPageFinished lifts the block, so text is shown
        // first.
        settings.setBlockNetworkImage(true);

        // Pages reach the bridge as the global object "zhqd"; its onShare callback fills
        // shareContent and shareImage for the next share.
        webView.addJavascriptInterface(callback, "zhqd");

        webView.setOnLongClickListener(this);

        webView.setWebChromeClient(new WebChromeClient() {

            // Hands the page a throwaway WebView for its new window; that view's first navigation
            // is loaded in the main webView instead, so pop-ups open in place.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {

                WebView newWebView = new WebView(CustomerWebAct.this);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        webView.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }

            // Shows an allow/deny dialog for the page's location request, and also asks for the
            // fine and coarse location runtime permissions (request code 5) when either is
            // missing.
            @Override
            public void onGeolocationPermissionsShowPrompt(
                    final String origin, final GeolocationPermissionsCallback callback) {
                new AlertDialog.Builder(CustomerWebAct.this).setMessage("是否允许该网页获取您的位置信息？")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        }).setCancelable(false).show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);

                if (PermissionUtil.checkPermission(CustomerWebAct.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || PermissionUtil.checkPermission(CustomerWebAct.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CustomerWebAct.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 5);
                }
            }

            // Older-API upload path: keeps the callback and opens a chooser limited to images; the
            // result comes back in onActivityResult under request code 17.
            @Override
            public void openFileChooser
            (ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                uploadMessage = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 17);
            }

            // Newer-API upload path: SelectPicActivity returns the image under request code 2;
            // returning true tells the WebView the chooser is handled.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                }
                uploadMessageAboveL = filePathCallback;
                startActivityForResult(new Intent(CustomerWebAct.this, SelectPicActivity.class), 2);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pb.setProgress(newProgress);
            }

            // The dialog's key listener consumes every key, so back cannot close it;
            // result.confirm() releases the page's alert call right away while the dialog stays on
            // screen.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("智慧青岛").setMessage(message).setPositiveButton("确定", null);

                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });

                builder.setCancelable(false);
                builder.create().show();
                result.confirm();
                return true;
            }

            // The page's confirm() call waits for the user: OK confirms, Cancel or a dialog cancel
            // reports cancel, and all keys are swallowed.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("智慧青岛").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });

                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });

                builder.create().show();
                return true;
            }

            /*------Title------*/
            @Override
            public void onReceivedTitle(WebView view, String mTitle) {
                super.onReceivedTitle(view, mTitle);

                // A blank page title is replaced by the default text; title keeps its intent value
                // and only takes the page title when it is empty.
                if (mTitle.trim().isEmpty()) {
                    mTitle = "智慧青岛";
                }

                pageTitle = mTitle;
                headerTitle.setText(pageTitle);
                title = !title.isEmpty() ? title : mTitle;
            }

            /*------全屏----*/

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Video fullscreen forces landscape, hides the status bar and moves the player
                // view into videoFullScreenLayout in place of webLayout.
                CustomerWebAct.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                webLayout.setVisibility(View.GONE);
                videoFullScreenLayout.setVisibility(View.VISIBLE);
                videoFullScreenLayout.addView(view);
                inFullScreen = true;
                super.onShowCustomView(view, callback);
            }

            // Undoes onShowCustomView; inFullScreen stays true for another 800 ms after the
            // layouts are restored.
            @Override
            public void onHideCustomView() {
                //恢复默认方向
                CustomerWebAct.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                //显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                webLayout.setVisibility(View.VISIBLE);
                videoFullScreenLayout.setVisibility(View.GONE);
                videoFullScreenLayout.removeAllViews();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inFullScreen = false;
                    }
                },800);

                super.onHideCustomView();
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // Lifts the image block set in initWebView, fills the progress bar, hides it after 500
            // ms, then calls the page's showdzsbk() function and runs the model's injection
            // script.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                WebSettings set = webView.getSettings();
                set.setBlockNetworkImage(false);
                if (!set.getLoadsImagesAutomatically()) {
                    set.setLoadsImagesAutomatically(true);
                }

                progress = 100;

                pb.setProgress(progress);


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb.setVisibility(View.GONE);
                    }
                }, 500);

                if (webView != null) {
                    webView.loadUrl("javascript:showdzsbk()");

                    String js = model.getInjectionJs();

                    CustomerWebAct.this.webView.loadUrl("javascript:" + js);
                }

            }

            // Each new page load makes the progress bar visible again after onPageFinished has
            // hidden it.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                pb.setVisibility(View.VISIBLE);

                //加载
                progress_layout.showLoading(false);
            }

            // Both dialog buttons call handler.cancel(), so a page with a certificate error is not
            // loaded.
            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CustomerWebAct.this);
                builder.setMessage("SSL证书错误");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.create().show();


            }

            // Routes each navigation: returning true keeps the WebView from loading the URL, while
            // ordinary web addresses fall through to the default handling at the end.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {


                //自定义控制
                CustomerWebAct.this.invalidateOptionsMenu();
                // An empty URL is recorded in lastUrl and not loaded.
                if (TextUtils.isEmpty(url)) {
                    lastUrl = url;
                    return true;
                } else if (url.startsWith("zhqd://")) {

                    NavHelper.openScheme(url, CustomerWebAct.this);
                    lastUrl = url;
                    //终止当前事件(不加载本网页)
                    return true;

                } else if (url.startsWith("weixin:") || url.contains("alipays://platformapi")) {
                    // Payment app links are handed to the installed app; if starting the activity
                    // throws, a "client not installed" toast is shown and lastUrl is left as it
                    // was.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        lastUrl = url;
                    } catch (Exception ex) {
                        ToastUtil.show(CustomerWebAct.this, "未安装客户端");
                    }
                    return true;
                } else if (url.contains("http://ticket.news-portal.example/wap/kong.aspx")
                        || url.contains("http://club.news-portal.example/wap/login.php")
                        || url.contains("http://shop-portal.example/wap/tmpl/member/login.html")
                        ) {

                    // When already logged in, the login page is skipped: cookies are synced and
                    // the current page reloads.
                    if (UserModel.sharedInstance(CustomerWebAct.this).isLogin()) {
                        model.synCookies();
                        webView.reload();

                    } else {
                        // Remembers the page before the login page so LoginReceiver can return to
                        // it; the login screen reports back to onActivityResult under request code
                        // 1.
                        pendingUrl = lastUrl;
                        lastUrl = url;
                        startActivityForResult(new Intent(CustomerWebAct.this, LoginActivity.class), 1);
                    }

                    return true;
                } else if (url.startsWith("tel:")) {
                    // Phone links only open the dialer after the user confirms.
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage("确定拨打电话？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(intent);
                            lastUrl = url;
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                    return true;
                } else {

                    // Ordinary pages update the share target (when sharing follows the live page),
                    // lastUrl and the bookmark icon before the WebView loads them.
                    if (shareEnabled) {
                        currentUrl = url;
                    }

                    lastUrl = url;

                    boolean isExist = collectModel != null && collectModel.isExist(lastUrl);

                    //如果是收藏状态
                    collectBtn.setImageResource(isExist ? R.mipmap.collect_red : R.mipmap.collect_gray);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Downloads are not handled in the WebView; the file URL is passed to whatever app handles
        // an ACTION_VIEW intent for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);

            }
        });

    }


    /**
     * ****************** 生命周期 ******
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request 17 answers the older upload callback, request 1 is the login screen, and request
        // 2 answers the newer upload callback with a one-element array or null.
        try {
            if (requestCode == 17) {
                // Without a pending older-API callback the method returns at once and
                // super.onActivityResult is not called.
                if (null == uploadMessage) return;
                Uri result = resultCode == RESULT_OK && intent != null ? intent.getData() : null;
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
            // A successful login syncs cookies and reloads so the page sees the new session.
            if (resultCode == RESULT_OK && requestCode == 1) {
                try {
                    model.synCookies();

                    webView.reload();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Request 2 returns early on both success and cancel, so super.onActivityResult is not
            // called for it.
            if (resultCode == RESULT_OK && requestCode == 2) {
                Uri[] results = null;

                if (intent != null) {

                    String dataString = intent.getDataString();

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }

                }
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
                return;
            } else if (requestCode == 2) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
                return;
            }
        } catch (Exception ex) {
            // On any failure the newer upload callback is answered with null and cleared, so the
            // page can start another upload.
            if (null != uploadMessageAboveL) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // lastUrl is still the empty string here; initData passes the real URL to the model
        // through setUrl.
        model = new CustomerWebActModel(this, lastUrl);

        super.onCreate(savedInstanceState);

        // The layout id comes from the model, so setContentView and ButterKnife.bind depend on
        // model being created first.
        setContentView(model.getLayout());

        ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception ex) {
            MobclickAgent.reportError(this, ex);
        }

        // webView is nulled so the null checks in share and onPageFinished skip a destroyed view.
        webView = null;
        LocalBroadcast.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcast.getInstance(this).unregisterReceiver(wePayReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on an image opens it in ImageGalleryActivity as a one-image list at index
        // 0; GIF addresses are ignored.
        WebView.HitTestResult result = webView.getHitTestResult();

        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            //获取图片地址
            String url = result.getExtra();

            if (url.toLowerCase().endsWith(".gif")) {
                return false;
            } else {
                Bundle data = new Bundle();
                data.putStringArray("imgs", new String[]{url});
                data.putInt("index", 0);

                Intent vIntent = new Intent(this, ImageGalleryActivity.class);
                vIntent.putExtra("data", data);
                startActivity(vIntent);
            }
        }
        // Returning false in every case leaves the WebView's own long-press handling in place.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (this.webView != null) {
                this.webView.onPause();
            }
        } catch (Exception ex) {
            MobclickAgent.reportError(this, ex);
        }


        // Page end is reported under title, the same name onResume reports as the page start.
        StatService.onPageEnd(this, this.title);
    }

    @Override
    public void onPrepareNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onPrepareNavigateUpTaskStack(builder);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatService.onPageStart(this, this.title);

        // A URL containing "#refresh" reloads the page every time the activity resumes.
        if (this.webView != null && this.url != null && this.url.contains("#refresh")) {
            this.webView.reload();
        }

        try {
            if (this.webView != null) {
                this.webView.onResume();
            }
        } catch (Exception ex) {
            MobclickAgent.reportError(this, ex);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
