/*
 * Shows one forum thread page by page in a WebView. Each page is fetched as JSON, merged into an
 * HTML template read from the app's assets, written to a private file and loaded from that file.
 * Server responses, page turns from the page's own script and reply prefills all come in as
 * messages on one Handler, which routes them by code: 0 for a page, 1 for a reply result, 2 for a
 * prefill. pageIndex and pageTotal are shared by the buttons, the script bridge and the Handler,
 * and every server page response overwrites both. The last built HTML is kept with its font-size
 * placeholder, so a font change can redraw the page without fetching it again. Flings slide the
 * toolbar and back button out of view or back in, and the activity can also post signed replies
 * and save the thread to a local favourites table.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.EncryptionUtil;
import com.wq.wq_lib.S;
import com.zennotec.qdwireless.news.entity.ShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Needs an Intent extra "data" holding ContentValues with board_id and topic_id; onCreate reads it
 * with no null check, and the favourite action reads the same extra again.
 */
public class NewsDetialAct extends FragmentActivity implements View.OnClickListener {

    WebView webView;
    EditText et_pageNum;
    Button btn_shangyiye, btn_xiayiye, btn_tiaoye;
    ImageView iv_back;
    LinearLayout toolbar_P;
    RelativeLayout tiaoye_p;

    private final String not_exist = "<h1><p>对不起，您要查看的帖子不存在。</p></h1>";
    /**
     * Markup for one post. The quoted {{post.author}} and {{post.uid}} sit inside onclick handlers
     * as JavaScript string arguments, while the bare ones are visible text, so makeHtml fills the
     * two forms with different escaping.
     */
    private final String post_template = "<div class=\"p_box\"><div class=\"s_tit\"><span class=\"ico_msg\" onclick=\"javascript:sendmsg('{{post.author}}')\">纸条</span> <span class=\"ico_post\" onclick=\"javascript:reply('{{post.author}}')\">回复</span>{{post.floor}}楼 <span class=\"cGreen\" onclick=\"javascript:userinfo('{{post.uid}}')\">{{post.author}}</span></div><div class=\"s_con\">{{post.content}}</div><p class=\"s_date\">{{post.create_at}}</p></div>";

