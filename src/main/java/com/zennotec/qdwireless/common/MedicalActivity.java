/*
 * Shows a medical home page as a vertical list of delegate items: an optional banner, a category
 * grid, a "living" subject section and, when present, a titled news section. loadHomeData fetches
 * the index, and parseHomeData rebuilds items and creates a new DelegateAdapter. Pull-to-refresh
 * resets paging and reloads. Scrolling down near the end calls loadMoreNews, which requests the
 * next news page and appends its entries to items through parseNewsItems. loadingMore and
 * noMoreData gate these requests, and pageIndex tracks the last page requested.
 */
package com.zennotec.qdwireless.common;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.items.SubjectItem;
import com.zennotec.qdwireless.news.HeadNewsItem;
import com.zennotec.qdwireless.news.NormalNewsItem;
import com.zennotec.qdwireless.news.PicturesNewsItem;
import com.zennotec.qdwireless.view.ProgressLayout;

import app.adapters.BannerAdapter;
import app.adapters.DelegateAdapter;
import app.adapters.GridGroupAdapter;
import app.adapters.ItemDelegate;

import java.util.ArrayList;

import app.util.ApiClient;
import http.ResponseHandler;
import app.util.JsonValuesUtil;
import app.util.ToastUtil;

import http.ResponseHandler;
import entity.ContentItem;
import sections.SectionTitleItem;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalActivity extends BaseActivity {
    private DelegateAdapter adapter;
    private ArrayList<ItemDelegate> items;
    protected ProgressLayout progressLayout;
    protected PullRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Number of news entries asked for in each load-more request.
     */
    private int pageSize = 48;
    protected ProgressDialog loadingDialog = null;
    /**
     * Page 1 is treated as already covered by the home load, so the first load-more request asks
     * for page 2.
     */
    private int pageIndex = 1;
    private boolean loadingMore = false;
    private boolean noMoreData = false;

    /**
     * Appends one delegate per entry to the current items list. Entries of unknown type are
     * skipped, but a missing "type" key or a "pictures" entry without a piclist array throws to
     * the caller.
     */
    private void parseNewsItems(JSONArray jsonArray)throws JSONException{
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            String type = obj.getString("type");
            switch (type) {
                case "head":
                    HeadNewsItem headNewsItem = new HeadNewsItem(this, JsonValuesUtil.toContentValues(obj));
                    items.add(headNewsItem);
                    break;
                case "common":
                    NormalNewsItem normalNewsItem = new NormalNewsItem(this, JsonValuesUtil.toContentValues(obj));
                    items.add(normalNewsItem);
                    break;
                case "pictures":
                    JSONArray picList = obj.getJSONArray("piclist");
                    PicturesNewsItem picturesNewsItem = new PicturesNewsItem(this, JsonValuesUtil.toContentValues(obj),
                            JsonValuesUtil.toValuesList(picList));
                    items.add(picturesNewsItem);
                    break;
                default:
                    break;
            }
        }
    }

    private void initViews() {
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        progressLayout.setup();
        // Loading is shown until the first home request finishes.
        progressLayout.showLoading(true);

        //pull refresh layout
        refreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging state is reset before reloading, so after a refresh load-more can work
                // again even after the end was reached.
                pageIndex = 1;
                loadingMore = false;
                noMoreData = false;
                loadHomeData();
            }
        });
        // Shows the refresh spinner during the first load; both callbacks of loadHomeData turn it
        // off.
        refreshLayout.setRefreshing(true);

        //recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This variable holds the total item count, not a position. Load-more fires when
                // the items not yet on screen, counted as total minus attached children, are no
                // more than the first visible position plus 2. With 50 items, 8 attached children
                // and the first visible at 40, 50 - 8 = 42 <= 42, so more news is loaded.
                int lastVisibleItemPosition = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int count = recyclerView.getChildCount();
                if (dy >= 0) {
                    if (!loadingMore) {
                        int pos = firstVisibleItemPosition + 2;
                        // No paging happens until the home data has produced at least one item;
                        // loadMoreNews adds its own guards.
                        if (((lastVisibleItemPosition - count) <= pos) && items.size() > 0) {
                            loadMoreNews();
                        }
                    }
                }
            }
        });

        loadHomeData();
    }

    /**
     * 解析首页数据
     * @param response JSON字符串
     */
    private void parseHomeData(String response) {
        // The item list is replaced before parsing. If the response errors out, the previous list
        // is restored so items keeps pointing to the list the adapter uses.
        ArrayList<ItemDelegate> previousItems = items;
        items = new ArrayList<>();
        JSONObject responseJsonObject;
        try {
            responseJsonObject = new JSONObject(response);
            int errorCode = responseJsonObject.getInt("errcode");
            // With a non-zero errcode the server's message is shown. The caller still hides the
            // loading view afterwards.
            if (errorCode != 0) {
                String errorMsg = responseJsonObject.getString("errmsg");
                ToastUtil.showShortToast(this, errorMsg);
                items = previousItems != null ? previousItems : new ArrayList<>();
                return;
            }

            // The "data" object is required; without it the parse fails and the error view is
            // shown.
            JSONObject dataJsonObject = responseJsonObject.getJSONObject("data");
            // The banner is added only when sliders are present, so the grid is then the first
            // item.
            if (dataJsonObject.has("sliders")) {
                JSONArray slideArray = dataJsonObject.getJSONArray("sliders");
                ArrayList<ContentValues> sliderItems = JsonValuesUtil.toValuesList(slideArray);
                BannerAdapter bannerAdapter = new BannerAdapter(this, sliderItems);
                items.add(bannerAdapter);
            }
            // Unlike "sliders" and "news", the "cats" and "living" keys are required, and if
            // either is missing the error view is shown.
            JSONArray gridArray = dataJsonObject.getJSONArray("cats");
            ArrayList<ContentItem> gridItems = new ArrayList<>();
            for (int i = 0; i < gridArray.length(); i++) {
                JSONObject subObject = gridArray.getJSONObject(i);
                // Each category entry must have id, title, cover and url; any missing key fails
                // the whole parse.
                ContentItem contentItem = new ContentItem(subObject.getInt("id"), subObject.getString("title"),
                        subObject.getString("cover"), subObject.getString("cover"), subObject.getString("url"), 1, 0, 0);
                gridItems.add(contentItem);
            }
            GridGroupAdapter gridGroupAdapter = new GridGroupAdapter(this, gridItems);
            items.add(gridGroupAdapter);

            JSONObject subjectJsonObject = dataJsonObject.getJSONObject("living");
            JSONArray hLV = subjectJsonObject.getJSONArray("data");
            ArrayList<ContentValues> hList_values = JsonValuesUtil.toValuesList(hLV);

            SubjectItem subjectItem = new SubjectItem(this, hList_values,
                    subjectJsonObject.getString("title"), subjectJsonObject.getString("url"));
            items.add(subjectItem);

            // News is optional. When it is present, a section title comes first and each news
            // entry is appended after it.
            if (dataJsonObject.has("news")) {
                SectionTitleItem sectionTitleItem = new SectionTitleItem(this, "健康资讯", 48);
                items.add(sectionTitleItem);
                JSONArray contentArray = dataJsonObject.getJSONArray("news");
                parseNewsItems(contentArray);
            }
            // Each successful parse creates a new adapter with the default footer that load-more
            // later updates.
            adapter = new DelegateAdapter(this, items);
            adapter.useDefaultFooter();
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
            items = previousItems != null ? previousItems : new ArrayList<>();
            // A parse error of any kind restores the previous list and switches to the error view.
            progressLayout.showError();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * load home page data
     */
    protected void loadHomeData() {
        ApiClient.getInstance(this).fetchMedicalIndex(new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A failed home request shows the error view and stops the spinner, but leaves the
                // paging state unchanged.
                progressLayout.showError();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                parseHomeData(response);
                progressLayout.showLoading(false);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    protected void loadMoreNews() {
        // Only one page is requested at a time, and nothing is requested after an empty page has
        // marked the end.
        if (loadingMore || noMoreData) {
            return;
        }
        loadingMore = true;
        // pageIndex is increased before the request. A failed request rolls it back and clears
        // loadingMore, so the page can be requested again.
        pageIndex = pageIndex + 1;
        ApiClient.getInstance(this).fetchNews(pageIndex, pageSize, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Undoes the early increment so the same page is requested again next time.
                pageIndex = pageIndex - 1;
                loadingMore = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                JSONObject responseJsonObject;
                try {
                    responseJsonObject = new JSONObject(response);
                    int errorCode = responseJsonObject.getInt("errcode");
                    if (errorCode != 0) {
                        String errorMsg = responseJsonObject.getString("errmsg");
                        ToastUtil.showShortToast(MedicalActivity.this, errorMsg);
                        // A server error rolls the page back and clears loadingMore before
                        // returning, so load-more can try again.
                        pageIndex = pageIndex - 1;
                        loadingMore = false;
                        return;
                    }
                    JSONArray dataJsonArray = responseJsonObject.getJSONArray("data");
                    // New entries are appended before the emptiness check, so an empty page
                    // appends nothing.
                    parseNewsItems(dataJsonArray);
                    if (responseJsonObject.getJSONArray("data").length() <= 0) {
                        // An empty page marks the end: noMoreData stays set until a pull refresh,
                        // and the footer gets state 0.
                        noMoreData = true;
                        adapter.setFooterState(0);
                    } else {
                        // A non-empty page sets footer state 1, and the adapter is told to reserve
                        // view types for the appended items.
                        adapter.setFooterState(1);
                        adapter.reserveCurrentViewTypes();
                        adapter.reserveNextViewTypes();
                    }
                    loadingMore = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike a failure or a server error, a parse error keeps pageIndex advanced,
                    // so the next load-more asks for the following page.
                    adapter.reserveCurrentViewTypes();
                    adapter.reserveNextViewTypes();
                    loadingMore = false;
                }
            }
        });
    }
}
