/*
 * Shows an endless news list for the news type and title passed in the intent, loading pages as
 * the user scrolls and rebuilding everything on pull-to-refresh. loadNextPage requests the next
 * page, and parseNews turns each JSON entry into a NormalNewsItem, HeadNewsItem or
 * PicturesNewsItem by its type field. It appends each one to newsItems, the list the adapter
 * shares. loading and noMoreData gate requests and page counts the pages fetched; a refresh resets
 * all three and creates a new list and adapter.
 */
package com.zennotec.qdwireless.news;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.umeng.analytics.MobclickAgent;

import app.adapters.DelegateAdapter;
import app.adapters.ItemDelegate;
import app.util.ApiClient;
import app.util.JsonValuesUtil;
import app.util.ToastUtil;

import http.ResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CusNewsListActivity extends BaseActivity {

    protected PullRefreshLayout refreshLayout;
    protected ProgressLayout loadLayout;
    protected RecyclerView recyclerView;
    protected ProgressDialog progressDialog = null;

    /**
     * Defaults to 48 and is replaced by the news_type intent extra, which also falls back to 48.
     */
    private int newsType = 48;
    /**
     * Last page requested; 0 before the first request, so the first call fetches page 1.
     */
    private int page = 0;
    /**
     * loading blocks overlapping requests and is cleared by parseNews after an error-free response
     * or by a refresh; noMoreData is set once a page arrives empty.
     */
    private boolean loading = false;
    private boolean noMoreData = false;

    private ArrayList<ItemDelegate> newsItems;
    private DelegateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        newsType = getIntent().getIntExtra("news_type", 48);
        setupTitle(title, null);
        this.setContentView(R.layout.activity_cus_news);
        initViews();
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

        loadLayout = (ProgressLayout) findViewById(R.id.content_loader);
        loadLayout.reset();
        loadLayout.setLoading(true);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // 下拉刷新:
                newsItems = new ArrayList<>();
                // A refresh swaps in a new list and adapter instead of clearing the old ones, and
                // resets the page counter and both flags before loading page 1 again.
                adapter = new DelegateAdapter(CusNewsListActivity.this, newsItems);
                adapter.useDefaultFooter();
                recyclerView.setAdapter(adapter);
                page = 0;
                loading = false;
                noMoreData = false;
                loadNextPage();
            }
        });

        // The refresh indicator is shown for the first load too; the success callback turns it
        // off.
        refreshLayout.setRefreshing(true);
        recyclerView = (RecyclerView) findViewById(R.id.rlv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        newsItems = new ArrayList<>();
        adapter = new DelegateAdapter(CusNewsListActivity.this, newsItems);
        adapter.useDefaultFooter();
        recyclerView.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the end of the list comes near
                if (dy >= 0) {
                    if (!loading) {
                        int childCount = recyclerView.getChildCount();//显示数量
                        // Uses a margin of 5. Example: with getItemCount() returning 30, childCount 10
                        // and findFirstVisibleItemPosition() returning 15, 20 <= 20 triggers a load.
                        if (layoutManager.getItemCount() - childCount <= layoutManager.findFirstVisibleItemPosition() + 5) {
                            loadNextPage();
                        }
                    }
                }
            }
        });

        loadNextPage();
    }

    protected void loadNextPage() {

        // Returns early while a request is outstanding or after an empty page; page is advanced
        // only past this guard.
        if (loading || noMoreData) {
            return;
        }
        loading = true;
        page++;
        ApiClient.getInstance(this).fetchNews(page, newsType, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // On failure the loader switches to its error view.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                refreshLayout.setRefreshing(false);
                page--;
                loading = false;
                loadLayout.showError();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String json = new String(binaryData);
                parseNews(json);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The indicators are cleared even when parseNews rejected the response with an
                // errcode.
                refreshLayout.setRefreshing(false);

                loadLayout.setLoading(false);
            }
        });
    }

    protected void parseNews(String content) {
        try {
            JSONObject rootObj = new JSONObject(content);
            int errcode = rootObj.getInt("errcode");

            // A non-zero errcode shows the server's errmsg and adds nothing.
            if (errcode != 0) {
                ToastUtil.showShortToast(this, rootObj.getString("errmsg"));
                return;
            }
            JSONArray arr = rootObj.getJSONArray("data");
            // An empty data array means the end: noMoreData stops further requests and the footer
            // goes to state 0.
            if (arr.length() <= 0) {
                noMoreData = true;
                adapter.setFooterState(0);
            } else {
                int currentCount = newsItems.size();

                for (int i=0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String type = item.getString("type");
                    // Entries are mapped by type; any type other than common, head or pictures is
                    // skipped, and pictures entries also read their piclist array.
                    switch (type) {
                        case "common":
                            NormalNewsItem normalNewsItem = new NormalNewsItem(this, JsonValuesUtil.toContentValues(item));
                            newsItems.add(normalNewsItem);
                            break;
                        case "head":
                            HeadNewsItem headNewsItem = new HeadNewsItem(this, JsonValuesUtil.toContentValues(item));
                            newsItems.add(headNewsItem);
                            break;
                        case "pictures":
                            PicturesNewsItem picturesNewsItem = new PicturesNewsItem(this, JsonValuesUtil.toContentValues(item),
                                    JsonValuesUtil.toValuesList(item.getJSONArray("piclist")));
                            newsItems.add(picturesNewsItem);
                            break;
                    }
                }

                // Footer state 1 after a non-empty page, 0 after an empty one.
                adapter.setFooterState(1);
                adapter.reserveNextViewTypes();
            }
            loading = false;

        } catch (Exception e) {
            // Parse errors are reported to MobclickAgent instead of being printed.
            MobclickAgent.reportError(this, e);
        }
    }
}
