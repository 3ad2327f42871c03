/*
 * Shows one news article in a Tencent smtt WebView with a comment list below it, where the user
 * can read, post, reply to, like, delete or report comments. onCreate builds the article URL from
 * the "aid" extra, and init sets up the collect button, the CustomerWebActModel, the WebView and
 * the RecyclerView, then loads the page and requests the comments. Page scripts call back through
 * the "zhqd" bridge with the document height and share text; the height is used to resize the
 * WebView and the share text fills the share board. Each comment action arrives in onItemClick
 * with a list position and a reply index, calls ApiClient, and on success replaces the affected
 * CommentItem in the comments list that the adapter also holds. replyToId and replyPosition carry
 * the reply target from the reply button to postComment, and are cleared after a successful post
 * or when the keyboard hides with an empty input.
 */
package com.zennotec.qdwireless.news;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.common.ImageGalleryActivity;
import com.zennotec.qdwireless.model.CollectModel;
import com.zennotec.qdwireless.model.CustomerWebActModel;
import com.zennotec.qdwireless.model.StatService;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.adapters.ItemDelegate;
import app.adapters.DelegateAdapter;
import data.CommentData;
import http.ResponseHandler;
import app.util.ApiClient;
import app.util.DebugLog;
import app.util.KeyboardWatcher;
import app.util.NavHelper;
import app.util.ShareHelper;
import app.util.ToastUtil;
import app.util.WebJsBridge;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻详情页面 Activity
 */
