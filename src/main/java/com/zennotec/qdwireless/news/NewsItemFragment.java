/*
 * Shows one news category as a RecyclerView feed, loaded page by page, whose rows are built from
 * typed JSON entries. onViewCreated sets up the list and first renders the cached first page from
 * an internal file. It then fetches page 1 only for the first tab; the parent calls lazyLoad for
 * the others. loadPage requests the next page using the url argument as the path, and
 * parseResponse turns each "data" entry into an ItemDelegate added to items, which the
 * DelegateAdapter displays. Scrolling near the end, pull-to-refresh and scrollToTopAndRefresh
 * start further loads. The fields loading, page, reachedEnd and requestGeneration block new
 * requests while one is pending and drop replies from an earlier paging run.
 */
package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import http.ResponseHandler;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.items.FunctionsItem;
import com.zennotec.qdwireless.items.HomePicture1;
import com.zennotec.qdwireless.items.HomePicture2;
import com.zennotec.qdwireless.items.NewsCol2Item;
import com.zennotec.qdwireless.items.ScrollSubjectItem;
import com.zennotec.qdwireless.items.ScrollVideosItem;
import com.zennotec.qdwireless.items.SectionHeaderItem;
import com.zennotec.qdwireless.items.YouthBannerItem;

import interfaces.Refreshable;

import app.adapters.BannerAdapter;
import app.adapters.BannerOnlyAdapter;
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

