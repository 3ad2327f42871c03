/*
 * Shows a paged, pull-to-refresh list of records fetched through ApiClient.fetchVrsList, with each
 * JSON record wrapped in a VrItem and fed to a DelegateAdapter. onViewCreated builds the list,
 * adapter and listeners, then fills the list from a cached copy of the last first-page response.
 * Network loads start from lazyLoad, pull-to-refresh, scrollToTopAndRefresh or scrolling near the
 * end, and all of them go through loadData, which raises page and is guarded by loading and
 * noMoreData. parseResponse uses items and adapter, so no load may run before onViewCreated.
 */
package com.zennotec.qdwireless.news;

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

import app.adapters.DelegateAdapter;
import app.adapters.ItemDelegate;
import app.util.ApiClient;
import app.util.CustomToast;
import app.util.FileUtil;
import app.util.JsonValuesUtil;

import http.ResponseHandler;
import interfaces.Refreshable;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VrFragment extends Fragment implements Refreshable {
    private Unbinder unbinder;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.ptfr_layout)
    PullRefreshLayout pullRefreshLayout;

    /**
     * Built in onViewCreated around the same items list, so adding to items and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private DelegateAdapter adapter;
    /**
     * Last page requested, where 0 means none yet. It is raised when a request starts and lowered
     * again if the request fails, so a retry asks for the same page.
     */
    private int page = 0;
    private int firstPage = 1;
    private boolean noMoreData = false;
    private boolean loading = false;
    private ArrayList<ItemDelegate> items;
    private int autoLoad = 1;
    private String channelId = "1";

    private void loadData() {
        if (loading || noMoreData) {
            return;
        }
        page++;
        loading = true;
        // The callbacks compare page against this copy and drop their response if refresh has
        // since reset page. For example, a page-3 reply that arrives after refresh set page back
        // to 1 is ignored.
        final int requestedPage = page;
        ApiClient.getInstance(getContext()).fetchVrsList(page, new ResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] resp) {
                if (requestedPage != page) {
                    return;
                }
                String response = new String(resp);
                try {
                    parseResponse(response);
                    loading = false;
                    if (pullRefreshLayout.isShown()) {
                        pullRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that fails to parse is handled like a failed request: page steps
                    // back so the next load asks for it again.
                    page--;
                    loading = false;
                    if (pullRefreshLayout != null) {
                        pullRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] resp, Throwable e) {
                if (requestedPage != page) {
                    return;
                }
                page--;
                loading = false;
                // The fields are reset first, and the view and toast are skipped once the fragment
                // has no context.
                if (getContext() == null) {
                    return;
                }
                pullRefreshLayout.setRefreshing(false);
                CustomToast.showToast(getContext(), "获取失败，请检查网络后重试");
            }
        });
    }

    private void parseResponse(String response) throws JSONException {
        JSONObject result = new JSONObject(response);
        // Only errcode 1 is shown as an error, using the server's message, and items stay
        // unchanged; any other value goes to the data path.
        if (result.getInt("errcode") == 1) {
            CustomToast.showToast(getContext(), result.getString("errmsg"));
        } else {
            // Only a fresh first page is cached. The cached copy is parsed while page is still 0,
            // so it is never written back.
            if (page == 1) {
                FileUtil.writeInternalFile(getContext(), "816493016_" + channelId + ".json", response);
            }
            // A new first page replaces whatever is listed, including rows restored from the
            // cache.
            if (page == 1 && items.size() > 0) {
                items.clear();
                adapter.setFooterState(2);
                adapter.reserveNextViewTypes();
            }
            JSONArray datas = result.getJSONArray("data");
            for (int i = 0; i < datas.length(); i++) {
                JSONObject obj = datas.getJSONObject(i);
                VrItem cell = new VrItem(getContext(), JsonValuesUtil.toContentValues(obj));
                items.add(cell);
            }
            // An empty fetched page marks the end; later scroll or loadIfEmpty calls do nothing
            // until refresh().
            if (datas.length() <= 0 && page >= firstPage) {
                noMoreData = true;
            }
            // Worked case: parsing the cache at page 0 gives footer state 1 and, because 0 <
            // firstPage, never sets noMoreData even when the cache holds no rows. Network pages
            // from 1 upward give state 0.
            adapter.setFooterState(page >= firstPage ? 0 : 1);
            adapter.notifyDataSetChanged();
        }

    }

    public static VrFragment newInstance() {
        VrFragment fragment = new VrFragment();
        return fragment;
    }

    public VrFragment() {
        // Required empty public constructor
    }

    /**
     * Clears loading as well, so a pull-to-refresh starts even while an earlier request is still
     * pending.
     */
    private void refresh() {
        loading = false;
        page = 0;
        noMoreData = false;
        loadData();
    }

    @Override
    public void lazyLoad() {
        // Only starts the first load. Once a request has begun, page is at least 1 and later calls
        // do nothing, unless that request failed and rolled page back to 0.
        if (page <= 0) {
            loadData();
        }
    }

    public void scrollToTopAndRefresh() {
        // rlv is null before binding and after unbind, so the call does nothing when there is no
        // view.
        if (rlv != null) {
            rlv.scrollToPosition(0);
            pullRefreshLayout.setRefreshing(true);
            refresh();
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
        View view = inflater.inflate(R.layout.fragment_vrs, container, false);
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
            public void onScrollStateChanged(RecyclerView rv, int newState) {
//                　　　　　　newState 滚动状态  有三种
                //　　　　　　RecyclerView.SCROLL_STATE_IDLE            静止
                //　　　　　　RecyclerView.SCROLL_STATE_DRAGGING   拖动
                //　　　　　　RecyclerView.SCROLL_STATE_SETTLING    惯性滚动
                super.onScrollStateChanged(rv, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Only downward scrolls can trigger paging, and never while a request is pending.
                if (dy < 0) return;
                if (loading) {  //正在加载，不进行操作
                    return;
                }
                // Loads when the rows not on screen number no more than the first visible position
                // plus 2. With 20 rows, 5 visible and the first at 13, 15 <= 15, so the next page
                // loads. The non-empty check keeps an empty list from paging.
                if (totalItemCount - visibleItemCount <= (firstVisibleItem + 2) && (items.size() > 0)) {
                    loadData();
                }
            }
        });
        int[] colors = {getResources().getColor(R.color.headerColor)};
        pullRefreshLayout.setColorSchemeColors(colors);
        // Spinner starts on; it is cleared when a network request finishes while the layout is
        // shown.
        pullRefreshLayout.setRefreshing(true);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        try {
            // Shows the last cached first page before any request runs. An empty cache is skipped,
            // and any read or parse exception is printed and ignored.
            String cache = FileUtil.readInternalFile(getContext(), "816493016_" + channelId + ".json");
            if (!cache.isEmpty()) {
                parseResponse(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // autoLoad is only ever 1, so this branch does not run; the first network fetch comes from
        // lazyLoad, pull-to-refresh or scrollToTopAndRefresh.
        if (autoLoad == 0) {
            loadData();
        }
    }
}
