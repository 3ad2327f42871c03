/*
 * Shows one news category as a paged list with pull-to-refresh. getData asks RequestUtils for the
 * next page of catid, and handleData turns the JSON reply into banner, headline, normal and
 * picture items, adds them to itemList and notifies the RecyclerViewAdapter. The paging state
 * page, isLoading, isEnd and requestSerial is shared by the scroll listener, reload, onSelected
 * and the request callbacks. The tab at index 0 loads as soon as its view exists; other tabs load
 * when onSelected finds their list empty.
 */
package com.zennotec.qdwireless.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.items.HeadNewsItem;
import com.zennotec.qdwireless.items.NormalNewsItem;
import com.zennotec.qdwireless.items.PicturesNewsItem;
import com.zennotec.qdwireless.items.RecycleItemInterface;
import com.zennotec.qdwireless.items.RecyclerViewAdapter;
import com.zennotec.qdwireless.items.ScrollAdsItem;
import com.zennotec.qdwireless.util.RequestUtils;
import com.zennotec.qdwireless.util.ToastUtils;
import com.zennotec.qdwireless.qdc.entity.JSONParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItemFragment extends Fragment implements OnFragmentSelectedInterface {
    /**
     * Added to the first visible position in the scroll check, so the next page is asked for two
     * rows before the end is reached.
     */
    private static final int VISIBLE_THRESHOLD = 2;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.pullRefresh)
    PullRefreshLayout pullRefreshLayout;
    private Unbinder unbinder;
    /**
     * Number of the last page asked for: raised before each request, lowered again on failure, and
     * set to 0 by reload, so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * True while a request is outstanding; getData does nothing while it is set.
     */
    private boolean isLoading = false;
    /**
     * Serial of the latest request; responses carrying an older serial are ignored.
     */
    private int requestSerial = 0;
    /**
     * Set when a page comes back with an empty data array; it stops further paging until reload
     * clears it.
     */
    private boolean isEnd = false;
    /**
     * Tab position from the arguments; only position 0 starts loading in onViewCreated.
     */
    private int index;
    private String catid;
    private ArrayList<RecycleItemInterface> itemList;
    private RecyclerViewAdapter itemAdapter;

    /**
     * These defaults stay in effect when the fragment is created without arguments.
     */
    public NewsItemFragment() {
        // Required empty public constructor
        index = 0;
        catid = "0";
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param index param1.
     * @param category param2.
     * @return A new instance of fragment NewsItemFragment.
     */
    public static NewsItemFragment newInstance(int index, String category) {
        // The arguments bundle is read back in onCreate, so index and category are restored when
        // the framework recreates the fragment.
        NewsItemFragment fragment = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putString("cat", category);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            catid = getArguments().getString("cat");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_news_item, container, false);
        // Fills rlv and pullRefreshLayout through NewsItemFragment_ViewBinding; the returned
        // Unbinder is released in onDestroyView.
        unbinder =  ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        // A fresh list for each new view, handed to the adapter; handleData adds to it and reload
        // clears it, each followed by a notify call on the adapter.
        itemList = new ArrayList<>();
        //为rlv设置适配器
        itemAdapter = new RecyclerViewAdapter(getContext(), itemList);
        itemAdapter.setNeedLoadMore();
        rlv.setAdapter(itemAdapter);

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //判断是否滚动到底部
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition() + VISIBLE_THRESHOLD;
                int lastVisiblesItem = layoutManager.findLastVisibleItemPosition();

                // Upward scrolls and scrolls during a running request never start a load.
                if (dy < 0 || isLoading) return;

                // The non-empty check stops scrolling from making the first request, which comes
                // from onViewCreated, onSelected or reload.
                if ((totalItemCount - visibleItemCount) <= (pastVisiblesItems) && itemList.size() > 0) {
                    getData();
                }
            }
        });

        int[] color = {getResources().getColor(R.color.tab_text_color)};
        pullRefreshLayout.setColorSchemeColors(color);

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        if (index == 0) {
            getData();
        }
    }

    /**
     * Clearing isLoading lets getData send at once, and the serial that getData raises makes any
     * reply to an earlier request be ignored.
     */
    private void reload() {
        isLoading = false;
        page = 0;
        isEnd = false;
        itemList.clear();
        itemAdapter.updateLoadState(2);
        itemAdapter.notifyDataChanged();
        getData();
    }

    /**
     * Fetches only while nothing has been loaded yet, so coming back to a tab that already has
     * items keeps its list and scroll position.
     */
    @Override
    public void onSelected() {
        if (itemList == null || itemList.size() <= 0) {
            getData();
        }
    }

    private void getData() {
        // isLoading is cleared when a request finishes, whether it succeeded or failed.
        if (isEnd || isLoading) return;
        // Raised before sending, so the first call asks for page 1; onFailure lowers it again so
        // that page is asked for again.
        page++;
        isLoading = true;
        // Every later call, including one from reload, raises requestSerial, so this request's
        // reply is then dropped.
        final int requestId = ++requestSerial;
        RequestUtils.SharedInstance(getContext()).getNewsItemData(catid, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (requestId != requestSerial) return;
                String s = new String(bytes);
                // A reply that fails to parse is logged; isLoading is still cleared below, but
                // page stays raised.
                try {
                    handleData(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isLoading = false;
                // pullRefreshLayout is nulled when the view is unbound, so it must be checked
                // before use.
                if (pullRefreshLayout != null && pullRefreshLayout.isShown()) pullRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (requestId != requestSerial) return;
                // Lowering page undoes the rise in getData, so the next scroll or refresh asks for
                // the same page.
                page--;
                isLoading = false;
                if (pullRefreshLayout != null) pullRefreshLayout.setRefreshing(false);
                // Tells the user the request failed and asks them to check the network.
                ToastUtils.show(getContext(), "获取失败，请检查网络后重试");
            }
        });
    }

    /**
     * With errcode 1 it shows errmsg and returns, leaving the list and isEnd as they were;
     * otherwise each entry of "data" has a "type" and its own "data", and unknown types are
     * skipped.
     */
    private void handleData(String response) throws Exception {
        JSONObject j = new JSONObject(response);
        if (j.getInt("errcode") == 1) {
            ToastUtils.show(getContext(), j.getString("errmsg"));
            return;
        }
        JSONArray jArr = j.getJSONArray("data");
        for (int i = 0; i < jArr.length(); i++) {
            JSONObject o = jArr.getJSONObject(i);
            String type = o.getString("type");
            switch (type) {
                case "banner": //滚动条
                    // A banner is added only when its list has at least one entry.
                    ArrayList<ContentValues> sdata = JSONParser.convertJSONArrayToList(o.getJSONArray("data"));
                    if (sdata.size() > 0) {
                        ScrollAdsItem salist = new ScrollAdsItem(getContext(), sdata);
                        itemList.add(salist);
                    }
                    break;
                case "common": // 普通新闻列表
                    NormalNewsItem n = new NormalNewsItem(getContext(), JSONParser.convertJsonToContentValue(o.getJSONObject("data")));
                    itemList.add(n);
                    break;
                case "head": // 头条
                    HeadNewsItem h = new HeadNewsItem(getContext(), JSONParser.convertJsonToContentValue(o.getJSONObject("data")));
                    itemList.add(h);
                    break;
                case "pictures": // 图集
                    // A picture set takes its fields from "data" and its images from the "piclist"
                    // array inside it.
                    JSONObject pj = o.getJSONObject("data");
                    PicturesNewsItem p = new PicturesNewsItem(getContext(),
                            JSONParser.convertJsonToContentValue(pj),
                            JSONParser.convertJSONArrayToList(pj.getJSONArray("piclist"))
                    );
                    itemList.add(p);
                    break;
            }
        }
        // Only an empty data array ends paging; a page whose entries are all skipped, such as only
        // empty banners, still counts as more to come.
        isEnd = (jArr.length() <= 0);
        // The adapter gets state 0 once paging has ended and 1 while more pages may come.
        itemAdapter.updateLoadState(isEnd ? 0 : 1);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls rlv and pullRefreshLayout, which is why the request callbacks check
        // pullRefreshLayout for null.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