public class NewsItemFragment extends Fragment implements Refreshable {

    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.pullRefresh)
    PullRefreshLayout pullRefreshLayout;

    /**
     * Shared with the adapter; parseResponse appends to it and empties it when page 1 arrives
     * while it already holds rows.
     */
    private ArrayList<ItemDelegate> items;

    /**
     * Number of the last page requested. It is raised before sending, so the first request asks
     * for page 1; 0 means nothing has been requested since the last reset.
     */
    private int page = 0;
    /**
     * True from sending a request until its reply is handled; it blocks both loadPage and the
     * scroll trigger.
     */
    private boolean loading = false;
    /**
     * Set once a fetched page comes back with no entries; loadPage then does nothing until a
     * reload resets it.
     */
    private boolean reachedEnd = false;
    /**
     * Raised whenever paging restarts, so replies to requests sent before that are ignored.
     */
    private int requestGeneration = 0;
    private DelegateAdapter adapter;
    private Unbinder unbinder;
    /**
     * Only index 0 fetches right away in onViewCreated.
     */
    private int index = 0;
    /**
     * Request path passed to ApiClient.get, and its hashCode also keys the cache file name.
     */
    private String url = "0";
    /**
     * Suffix of the cache file name, giving names like the url's hashCode followed by "_1.json".
     */
    private String cacheTag = "1";

    private void loadPage() {
        if (reachedEnd || loading) {
            return;
        }
        // page is raised before the request, so parseResponse sees the same number that was sent.
        page += 1;
        loading = true;
        // Captured so the reply can tell whether reload or a new view has restarted paging since
        // this request was sent.
        final int sentGeneration = requestGeneration;
        RequestParams params = new RequestParams();
        params.put("page", page);
        ApiClient.getInstance(getContext()).get(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A stale reply is dropped without clearing loading, because the restart already
                // reset it for its own request.
                if (sentGeneration != requestGeneration) {
                    return;
                }
                String string = new String(responseBody);
                // Parse errors are only logged, and loading is still cleared after them, so
                // scrolling can trigger the next page.
                try {
                    parseResponse(string);
                } catch (Exception ex) {
                    Log.i("standopen", ex.toString());
                    ex.printStackTrace();
                }
                loading = false;
                // The spinner is cleared only when the layout is still bound and on screen.
                if (pullRefreshLayout != null && pullRefreshLayout.isShown()) {
                    pullRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // getContext() is null once the fragment is detached, and the toast below needs a
                // context.
                if (sentGeneration != requestGeneration || getContext() == null) {
                    return;
                }
                CustomToast.showToast(getContext(), "获取失败，请检查网络后重试");
                loading = false;

                if (pullRefreshLayout != null && pullRefreshLayout.isShown()) {
                    pullRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void parseResponse(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        int errcode = json.getInt("errcode");
        // Only errcode 1 stops here, leaving items, footer and reachedEnd unchanged; any other
        // value goes on to read "data".
        if (errcode == 1) {
            CustomToast.showToast(getContext(), json.getString("errmsg"));
            return;
        }
        // Only the first page is cached, under the same name that onViewCreated reads; cached
        // content is parsed with page 0, so it is never written back.
        if (page == 1) {
            FileUtil.writeInternalFile(getContext(), url.hashCode() + "_" + cacheTag + ".json", jsonString);
        }
        // Page 1 replaces whatever is shown, whether that is rows from a reload or the rows parsed
        // from the cache.
        if (page == 1 && items.size() > 0) {
            items.clear();
            adapter.reserveNextViewTypes();
        }
        JSONArray array = json.getJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            String type = obj.getString("type");
            // Unknown types are skipped. scroll_ads, mzbanner, hotsubject, functions, videos and
            // banner add nothing when their list is empty; pictures3_1 and pictures3_2 add a row
            // even then.
            switch (type) {
                case "scroll_ads":
                    ArrayList<ContentValues> adsList = JsonValuesUtil.toValuesList(obj.getJSONArray("data"));
                    if (adsList.size() > 0) {
                        BannerOnlyAdapter bannerOnlyAdapter = new BannerOnlyAdapter(getContext(), adsList);
                        items.add(bannerOnlyAdapter);
                    }
                    break;
                case "common":
                    JSONObject regOb4 = obj.getJSONObject("data");
                    ContentValues values4 = JsonValuesUtil.toContentValues(regOb4);
                    NormalNewsItem normal = new NormalNewsItem(getContext(), values4);
                    items.add(normal);
                    break;
                case "head":
                    JSONObject headOb = obj.getJSONObject("data");
                    ContentValues values11 = JsonValuesUtil.toContentValues(headOb);
                    HeadNewsItem head = new HeadNewsItem(getContext(), values11);
                    items.add(head);
                    break;
                case "video":
                    JSONObject videoOb = obj.getJSONObject("data");
                    ContentValues videoValues = JsonValuesUtil.toContentValues(videoOb);
                    VideoNewsItem video = new VideoNewsItem(getContext(), videoValues);
                    items.add(video);
                    break;
                case "mzbanner":
                    JSONArray bannerArray = obj.getJSONArray("data");
                    ArrayList<ContentValues> bannerList = JsonValuesUtil.toValuesList(bannerArray);
                    if (bannerList.size() > 0) {
                        YouthBannerItem youthBanner = new YouthBannerItem(getContext(), bannerList);
                        items.add(youthBanner);
                    }
                    break;
                case "hotsubject":
                    JSONArray subjectArray = obj.getJSONArray("data");
                    ArrayList<ContentValues> subjectValues = JsonValuesUtil.toValuesList(subjectArray);
                    if (subjectValues.size() > 0) {
                        ScrollSubjectItem subject = new ScrollSubjectItem(getContext(), subjectValues);
                        items.add(subject);
                    }
                    break;
                case "functions":
                    JSONArray funArray = obj.getJSONArray("data");
                    ArrayList<ContentValues> funValues = JsonValuesUtil.toValuesList(funArray);
                    if (funValues.size() > 0) {
                        FunctionsItem functionsItem = new FunctionsItem(getContext(), funValues);
                        items.add(functionsItem);
                    }
                    break;
                case "videos":
                    JSONArray videosArray = obj.getJSONArray("data");
                    ArrayList<ContentValues> videosValues = JsonValuesUtil.toValuesList(videosArray);
                    if (videosValues.size() > 0) {
                        ScrollVideosItem videos = new ScrollVideosItem(getContext(), videosValues);
                        items.add(videos);
                    }
                    break;
                case "banner":
                    JSONObject bannerObj = obj.getJSONObject("data");
                    ArrayList<ContentValues> values = JsonValuesUtil.toValuesList(bannerObj.getJSONArray("list"));
                    // "history" is optional; without it, BannerAdapter gets empty strings for both
                    // title and url.
                    String historyUrl = bannerObj.has("history") ?
                            bannerObj.getJSONObject("history").getString("url") : "";
                    String historyTitle = bannerObj.has("history") ?
                            bannerObj.getJSONObject("history").getString("title") : "";
                    if (values.size() > 0) {
                        BannerAdapter bannerAdapter = new BannerAdapter(getContext(), values, historyTitle, historyUrl);
                        items.add(bannerAdapter);
                    }
                    break;
                case "pictures":
                    JSONObject picObj = obj.getJSONObject("data");
                    ContentValues picValues = JsonValuesUtil.toContentValues(picObj);
                    JSONArray piclist = picObj.getJSONArray("piclist");
                    ArrayList<ContentValues> piclists = JsonValuesUtil.toValuesList(piclist);
                    PicturesNewsItem pics = new PicturesNewsItem(getContext(), picValues, piclists);
                    items.add(pics);
                    break;
                case "news":
                    JSONObject regOb = obj.getJSONObject("data");
                    String displayType = regOb.getString("display_type");
                    // img_size defaults to "4:3" and is used only by the two-column rows below.
                    String imgSize = regOb.has("img_size") ?
                            regOb.getString("img_size") : "4:3";
                    JSONArray regArray = regOb.getJSONArray("lists");
                    // Each nested entry is mapped by its own type; any type other than head,
                    // pictures or video becomes a NormalNewsItem.
                    if (displayType.equals("lists")) {
                        for (int j = 0; j < regArray.length(); j++) {
                            JSONObject jobj3 = regArray.getJSONObject(j);
                            String jtype = jobj3.getString("type");
                            if (jtype.equals("head")) {
                                ContentValues jvalues = JsonValuesUtil.toContentValues(jobj3.getJSONObject("data"));
                                HeadNewsItem head1 = new HeadNewsItem(getContext(), jvalues);
                                items.add(head1);
                            } else if (jtype.equals("pictures")) {
                                JSONObject jdata = jobj3.getJSONObject("data");
                                PicturesNewsItem pics1 = new PicturesNewsItem(getContext(),
                                        JsonValuesUtil.toContentValues(jdata),
                                        JsonValuesUtil.toValuesList(jdata.getJSONArray("piclist")));
                                items.add(pics1);
                            } else if (jtype.equals("video")) {
                                ContentValues vaValues = JsonValuesUtil.toContentValues(jobj3.getJSONObject("data"));
                                VideoNewsItem video1 = new VideoNewsItem(getContext(), vaValues);
                                items.add(video1);
                            } else {
                                ContentValues jvalues = JsonValuesUtil.toContentValues(jobj3.getJSONObject("data"));
                                NormalNewsItem normal1 = new NormalNewsItem(getContext(), jvalues);
                                items.add(normal1);
                            }
                        }
                    }
                    if (displayType.equals("lists2")) {
                        // Entries are paired into two-column rows, and an odd last entry is
                        // dropped: 5 entries give 2 rows built from indexes 0 and 1 and from 2 and
                        // 3, leaving entry 4 unused.
                        int count = Math.floorDiv(regArray.length(), 2);
                        for (int r = 0; r < count; r++) {
                            int p1 = 2 * r;
                            JSONObject jobj1 = regArray.getJSONObject(p1);
                            ContentValues values1 = JsonValuesUtil.toContentValues(jobj1.getJSONObject("data"));
                            // Each side's entry type is copied into its values under "type", so
                            // NewsCol2Item receives it alongside the data.
                            values1.put("type", jobj1.getString("type"));
                            JSONObject jobj2 = regArray.getJSONObject(p1 + 1);
                            ContentValues values2 = JsonValuesUtil.toContentValues(jobj2.getJSONObject("data"));
                            values2.put("type", jobj2.getString("type"));
                            NewsCol2Item col2 = new NewsCol2Item(getContext(), values1, values2, imgSize);
                            items.add(col2);
                        }
                    }
                    break;
                case "pictures3_1":
                    JSONArray regArray2 = obj.getJSONArray("data");
                    ArrayList<ContentValues> detailList = JsonValuesUtil.toValuesList(regArray2);
                    HomePicture1 picItem1 = new HomePicture1(getContext(), detailList);
                    items.add(picItem1);
                    break;
                case "pictures3_2":
                    JSONArray regArray4 = obj.getJSONArray("data");
                    ArrayList<ContentValues> detailList2 = JsonValuesUtil.toValuesList(regArray4);
                    HomePicture2 picItem2 = new HomePicture2(getContext(), detailList2);
                    items.add(picItem2);
                    break;
                case "section_title":
                    JSONObject regOb2 = obj.getJSONObject("data");
                    ContentValues values3 = JsonValuesUtil.toContentValues(regOb2);
                    SectionHeaderItem item = new SectionHeaderItem(getContext(), values3);
                    items.add(item);
                    break;
                default:
                    break;

            }
        }
        // A page with no entries turns the footer to state 0; a fetched one also marks the end,
        // and loadPage stops requesting.
        boolean complete = array.length() <= 0;
        reachedEnd = complete && page > 0;
        // A page with entries sets the footer to state 1.
        adapter.setFooterState(!complete ? 1 : 0);
        // A full refresh is needed because page 1 may have emptied the list before appending.
        adapter.notifyDataSetChanged();
    }

    /**
     * The url and index travel in the arguments and are read back in onCreate.
     */
    public static NewsItemFragment newInstance(int index, String url) {
        NewsItemFragment fragment = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Raising the generation makes replies still in flight be ignored; with page reset to 0, the
     * next reply is page 1 and replaces the list.
     */
    private void reload() {
        requestGeneration += 1;
        loading = false;
        page = 0;
        reachedEnd = false;
        loadPage();
    }

    @Override
    public void lazyLoad() {
        // The parent calls this on every page selection; after the first request page is above 0,
        // so selecting the page again does not fetch again.
        if (page <= 0) {
            loadPage();
        }
    }

    public void scrollToTopAndRefresh() {
        // rlv is null before the view is created or after unbinding; pullRefreshLayout is bound
        // together with it.
        if (rlv != null) {
            rlv.scrollToPosition(0);
            pullRefreshLayout.setRefreshing(true);
            reload();
        }
    }

    public NewsItemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the rlv and pullRefreshLayout fields bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, url stays "0" and index stays 0.
            index = getArguments().getInt("index");
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_news_item, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        rlv.setHasFixedSize(true);
        rlv.setNestedScrollingEnabled(false);
        rlv.setItemViewCacheSize(600);
        // Each fragment gets its own pool, so row views are not shared between tabs.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rlv.setRecycledViewPool(viewPool);
        items = new ArrayList<>();
        adapter = new DelegateAdapter(getContext(), items);
        adapter.useDefaultFooter();
        // The footer starts in state 2 until the first page is parsed, which sets it to 1 or 0.
        adapter.setFooterState(2);
        rlv.setAdapter(adapter);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();
                // dy >= 0 covers scrolling down and layout passes without movement, so scrolling
                // up never triggers a load.
                if ((dy >= 0) && !loading) {
                    // A load starts when the first visible position plus 2 reaches the rows below
                    // the visible count; with 20 rows, 5 visible and the first visible at 13, 15
                    // <= 15 triggers it. The items check keeps an empty list from triggering it.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + 2)
                            && items.size() > 0) {
                        loadPage();
                    }
                }
            }
        });
        int color = getResources().getColor(R.color.colorPrimary);
        pullRefreshLayout.setColorSchemeColors(color);
        // The spinner stays on until the first network reply clears it.
        pullRefreshLayout.setRefreshing(true);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // A new view starts paging again from the first page.
        requestGeneration += 1;
        loading = false;
        page = 0;
        reachedEnd = false;
        try {
            // The cached first page is shown before the network reply; with page at 0 it neither
            // clears the list nor rewrites the cache, and any read or parse exception is only
            // printed.
            String jsonCache = FileUtil.readInternalFile(getContext(), url.hashCode() + "_" + cacheTag + ".json");
            if (!jsonCache.isEmpty()) {
                parseResponse(jsonCache);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Other tabs wait until the parent's page change calls lazyLoad.
        if (index == 0) {
            loadPage();
        }
    }

}