    EditText et_repley;
    ProgressDialog pd = null;
    /**
     * pageIndex is 1-based. pageTotal stays 1 until the first response arrives, so "next" is
     * refused before any page has loaded.
     */
    int pageIndex = 1, pageTotal = 1;
    GestureDetector gestureDetector = null;
    String board_id = "", topic_id = "";
    /**
     * Stays null until a page response parses. It keeps the {{font-size}} placeholder unreplaced,
     * so the font can be substituted again later.
     */
    String html = null;
    /**
     * The font level is read from the "font" preference, with 4 as the default. It becomes the
     * {{font-size}} value 0.8 + (5 - level) * 0.4: level 5 gives 0.8, level 4 gives about 1.2, and
     * each step down adds 0.4.
     */
    int fontSize = 4;
    /**
     * These are rebuilt by initAnimationRight and initAnimationLeft before every draw, so they
     * always match the views' current position and width.
     */
    TranslateAnimation tranAnimRightShow, tranAnimRightHide;
    TranslateAnimation tranAnimLeftHide, tranAnimLeftShow;
    ShareHelper mShareHelper;
    ImageView qdcShareImageView;
    String title;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qdclub_news_detial_layout);
        mShareHelper = new ShareHelper(this);
        tiaoye_p = (RelativeLayout) findViewById(R.id.ll_tiao_ye_p);

        et_pageNum = (EditText) findViewById(R.id.et_pageNum);
        btn_shangyiye = (Button) findViewById(R.id.btn_shangyiye);
        btn_tiaoye = (Button) findViewById(R.id.btn_tiaoye);
        btn_xiayiye = (Button) findViewById(R.id.btn_xiayiye);

        qdcShareImageView = (ImageView) findViewById(R.id.qdcShare);
        qdcShareImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String shareUrl = buildContentUrl(board_id, topic_id);
                // The title comes from the last page that parsed, so what is shared depends on a
                // page having loaded.
                mShareHelper.showShareBoard(title, title + "\n" + shareUrl,
                        R.drawable.channel_re_tie, shareUrl);
            }
        });
        iv_back = (ImageView) findViewById(R.id.iv_back);
        toolbar_P = (LinearLayout) findViewById(R.id.toolbar_p);
        fontSize = SPHelper.getSpValue(this, null, "font", 4);
        et_repley = (EditText) findViewById(R.id.et_msg);
        pd = new ProgressDialog(this);
        gestureDetector = new GestureDetector(this, gesture);
        pd.setMessage(getString(R.string.loading));
        webView = (WebView) findViewById(R.id.web);
        // The same ContentValues object is read again in onClick for favourites, which removes and
        // renames keys in it.
        ContentValues value = getIntent().getParcelableExtra("data");

        board_id = value.getAsString("board_id");
        topic_id = value.getAsString("topic_id");
        url = String
                .format("http://club.qingdaonews.com/imobile/topic_new.php?topic_id=%s&board_id=%s&page=",
                        topic_id, board_id) + pageIndex;
        S.i(value.toString());
        WebSettings webSettings = webView.getSettings();
        // The template's onclick handlers and the bridge calls below only work with JavaScript on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Any finished load closes the loading dialog, whether it came from a server
                    // fetch or from a font redraw of the stored file.
                    if (pd.isShowing()) {
                        pd.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                    String url) {
                // Passes straight through to the default handling; no request is rewritten.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event with the WebView, so scrolling and taps keep
                // working while flings are still detected.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // Exposed to page script as the global "demo". Only the methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void next() {
                // The bridge calls in on its own thread; the page turn runs on the main one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops at the last page the server reported. pageIndex is only advanced
                        // when a further page exists.
                        if (pageIndex < pageTotal) {
                            getPageData(++pageIndex);
                        } else {
                            Toast.makeText(NewsDetialAct.this, "已经最后一页",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void sendmsg(String user) {
                S.i(user);
                new ContentValues().put("send_name", user);
            }

            @JavascriptInterface
            public void reply(String user) {
                S.i("回复" + user);
                // The name goes to the Handler as code 2, so the reply box is changed on the
                // thread that created the Handler rather than on the bridge thread.
                handler.obtainMessage(2, user).sendToTarget();

            }

            @JavascriptInterface
            public void prev() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 is the floor; otherwise pageIndex is stepped back before the
                        // fetch.
                        if (pageIndex == 1) {
                            Toast.makeText(NewsDetialAct.this, "已经第一页",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            getPageData(--pageIndex);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void jump(final String page) {
                S.i(page);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Bad text and out-of-range numbers both end in a toast and leave
                            // pageIndex unchanged. With pageTotal 10, "0" or "11" gives the range
                            // toast, and "abc" fails to parse and gives the parameter toast.
                            int jumpIndex = Integer.parseInt(page);
                            if (jumpIndex <= 0 || jumpIndex > pageTotal) {
                                Toast.makeText(NewsDetialAct.this, "页码超范围",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                pageIndex = jumpIndex;
                                getPageData(pageIndex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(NewsDetialAct.this, "页码页面参数错误",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }

            @JavascriptInterface
            public void userinfo(String uid) {
                // Only logs the uid; nothing is opened.
                S.i(uid);
            }
        }, "demo");

        // First fetch for page 1; the JSON comes back to the Handler as code 0.
        getPageData(pageIndex);
        ViewTreeObserver obsToolBar = toolbar_P.getViewTreeObserver();
        // The listener is never removed, so it runs before every frame. Returning true lets each
        // draw proceed.
        obsToolBar.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                initAnimationRight();
                return true;
            }
        });
        ViewTreeObserver obsBack = iv_back.getViewTreeObserver();
        obsBack.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                initAnimationLeft();
                return true;
            }
        });

        // Children of the jump panel slide down from one of their own heights above, over 100 ms.
        // Each child starts half a duration after the one before it.
        TranslateAnimation toolBarAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, (float) -1.0,
                Animation.RELATIVE_TO_SELF, 0.0f);
        toolBarAnimation.setDuration(100);
        LayoutAnimationController controller = new LayoutAnimationController(
                toolBarAnimation, (float) 0.5);
        tiaoye_p.setLayoutAnimation(controller);

        TextView titleTextView = (TextView) this
                .findViewById(R.id.indexHeadTitle);
        ImageView headBackImageView = (ImageView) this
                .findViewById(R.id.indexHeadBackButton);
        titleTextView.setText("热帖");
        headBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化tooBar动画
     */
    private void initAnimationRight() {
        // The offsets are absolute pixels. A toolbar at x 600 with width 120 starts 720 px to the
        // right and slides to its place in 600 ms. It is made VISIBLE when the slide starts.
        float from = toolbar_P.getX() + toolbar_P.getWidth();
        tranAnimRightShow = new TranslateAnimation(from, 0, 0, 0);
        tranAnimRightShow.setInterpolator(new DecelerateInterpolator());
        tranAnimRightShow.setDuration(600);
        tranAnimRightShow.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                toolbar_P.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        float to = toolbar_P.getX() + toolbar_P.getWidth();
        // Hiding slides the same distance outward over 2000 ms and sets GONE only at the end, so
        // the toolbar stays drawn while it moves.
        tranAnimRightHide = new TranslateAnimation(0, to, 0, 0);
        tranAnimRightHide.setInterpolator(new DecelerateInterpolator());
        tranAnimRightHide.setDuration(2000);
        tranAnimRightHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toolbar_P.setVisibility(View.GONE);
            }
        });
    }

    private void initAnimationLeft() {
        // Moves the back button left by its x plus its width. At x 16 with width 48 that is -64
        // px, which ends just past the left edge. It is set GONE when the slide finishes.
        tranAnimLeftHide = new TranslateAnimation(0, -(iv_back.getX() + iv_back
                .getWidth()), 0, 0);
        tranAnimLeftHide.setInterpolator(new DecelerateInterpolator());
        tranAnimLeftHide.setDuration(600);
        tranAnimLeftHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_back.setVisibility(View.GONE);
            }
        });

        // The reverse slide starts from that same off-screen offset and makes the button VISIBLE
        // as it begins.
        float from = -(iv_back.getX() + iv_back.getWidth());
        tranAnimLeftShow = new TranslateAnimation(from, 0, 0, 0);
        tranAnimLeftShow.setInterpolator(new DecelerateInterpolator());
        tranAnimLeftShow.setDuration(600);
        tranAnimLeftShow.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                iv_back.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share helper sees every result first. Request code 0 is the font screen started from
        // onClick.
        mShareHelper.onActivityResult(requestCode, resultCode, data);
        // A thread that failed to load has no page to redraw: the size applies to the next one.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && html != null) {
            fontSize = SPHelper.getSpValue(this, null, "font", 4);
            String fsize = String.valueOf((0.8 + (5 - fontSize) * 0.4));
            S.i(fontSize + "--" + fsize);
            // Redraws from the kept HTML with the new size, without a network call. The stored
            // file is overwritten with the new version.
            webView.loadUrl("file://"
                    + storeHtml(html.replace("{{font-size}}", fsize)));

        }
    }

    /**
     * Created on the activity's thread, so every message is handled there. ServerRequest holds it
     * only through a WeakReference. Any exception inside the switch, such as a missing JSON key,
     * closes the dialog and shows the load-failed toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String obj = (String) msg.obj;
            S.i(obj);
            try {
                switch (msg.what) {
                    case 0:
                        Logs.d(obj);
                        JSONObject json = new JSONObject(obj);
                        // The server's page values replace the local ones. Whatever page a request
                        // asked for, the counters end up matching the page that actually came
                        // back.
                        pageIndex = json.getInt("page");
                        pageTotal = json.getInt("page_total");

                        // With page 3 of 10 the hint reads "3/10". Jump input is still checked
                        // against pageTotal.
                        et_pageNum.setHint(pageIndex + "/" + pageTotal);

                        ContentValues masterValues = JSONParser
                                .convertJsonToContentValue(json
                                        .getJSONObject("html").getJSONObject(
                                                "master"));
                        // Kept for sharing; a master block without a title shares an empty title.
                        title = masterValues.containsKey("title") ? masterValues
                                .getAsString("title") : "";
                        List<ContentValues> postsValues = JSONParser
                                .convertJSONArrayToList(json.getJSONObject(
                                        "html").getJSONArray("posts"));
                        // If the template can't be read, readTemplate returns null and makeHtml
                        // throws. The outer catch then reports a load failure.
                        html = makeHtml(readTemplate(), masterValues,
                                postsValues);
                        // The kept html still has its placeholder; only the copy written to disk
                        // gets the current font value.
                        webView.loadUrl("file://"
                                + storeHtml(html.replace(
                                        "{{font-size}}",
                                        String.valueOf((0.8 + (5 - fontSize) * 0.4)))));
                        break;
                    case 1: // 回帖
                        pd.cancel();
                        try {
                            // A reply counts as accepted only when the response text parses as an
                            // integer. Anything else shows the failure toast, and the typed reply
                            // is cleared only on success.
                            Integer.parseInt(obj);
                            et_repley.setText("");
                            Toast.makeText(NewsDetialAct.this, "回复成功！",
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(NewsDetialAct.this, "回复失败！",
                                    Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        // Prefills the box with a reply marker, the user's name and a newline,
                        // then puts the caret at the end so typing continues after the prefix.
                        et_repley.setText("回复：" + obj + "\n");
                        et_repley.setSelection(et_repley.getText().length());
                        et_repley.requestFocus();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                pd.cancel();
                Toast.makeText(NewsDetialAct.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Builds the public page address from the board id and topic id. The page part of the address
     * is always 1, whatever page is being shown.
     */
    private String buildContentUrl(String board_id, String topic_id) {
        StringBuffer sb = new StringBuffer();
        sb.append("http://club.qingdaonews.com/showAnnounce_");
        sb.append(board_id);
        sb.append("_" + topic_id);
        sb.append("_1_0.htm");
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                String content = et_repley.getText().toString();
                // Only an empty box is refused; text made only of spaces is still posted.
                if (content.length() > 0) {
                    postMessage(content);
                } else {
                    Toast.makeText(this, "请输入回帖内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                String shareUrl = buildContentUrl(board_id, topic_id);
                mShareHelper.showShareBoard(title, title + "\n" + shareUrl,
                        "-", shareUrl);
                break;
            case R.id.iv_shoucang:
                ContentValues value = getIntent().getParcelableExtra("data");
                if (value.containsKey("url")) {
                    value.remove("url");
                }
                // A search result's row has no table column for its id, title or board name: its
                // title, without the query's marks, is the thread's name.
                if (value.containsKey("id")) {
                    // A title without the marks still needs a non-null title here; a row with "id"
                    // but no "title" throws at this call.
                    value.put("name", value.getAsString("title").replace("<em>", "").replace("</em>", ""));
                    value.remove("id");
                    value.remove("title");
                    value.remove("nodename");
                }
                // intime is renamed to time for the table. If intime is absent, time is stored as
                // null.
                value.put("time", value.getAsString("intime"));
                value.remove("intime");
                S.i(value.toString());
                // Rows are matched by topic_id, so the same thread is saved at most once. An
                // existing row gives the already-saved toast, and insertion is tried only
                // otherwise.
                List<ContentValues> list = DBHandler.getInstance(this)
                        .selectTable("shoucang", "topic_id",
                                value.getAsString("topic_id"));
                if (list.size() > 0) {
                    Toast.makeText(this, "已收藏", Toast.LENGTH_LONG).show();
                } else {
                    int row = DBHandler.getInstance(this).insertTableByName(
                            "shoucang", value);
                    if (row > 0) {
                        Toast.makeText(this, "收藏成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_jump:
                tiaoye_p.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_author:
                // Loads page 1 with the author-only filter. Later page turns go through
                // getPageData, which builds its URL without that filter.
                pageIndex = 1;
                String url = String
                        .format("http://club.qingdaonews.com/imobile/topic_new.php?topic_id=%s&board_id=%s&page=",
                                topic_id, board_id)
                        + pageIndex
                        + "&onlyauthor=1";
                S.i(url);
                ServerRequest.sendGetRequest(NewsDetialAct.this, 0,
                        new WeakReference<Handler>(handler), url, null);
                pd.show();
                break;

            case R.id.iv_font:
                Intent fIntent = new Intent(this, FontSizeAct.class);
                // Request code 0 is what onActivityResult checks before redrawing with the new
                // font.
                startActivityForResult(fIntent, 0);
                break;
            case R.id.btn_shangyiye:
                if (pageIndex == 1) {
                    Toast.makeText(NewsDetialAct.this, "已经第一页",
                            Toast.LENGTH_SHORT).show();
                } else {
                    getPageData(--pageIndex);
                }
                break;
            case R.id.btn_xiayiye:
                if (pageIndex < pageTotal) {
                    getPageData(++pageIndex);
                } else {
                    Toast.makeText(NewsDetialAct.this, "已经最后一页",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_tiaoye:
                String pnum = et_pageNum.getText().toString();
                if (pnum.length() < 1) {
                    Toast.makeText(NewsDetialAct.this, "请输入页码",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Any number from 1 to pageTotal is accepted. The field has already been
                    // checked to be non-empty.
                    int pageNum = Integer.parseInt(pnum);
                    if (pageNum <= 0 || pageNum > pageTotal) {
                        Toast.makeText(this, "页码超范围", Toast.LENGTH_SHORT).show();
                    } else {
                        pageIndex = pageNum;
                        getPageData(pageIndex);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fetches page pIndex with request code 0, so the JSON lands in the Handler's page case. The
     * dialog shows until onPageFinished. Callers set pageIndex first, and the server's page value
     * later overwrites it.
     */
    private void getPageData(int pIndex) {
        String url = String
                .format("http://club.qingdaonews.com/imobile/topic_new.php?topic_id=%s&board_id=%s&page=",
                        topic_id, board_id) + pIndex;
        S.i(url);
        ServerRequest.sendGetRequest(NewsDetialAct.this, 0,
                new WeakReference<Handler>(handler), url, null);
        pd.show();
    }

    private String storeHtml(String html) {
        String path;
        // Encoded with the platform default charset.
        byte[] data = html.getBytes();
        FileOutputStream fos;
        try {
            // The same private file name is used on every call, so only the latest page is on
            // disk.
            fos = openFileOutput("club_detial.html", Context.MODE_PRIVATE);
            fos.write(data);
            fos.flush();
            fos.close();
            path = this.getFilesDir() + File.separator + "club_detial.html";
            return path;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Write failures return null.
        return null;
    }

    private String makeHtml(String buffer, ContentValues masterValue,
            List<ContentValues> postsValue) {
        // Title, master, state, create_at and uid are HTML-escaped. main and face go in unescaped.
        // A missing key becomes an empty string.
        String r_master = buffer
                .replace(
                        "{{master.title}}",
                        masterValue.containsKey("title") ? escapeHtml(masterValue
                                .getAsString("title")) : "")
                .replace(
                        "{{master.master}}",
                        masterValue.containsKey("master") ? escapeHtml(masterValue
                                .getAsString("master")) : "")
                .replace(
                        "{{master.state}}",
                        masterValue.containsKey("state") ? escapeHtml(masterValue
                                .getAsString("state")) : "")
                .replace(
                        "{{master.create_at}}",
                        masterValue.containsKey("create_at") ? escapeHtml(masterValue
                                .getAsString("create_at")) : "")
                .replace("{{master.uid}}",
                        masterValue.containsKey("uid") ? escapeHtml(masterValue
                                .getAsString("uid")) : "")
                .replace(
                        "{{master.main}}",
                        masterValue.containsKey("main") ? masterValue
                                .getAsString("main") : "")
                .replace(
                        "{{master.face}}",
                        masterValue.containsKey("face") ? masterValue
                                .getAsString("face") : "")
                .replace("{{page}}", String.valueOf(pageIndex))
                .replace("{{page_total}}", String.valueOf(pageTotal));
        StringBuffer pp = new StringBuffer();
        // A null list gives an empty posts block; an empty list does the same.
        if (null != postsValue) {
            for (ContentValues p : postsValue) {
                String author = p.getAsString("author");
                String uid = p.getAsString("uid");
                // The quoted forms are replaced before the bare ones. Otherwise the bare
                // replacement would fill the onclick arguments with HTML-only escaping. A missing
                // floor, author, uid or create_at makes escapeHtml return null, and replace then
                // throws, which the Handler reports as a load failure.
                pp.append(post_template
                        .replace("{{post.floor}}", escapeHtml(p.getAsString("floor")))
                        .replace("'{{post.author}}'",
                                "'" + escapeHtml(escapeJs(author)) + "'")
                        .replace("{{post.author}}", escapeHtml(author))
                        .replace("{{post.create_at}}",
                                escapeHtml(p.getAsString("create_at")))
                        .replace("'{{post.uid}}'",
                                "'" + escapeHtml(escapeJs(uid)) + "'")
                        .replace("{{post.uid}}", escapeHtml(uid))
                        .replace("{{post.content}}", p.getAsString("content")));
            }
        }
        String result = r_master.replace("{{html.posts}}", pp.toString());
        return result;
    }

    /**
     * Null in gives null out. The five HTML-significant characters become entities, so a"b turns
     * into a&quot;b.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads the template asset in 1024-byte chunks and decodes each chunk as it arrives. Returns
     * null if the asset can't be opened or read.
     */
    private String readTemplate() {
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = this.getAssets().open(
                    "qdclub_topic_template_new.html");
            byte[] buff = new byte[1024];
            int count;
            while ((count = is.read(buff)) != -1) {
                sb.append(new String(buff, 0, count));
            }
            is.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Vertical flings toggle the toolbar, and a long rightward fling closes the activity.
     */
    GestureDetector.SimpleOnGestureListener gesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // xPos is positive when the finger moved left, and yPos is positive when it moved up.
            float xPos = e1.getX() - e2.getX();
            float yPos = e1.getY() - e2.getY();
            if (Math.abs(xPos) < Math.abs(yPos)) {
                // A finger moving from y 500 to y 350 gives yPos 150, which passes the 100 px test
                // and hides the toolbar. Hiding also closes the jump panel and clears its page
                // field.
                if ((yPos > 0 && velocityY < -1000) || yPos > 100) {
                    hideToolbarAnim();
                    tiaoye_p.setVisibility(View.GONE);
                    et_pageNum.setText("");
                }
                if ((yPos < 0 && velocityY > 1000) || yPos < -100) {
                    showToolbarAnim();
                }
            }
            // Needs a mostly horizontal move of more than 100 px to the right with speed over
            // 1000.
            if (Math.abs(xPos) > Math.abs(yPos) && xPos < -100
                    && velocityX > 1000) {
                finish();
            }
            return true;
        }
    };

    /**
     * 显示动画
     */
    private void showToolbarAnim() {
        // The back button's visibility is the only flag checked; the toolbar is shown or hidden
        // along with it.
        if (iv_back.getVisibility() != View.VISIBLE) { // 显示头部动画
            if (!tranAnimLeftShow.hasStarted()) {
                iv_back.startAnimation(tranAnimLeftShow);
            }
            if (!tranAnimRightShow.hasStarted()) {
                toolbar_P.startAnimation(tranAnimRightShow);
            }
        }
    }

    /**
     * 隐藏动画
     */
    private void hideToolbarAnim() {
        if (iv_back.getVisibility() == View.VISIBLE) { // 隐藏头部动画
            // hasStarted skips an animation that is already running, so repeated flings don't
            // restart a slide midway.
            if (!tranAnimRightHide.hasStarted()) {
                toolbar_P.startAnimation(tranAnimRightHide);
            }
            if (!tranAnimLeftHide.hasStarted()) {
                iv_back.startAnimation(tranAnimLeftHide);
            }
        }
    }

    /**
     * The reply is posted only when both saved credentials from the "login_r" preferences are
     * non-empty. Otherwise the login screen opens and the typed text stays in the box.
     */
    protected void postMessage(String s) {
        String token = "ZENNOTEC_CLUB_POST_TOKEN";
        String timestamp = String.valueOf(System.currentTimeMillis());

        Random rnd = new Random();
        String nonce = String
                .valueOf(rnd.nextInt(1369999999) % 1 + 1360000000);
        // The token, timestamp and nonce are sorted case-insensitively, joined and hashed with
        // SHA-1 to form the signature. The timestamp and nonce are also sent, for the other side
        // to repeat the same steps.
        String[] arr = { token, timestamp, nonce };
        Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);

        String shaStr = EncryptionUtil.SHA1(arr[0] + arr[1] + arr[2]);

        String username = SPHelper.getSpValue(this, "login_r", "username", "");
        String psw = SPHelper.getSpValue(this, "login_r", "password", "");
        if (username.length() >= 1 && psw.length() >= 1) {
            pd.show();
            ContentValues v = new ContentValues();
            v.put("a_name2", username);
            v.put("passwd2", psw);
            v.put("body", s);
            v.put("board_id", board_id);
            v.put("frommobileclient", "1");
            v.put("do", "reply");
            v.put("signature", shaStr);
            v.put("timestamp", timestamp);
            v.put("nonce", nonce);
            v.put("topic_id", topic_id);
            // parent_id is the topic itself, so every reply goes to the thread rather than to a
            // single post.
            v.put("parent_id", topic_id);

            // Code 1 routes the response to the Handler's reply case, which also closes the dialog
            // opened above.
            ServerRequest.sendPostRequest(this, 1,
                    new WeakReference<Handler>(handler),
                    "http://club.qingdaonews.com/post.php", v);
        } else {
            // 若不是登录状态则直接跳转到登录界面
            Intent i = new Intent(NewsDetialAct.this, LoginAct.class);
            startActivity(i);
            Toast.makeText(this, "请先登录！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
