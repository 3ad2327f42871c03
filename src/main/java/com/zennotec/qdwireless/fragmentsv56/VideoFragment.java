/*
 * Shows a paged two-column grid of video items, with pull-to-refresh and loading of further pages
 * as the user scrolls. On view creation it shows any cached first page from internal storage, then
 * requests page 1. requestPage advances the page counter and sends the request, and handleResponse
 * parses the reply, caches page 1 and appends items to the list the adapter draws. The page,
 * loading and noMoreData fields are shared by the scroll listener, the request callbacks and
 * resetAndLoad, which starts over from page 1.
 */
package com.zennotec.qdwireless.fragmentsv56;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import http.ResponseHandler;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.items.VideoListItem;

import interfaces.Refreshable;

import app.adapters.DelegateAdapter;
import app.adapters.ItemDelegate;

import java.util.ArrayList;

import app.util.ApiClient;
import app.util.CustomToast;
import app.util.FileUtil;
import app.util.JsonValuesUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment implements Refreshable {

    private Unbinder unbinder;
    /**
     * Draws items plus a footer whose state handleResponse sets.
     */
    private DelegateAdapter adapter;
    /**
     * Created in onViewCreated; handleResponse appends to it and clears it when a fresh page 1
     * arrives.
     */
    private ArrayList<ItemDelegate> items;
    /**
     * Number of the last page requested; 0 means none yet, so the next request asks for page 1.
     */
    private int page = 0;
    /**
     * handleResponse sets footer state 0 for pages at or above this number and state 1 for lower
     * ones.
     */
    private int startPage = 1;
    /**
     * Blocks overlapping requests. It is cleared once the reply to the current request has been
     * handled, whether it succeeded or failed, and also by resetAndLoad.
     */
    private boolean loading = false;
    /**
     * requestPage does nothing while this is set; resetAndLoad clears it.
     */
    private boolean noMoreData = false;
    /**
     * requestPage runs from onViewCreated only while this is 0.
     */
    private int cacheState = 0;
    /**
     * Combined with the fixed prefix to form the cache file name in handleResponse and
     * onViewCreated.
     */
    private String cacheSuffix = "1";

    @BindView(R.id.rlv)
    RecyclerView rlv;

    @BindView(R.id.pullRefreshLayout)
    PullRefreshLayout pullRefreshLayout;

    private void requestPage() {
        if (loading || noMoreData) {
            return;
        }
        // Advanced before the request and rolled back if the request fails.
        page += 1;
        loading = true;
        // Captured so each callback can tell whether page has moved on since. For example, with
        // page 3 in flight, a pull refresh resets to page 1, and the late page-3 reply is then
        // dropped.
        final int requestedPage = page;
        ApiClient.getInstance(getContext()).fetchVideoList(page, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (requestedPage != page) {
                    return;
                }
                page -= 1;
                loading = false;
                // The fragment may be detached by the time the reply arrives, so state is rolled
                // back first and views are touched only if a context remains.
                if (getContext() == null) {
                    return;
                }
                pullRefreshLayout.setRefreshing(false);
                CustomToast.showToast(getContext(), "获取失败，请检查网络后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (requestedPage != page) {
                    return;
                }
                // Decoded with the platform default charset.
                String result = new String(responseBody);
                try {
                    handleResponse(result);
                    loading = false;
                    if (pullRefreshLayout.isShown()) {
                        pullRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    // A parse failure is handled like a network failure: the page is rolled back
                    // so the next request retries it.
                    e.printStackTrace();
                    page -= 1;
                    loading = false;
                    if (pullRefreshLayout != null) {
                        pullRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    private void handleResponse(String result) throws JSONException {
        JSONObject resultJSON = new JSONObject(result);
        int errcode = resultJSON.getInt("errcode");
        // An errcode of 1 shows the server's errmsg and returns without touching the list;
        // onSuccess still treats the reply as handled and clears loading.
        if (errcode == 1) {
            String message = resultJSON.getString("errmsg");
            CustomToast.showToast(getContext(), message);
            return;
        }
        // Only page 1 is cached, and only from a live reply, because page is still 0 when the
        // cache is replayed in onViewCreated.
        if (page == 1) {
            // 首次加载写缓存
            FileUtil.writeInternalFile(getContext(), "-1901690732_" + cacheSuffix + ".json", result);
        }
        // A fresh page 1 replaces whatever is already shown, whether it came from the cache or
        // from earlier pages.
        if (page == 1 && items.size() > 0) {
            // 刚加载完更多的数据，下拉刷新清理数据重置page为1，需清除所有的数据
            items.clear();
            adapter.setFooterState(2);
            adapter.reserveNextViewTypes();
        }
        JSONArray dataJSONArray = resultJSON.getJSONArray("data");
        for (int i = 0; i < dataJSONArray.length(); i++) {
            JSONObject dataItem = dataJSONArray.getJSONObject(i);
            // Each entry is converted to ContentValues and wrapped in a VideoListItem.
            VideoListItem queryItem = new VideoListItem(getContext(), JsonValuesUtil.toContentValues(dataItem));
            items.add(queryItem);
        }
        // With startPage at 1, a network reply (page at least 1) sets footer state 0, while the
        // cache replay at page 0 sets state 1.
        adapter.setFooterState(page >= startPage ? 0 : 1);
        adapter.notifyDataSetChanged();
    }

    public VideoFragment() {
        // Required empty public constructor
    }

    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used by pull-to-refresh and scrollToTopAndRefresh. Clearing loading lets the new request
     * start even while an older one is in flight; the older reply is then dropped by the
     * requestedPage check.
     */
    private void resetAndLoad() {
        loading = false;
        page = 0;
        noMoreData = false;
        requestPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.video_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup any handles to view objects here
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        items = new ArrayList<>();
        adapter = new DelegateAdapter(getContext(), items);
        rlv.setAdapter(adapter);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Worked case: with 20 items, 6 children visible and the first visible at 12, 20 -
                // 6 = 14 <= 12 + 2, so the next page is requested. The items.size() check stops
                // scrolling from loading before any data is present.
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();
                // load the next page when not scrolling up and near the end of the list
                if (dy >= 0 && !loading && totalItemCount - visibleItemCount <= firstVisibleItem + 2 && items.size() > 0) {
                    requestPage();
                }
            }
        });
        int color1 = getResources().getColor(R.color.primary);
        int[] colors = {color1};
        pullRefreshLayout.setColorSchemeColors(colors);
        // The spinner stays until a network reply has been handled.
        pullRefreshLayout.setRefreshing(true);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }
        });
        // Any failure in reading or parsing the cache is only printed, so the network request
        // below still runs.
        try {
            // 读取上次缓存
            String result = FileUtil.readInternalFile(getContext(), "-1901690732_" + cacheSuffix + ".json");
            if (!result.isEmpty()) {
                handleResponse(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing in this class changes cacheState, so the first page is always requested here.
        if (cacheState == 0) {
            requestPage();
        }
    }

    public void scrollToTopAndRefresh() {
        // rlv is set only while the view is bound; outside that window the call does nothing.
        if (rlv != null) {
            rlv.scrollToPosition(0);
            pullRefreshLayout.setRefreshing(true);
            resetAndLoad();
        }
    }

    /**
     * Left empty: loading starts from onViewCreated instead, so a group fragment's lazyLoad call
     * has no effect here.
     */
    @Override
    public void lazyLoad() {

    }
}
