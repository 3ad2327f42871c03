/*
 * Shows a housing feed built from one index response plus paged news. initViews wires the views
 * and starts loadData, whose response goes to parseData; parseData builds delegates in order
 * (optional banner, category grid, optional activity, live block, optional recommendations,
 * optional news) and installs a new DelegateAdapter. Scrolling near the end calls loadMore, which
 * fetches the next news page for categoryId and appends it through parseNewsItems. The page,
 * loading and noMore fields carry the paging state between these calls, and a refresh resets them.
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
import app.adapters.HouseAdapter;
import app.adapters.ItemDelegate;
import app.adapters.NewsAdapter;
import app.util.ApiClient;
import app.util.DebugLog;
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

public class HouseActivity extends BaseActivity {

    protected ProgressLayout progressLayout;

    protected PullRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    private DelegateAdapter adapter;

    /**
     * Sent with every loadMore request; the news section title uses the same value, 50.
     */
    private int categoryId = 50;

    /**
     * Ordered row delegates; parseData replaces the list and parseNewsItems appends to it.
     */
    private ArrayList<ItemDelegate> items = new ArrayList<>();


    protected ProgressDialog progressDialog = null;

    /**
     * Last news page requested; the index counts as page 1, so the first loadMore asks for page 2.
     */
    private int page = 1;
    /**
     * True while a loadMore request is in flight; it blocks a second one.
     */
    private boolean loading = false;

    /**
     * Set when a page comes back empty; loadMore then returns at once until a refresh.
     */
    private boolean noMore = false;

    /**
     * Needs the content view set first, since it looks up views by id; it ends by starting the
     * first load.
     */
    private void initViews(){

        // PorgressLayout
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        progressLayout.initialize();
        progressLayout.showLoading(true);


        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh resets page, noMore and loading, so paging starts again after page 1.
                page = 1;
                noMore = false;
                loading = false;
                loadData();
            }
        });
        // Shows the spinner for the first load, started at the end of this method.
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

                if (dy >= 0 && !loading){

                    // Fires when the visible rows reach within two rows of the end. Example: 30
                    // items, 8 children, first visible 20 gives 22 <= 22, so loadMore runs. The
                    // size check stops paging before the index has filled the list.
                    if (totalItemCount - visibleItemCount <= lastVisibleItem + 2 && items.size() > 0){

                        loadMore();

                    }
                }

            }
        });

        loadData();

    }

    private void parseData(String response){

        // Rebuilds the list. On an error code the old list and adapter are kept.

        try {

            JSONObject rootObject = new JSONObject(response);
            if (rootObject.getInt("errcode") != 0){

                ToastUtil.showShortToast(this, rootObject.getString("errmsg"));
                return;

            }

            // The list is replaced only after the error code passes.
            items = new ArrayList<>();

            JSONObject dataObject = rootObject.getJSONObject("data");


            // ---------------------轮播图---------------------------//

            if (dataObject.has("sliders")){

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

            // 近日活动：------------------------------------------------------------------------//
            if (dataObject.has("activity")){

                JSONObject activityObject = dataObject.getJSONObject("activity");
                // The activity section, with its title row, is added only when the object has a
                // "title".
                if (activityObject.has("title")) {

                    // The single object is wrapped in a one-element array so toValuesList can
                    // convert it, so the loop below adds one row.
                    JSONArray datas = new JSONArray();
                    datas.put(activityObject);

                    ArrayList<ContentValues> activityDatas = JsonValuesUtil.toValuesList(datas);

                    SectionTitleItem activityTitleItem = new SectionTitleItem(this, "近日活动", 1);
                    items.add(activityTitleItem);

                    for (int i = 0; i < activityDatas.size(); i++) {

                        // This local adapter is a row delegate and is not the adapter field.
                        NewsAdapter adapter = new NewsAdapter(activityDatas.get(i), this);
                        items.add(adapter);
                    }
                }
            }

            // 直播========================================================================//

            JSONObject livingObject = dataObject.getJSONObject("living");

            // "cats" and "living" are required; a missing key throws into the catch.
            JSONArray livingArray = livingObject.getJSONArray("data");

            ArrayList<ContentValues> livingDatas = JsonValuesUtil.toValuesList(livingArray);

            SubjectItem liveItem = new SubjectItem(this, livingDatas,
                    livingObject.getString("title"),
                    livingObject.getString("url"));

            items.add(liveItem);

            // 楼市推荐-------------------------------------------------------------//

            if (dataObject.has("brand")){

                JSONArray brandArray = dataObject.getJSONArray("brand");

                ArrayList<ContentValues> brandDatas = JsonValuesUtil.toValuesList(brandArray);

                SectionTitleItem titleItem = new SectionTitleItem(this, "楼市推荐", 2);
                items.add(titleItem);

                // One HouseAdapter row per recommendation entry, placed after its title row; this
                // local also is not the adapter field.
                for (int j = 0; j < brandDatas.size(); j++) {
                    HouseAdapter adapter = new HouseAdapter(brandDatas.get(j), this);
                    items.add(adapter);
                }


            }

            // -------------------------------新闻数据-----------------------------------------//

            if (dataObject.has("news")){

                JSONArray newsArray = dataObject.getJSONArray("news");

                // The third argument matches categoryId, the category loadMore pages through.
                SectionTitleItem titleItem = new SectionTitleItem(this, "楼市快讯", 50);
                items.add(titleItem);

                parseNewsItems(newsArray);


            }

            // Each successful index load installs a new adapter, so rows from earlier loadMore
            // calls are not carried over.
            adapter = new DelegateAdapter(this, items);
            adapter.useDefaultFooter();
            recyclerView.setAdapter(adapter);



        }catch (Exception e){

            // The catch does not replace the adapter, so the one set by the last successful load
            // stays on screen.
            e.printStackTrace();
            DebugLog.log(this, e.getMessage());

        }

    }

    /**
     * Appends one delegate per entry by its "type": "common", "head" or "pictures"; any other type
     * is skipped. A missing "type", or a "pictures" entry without "piclist", throws JSONException,
     * and entries parsed before it stay appended.
     */
    private void parseNewsItems(JSONArray jsonArray) throws JSONException{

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



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house);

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

        ApiClient.getInstance(this).fetchHouseIndex(new ResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressLayout.showError();
                refreshLayout.setRefreshing(false);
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
                // After a failure the footer is set to state 1, the same state a non-empty page
                // sets.
                adapter.setFooterState(1);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String string = new String(bytes);

                try {

                    JSONObject rootObject = new JSONObject(string);
                    if (rootObject.getInt("errcode") !=0 ){
                        ToastUtil.showShortToast(HouseActivity.this, rootObject.getString("errmsg"));
                        loading = false;
                        page--;
                        return;
                    }

                    JSONArray dataArray = rootObject.getJSONArray("data");

                    // An empty array appends nothing and is caught by the length check below.
                    parseNewsItems(dataArray);

                    // An empty page marks the end. noMore is cleared on refresh.
                    if (rootObject.getJSONArray("data").length() <= 0) {

                        noMore = true;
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
