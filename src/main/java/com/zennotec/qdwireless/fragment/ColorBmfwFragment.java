/*
 * Shows a pull-to-refresh RecyclerView of service entries, loaded page by page from the network.
 * initView wires the refresh, retry and scroll listeners around one shared list of item delegates
 * and starts the first load. loadNextPage checks currentPage, totalPages and loading before each
 * request. Its success callback hands the JSON to parseData, which appends one BmfwItem per entry
 * and tells the adapter which range was inserted. Refresh and retry clear the list and reset the
 * paging state before loading again.
 */
package com.zennotec.qdwireless.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.items.BmfwItem;
import com.zennotec.qdwireless.view.ProgressLayout;

import app.adapters.DelegateAdapter;
import app.adapters.ItemDelegate;

import java.util.ArrayList;

import app.util.ApiClient;
import app.util.DebugLog;
import http.ResponseHandler;
import app.util.ToastUtil;

import app.ui.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ColorBmfwFragment extends Fragment {
    private Unbinder unbinder = null;
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    protected LoadingDialog loadingDialog = null;
    private DelegateAdapter adapter;
    private ArrayList<ItemDelegate> items;
    /**
     * Counts the pages requested so far; loadNextPage increments it before each request goes out.
     */
    private int currentPage = 0;
    /**
     * Upper bound for currentPage: with the value 1, the first load moves currentPage to 1, and
     * later calls return until refresh or retry reset both counters.
     */
    private int totalPages = 1;
    /**
     * Set while a request is in flight, so scroll events do not start a second one.
     */
    private boolean loading = false;
    private boolean noMore = false;


    /**
     * The arguments bundle is empty.
     */
    public static ColorBmfwFragment newInstance() {
        ColorBmfwFragment fragment = new ColorBmfwFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ColorBmfwFragment() {

    }

    private void initView() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setLoadingText(getString(R.string.loading_tip));
        progressLayout.reset();
        progressLayout.setLoading(true);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh and retry do the same reset (empty items, currentPage 0, totalPages 1,
                // noMore and loading false), so loadNextPage passes its guard.
                items.clear();
                adapter.reserveNextViewTypes();
                currentPage = 0;
                totalPages = 1;
                noMore= false;
                loading = false;
                loadNextPage();
            }
        });
        progressLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.clear();
                adapter.reserveNextViewTypes();
                currentPage = 0;
                totalPages = 1;
                noMore = false;
                // The failure callback leaves loading set, so this reset is what lets loadNextPage
                // run again after an error.
                loading = false;
                loadNextPage();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        rlv.setNestedScrollingEnabled(false);

        // Up to 600 off-screen item views are kept in the view cache, with a pool of their own.
        rlv.setItemViewCacheSize(600);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        rlv.setRecycledViewPool(recycledViewPool);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (dy >= 0) {
                    // 判断跟是否已经到底部,避免重复请求数据
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 2) && items.size() > 0) {
                        loadNextPage();
                    }
                }
            }
        });

        items = new ArrayList<>();
        adapter = new DelegateAdapter(getContext(), items);
        rlv.setAdapter(adapter);

        loadNextPage();
    }

    private void parseData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int errcode = object.getInt("errcode");
            // A non-zero errcode shows the server's errmsg and adds nothing, and a parse error is
            // logged and also adds nothing.
            if (errcode != 0) {
                ToastUtil.showShortToast(getContext(), object.getString("errmsg"));
                return;
            }

            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                BmfwItem cp = new BmfwItem(getContext(), item);
                items.add(cp);
            }

            // Once currentPage has reached totalPages, the adapter's footer is set to state 0.
            if (currentPage >= totalPages) {
                adapter.setFooterState(0);
            }
            // New items sit at the end, so 10 old and 5 new items give start 10 and count 5.
            adapter.notifyItemRangeInserted(items.size() - data.length(), data.length());
        } catch (Exception e) {
            DebugLog.log(getContext(), e.getMessage());
            e.printStackTrace();
        }
    }

    protected void loadNextPage() {
        // Refuses requests past totalPages and any request made while another is still running.
        if (currentPage >= totalPages || loading) {
            return;
        }
        currentPage++;
        loading = true;
        ApiClient.getInstance(getContext()).fetchBmfwNindex(new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (progressLayout == null) return;
                progressLayout.showError();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // loading is cleared before parsing, so an error inside parseData does not block
                // later loads.
                loading = false;
                String json = new String(response);
                parseData(json);

                // After onDetach unbinds the views, progressLayout is null and the callback stops
                // here, after parseData has already appended the items.
                if (progressLayout == null) return;
                progressLayout.setLoading(false);
                pullRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the bound views to null, which is what the network callbacks check progressLayout
        // for.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color_bmfw, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }
}
