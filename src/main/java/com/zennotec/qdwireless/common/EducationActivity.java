/*
 * Shows a scrolling feed built from one index response plus paged news. initViews wires the views
 * and starts loadData, whose response goes to parseData; parseData builds an ordered list of
 * delegates (optional banner, category grid, live block, optional news section) and installs a new
 * DelegateAdapter over it. Scrolling near the end calls loadMore, which fetches the next news page
 * for categoryId and appends its entries through parseNewsItems. The page, loading and noMore
 * fields carry the paging state between these calls, and a pull-to-refresh resets them before
 * reloading the index.
 */
package com.zennotec.qdwireless.common;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BannerAdapter;
import app.adapters.DelegateAdapter;
import app.adapters.GridGroupAdapter;
import app.adapters.ItemDelegate;
import app.util.ApiClient;
import app.util.JsonValuesUtil;
import http.ResponseHandler;
import app.util.ToastUtil;

import http.ResponseHandler;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.items.SubjectItem;
import com.zennotec.qdwireless.news.HeadNewsItem;
import com.zennotec.qdwireless.news.NormalNewsItem;
import com.zennotec.qdwireless.news.PicturesNewsItem;
import com.zennotec.qdwireless.view.ProgressLayout;

import entity.ContentItem;

import sections.SectionTitleItem;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationActivity extends BaseActivity {

    protected ProgressLayout progressLayout;

    protected PullRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    private DelegateAdapter adapter;

    /**
     * Sent with every loadMore request; the news section title built in parseData passes the same
     * value, 49.
     */
    private int categoryId = 49;

    /**
     * Ordered row delegates; parseData replaces the whole list and parseNewsItems appends to it.
     */
    private ArrayList<ItemDelegate> items = new ArrayList<>();


    /**
     * Created in initViews; loadMore's failure handler dismisses it only if it is showing.
     */
    protected ProgressDialog progressDialog = null;

    /**
     * Last news page requested. The index counts as page 1, so the first loadMore asks for page 2.
     */
    private int page = 1;
    /**
     * True while a loadMore request is in flight; it blocks both the scroll listener and loadMore
     * from starting another.
     */
    private boolean loading = false;

    /**
     * Set once a page comes back empty; from then on loadMore returns at once until a refresh
     * clears it.
     */
    private boolean noMore = false;





    /**
     * Appends one delegate per entry, chosen by its "type": "common", "head" or "pictures".
     * Entries with any other type are skipped. A missing "type", or a "pictures" entry without
     * "piclist", throws JSONException, and entries parsed before it stay appended.
     */
    private void parseNewsItems(JSONArray jsonArray) throws JSONException {

        for (int i=0; i<jsonArray.length(); i++){
            JSONObject object = jsonArray.getJSONObject(i);
            String type = object.getString("type");

            switch (type) {

                case "common":

                    NormalNewsItem normalNewsItem = new NormalNewsItem(this,
                            JsonValuesUtil.toContentValues(object));
                    items.add(normalNewsItem);

                    break;

                case "head":

                    HeadNewsItem headNewsItem = new HeadNewsItem(this,
                            JsonValuesUtil.toContentValues(object));
                    items.add(headNewsItem);

                    break;

                case "pictures":

                    PicturesNewsItem picturesNewsItem = new PicturesNewsItem(this,
                            JsonValuesUtil.toContentValues(object),
                            JsonValuesUtil.toValuesList(object.getJSONArray("piclist")));
                    items.add(picturesNewsItem);

                    break;
            }
        }


    }


    private void initViews(){

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.app_loading_hint));

        // PorgressLayout
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        progressLayout.initialize();
        // The loading view stays up until the index request succeeds or fails.
        progressLayout.showLoading(true);


        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting these lets the next loadMore start again at page 2 after the index
                // reloads.
                page = 1;
                noMore = false;
                loading = false;
                loadData();
            }
        });
        // Shows the spinner for the first load, which starts at the end of this method.
        refreshLayout.setRefreshing(true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Despite its name, this holds the first visible position.
                int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Only downward or idle scrolls count, and no second request starts while one is
                // running.
                if (dy >= 0 && !loading){

                    // Fires when the visible rows reach within two rows of the end. Example: 20
                    // items, 6 children, first visible 12 gives 14 <= 14, so loadMore runs; with
                    // first visible 11 it does not. The size check stops paging before the index
                    // has filled the list.
                    if (totalItemCount - visibleItemCount <= lastVisibleItem + 2 && items.size() > 0){

                        loadMore();

                    }
                }

            }
        });

        loadData();

    }

    /**
     * Rebuilds the whole list from the index response. The new list is assigned before parsing;
     * on an error code or bad JSON the field goes back to the list the adapter on screen still
     * shows.
     */
    private void parseData(String response){

        ArrayList<ItemDelegate> previousItems = items;
        items = new ArrayList<>();

        try {

            JSONObject rootObject = new JSONObject(response);
            // The server's errmsg is shown as a toast.
            if (rootObject.getInt("errcode") != 0){

                ToastUtil.showShortToast(this, rootObject.getString("errmsg"));
                items = previousItems;
                return;

            }

            JSONObject dataObject = rootObject.getJSONObject("data");


            // ---------------------轮播图---------------------------//

            if (dataObject.has("sliders")){

                // The banner is added only when "sliders" is present, and then it is the first
                // row.
                JSONArray slidersArray = dataObject.getJSONArray("sliders");

                ArrayList<ContentValues> sliderDatas = JsonValuesUtil.toValuesList(slidersArray);

                BannerAdapter bannerAdapter = new BannerAdapter(this, sliderDatas);

                items.add(bannerAdapter);
            }

            // ----------------------------分类-------------------------------//

            JSONArray catsArray = dataObject.getJSONArray("cats");

            ArrayList<ContentItem> contentItems = new ArrayList<>();

            for (int j=0; j<catsArray.length(); j++){

                JSONObject categoryObject = catsArray.getJSONObject(j);

                // The cover URL fills both image arguments; the trailing 1, 0, 0 are the same for
                // every category.
                ContentItem item = new ContentItem(categoryObject.getInt("id"),
                        categoryObject.getString("title"), categoryObject.getString("cover"),
                        categoryObject.getString("cover"),
                        categoryObject.getString("url"), 1, 0, 0);

                contentItems.add(item);
            }

            GridGroupAdapter categoriesAdapter = new GridGroupAdapter(this, contentItems);

            items.add(categoriesAdapter);


            // 直播========================================================================//

            JSONObject livingObject = dataObject.getJSONObject("living");

            // "cats" and "living" are required: a missing key throws, and the catch restores the
            // previous list.
            JSONArray livingArray = livingObject.getJSONArray("data");

            ArrayList<ContentValues> livingDatas = JsonValuesUtil.toValuesList(livingArray);

            SubjectItem liveItem = new SubjectItem(this, livingDatas,
                    livingObject.getString("title"),
                    livingObject.getString("url"));

            items.add(liveItem);

            // -------------------------------新闻数据-----------------------------------------//

            if (dataObject.has("news")) {

                JSONArray newsArray = dataObject.getJSONArray("news");

                // The third argument matches categoryId, the category loadMore pages through.
                SectionTitleItem titleItem = new SectionTitleItem(this, "教育资讯", 49);
                items.add(titleItem);

                parseNewsItems(newsArray);


            }

            // Each successful index load installs a new adapter over the new list, so rows added
            // by earlier loadMore calls are not carried over.
            adapter = new DelegateAdapter(this, items);
            adapter.useDefaultFooter();
            recyclerView.setAdapter(adapter);



        }catch (Exception e){

            items = previousItems;
            // Shows the exception text through BaseActivity.showMessage.
            showMessage(e.getLocalizedMessage());
            e.printStackTrace();


        }

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    protected void loadData(){

        ApiClient.getInstance(this).fetchEduIndex(new ResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The refresh spinner is stopped on failure too.
                refreshLayout.setRefreshing(false);
                progressLayout.showError();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String string = new String(bytes);
                parseData(string);
                // Runs after parseData whether or not parsing succeeded.
                progressLayout.showLoading(false);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    protected void loadMore(){

        if (loading || noMore)
            return;

        loading = true;

        // The page is advanced before the request; the failure and error-code paths step it back.
        page++;

        ApiClient.getInstance(this).fetchNews(page, categoryId, new ResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                // The failed page is asked for again on the next scroll; the loaded list stays.
                loading = false;
                page--;
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String string = new String(bytes);

                try {

                    JSONObject rootObject = new JSONObject(string);
                    if (rootObject.getInt("errcode") !=0 ){
                        ToastUtil.showShortToast(EducationActivity.this, rootObject.getString("errmsg"));
                        loading = false;
                        page--;
                        return;
                    }

                    JSONArray dataArray = rootObject.getJSONArray("data");

                    // An empty array appends nothing, and is then detected by the length check
                    // below.
                    parseNewsItems(dataArray);

                    if (rootObject.getJSONArray("data").length() <= 0) {

                        noMore = true;
                        // Footer state 0 together with noMore stops all further page requests
                        // until a refresh.
                        adapter.setFooterState(0);
                    } else {

                        adapter.setFooterState(1);
                        adapter.reserveCurrentViewTypes();
                        adapter.reserveNextViewTypes();
                    }

                    loading = false;

                }catch (Exception e){

                    // The page counter is not stepped back here, so the next loadMore asks for the
                    // page after the one that failed to parse.
                    adapter.reserveCurrentViewTypes();
                    adapter.reserveNextViewTypes();
                    loading = false;
                    e.printStackTrace();
                }
            }
        });
    }
}
