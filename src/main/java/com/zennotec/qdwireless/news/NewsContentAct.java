/*
 * Shows one news article in a web view, with a reply list fragment below it and a comment count,
 * share and bookmark actions in the action bar. onCreate reads the "data" ContentValues extra and
 * then requests vote and comment info. When that request finishes, whatever its outcome, it
 * fetches the article JSON, builds a local HTML file with NewsPagerFactory.makeHtml and loads it.
 * Scripts in the page call back through an object registered as "demo" to open comments, another
 * article, the image viewer or a video player. A progress dialog and a ProgressLayout cover the
 * loading and are closed when the page finishes or a request fails.
 */
package com.zennotec.qdwireless.news;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.devspark.appmsg.AppMsg;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.CollectModel;
import com.zennotec.qdwireless.util.MissionHelper;
import com.zennotec.qdwireless.util.ShareHelper;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import com.zennotec.qdwireless.util.UserActionUtils;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.wq.wq_lib.S;
import com.wq.wq_lib.SPHelper;
import com.wq.wqutil_lib.SampleHttpClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsContentAct extends BaseActivity{
    private WebView webView;
    protected ProgressDialog pd;
    private ProgressBar pb;
    private ProgressLayout progress_layout;
    private TextView tv_comment;
    private ShareHelper mShareHelper;
    /**
     * Set by getTouPiaoData and read by getPageData. Because getPageData is started from onFinish
     * of that request, this value is already set, or left null, before the HTML is built.
     */
    protected String vote=null;
    private CollectModel shouCangDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pd=new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        pb=(ProgressBar) findViewById(R.id.pb);
        pb.setProgress(0);
        progress_layout=(ProgressLayout)findViewById(R.id.progress_layout);
        progress_layout.init();
        progress_layout.showProgress(true);

        // The dialog stays up across both requests and closes in onPageFinished or in
        // getPageData's error paths. A failed vote request does not close it, because the page
        // request still follows.
        pd.show();
        webView=(WebView) findViewById(R.id.wv);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAppCacheEnabled(false);
        // Turns caching off, so every visit loads the article fresh.
        setting.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        setting.setDomStorageEnabled(true);
        initWebView();

        showGuide("滑动返回");
        // "id" keys every request below, and "subject" becomes the title. A missing "data" extra
        // makes the next line throw.
        intentValue = getIntent().getParcelableExtra("data");
        newsId=intentValue.getAsString("id");
        String title=intentValue.getAsString("subject");
        getSupportActionBar().setTitle(title);
        S.i(intentValue.toString());
        UserActionUtils.getInstance(this).addCache(title);
        mShareHelper=new ShareHelper(this);
        mShareHelper.setSocialTitle(title);
        mShareHelper.setSocialImageUrl(intentValue.getAsString("img"));
        // The share menu replaces this listener later. Both versions report the share count
        // whatever status code comes back.
        mShareHelper.setListener(new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Toast.makeText(NewsContentAct.this, "分享中……", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
                if (stCode == 200) {
                    Toast.makeText(NewsContentAct.this, "分享成功.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewsContentAct.this, "分享失败.", Toast.LENGTH_SHORT).show();
                }
                addShareNum(newsId);
            }
        });
        getTouPiaoData();

        // The reply list is keyed by the same article id as the requests here.
        getSupportFragmentManager().beginTransaction().replace(R.id.reply_container, ReplyFragment.newInstance(newsId)).commit();

        setOverflowShowingAlways();
        shouCangDao=new CollectModel(this);
    }

    /**
     * A GET that only counts a share for the article; the response is ignored.
     */
    protected void addShareNum(String aid) {
        RequestParams params=new RequestParams();
        params.add("aid", aid);
        SampleHttpClient.get("http://city.citizen-hub.example/api/news/sharedone", params, new SimpleHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {}
        });
    }

    /**
     * Counts progress callbacks since the last finished page, so the first two updates of each
     * load are skipped. For example, callbacks of 10, 30 and 60 leave the bar at 0, 0 and then 60.
     */
    private int progress_disable_first=0;
    private ContentValues intentValue=null;
    private String newsId=null;
    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                S.i(""+newProgress);
                if(progress_disable_first>1){
                    pb.setProgress(newProgress);
                }
                progress_disable_first++;
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
                if(pd!=null&&pd.isShowing())
                    pd.dismiss();
                // Resets the counter so the next load skips its first two updates again.
                progress_disable_first=0;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Page scripts reach WebViewJavaScriptInterface under the name "demo".
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(),"demo");

        // Downloads are not handled in the web view; the URL goes to whatever app handles
        // ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the start and end are paired.
        StatService.onPageStart(this, "新闻详情页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "新闻详情页面");
    }
    //------------------------活动连网接口-------------------------------------------
    private void getTouPiaoData() {
        // The response must contain "cnm", or the parse throws and the count stays as it was,
        // while "vote" is optional. onFinish runs after success and failure alike, so the article
        // request always follows.
        SampleHttpClient.get("http://app.news-portal.example/shoujikehuduan/interface_vote.php?t=wap&id="+newsId
                , null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    JSONObject obj=new JSONObject(result);
                    String cnm=obj.getString("cnm");
                    if(obj.has("vote"))
                        vote=obj.getString("vote");
                    // This may arrive after onCreateOptionsMenu and overwrite the count taken from
                    // the intent.
                    setTvComment(cnm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                getPageData();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
            }
        });
    }

    private void getPageData() {
        // "title", "time", "from", "content" and the "image" array are required, and a missing one
        // shows the error view. The ad, "contex" and "comments" fields are copied only when
        // present, and each image entry needs both "link" and "video".
        SampleHttpClient.get("http://app.news-portal.example/plus/view.php?v=1.7&aid="+newsId,null,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result=new String(responseBody);
                try {
                    JSONObject obj=new JSONObject(result);
                    ContentValues map=new ContentValues();

                    map.put("title", obj.getString("title"));
                    map.put("time", obj.getString("time"));
                    map.put("from", obj.getString("from"));

                    map.put("content", obj.getString("content"));

                    if(obj.has("contex"))
                        map.put("contex", obj.getString("contex"));
                    if(obj.has("comments"))
                        map.put("comments", obj.getString("comments"));
                    if(obj.has("bottom_ad"))
                        map.put("bottom_ad", obj.getString("bottom_ad"));
                    if(obj.has("top_ad"))
                        map.put("top_ad", obj.getString("top_ad"));

                    JSONArray array=obj.getJSONArray("image");
                    List<ContentValues> mlis = new ArrayList<ContentValues>();
                    for(int i=0;i<array.length();i++){
                        ContentValues map1=new ContentValues();
                        map1.put("link",array.getJSONObject(i).getString("link"));
                        map1.put("video", array.getJSONObject(i).getString("video"));
                        mlis.add(map1);
                    }

                    // makeHtml returns a file path, which is loaded as a file: URL. The "day"
                    // argument and the vote from the earlier request go into the generated page.
                    String url=NewsPagerFactory.makeHtml(NewsContentAct.this, "day",map, mlis,vote);
                    webView.loadUrl("file://"+url);
                    // Only the ProgressLayout is cleared here; the dialog waits for
                    // onPageFinished.
                    progress_layout.showProgress(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    progress_layout.showError();
                    if(pd!=null&&pd.isShowing())
                        pd.dismiss();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                progress_layout.showError();
                if(pd!=null&&pd.isShowing())
                    pd.dismiss();
            }
        });
    }

    class WebViewJavaScriptInterface {
        @JavascriptInterface
        public void click_comment(){
            startCommentAct();
        }

        @JavascriptInterface
        public void about(String id){
            // Opens another instance of this screen with a ContentValues holding only the given
            // id.
            ContentValues data=new ContentValues();
            data.put("id",id);
            Intent intent=new Intent(NewsContentAct.this,NewsContentAct.class);
            intent.putExtra("data", data);
            startActivity(intent);
        }

        @JavascriptInterface
        public void pic(String infos) {// 浏览图片
            S.i("pic");
            // The string from the page is passed unchanged as the "data" extra of the image
            // viewer.
            Intent intent1=new Intent(NewsContentAct.this,ImageViewAct.class);
            intent1.putExtra("data", infos);
            startActivity(intent1);
        }

        @JavascriptInterface
        public void playVideo(String link){
            Intent intent_video=new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(link);
            intent_video.setDataAndType(uri, "video/*");
            startActivity(intent_video);
        }
        @JavascriptInterface
        public void advertisement(String link){
        }
        @JavascriptInterface
        public void onTouPiao(){
        }
    }

    /**
     * Once the user has closed the guide, the saved flag suppresses it for good. It is shown at
     * top priority inside the container view, with a close button wired to CancelAppMsg.
     */
    private void showGuide(String bar_info){
        boolean iscancel=SPHelper.getSpBoolenValue(this, null, "SLIDE_LEFT_CLOSE");
        if(iscancel)
            return;
        AppMsg mAppMsg = AppMsg.makeText(this, bar_info, new AppMsg.Style(
                -1, android.R.color.transparent),
                R.layout.news_content_sticky);
        View removeView = mAppMsg.getView().findViewById(R.id.remove_btn);
        removeView.setOnClickListener(new CancelAppMsg(mAppMsg));
        mAppMsg.setPriority(Integer.MAX_VALUE);
        mAppMsg.setParent(R.id.container);
        mAppMsg.show();
    }
    /**
     * Saves the flag before cancelling, so the guide does not come back on later visits.
     */
    class CancelAppMsg  implements View.OnClickListener{
        private final AppMsg mAppMsg;
        CancelAppMsg(AppMsg appMsg) {
            mAppMsg = appMsg;
        }

        @Override
        public void onClick(View v) {
            SPHelper.saveSpValue(NewsContentAct.this, null, "SLIDE_LEFT_CLOSE", true);
            mAppMsg.cancel();
        }
    }

    private void startCommentAct(){
        Intent intent=new Intent();
        intent.putExtra("id",newsId);
        intent.setClass(this,CommentListAct.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_content, menu);
        // The count view lives in the item's custom action view, and the first count comes from
        // the intent's "cnm". getTouPiaoData can replace it later.
        MenuItem item=menu.findItem(R.id.action_comment);
        View menuItemView=item.getActionView();
        tv_comment=(TextView) menuItemView.findViewById(R.id.tv_comment);
        String cnm=intentValue.getAsString("cnm");
        setTvComment(cnm);
        // A custom action view takes the click itself, so it opens the comments here instead of
        // going through onOptionsItemSelected.
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S.i("onClick");
                startCommentAct();
            }
        });
        return true;
    }


    private void setTvComment(String cnm){
        if(cnm==null||cnm.equals("")||cnm.equals("NULL")){
            cnm="0";
        }
        if(tv_comment!=null){
            tv_comment.setText(cnm+"跟帖");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        S.i(id+"ssss");
        if (id == android.R.id.home){
            finish();
            return true;
        }else if (id == R.id.action_comment) {
            startCommentAct();
            return true;
        }else if (id == R.id.action_share) {
            // Triggers mission "mis_34"; its result is ignored.
            MissionHelper.doMission(this,"mis_34", new MissionHelper.IMissionCallback() {
                @Override
                public void callback(Object result) {
                }
            });
            String targetUrl="http://app.news-portal.example/m/shareview.php?source=zhqd&aid="+newsId;
            // Falls back from "subject" to "title" and from "description" to "memo", so a title T
            // and summary D give "T:D" followed directly by the share URL.
            String title=intentValue.containsKey("subject")?intentValue.getAsString("subject"):intentValue.getAsString("title");
            String content=(intentValue.containsKey("description")?intentValue.getAsString("description"):intentValue.getAsString("memo"));
            String shareContent=title+":"+content+targetUrl;
            mShareHelper.setSocialContent(shareContent);
            mShareHelper.setSocialTargetUrl(targetUrl);
            mShareHelper.setListener(new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {
                    Toast.makeText(NewsContentAct.this, "分享中……", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
                    if (stCode == 200) {
                        Toast.makeText(NewsContentAct.this, "分享成功.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewsContentAct.this, "分享失败.", Toast.LENGTH_SHORT).show();
                    }
                    addShareNum(newsId);
                }
            });
            mShareHelper.showShareDia();
            return true;
        }else if (id == R.id.action_shoucang) {
            String url="news://"+newsId;
            shouCangDao.handle(intentValue.getAsString("subject"), url);
        }
        return super.onOptionsItemSelected(item);
    }
    // Forces the overflow menu button to show even on devices with a hardware menu key
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // The hidden field is looked up by name, and any exception is only logged, which
            // leaves the menu behaving as before.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
