/*
 * Shows a paged live-event list in a RecyclerView, with one LiveItem delegate per entry of each
 * reply. requestPage fetches the next page unless one is in flight or an empty page has already
 * been seen. parseResponse appends the entries, resets the list on page 1 and sets the adapter
 * footer. Pull-to-refresh and scrollToTopAndRefresh go through reload, which bumps
 * requestGeneration so replies to older requests are ignored. The first page's raw reply is stored
 * in an internal file and replayed when the view is created, before lazyLoad asks for fresh data.
 */
package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;

import interfaces.Refreshable;

import app.adapters.ItemDelegate;
import app.adapters.DelegateAdapter;

import java.util.ArrayList;

import app.util.CustomToast;
import app.util.ApiClient;
import app.util.FileUtil;
import app.util.JsonValuesUtil;

import http.ResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment extends Fragment implements Refreshable {

    private ArrayList<ItemDelegate> items;
    /**
     * Last page number requested; 0 means none has been requested yet.
     */
    private int pageNumber = 0;
    private int firstPage = 1;
    private boolean noMoreData = false;
    private boolean loading = false;
    /**
     * Each request captures this value and reload increments it, so any reply carrying an older
     * value returns without touching state.
     */
    private int requestGeneration = 0;
    private Unbinder unbinder;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.pullRefreshLayout)
    PullRefreshLayout pullRefreshLayout;
    private DelegateAdapter adapter;
    /**
     * While this is 1, onViewCreated does not request on its own, leaving the first load to
     * lazyLoad.
     */
    private int autoLoad = 1;
    /**
     * Part of the cache file name, so each category keeps its own cached first page.
     */
    private String category = "1";

    public LiveFragment() {
    }

    private void requestPage() {
        if(loading)
            return;

        if(noMoreData)
            return;

        // Advanced before the reply arrives, so parseResponse sees the number of the page it is
        // handling.
        pageNumber += 1;
        loading = true;
        final int generation = requestGeneration;
        ApiClient.getInstance(getContext()).fetchLiveList(pageNumber, new ResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (generation != requestGeneration)
                    return;
                String response = new String(bytes);
                try {
                    parseResponse(response);
                    // loading is reset when the reply has been handled, whether it succeeded,
                    // failed to parse or the request failed.
                    loading = false;
                    if (pullRefreshLayout.isShown()) {
                        pullRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loading = false;
                    if (pullRefreshLayout != null) {
                        pullRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (generation != requestGeneration)
                    return;
                // With pageNumber back at its old value, a scroll or lazyLoad asks for the same
                // page again; a failure on the first page returns it to 0, so lazyLoad can start
                // over.
                pageNumber -= 1;
                loading = false;
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.setRefreshing(false);
                }
                if (getContext() != null)
                    CustomToast.showToast(getContext(), "获取失败，请检查网络后重试");
            }
        });
    }

    private void parseResponse(String response) throws JSONException{
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("errcode");
        // Only errcode 1 counts as an error here: its message is toasted and the list is left
        // unchanged, while the caller still resets loading.
        if(code == 1) {
            String errMsg = jsonObject.getString("errmsg");
            CustomToast.showToast(getContext(), errMsg);
            return;
        }

        // 第一页存下来，下次进来先显示
        if(pageNumber == 1) {
            // Writes the raw reply of page 1 only; onViewCreated reads the same file name back.
            String fileName = String.format("%s_%s.json", "1787994303", category);
            FileUtil.writeInternalFile(getContext(), fileName, response);
        }

        if(pageNumber == 1) {
            // Replaces any rows, including those shown from the cached file, with the new first
            // page.
            if(items.size() > 0) {
                items.clear();

                adapter.setFooterState(2);
                adapter.reserveNextViewTypes();
            }
        }

        JSONArray dataArray = jsonObject.getJSONArray("data");
        for(int index = 0; index < dataArray.length(); index++) {
            JSONObject item = dataArray.getJSONObject(index);
            ContentValues cv = JsonValuesUtil.toContentValues(item);
            ItemDelegate d = new LiveItem(getContext(), cv);
            items.add(d);
        }

        // An empty page at page 1 or later stops further requests until reload resets noMoreData;
        // the cached replay runs with pageNumber 0 and so never sets it.
        if(dataArray.length() <= 0 && pageNumber >= firstPage) {
            noMoreData = true;
        }

        // Footer state is 0 once a real page has been handled and 1 otherwise, so the cached
        // replay at pageNumber 0 leaves the footer at 1.
        int footerState = 1;
        if(pageNumber >= firstPage) {
            footerState = 0;
        }
        adapter.setFooterState(footerState);
        adapter.notifyDataSetChanged();
    }

    private void reload() {
        // Resetting loading lets the new request start even while an older one is still in flight;
        // that older reply is then dropped by the generation check.
        requestGeneration += 1;
        loading = false;
        pageNumber = 0;
        noMoreData = false;
        requestPage();
    }

    @Override
    public void lazyLoad() {
        // Only starts the first request; once a page has been asked for, later calls do nothing.
        if(pageNumber <= 0) {
            requestPage();
        }
    }

    public void scrollToTopAndRefresh() {
        // rlv is null before the view is bound and after it is unbound, so the call then does
        // nothing.
        if(this.rlv != null) {
            this.rlv.scrollToPosition(0);
            this.pullRefreshLayout.setRefreshing(true);
            this.reload();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_live_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        items = new ArrayList<ItemDelegate>();
        adapter = new DelegateAdapter(getContext(), items);
        adapter.useDefaultFooter();
        adapter.setFooterState(2);
        rlv.setAdapter(adapter);

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Requests the next page when scrolling down nears the end. With 20 items, 8
                // attached children and the first visible at 10, 20 - 8 = 12 is at most 10 + 2, so
                // a page is requested.
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItems = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();
                // 向下滑动且接近列表底部时加载下一页
                if (dy < 0) {

                }
                else if (loading) {

                }
                else if (totalItemCount - visibleItemCount <= (firstVisibleItems + 2)) {
                    // Scrolling before any rows exist never starts a request.
                    if(items.size() > 0) {
                        requestPage();
                    }
                }
            }
        });

        int color = getResources().getColor(R.color.colorAccent);
        int[] colors = new int[] {
                color
        };
        pullRefreshLayout.setColorSchemeColors(colors);
        pullRefreshLayout.setRefreshing(true);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        try {
            // Shows the cached first page at once; an empty file is skipped and any exception is
            // only logged.
            String fileName = String.format("%s_%s.json", "1787994303", category);
            String fileContent = FileUtil.readInternalFile(getContext(), fileName);
            if(!fileContent.isEmpty()) {
                parseResponse(fileContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(autoLoad == 0) {
            requestPage();
        }
    }
}