public class NewsDetailActivity extends BaseActivity implements View.OnLongClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.rlv)
    RecyclerView rlv; // 评论列表

    @BindView(R.id.comment_number_txt)
    TextView commentNumberTxt; // 评论数量文本框

    @BindView(R.id.comment_input)
    EditText commentInput; // 评论输入框

    @BindView(R.id.header_title)
    TextView headerTitle; // 页面标题文字

    @BindView(R.id.progressbar)
    ProgressBar progressBar; // 页面加载进度条

    @BindView(R.id.webview)
    WebView webView; // 新闻详情 Web 容器

    @BindView(R.id.collect_btn)
    ImageView collectBtn; // 新闻收藏按钮

    @BindView(R.id.share_btn)
    ImageView shareBtn; // 分享按钮

    @BindView(2131296501)
    LinearLayout commentsEmptyLayout; // 评论为空提示布局

    @BindView(2131296502)
    LinearLayout commentsLayout; // 评论布局

    /**
     * Created in init; isExist, add and del are all keyed by newsUrl, so the collected state
     * follows the article URL rather than the title.
     */
    private CollectModel collectModel;

    /**
     * Built in init from newsUrl and supplies both the injection script and the document-height
     * script; initWebView and every page callback dereference it, so it must exist before
     * initWebView runs.
     */
    private CustomerWebActModel webActModel = null; // 注入正文的Web混合模式

    private String newsId = ""; // 新闻ID

    private String newsUrl = ""; // 新闻地址

    /**
     * Starts as the "title" extra and is overwritten by onReceivedTitle, so collecting and sharing
     * use the page's own title once it has loaded.
     */
    private String newsTitle = ""; // 新闻标题

    /**
     * Filled by the bridge's onShare callback; while it is still null the share description falls
     * back to newsUrl.
     */
    private String shareDesc = null;

    private String shareImage = null;

    /**
     * Every entry is a CommentItem and is cast back to one everywhere; the same list instance is
     * handed to commentAdapter, so changes here change the adapter's data.
     */
    private ArrayList<ItemDelegate> comments = null; // 评论数组

    private DelegateAdapter commentAdapter = null; // 评论适配器

    /**
     * Last height reported by the page in CSS pixels, before the density scaling; a new report
     * that matches it ends the re-polling loop in onDocumentHeight.
     */
    private double lastPageHeight = 0; // 页面加载后高度

    /**
     * Tags the CommentListActivity launch (0xCA is 202) so onActivityResult can tell that the user
     * is returning from the full comment list.
     */
    private final int requestCode = 0xCA; // 评论列表回调代码

    /**
     * Zero means a top-level comment; a positive value is the id of the parent comment being
     * replied to, and it is sent to the server as a string.
     */
    private int replyToId = 0; // 评论回复目标ID

    /**
     * Index into comments of the comment being replied to, or -1 when not replying; postComment
     * uses it to append the new reply locally.
     */
    private int replyPosition = -1; // 评论回复目标所在位置

    /**
     * Branches on the clicked view id: the list branch opens CommentListActivity for a result, the
     * collect branch toggles the bookmark, and the share branch runs the page script and then
     * opens the share board.
     */
    @OnClick({R.id.comment_number_layout, R.id.collect_btn, 2131297110, R.id.share_btn, R.id.back_btn})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                finish();
                break;
            case R.id.btn_topost:
                Intent i = new Intent(this, CommentListActivity.class); // 跳转到评论列表页面
                i.putExtra("aid", newsId);
                startActivityForResult(i, requestCode);
                break;
            case R.id.collectBtn:
                // The state is read before toggling, and the icon is picked from its negation. For
                // example, if the article was collected, isExist is true, so del runs and the
                // empty icon is shown.
                boolean isExist = collectModel.isExist(newsUrl);
                if (isExist) {
                    collectModel.del(newsUrl);
                } else {
                    collectModel.add(newsTitle, newsUrl);
                }
                collectBtn.setImageResource(!isExist ? R.mipmap.collect_news_icon_full : R.mipmap.collect_news_icon_empty);
                break;
            case R.id.shareBtn:
                if (webView != null) {
                    // Runs the injection script again before sharing. onShare stores shareDesc and
                    // shareImage only when the page calls back, so the board may still open with
                    // the values from an earlier call, or null.
                    String js = webActModel.getInjectionJs();
                    webView.loadUrl("javascript:" + js); // 执行 JS
                }
                // Errors from building or opening the share board are only logged, and the screen
                // stays as it is.
                try {
                    ShareHelper shareHelper = new ShareHelper(this);
                    shareHelper.setShareCallback(new ShareHelper.ShareCallback() {
                        @Override
                        public void onShareStatus(int statusCode, SHARE_MEDIA platform) {
                            // Only status 0 gives a toast; other status codes pass silently.
                            if (statusCode == 0) {
                                ToastUtil.showShortToast(NewsDetailActivity.this, "分享成功");
                            }
                        }
                    });

                    shareHelper.setShareContent(newsUrl, newsTitle, shareDesc != null ? shareDesc : newsUrl, shareImage).openShareBoard();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must run after webActModel is built, because it syncs cookies and registers callbacks that
     * call its script getters. JavaScript is enabled for the bridge and the injected scripts, and
     * caching is off so each visit fetches the article again.
     */
    protected void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);

        String userAgent = webSettings.getUserAgentString();
        try {
            // Adds an app marker and the installed versionName to the default user agent; if the
            // package lookup fails, the default agent is left unchanged.
            userAgent += " zhihuiqingdaoApp/" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            webSettings.setUserAgentString(userAgent);
        }catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        try {
            // Cookies are synced here, before init calls loadUrl, so the first request can carry
            // them; a failure is only logged and the page loads without them.
            webActModel.synCookies(); // 同步Cookies
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The bridge calls back on a thread other than the UI thread, which is why the layout
        // change below is posted with runOnUiThread.
        WebJsBridge jsBridge = new WebJsBridge(this, new WebJsBridge.WebCallback() {
            @Override
            public void onDocumentHeight(final String height) {
                DebugLog.log(NewsDetailActivity.this, height);

                NewsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                        layoutParams.width = NewsDetailActivity.this.getResources().getDisplayMetrics().widthPixels;
                        // The page reports CSS pixels, so the value is scaled by screen density.
                        // For example, "1200" at density 3.0 gives a 3600 px WebView height.
                        layoutParams.height = (int)(Double.parseDouble(height) * NewsDetailActivity.this.getResources().getDisplayMetrics().density);
                        webView.setLayoutParams(layoutParams); // 重新设置WebView 高度
                        // When the height changes, it is stored and the page is asked for its
                        // height again one second later. For example, 1200 then 1500 starts
                        // another poll, and a second 1500 stops it, so content that grows late
                        // still gets room.
                        if (Double.parseDouble(height) != lastPageHeight) {
                            lastPageHeight = Double.parseDouble(height);

                            // 高度变化时延迟再次读取文档高度
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:" + webActModel.getDocumentHeightJs());
                                }
                            }, 1000);
                        }
                    }
                });
            }

            @Override
            public void onShare(String shareDesc, String shareImage) {
                NewsDetailActivity.this.shareDesc = shareDesc;
                NewsDetailActivity.this.shareImage = shareImage;
            }
        });
        // Page scripts reach the bridge under the name "zhqd"; the injected and height scripts
        // depend on this name.
        webView.addJavascriptInterface(jsBridge, "zhqd");
        webView.setOnLongClickListener(this); // 设置 WebView 长按事件监听

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView webView, boolean dialog, boolean userGesture, Message resultMsg) {
                // A page request for a new window gets a throwaway WebView. Its first navigation
                // is loaded into the main webView instead, so pop-up links open in place.
                WebView newWebView = new WebView(NewsDetailActivity.this);
                WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
                transport.setWebView(newWebView);
                // The transport has to carry the new WebView before the message is sent back, or
                // the engine has no window to hand the request to.
                resultMsg.sendToTarget();
                newWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url){
                        NewsDetailActivity.this.webView.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("智慧青岛").setMessage(message).setPositiveButton(
                        "确定", null);
                // The key listener consumes every key, including Back, so together with
                // setCancelable(false) the dialog closes only through its button.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                result.confirm();// 对话框未绑定事件，直接确认
                return true;
            }

            // 覆盖默认的window.confirm展示界面
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        view.getContext());

                builder.setTitle("智慧青岛").setMessage(message);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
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
                // Consumes every key, including Back, so the keyboard cannot close the dialog;
                // only the buttons or a cancel outside the key path answer it.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        return true;
                    }
                });
                builder.create().show();

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                NewsDetailActivity.this.getSupportActionBar().setTitle(title);
                newsTitle = title; // 赋值新标题
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl("javascript:" + webActModel.getDocumentHeightJs()); // 读取页面高度

                super.onPageFinished(view, url);
                progressBar.setProgress(100);
                // 延迟隐藏进度条
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 500);

                // 执行 JavaScript 脚本
                if (webView != null) {
                    String js = webActModel.getInjectionJs();
                    webView.loadUrl("javascript:" + js);
                }

                // The comments section is revealed only after the first page finishes, so comments
                // never show above an empty article.
                commentsLayout.setVisibility(View.VISIBLE);

                // 重新测量 WebView
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                webView.measure(widthMeasureSpec, heightMeasureSpec);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown again on every page start, because onPageFinished hides it 500
                // ms after each load.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView webView,
                                           final SslErrorHandler handler, SslError sslError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        NewsDetailActivity.this);
                builder.setMessage("SSL证书错误");
                // The page load stays paused until the user picks one of these buttons; either
                // one cancels the load, so a bad certificate is never passed.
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
                Dialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) { // 判断是否是从评论页面返回
            loadComments(false); // 重新加载评论列表信息
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);

        newsId = getIntent().getStringExtra("aid");
        newsTitle = getIntent().getStringExtra("title");
        newsUrl = String.format(Locale.CHINESE, "%sapp/news/detail?id=%s", "https://www.newsapp.example/", newsId); // 拼接文档链接
        if (this.getSupportActionBar() != null) {
            // The action bar is hidden, and the layout's headerTitle shows the title instead.
            this.getSupportActionBar().hide(); // 不显示头部
        }
        headerTitle.setText(newsTitle);
        init(); // 初始化内容
    }

    /**
     * Order matters: webActModel must exist before initWebView, and initWebView must finish before
     * loadUrl, so that the cookies, settings and clients apply to the first request.
     */
    private void init() {
        collectModel = new CollectModel(this);
        boolean isExist = collectModel.isExist(newsUrl);
        collectBtn.setImageResource(isExist ? R.mipmap.collect_news_icon_full : R.mipmap.collect_news_icon_empty);

        webActModel = new CustomerWebActModel(this, newsUrl);
        initWebView(); // 初始化 WebView
        webView.loadUrl(newsUrl); // 加载远程新闻内容

        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textV, int actionId, KeyEvent event) {
                // Only the IME Send action posts; returning false leaves the default editor
                // handling in place.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = commentInput.getText().toString();
                    postComment(content);
                }
                return false;
            }
        });

        // 初始化评论列表
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rlv.setLayoutManager(lm);
        // Nested scrolling is turned off, so the list does not scroll independently of the
        // container it sits in.
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        // The adapter wraps this same list, so later add, remove and clear calls act on the
        // adapter's data and are followed by reserveNextViewTypes.
        comments = new ArrayList<>(); // 初始化评论列表
        commentAdapter = new DelegateAdapter(this, comments); // 初始化评论适配器
        rlv.setAdapter(commentAdapter); // 绑定视图
        loadComments(true);

        // Hiding the keyboard with an empty input leaves reply mode and restores the default hint;
        // if text has been typed, the reply target is kept.
        KeyboardWatcher keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setKeyboardCallback(new KeyboardWatcher.KeyboardCallback() {
            @Override
            public void onKeyboardHidden(int height) { // 键盘隐藏
                DebugLog.log(NewsDetailActivity.this, "隐藏了");
                if (replyToId > 0 && commentInput.getText().toString().isEmpty()) {
                    replyToId = 0;
                    replyPosition = -1;
                    commentInput.setHint("说点什么吧");
                }
            }

            @Override
            public void onKeyboardShown(int height) { // 键盘显示
                DebugLog.log(NewsDetailActivity.this, "显示了");
            }
        });
    }

    /**
     * 切换评论的点赞状态
     * @param position 评论位置标识
     * @param subIndex 评论回复位置标识
     */
    private void toggleAgree(int position, final int subIndex) {
        // A subIndex of -1 or below targets the top-level comment, and 0 or above targets that
        // reply. On success, the server's data.agree replaces the count and is_agree flips, for
        // example from "1" to 0, and a new CommentItem replaces the old one at the same position.
        CommentItem commentItem = (CommentItem)comments.get(position);
        final CommentData data = commentItem.getDataSource(); // 获取评论数据

        ContentValues commentValues = (subIndex >= 0 ? data.getSubComments().get(subIndex) : data.getParent());
        String commentId = commentValues.getAsString("id"); // 获取评论ID
        ApiClient.getInstance(this).agreeNews(commentId, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                showToast("操作失败");
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String responseStr = new String(response);
                try {
                    JSONObject res = new JSONObject(responseStr);
                    int errcode = res.getInt("errcode");
                    // Only errcode 1 is treated as failure and shows the server's errmsg; any
                    // other code goes down the success path.
                    if (errcode == 1) {
                        String errmsg = res.getString("errmsg");
                        showToast(errmsg);
                    } else { // 操作成功
                        if (subIndex < 0) {
                            ContentValues parent = data.getParent();
                            String agreeNum = res.getJSONObject("data").getString("agree");
                            parent.put("agree", agreeNum); // 更新点赞人数
                            // getAsInteger converts the stored string "1" or "0", and the toggled
                            // value goes back in as an Integer.
                            parent.put("is_agree", parent.getAsInteger("is_agree") == 1 ? 0 : 1);
                            data.setParent(parent);

                            // A new CommentItem is built instead of updating the old one, and it
                            // needs the click listener again, or the like, reply and delete
                            // buttons on it would stop reporting.
                            CommentItem reloadItem = new CommentItem(NewsDetailActivity.this, data);
                            reloadItem.setItemClickListener(NewsDetailActivity.this);

                            comments.remove(position);
                            comments.add(position, reloadItem); // 重新处理显示列表
                            commentAdapter.reserveNextViewTypes(); // 刷新评论列表
                        } else {
                            ArrayList<ContentValues> subComments = data.getSubComments();
                            ContentValues subItem = subComments.get(subIndex);
                            String agreeNum = res.getJSONObject("data").getString("agree");
                            subItem.put("agree", agreeNum); // 更新点赞人数
                            subItem.put("is_agree", subItem.getAsInteger("is_agree") == 1 ? 0 : 1);
                            subComments.remove(subIndex);
                            subComments.add(subIndex, subItem); // 更新数据
                            data.setSubComments(subComments); // 更新评论数据

                            CommentItem reloadItem = new CommentItem(NewsDetailActivity.this, data);
                            reloadItem.setItemClickListener(NewsDetailActivity.this);

                            comments.remove(position);
                            comments.add(position, reloadItem); // 重新处理显示列表
                            commentAdapter.reserveNextViewTypes(); // 刷新评论列表
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除自己的评论
     * @param position 评论位置标识
     * @param subIndex 评论回复位置标识
     */
    private void deleteComment(int position, final int subIndex) {
        // Deleting a top-level comment removes its whole item, replies included. Deleting a reply
        // removes only that reply and rebuilds the parent's item in place. The comment count text
        // is not changed here.
        CommentItem commentItem = (CommentItem)comments.get(position);
        final CommentData data = commentItem.getDataSource(); // 获取评论数据

        ContentValues commentValues = (subIndex >= 0 ? data.getSubComments().get(subIndex) : data.getParent());
        String commentId = commentValues.getAsString("id"); // 获取评论ID
        ApiClient.getInstance(this).deleteComment(commentId, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                showToast("操作失败");
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String responseStr = new String(response);
                try {
                    JSONObject res = new JSONObject(responseStr);
                    int errcode = res.getInt("errcode");
                    if (errcode == 1) {
                        String errmsg = res.getString("errmsg");
                        showToast(errmsg);
                    } else { // 操作成功
                        if (subIndex < 0) {
                            comments.remove(position); // 移除评论数据
                            commentAdapter.reserveNextViewTypes(); // 刷新评论列表

                            // When the last top-level comment is deleted, the empty-state layout
                            // takes the list's place.
                            if (comments.size() <= 0) { // 评论列表为空
                                commentsEmptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ArrayList<ContentValues> subComments = data.getSubComments();
                            subComments.remove(subIndex);
                            data.setSubComments(subComments); // 更新评论数据

                            CommentItem reloadItem = new CommentItem(NewsDetailActivity.this, data);
                            reloadItem.setItemClickListener(NewsDetailActivity.this);

                            comments.remove(position);
                            comments.add(position, reloadItem); // 重新处理显示列表
                            commentAdapter.reserveNextViewTypes(); // 刷新评论列表
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 举报评论
     * @param position 评论位置标识
     * @param subIndex 评论回复位置标识
     */
    private void reportComment(int position, final int subIndex) {
        // No confirmation is asked before reporting; whatever errmsg the server returns is shown,
        // whatever the errcode.
        CommentItem commentItem = (CommentItem)comments.get(position);
        CommentData data = commentItem.getDataSource(); // 获取评论数据

        ContentValues commentValues = (subIndex >= 0 ? data.getSubComments().get(subIndex) : data.getParent());
        String commentId = commentValues.getAsString("id"); // 获取评论ID
        ApiClient.getInstance(this).reportNews(commentId, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                showToast("操作失败");
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String responseStr = new String(response);
                try {
                    JSONObject res = new JSONObject(responseStr);
                    String errmsg = res.getString("errmsg");
                    showToast(errmsg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载评论信息
     */
    private void loadComments(boolean isProgress) {
        // The list is cleared before the request so a reload cannot duplicate items. isProgress is
        // true only on the first load from init.
        if (comments.size() > 0) {
            comments.clear();
            commentAdapter.reserveNextViewTypes();
        }

        if (isProgress) {
            showLoading("加载中", false);
        }
        ApiClient.getInstance(this).fetchNewsComments(newsId, 1, "agree", new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                hideLoading();
                showToast("请求失败，请稍后再试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                hideLoading();
                String responseStr = new String(response);
                try {
                    JSONObject res = new JSONObject(responseStr);
                    if (res.getInt("errcode") == 0) {
                        JSONObject data = res.getJSONObject("data");
                        // The count comes from the server's "count" field, not from the number of
                        // items in this response.
                        commentNumberTxt.setText(data.getString("count"));
                        JSONArray list = data.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            ContentValues comment = new ContentValues();
                            comment.put("id", item.getString("id"));
                            comment.put("content", item.getString("content"));
                            comment.put("agree", item.getString("agree"));
                            comment.put("time", item.getString("time"));
                            comment.put("is_self", item.getString("is_self"));
                            comment.put("is_agree", item.getString("is_agree"));
                            comment.put("mid", item.getJSONObject("minfo").getString("mid"));
                            comment.put("userid", item.getJSONObject("minfo").getString("userid"));
                            comment.put("face", item.getJSONObject("minfo").getString("face"));
                            // sub_list is read only when sub_num is above zero. For example, an
                            // item with sub_num 0 gets an empty reply list and needs no sub_list
                            // key.
                            int subCount = item.getInt("sub_num"); // 子评论数量
                            ArrayList<ContentValues> subItems = new ArrayList<>(); // 评论回复数组
                            if (subCount > 0) { // 处理回复信息
                                JSONArray subList = item.getJSONArray("sub_list");
                                for (int j = 0; j < subList.length(); j++) {
                                    JSONObject subItem = subList.getJSONObject(j);
                                    ContentValues subComment = new ContentValues();
                                    subComment.put("id", subItem.getString("id"));
                                    subComment.put("content", subItem.getString("content"));
                                    subComment.put("agree", subItem.getString("agree"));
                                    subComment.put("time", subItem.getString("time"));
                                    subComment.put("is_self", subItem.getString("is_self"));
                                    subComment.put("is_agree", subItem.getString("is_agree"));
                                    subComment.put("mid", subItem.getJSONObject("minfo").getString("mid"));
                                    subComment.put("userid", subItem.getJSONObject("minfo").getString("userid"));
                                    subComment.put("face", subItem.getJSONObject("minfo").getString("face"));
                                    subItems.add(subComment); // 添加回复项目信息
                                }
                            }
                            CommentData commentData = new CommentData(comment, subItems); // 构造评论数据项
                            CommentItem commentItem = new CommentItem(NewsDetailActivity.this, commentData); // 创建评论视图项

                            commentItem.setItemClickListener(NewsDetailActivity.this); // 绑定点击事件监听
                            comments.add(commentItem); // 将评论添加到显示列表
                        }
                        commentAdapter.reserveNextViewTypes(); // 刷新评论列表
                    }

                    // This runs for any errcode. A non-zero code leaves the list empty and shows
                    // the empty-state layout.
                    commentsEmptyLayout.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 点击评论按钮
     * @param content 评论内容
     */
    private void postComment(String content) {
        // Empty text only shows a toast; whitespace-only text is not empty and is sent.
        if (content.isEmpty()) {
            showToast("请输入评论内容");
        } else {
            // The reply position is copied before the request, so the reply is attached to the
            // comment targeted at send time even if replyPosition changes while the request is
            // pending.
            final int rPosition = replyPosition;

            NavHelper.hideKeyboard(this);
            showLoading("正在请求", true); // 显示正在加载指示器

            // replyToId is sent as a string, so a top-level comment goes out as "0".
            ApiClient.getInstance(this).postComment(newsId, content, String.valueOf(replyToId), new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                    hideLoading();
                    showToast("请求失败，请稍后再试");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    hideLoading();
                    try {
                        String responseStr = new String(response);
                        JSONObject res = new JSONObject(responseStr);
                        if (res.getInt("errcode") == 0) {
                            // The input and reply target are reset only on success; after a
                            // failure the text and target remain for a retry.
                            commentInput.setText("");
                            replyToId = 0;
                            replyPosition = -1;
                            commentInput.setHint("说点什么吧");
                            showToast(res.getString("errmsg"));

                            // A new reply is always appended locally. A new top-level comment is
                            // appended only while fewer than 10 items are shown; for example, with
                            // 12 comments it appears only after a reload.
                            if (rPosition >= 0 || comments.size() < 10) { // 若为追加回复项或评论列表比较少，则同步数据项
                                JSONObject sItem = res.getJSONObject("data");
                                ContentValues subComment = new ContentValues();
                                subComment.put("id", sItem.getString("id"));
                                subComment.put("content", sItem.getString("content"));
                                subComment.put("agree", sItem.getString("agree"));
                                subComment.put("time", sItem.getString("time"));
                                subComment.put("is_self", sItem.getString("is_self"));
                                subComment.put("is_agree", sItem.getString("is_agree"));
                                subComment.put("mid", sItem.getJSONObject("minfo").getString("mid"));
                                subComment.put("userid", sItem.getJSONObject("minfo").getString("userid"));
                                subComment.put("face", sItem.getJSONObject("minfo").getString("face"));
                                if (rPosition >= 0) { // 回复已有评论
                                    // The existing item is updated in place and put back at the
                                    // same index, so its click listener is kept without being set
                                    // again.
                                    CommentItem commentItem = (CommentItem) comments.get(rPosition); // 获取评论数据项
                                    CommentData data = commentItem.getDataSource(); // 获取评论数据
                                    ArrayList<ContentValues> subComments = data.getSubComments();
                                    subComments.add(subComment);
                                    data.setSubComments(subComments); // 更新评论数据
                                    commentItem.setDataSource(data); // 重新设置评论项数据

                                    comments.remove(rPosition);
                                    comments.add(rPosition, commentItem); // 重新处理显示列表
                                    commentAdapter.reserveNextViewTypes(); // 刷新评论列表
                                } else { // 处理评论
                                    commentsEmptyLayout.setVisibility(View.GONE);

                                    // A new top-level comment goes at the end of the list with no
                                    // replies, and the empty-state layout is hidden first in case
                                    // this is the first comment.
                                    CommentData data = new CommentData(subComment, new ArrayList<ContentValues>());
                                    CommentItem commentItem = new CommentItem(NewsDetailActivity.this, data);
                                    commentItem.setItemClickListener(NewsDetailActivity.this);
                                    comments.add(commentItem); // 将数据项添加到评论列表
                                    commentAdapter.reserveNextViewTypes(); // 刷新评论列表
                                }
                            }
                        } else {
                            showToast(res.getString("errmsg"));
                        }
                    } catch (Exception e) {
                        // JSON errors are written only to the debug log; the loading indicator has
                        // already been hidden above.
                        DebugLog.log(NewsDetailActivity.this, e.toString());
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up item closes the page; every other item goes to the base class.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This page-end call pairs with onPageStart in onResume under the same page name, so time
        // is counted only while the page is in the foreground.
        StatService.onPageEnd(this, "新闻详情页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "新闻详情页面");
    }

    @Override public boolean onLongClick(View v) {
        // Long-pressing an image opens it alone in the gallery at index 0. For IMAGE_TYPE hits,
        // getExtra holds the image URL. Returning false lets the WebView's own long-press handling
        // still run.
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // 如果是图片类型
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            // 排除 GIF 图片
            if (!hitTestResult.getExtra().toLowerCase().endsWith(".gif")) {
                Bundle data = new Bundle();
                String[] imgs = {hitTestResult.getExtra()};
                data.putStringArray("imgs", imgs);
                data.putInt("index", 0);

                Intent i = new Intent(this, ImageGalleryActivity.class);
                i.putExtra("data", data);
                startActivity(i);
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
        switch (view.getId()) {
            case R.id.btn_reply: // 回复按钮
                    CommentItem item = (CommentItem)comments.get(position); // 获取评论数据项
                    CommentData cData = item.getDataSource(); // 获取评论数据
                    ContentValues commentParent = cData.getParent();
                    // The reply always targets the top-level comment's id, parsed from its stored
                    // string; a positive value is what the keyboard watcher treats as reply mode.
                    replyToId = commentParent.getAsInteger("id"); // 设置评论回复目标
                    replyPosition = position;
                    // The hint names the parent comment's userid, so the user can see who they are
                    // replying to.
                    commentInput.setHint(String.format(Locale.CHINESE, "回复%s", commentParent.getAsString("userid"))); // 修改输入框提示文字
                    commentInput.requestFocus();
                    NavHelper.showKeyboard(this, commentInput);
                break;
            case R.id.agree_btn: // 点赞按钮
                toggleAgree(position, (int)id);
                break;
            case R.id.btn_del: // 举报/删除/...评论
                CommentItem commentItem = (CommentItem)comments.get(position); // 获取评论数据项
                int sIndex = (int)id; // 获取回复标识，-1 表示主评论
                CommentData data = commentItem.getDataSource(); // 获取评论数据
                ContentValues commentValues = (sIndex >= 0 ? data.getSubComments().get(sIndex) : data.getParent());
                // An is_self value of 1 leads to a delete confirmation; anything else files a
                // report straight away.
                int selfValue = commentValues.getAsInteger("is_self"); // 获取是否是自己
                if (selfValue == 1) {
                    showDeleteCommentDialog(position, sIndex); // 删除自己的评论
                } else {
                    reportComment(position, sIndex);
                }
                break;
        }
    }

    /**
     * 弹出删除评论提示框
     * @param position 评论位置标识
     * @param subIndex 评论追加位置标识
     */
    private void showDeleteCommentDialog(final int position, final int subIndex) {
        // Deletion runs only through the confirm button; the cancel button's handler is empty, so
        // that button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("操作确认");
        builder.setMessage("确认删除该评论？此操作不能撤销。");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComment(position, subIndex); // 调用删除评论方法
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        Dialog alertDialog = builder.create();
        alertDialog.show();

        // The dialog is widened to the screen width minus 10 px and centered; if that fails, the
        // error is logged and the dialog stays at its default size.
        try {
            Window dialogWindow = alertDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = getResources().getDisplayMetrics().widthPixels - 10;
            lp.gravity = Gravity.CENTER;
            alertDialog.getWindow().setAttributes(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
