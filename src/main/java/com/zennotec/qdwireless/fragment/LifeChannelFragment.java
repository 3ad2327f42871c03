/*
 * Builds a "life" channel screen that pages article cards into a two-column staggered list and
 * fills a header of banners, category grid, ads, map button and coupon strip from the same article
 * responses. `onCreateView` binds views. `onViewCreated` then starts location, creates the list
 * and adapter, installs the pull-to-refresh and scroll listeners, and requests the first page.
 * `loadArticles`, `handleArticlesResponse`, the refresh listener and the scroll listener share
 * `page`, `isLoading`, `isLastPage` and the `articles` list. Comparing list identity lets a
 * refresh discard responses to earlier requests. Location fixes feed the nearby tab, which fetches
 * coupons by coordinates and shows them in the same strip as the server's coupon list.
 */
package com.zennotec.qdwireless.fragment;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import http.ResponseHandler;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import app.adapters.BannerPagerAdapter;
import app.adapters.CardAdapter;
import app.adapters.DelegateAdapter;
import app.adapters.ItemDelegate;

import entity.ContentItem;

import home.HomeGridAdapter;

import app.util.ApiClient;
import app.util.CustomToast;
import app.util.JsonValuesUtil;
import app.util.NavHelper;
import app.util.RoundedCornersTransformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import location.LocationClient;
import location.LocationInfo;
import location.LocationListener;

public class LifeChannelFragment extends Fragment {

    /**
     * Bound fields are set when ButterKnife binds in onCreateView and set back to null by unbind
     * in onDetach, which is why the network callbacks test some of them for null before touching
     * the UI.
     */
    @BindView(R.id.coupon_pagerview)
    AutoScrollViewPager autoScrollViewPager;

    @BindView(R.id.indicator)
    CirclePageIndicator pageIndicator;

