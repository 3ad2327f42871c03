/*
 * Shows a road-traffic web page in a WebView and keeps the roads the user picked as IndexFav rows
 * of type "lukuang". On creation, initWebView builds the page URL from the stored rows and
 * requests a list of camera id/name pairs. The page is loaded from that request's success
 * callback, so idToNameMap is already filled when the page reports a selection. Link clicks go
 * through SamplesWebViewClient: an "adds=" URL replaces the stored selection, and a view URL turns
 * the upload button into a refresh button. showWebviewHandler shows or hides the progress dialog
 * on request from the client.
 */
package com.zennotec.qdwireless.transportation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.dbUtils.GreenDaoUtils;
import com.marshalchen.common.commonUtils.jsonUtils.JsonUtil;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.moduleUtils.SampleWebViewClient;
import com.marshalchen.common.commonUtils.moduleUtils.WebViewUtils;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.dao.DaoFactory;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;
import com.wq.wq_lib.S;
import com.zennotec.qdwireless.news.entity.ShareHelper;

import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class LukuangActivity extends Activity {
    @InjectView(R.id.webviewLukuang) WebView webviewMain;
    @InjectView(R.id.lukuangHeadBackButton) ImageView lukuangHeadBackButton;
    @InjectView(R.id.uploadLukuangImageview) ImageView uploadLukuangImageview;
    @InjectView(R.id.lukuangWebviewShare) ImageView mLukuangWebviewShare;
    ProgressDialog progressDialog;
    /**
     * webUrl collects the base address plus each stored id followed by a comma. temUrl is the
     * address actually loaded.
     */
    String webUrl = "";
    String temUrl;
    /**
     * Filled from the camera list response. Ids missing from this map are not saved when the page
     * reports a selection.
     */
    HashMap<String,String> idToNameMap = new HashMap<String, String>();
    String shareUrl = "";
    ShareHelper mShareHelper;
    /**
     * Message code 2 shows the progress dialog and 1 hides it; any other code does nothing.
     */
    Handler showWebviewHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }else if (msg.what == 2) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_lukuang);
        ButterKnife.inject(this);
        // initWebView runs before progressDialog is created, so the handler and onPageFinished
        // both check it for null.
        initWebView();
        // Indeterminate and cancelable, so the user can dismiss it while the page loads.
        progressDialog = ProgressDialog.show(this, "", "正在加载数据，请稍候...",true,true);
        lukuangHeadBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LukuangActivity.this.finish();
            }
        });

        uploadLukuangImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicUtils.sendIntent(LukuangActivity.this,LukuangUploadActivity.class);
            }
        });

        mShareHelper = new ShareHelper(LukuangActivity.this);
        mLukuangWebviewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareHelper.showShareBoard("青岛各商圈主道路路况拥堵状态","青岛各商圈主道路路况拥堵状态 "+shareUrl,
                        R.drawable.share_icon_lu_kuang, shareUrl);
            }
        });
    }

    private void initWebView(){
        //设置默认选中的url和传递的url
        webUrl = "http://traffic.example/lknew?adds=";
        // shareUrl is taken before the ids are appended, so the shared link never carries the
        // user's selection.
        shareUrl = webUrl;
        List<IndexFav> indexFavList = GreenDaoUtils.getList(
                DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavType.eq("lukuang"));
        for (int i = 0;i < indexFavList.size();i++){
            // Strips the 7-character "lukuang" prefix that shouldOverrideUrlLoading stores in
            // keyValue. For example, the rows "lukuang12" and "lukuang30" give "...adds=12,30,"
            // with a trailing comma.
            webUrl = webUrl+indexFavList.get(i).getKeyValue().substring(7)+",";
        }
        temUrl = webUrl;
        // Equal to the base address only when no rows were stored; the URL then becomes
        // "...adds=&op=init".
        if (webUrl.equals("http://traffic.example/lknew?adds=")){
            temUrl = temUrl + "&op=init";
        }

        S.i(temUrl);
        // getDir returns the app-private "cache" directory, creating it if needed, and
        // WebViewUtils uses it as the WebView cache path.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();

        WebSettings webSettings = WebViewUtils.getWebSettings(webviewMain, appCachePath);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // This later call overrides the earlier one, so the wide viewport ends up off.
        webSettings.setUseWideViewPort(false);
        webviewMain.setWebViewClient(new SamplesWebViewClient());
        webviewMain.setWebChromeClient(new WebChromeClient());
        AsyncHttpResponseHandler getCamHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = null;
                try {
                    // The body is read as UTF-8 JSON: an array of objects, each with "id" and
                    // "name".
                    res = new String(responseBody,"UTF-8");
                    ArrayList<HashMap<String, Object>> idList = JsonUtil.getArrayListMapFromJson(res);
                    String key = "";
                    String value = "";
                    for (HashMap<String,Object> map : idList){
                        // A map entry without "id" or "name" throws here, and the catch then loads
                        // the page without the remaining names.
                        key = map.get("id").toString();
                        value = map.get("name").toString();
                        idToNameMap.put(key,value);
                    }
                    if (BasicUtils.judgeNotNull(temUrl)){
                        webviewMain.loadUrl(temUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (BasicUtils.judgeNotNull(temUrl)){
                        webviewMain.loadUrl(temUrl);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        };

        // Asynchronous; nothing is loaded into the WebView until getCamHandler receives a success.
        HttpUtilsAsync.get("http://traffic.example/lknew/?a=getcam", getCamHandler);
    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    /**
     * The screen closes when there is no URL or the current page is the selection page, in either
     * its "lknew?" or "lknew/?" form. Any other page goes back in history when it can. For
     * example, pressing back on a "?a=view&name=" page returns to the page before it.
     */
    private void backAction(){
        if (webviewMain.getUrl() == null || webviewMain.getUrl().contains("http://traffic.example/lknew/?adds=")
                || webviewMain.getUrl().contains("http://traffic.example/lknew?adds=")){
            this.finish();
        }else if (webviewMain.canGoBack()) {
            webviewMain.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same label, so Baidu statistics record the
        // time spent on this screen.
        StatService.onPageEnd(this, "路况");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "路况");
    }

    /**
     * Intercepts every link so it can sync the stored selection and switch the upload button
     * before loading the page itself.
     */
    class SamplesWebViewClient extends SampleWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            S.i(url);
            // The text after "adds=" is split on commas; "12,30," gives "12" and "30", because
            // split drops the trailing empty string. All "lukuang" rows are deleted first, so the
            // URL replaces the whole selection.
            if (url.contains("adds=")){
                S.i(url+"    "+url.substring(url.indexOf("adds=")+5));
                String temArr = url.substring(url.indexOf("adds=")+5);
                String [] adds = temArr.split(",");
                GreenDaoUtils.deleteByCondition(DaoFactory.getIndexFavDao(),
                        IndexFavDao.Properties.FavType.eq("lukuang"));
                for (String s : adds){
                    S.i(s);

                    S.i(idToNameMap.get(s));
                    // Saves only non-empty ids that have a name in idToNameMap.
                    if (BasicUtils.judgeNotNull(s)&&BasicUtils.judgeNotNull(idToNameMap.get(s))){
                        IndexFav indexFav = new IndexFav();
                        indexFav.setFavType("lukuang");
                        indexFav.setFavName(idToNameMap.get(s));
                        // drawable resource id stored as text
                        indexFav.setFavImage("2130837651");
                        List<IndexFav> indexFavListFirst = GreenDaoUtils.getList(DaoFactory.getIndexFavDao());
                        List<IndexFav> indexFavList = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(),
                                new Property[]{IndexFavDao.Properties.FavIndex});
                        if (BasicUtils.judgeNotNull(indexFavList)){
                            // The new row's index is the FavIndex of the last row in this list
                            // plus one, or 1 otherwise. For example, a last index of 5 gives 6.
                            indexFav.setFavIndex(indexFavList.get(indexFavList.size()-1).getFavIndex()+1);
                        }else {
                            indexFav.setFavIndex(1);
                        }
                        // The "lukuang" prefix here is the one initWebView removes with
                        // substring(7).
                        indexFav.setKeyValue("lukuang"+s);
                        indexFav.setProperty("name:"+ idToNameMap.get(s)+",id:"+s);
                        DaoFactory.getIndexFavDao().insert(indexFav);
                        S.i("");
                    }
                }
                // Restores the upload icon and action that a view page replaced with refresh.
                uploadLukuangImageview.setImageResource(R.drawable.nav_btn_upload);
                uploadLukuangImageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasicUtils.sendIntent(LukuangActivity.this, LukuangUploadActivity.class);
                    }
                });
            }else if (url.contains("?a=view&name=")){
                // On a view page the button reloads the current URL and shows the progress dialog
                // again.
                uploadLukuangImageview.setImageResource(R.drawable.nav_btn_refresh);
                uploadLukuangImageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webviewMain.loadUrl(webviewMain.getUrl());
                        progressDialog.show();
                    }
                });
            }
            // Each intercepted link shows the dialog; onPageFinished later sends code 1 to hide
            // it.
            HandlerUtils.sendMessageHandler(showWebviewHandler,2);
            Logs.d("page start");
            view.loadUrl(url);
            S.i(url);
            // Returning true stops the WebView from loading the URL a second time, since it was
            // loaded just above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logs.d("page finish");
            if (progressDialog != null &&progressDialog.isShowing()) {
                HandlerUtils.sendMessageHandler(showWebviewHandler,1);

            }
        }
    }
}