    @BindView(R.id.rlv_fragment_survey_list)
    RecyclerView rlv;

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.map_btn)
    ImageView mapBtn;

    @BindView(R.id.recommend_article_list)
    LinearLayout reclayout;
    @BindView(R.id.load_more_layout)
    RelativeLayout loadMoreLayout;
    @BindView(R.id.load_more_tip)
    TextView loadMoreTip;
    @BindView(R.id.load_more_progress)
    ProgressBar loadMoreProgress;
    @BindView(R.id.scroll_layout)
    NestedScrollView scrollLayout;

    private Unbinder unbinder = null;
    /**
     * Created and started in initLocation and stopped in onDestroyView; it stays null if setup
     * threw before construction.
     */
    public LocationClient locationClient = null;
    /**
     * Latitude and longitude stay 0 until a fix with error code 0 arrives, and the nearby tab
     * treats any value at or below 0 as "no fix".
     */
    private double latitude = .0;
    private double longitude = .0;
    /**
     * The last lists fetched for each tab; couponList is kept so the coupon tab can redraw it
     * without a new request.
     */
    private ArrayList<ContentValues> nearbyList;
    private ArrayList<ContentValues> couponList;
    /**
     * One flag shared by article paging and the nearby request, so a nearby request in flight also
     * blocks scroll-triggered page loads until it finishes.
     */
    private boolean isLoading=false;
    /**
     * Number of the last page requested, starting from 1 on the first request; it is raised before
     * each request and lowered again on failure.
     */
    private int page=0;
    private boolean isLastPage=false;
    private String recommendUrl = "https://life.example/app/newlife_article/list";
    private String mapUrl = "";
    /**
     * Backing list handed to articleAdapter; a refresh replaces both, and the callbacks in
     * loadArticles use this reference to recognise stale responses.
     */
    ArrayList<ItemDelegate> articles = null;
    DelegateAdapter articleAdapter = null;
    /**
     * 上部广告
     */
    private void showTopAds(ArrayList<ContentValues> list) {

        // With no items the method returns before the section is made visible, so the section
        // keeps whatever visibility it had.
        if (list == null || list.size() <= 0) {
            return;
        }

        View rl = getView().findViewById(R.id.top_ads);
        rl.setVisibility(View.VISIBLE);

        LinearLayout linearLayout = (LinearLayout) getView().findViewById(
                R.id.top_ads_items);
        linearLayout.removeAllViews();

        // Each ad takes half the screen width less 20 dp. For example, on a 1080-pixel screen
        // where 20 dp converts to 60 px, w is 480 and the image is 192 px tall.
        int w = getContext().getResources().getDisplayMetrics().widthPixels / 2 - NavHelper.dpToPx(getContext(), 20.0F);

        for (int i = 0; i < list.size(); i++) {
            ContentValues hm = list.get(i);

            ImageView image = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, (int) (w * 0.4));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            params.setMargins(NavHelper.dpToPx(getContext(), 5.0F), 0, NavHelper.dpToPx(getContext(), 5.0F), 0);
            image.setLayoutParams(params);
            Glide.with(getContext()).load(hm.getAsString("cover"))
                    .transform(new RoundedCornersTransformation(getContext(),10))
                    .placeholder(R.mipmap.news_list_default_loading)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);
            // The link rides on the view's tag, so the one listener shape below opens whichever ad
            // was tapped.
            image.setTag(hm.getAsString("url"));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = (String) view.getTag();
                    NavHelper.openWebPage(getContext(), url, true, true, "智慧青岛");//打开网页
                }
            });
            linearLayout.addView(image);
        }
    }

    /**
     * 初始化定位组件
     */
    private void initLocation(){
        try {
            // These static settings are applied before the client is constructed.
            LocationClient.setAgreePrivacy(getContext(), true, true);
            LocationClient.setLogEnabled(getContext(), true);
            locationClient = new LocationClient(getContext().getApplicationContext());
            locationClient.setListener(new LocationListener() {
                @Override
                public void onLocationChanged(LocationInfo locationInfo) {
                    // Only a non-null fix with error code 0 updates the place text and
                    // coordinates; any other result leaves the previous values.
                    if (locationInfo != null&&locationInfo.getErrorCode()==0){
                        String district = locationInfo.getProvince()+locationInfo.getCity()+locationInfo.getDistrict();
                        TextView line1 = (TextView)getView().findViewById(R.id.line1);
                        line1.setText(district);
                        LifeChannelFragment.this.latitude=locationInfo.getLatitude();
                        LifeChannelFragment.this.longitude=locationInfo.getLongitude();
                    }
                }
            });
            locationClient.start();
        } catch (Exception e){
            Log.i("app_log",e.getMessage());
        }
    }

    /**
     * 创建优惠一览里面的子元素
     */
    private LinearLayout createCouponView(int index, ContentValues item){

        // Each coupon cell is a third of the screen wide with an image 0.6 times as tall. For
        // example, a 1080-pixel screen gives a 360 by 216 image.
        int width = getContext().getResources().getDisplayMetrics().widthPixels/3;

        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView image = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int)(width*0.6));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        params.setMargins(NavHelper.dpToPx(getContext(),4.0F), 0, NavHelper.dpToPx(getContext(),4.0F), 0);
        image.setLayoutParams(params);
        Glide.with(getContext()).load(item.getAsString("coupon_image"))
                .transform(new RoundedCornersTransformation(getContext(),10))
                .placeholder(R.mipmap.news_list_default_loading)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
        layout.addView(image);

        TextView title = new TextView(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(params1);
        // A single line with an end ellipsis keeps long titles from wrapping under the fixed-width
        // image.
        title.setSingleLine();
        title.setMaxLines(1);//单行
        title.setText(item.getAsString("title"));
        title.setTextSize(16.0F);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(getResources().getColor(R.color.black));
        layout.addView(title);

        // Stores the item itself, so a click opens the coupon from the list that built the view.
        layout.setTag(item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues item = (ContentValues)view.getTag();
                String url = item.getAsString("coupon_url");
                NavHelper.openWebPage(getContext(), url, true, true, item.getAsString("title"));
            }
        });

        return layout;
    }

    /**
     * 加载更多内容
     */
    private void loadArticles() {
        // The guard stops paging after the last page and prevents overlapping requests from both
        // the scroll listener and a refresh.
        if (isLastPage || isLoading)return;
        // The page number is advanced before the request, so the server is asked for the next
        // page.
        page=page+1;

        isLoading=true;
        // The list current at request time is captured; a refresh swaps in a new list, and
        // responses that arrive afterwards are ignored.
        final ArrayList<ItemDelegate> requestArticles = articles;
        RequestParams params = new RequestParams();
        params.put("p", page);
        ApiClient.getInstance(getContext()).get("https://life.example/api/v2_newlife/index", params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                // A stale failure leaves page and isLoading alone, because the refresh that made
                // it stale has already reset them.
                if (requestArticles != articles) return;
                // Rolling back the page makes the next attempt ask for the same page again.
                page=page-1;
                isLoading=false;
                // After unbind the views are gone, so only the state is restored.
                if (pullRefreshLayout == null) return;
                CustomToast.showToast(getContext(), "获取失败，请检查网络后重试");
                if (pullRefreshLayout.isShown())pullRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String json = new String(responseBody);

                if (requestArticles != articles) return;
                // A parse failure is only printed; the refresh spinner, progress cover and loading
                // flag are still reset below, so paging can continue.
                try {
                    handleArticlesResponse(json);
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (pullRefreshLayout != null && pullRefreshLayout.isShown())pullRefreshLayout.setRefreshing(false);
                // The first successful response lifts the full-screen loading state set in
                // onViewCreated.
                if (progressLayout != null) progressLayout.setLoading(false);
                isLoading = false;
            }
        });
    }

    /**
     * 就近领取
     */
    private void loadNearby(){

        // isLoading is set here but never checked, so a new nearby request can start while another
        // is pending.
        isLoading = true;
        RequestParams params = new RequestParams();
        // The request uses the last coordinates stored by the location listener.
        params.put("lat", latitude);
        params.put("lng", longitude);
        ApiClient.getInstance(getContext()).get("https://life.example/api/v2_newlife/near", params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                CustomToast.showToast(getContext(), "获取失败，请检查网络后重试");
                isLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String json = new String(responseBody);

                try {
                    JSONObject obj = new JSONObject(json);
                    int errorCode = obj.getInt("errcode");
                    // Only error code 0 redraws the strip; any other code or a parse error leaves
                    // the current coupons showing.
                    if (errorCode == 0) {
                        JSONArray list = obj.getJSONArray("data");
                        // Nearby coupons replace the strip's content but not couponList, so the
                        // coupon tab can restore the server's list.
                        nearbyList = JsonValuesUtil.toValuesList(list);
                        showCoupons(nearbyList);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                isLoading = false;
            }
        });
    }

    /**
     * 处理获取异步返回的信息
     */
    private void handleArticlesResponse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        int errorCode = obj.getInt("errcode");
        // Error code 1 shows the server message and stops; any other non-zero code is still read
        // as data.
        if (errorCode==1) {
            CustomToast.showToast(getContext(), obj.getString("errmsg"));
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        // posStart is taken before appending. For example, with 10 cards already present and 10
        // new ones, the inserted range is positions 10 through 19.
        int posStart = articles.size();
        ArrayList<ContentValues> newList = JsonValuesUtil.toValuesList(data.getJSONArray("article"));

        for(int i=0;i<newList.size();i++) {
            articles.add(new CardAdapter(getContext(), newList.get(i)));
        }

        // Pages after the first report just the inserted range; the first page goes through
        // reserveNextViewTypes instead.
        if(page>1)
            articleAdapter.notifyItemRangeInserted(posStart, newList.size());
        else
            articleAdapter.reserveNextViewTypes();

        // The total is compared with the page number, so a value of 3 ends paging once page 3 has
        // loaded.
        int articleTotal = data.getInt("article_total");

        // On the last page the footer shows "no more data" and paging stops.
        if (page>=articleTotal){
            isLastPage=true;
            setLoadMoreState(0);
        }

        // Responses without a banner key stop here, so the header sections are rebuilt only by
        // responses that carry one.
        if (!data.has("banner")){
            return;
        }

        if (data.has("map_url")){
            mapUrl = data.getString("map_url");
            // An empty map_url leaves the button in its current state.
            if (!mapUrl.isEmpty()){
                mapBtn.setVisibility(View.VISIBLE);
                mapBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavHelper.openWebPage(getContext(), mapUrl, true, true,"生活");
                    }
                });
            }
        }

        // getJSONArray throws when a key is absent; the exception ends this method and is caught
        // in loadArticles, so later header sections keep their old content.
        ArrayList<ContentValues> banner = JsonValuesUtil.toValuesList(data.getJSONArray("banner"));
        if(banner.size()>0)
            showBanner(banner);

        ArrayList<ContentValues> middleCat = JsonValuesUtil.toValuesList(data.getJSONArray("middle_cat"));
        if(middleCat.size()>0)
            showMiddleCategories(middleCat);

        ArrayList<ContentValues> couponTopads = JsonValuesUtil.toValuesList(data.getJSONArray("couponTopads"));
        showTopAds(couponTopads);//上部广告

        ArrayList<ContentValues> couponBottompads = JsonValuesUtil.toValuesList(data.getJSONArray("couponBottompads"));
        showBottomAds(couponBottompads);//底部广告

        couponList = JsonValuesUtil.toValuesList(data.getJSONArray("couponlist"));
        showCoupons(couponList);//优惠一览

    }

    /**
     * 底部广告
     */
    private void showBottomAds(ArrayList<ContentValues> bannerList) {
        // The container is looked up first, so it can be hidden when there is nothing to show.
        RelativeLayout rl = (RelativeLayout)getView().findViewById(R.id.btn_rl);

        if (bannerList != null && bannerList.size() > 0) {
            AutoScrollViewPager pager = (AutoScrollViewPager)getView().findViewById(R.id.btn_pagerview);
            CirclePageIndicator indicator = (CirclePageIndicator)getView().findViewById(R.id.btn_page_indicator);
            // Auto-scroll every 6 seconds, stopping while touched.
            pager.setInterval(6 * 1000);
            pager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
            pager.setDirection(AutoScrollViewPager.RIGHT);
            pager.setStopScrollWhenTouch(true);
            BannerPagerAdapter adapter = new BannerPagerAdapter(getContext(), bannerList);
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);
            indicator.setSnap(true);
            pager.startAutoScroll();
            // A single banner needs no page dots, so the indicator is hidden.
            if(bannerList.size()<2)
                indicator.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化文章列表
     */
    private void initRecyclerView(){
        // The adapter is given this same list, so cards appended in handleArticlesResponse appear
        // once the adapter is notified.
        articles = new ArrayList<>();
        articleAdapter = new DelegateAdapter(getContext(),articles);
        View more = getView().findViewById(R.id.more_btn);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHelper.openWebPage(getContext(), recommendUrl, true, true,"生活推荐");
            }
        });
        // The layout has two columns that stack vertically, and cards of different heights pack
        // into whichever column is shorter.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        rlv.setLayoutManager(mLayoutManager);
        // The list does not scroll on its own; the outer NestedScrollView scrolls it, and its
        // scroll listener in onViewCreated drives paging.
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        rlv.setHasFixedSize(true);
        rlv.setNestedScrollingEnabled(false);
        // Up to 600 off-screen item views are kept ready instead of being rebound.
        rlv.setItemViewCacheSize(600);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        rlv.setRecycledViewPool(recycledViewPool);
        rlv.setAdapter(articleAdapter);
    }

    /**
     * 显示轮播图
     */
    private void showBanner(ArrayList<ContentValues> bannerList){
        // The settings match those of the bottom ad pager, but the dots here stay visible even for
        // a single banner.
        autoScrollViewPager.setInterval(6 * 1000);
        autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        autoScrollViewPager.setDirection(AutoScrollViewPager.RIGHT);
        autoScrollViewPager.setStopScrollWhenTouch(true);
        BannerPagerAdapter adapter = new BannerPagerAdapter(getContext(), bannerList);
        autoScrollViewPager.setAdapter(adapter);
        pageIndicator.setViewPager(autoScrollViewPager);
        pageIndicator.setSnap(true);
        autoScrollViewPager.startAutoScroll();
    }

    /**
     * 显示中部分类
     */
    private void showMiddleCategories(List<ContentValues> list) {
        // 中部分类
        RelativeLayout rl = (RelativeLayout) getView().findViewById(R.id.middle_rl);

        List<ContentItem> content = new ArrayList<>();

        // If any item fails to build, the failure is reported to analytics and the grid shows the
        // items built before it.
        try {
            for (ContentValues item : list) {
                ContentItem d = new ContentItem(item.getAsInteger("id"), item.getAsString("name"),
                        item.getAsString("icon"),item.getAsString("icon"),item.getAsString("url"), 1, item.getAsInteger("islogin"),
                        item.getAsInteger("isshare"));
                d.setTipNum(item.getAsInteger("tip_num"));
                content.add(d);
            }

        } catch (Exception e) {

            MobclickAgent.reportError(getContext(),e);

        }

        GridView grid = (GridView) getView().findViewById(R.id.middle_categories);
        HomeGridAdapter adapter = new HomeGridAdapter(content, getContext(), null, HomeGridAdapter.LoadMode.NET);
        grid.setAdapter(adapter);

        //合理的配置gridview高度
        int totalHeight = 0;
        // Each cell is measured unconstrained to get its natural height, and the heights are
        // summed.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, grid);
            // 计算子项View 的宽高
            listItem.measure(0,0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int average = totalHeight/count;
        // Four columns are assumed, so rows round up. For example, 6 items of 200 px give a total
        // of 1200, an average of 200, 2 rows and a height of 400.
        int row = count%4!=0?count/4+1:count/4;
        int rlHeight= row*average;
        // The container never shrinks below the height it already has.
        params.height = Math.max(params.height, rlHeight);
        rl.setLayoutParams(params);
    }

    /**
     * Rebuilds the coupon strip with one cell per item in list order.
     */
    private void showCoupons(ArrayList<ContentValues> list) {

        // An empty list hides the whole recommend section, not just the strip, until a list
        // with coupons shows it again.
        if (list != null && list.size() > 0) {
            reclayout.setVisibility(View.VISIBLE);
            LinearLayout coupons = (LinearLayout)getView().findViewById(R.id.coupon_items);
            // Old cells are removed first, so switching between the coupon and nearby lists
            // replaces the strip instead of appending to it.
            coupons.removeAllViews();
            for(int i=0;i<list.size();i++) {
                coupons.addView(createCouponView(i, list.get(i)));
            }
        }else{
            reclayout.setVisibility(View.GONE);
        }
    }

    /**
     * 改变加载更多状态
     * @param state 状态值
     */
    public void setLoadMoreState(int state) {
        // States 0 and 1 never make the footer visible again, so once state 2 hides it, it stays
        // hidden.
        switch (state) {
            case 0://加载完成
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreTip.setText("没有更多数据了");
                break;
            case 1://加载中
                loadMoreProgress.setVisibility(View.VISIBLE);
                loadMoreTip.setText("正在加载中...");
                break;
            case 2://隐藏
                loadMoreLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the fragment's root view, which is null before onCreateView and after the view is
     * destroyed.
     */
    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * Both tabs are reset to grey and unmarked before the tapped one is highlighted.
     */
    @OnClick({R.id.coupon_list_tab, R.id.nearby_tab, R.id.more_tab})
    public void onClick(View view){
        TextView couponListText = (TextView)getView().findViewById(R.id.coupon_list_txt);
        View couponListTab = getView().findViewById(R.id.coupon_list_title_tab);
        TextView nearbyListText = (TextView)getView().findViewById(R.id.nearby_list_txt);
        View nearbyTab = getView().findViewById(R.id.nearby_title_tab);

        nearbyTab.setVisibility(View.GONE);
        couponListTab.setVisibility(View.GONE);
        couponListText.setTextColor(Color.parseColor("#666666"));
        nearbyListText.setTextColor(Color.parseColor("#666666"));

        switch (view.getId()){
            case R.id.coupon_list_tab:
                // With no stored coupon list, the strip keeps its current content while the coupon
                // tab is still highlighted.
                if (couponList!=null&&couponList.size()>0){
                    showCoupons(couponList);
                }
                couponListText.setTextColor(Color.BLACK);
                couponListTab.setVisibility(View.VISIBLE);
                break;
            case R.id.nearby_tab:
                // The method returns after the reset above, so a failed fix leaves neither tab
                // highlighted.
                if (latitude<=0||longitude<=0){
                    CustomToast.showToast(getContext(), "定位失败");
                    return;
                }
                nearbyListText.setTextColor(Color.BLACK);
                nearbyTab.setVisibility(View.VISIBLE);
                loadNearby();

                break;
            case R.id.more_tab:
                // The more tab opens a page and leaves both tabs unhighlighted.
                NavHelper.openWebPage(getContext(), "https://life.example//app/newlife_article/list/", true, false,"生活");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_life_channel,
                container, false);
        // The unbinder is kept so onDetach can release the bindings.
        unbinder = ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location client started with the view stops with it, so no fix reaches a gone view.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen stays covered in its loading state until the first successful article
        // response.
        progressLayout.reset();
        progressLayout.setLoading(true);
        // The order matters: initRecyclerView must create articles before loadArticles appends to
        // it.
        initLocation();
        initRecyclerView();//初始化文章列表
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts from a new list and adapter. Resetting the page and flags
                // clears the guard in loadArticles, and the list swap makes any pending response
                // stale.
                articles = new ArrayList<>();
                articleAdapter = new DelegateAdapter(getContext(),articles);
                rlv.setAdapter(articleAdapter);
                page=0;isLastPage=isLoading=false;setLoadMoreState(1);
                loadArticles();
            }
        });
        scrollLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View child = scrollLayout.getChildAt(0);
                // The next page loads when the visible bottom comes within 50 px of the content's
                // end. For example, with 3000 px of content, a 1000 px viewport and no padding,
                // loading starts once scrollY passes 1950.
                if (scrollLayout.getScrollY()+scrollLayout.getHeight()-scrollLayout.getPaddingTop()-scrollLayout.getPaddingBottom()>child.getHeight()-50){
                    if (!isLastPage&&!isLoading){
                        loadArticles();
                    }
                }
            }
        });
        // Requests page 1; later pages come from scrolling.
        loadArticles();
    }

}
