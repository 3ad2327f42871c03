/*
 * Builds the home screen: a sliding-up panel holding an ad carousel, a paged grid of function
 * buttons and several child fragments, with pull-to-refresh behind it. onCreateView inflates the
 * layout once and keeps it, and onViewCreated then runs initFragment, which attaches the weather,
 * news and forum fragments, sets up the panel and starts two loads. The ad list is read from a
 * private file and then posted for. The home JSON is read from CacheUtil and then requested; it is
 * kept in homeJsonData, where initGridData and handleFragment read it. DelayHandler defers two
 * steps: expanding the panel (message 0) and building the channel, activity, life and
 * recommendation fragments (message 1).
 */
package com.zennotec.qdwireless.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.adapter.AdAdapter;
import com.zennotec.qdwireless.adapter.HomeGrideAdapter;
import com.zennotec.qdwireless.adapter.HomeGridePagerAdapter;
import com.zennotec.qdwireless.common.AdDialog;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.EducationActivity;
import com.zennotec.qdwireless.common.HouseActivity;
import com.zennotec.qdwireless.common.MedicalActivity;
import entity.ContentItem;
import com.zennotec.qdwireless.fragment.FragmentInteractionListener;
import com.zennotec.qdwireless.fragment.WeatherFragment;
import com.zennotec.qdwireless.items.ChannelFragment;
import com.zennotec.qdwireless.model.SelectedBmfwModel;
import com.zennotec.qdwireless.util.CacheUtil;
import com.zennotec.qdwireless.util.LogUtil;
import com.zennotec.qdwireless.util.RequestUtils;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import app.util.ToastUtil;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.zennotec.qdwireless.news.entity.NetHelper;
import com.wq.wq_lib.SPHelper;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also implements FragmentInteractionListener itself, but its own handler only logs; the hosting
 * activity must implement it too, as onAttach enforces.
 */
public class HomeFragment extends Fragment implements FragmentInteractionListener, View.OnClickListener {
    public static final String TAG = "HomeFragment";
    /**
     * Matched in onActivityResult; a RESULT_OK reply with this code rebuilds the function grid.
     */
    public static int FUNCTION_MANAGE_REQUEST_CODE = 9001;
    /**
     * newInstance stores the panel height under this key, but getPanelHeight derives the height
     * from the screen rather than from this argument.
     */
    protected static String PARAMS_PANNEL_HEIGHT = "height";
    /**
     * Kept across view recreations so onCreateView can hand back the same view tree instead of
     * inflating again.
     */
    protected View homeView = null;
    protected SlidingUpPanelLayout mLayout;
    protected View header;
    protected AutoScrollViewPager autoScrollViewPager;
    protected CirclePageIndicator pageIndicator;
    protected AutoScrollViewPager autoGridePager;
    protected CirclePageIndicator autoGrideIndicator;
    protected AdAdapter adAdapter;
    /**
     * Backs AdAdapter; initAdView replaces its contents in place, so when a new response parses to
     * an empty list the previous ads stay on screen.
     */
    protected ArrayList<ContentValues> adData = new ArrayList<ContentValues>();
    protected FragmentInteractionListener mListener;
    protected WeatherFragment weatherFragment;
    protected HomeNewsFragment homeNewsFragment = null;
    protected HomeActivityFragment homeActivityFragment = null;
    protected HomeLifeFragment homeLifeFragment = null;
    protected HomeRecFragment homeRecFragment = null;
    /**
     * Latest raw home payload; it stays an empty string until detailHomeData first runs, so
     * parsing it before then throws and the error is only reported.
     */
    protected String homeJsonData = "";
    protected RelativeLayout funcLayout = null;
    private PullRefreshLayout pullRefreshLayout = null;
    private ProgressDialog pd = null;
    private ScrollView mainScrollView = null;
    private LinearLayout newsLayout = null;
    /**
     * Kept so initSlidePanel can remove the listener it added last time before adding a new one,
     * which stops listeners from piling up when it runs again.
     */
    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener = null;

    public static HomeFragment newInstance(int panelHeight) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(PARAMS_PANNEL_HEIGHT, panelHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
    }


    /**
     * Binds mListener, which the forum and life bar clicks use; a host that does not implement the
     * interface gets a ClassCastException with a clearer message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse path: a view can have only one parent, so the cached view is removed from its old
        // container before it is returned. onViewCreated still runs, so child fragments and data
        // reload each time.
        if (homeView != null) {
            ViewGroup p = (ViewGroup) homeView.getParent();
            if (p != null) {
                p.removeView(homeView);
            }
            return homeView;
        } else {
            try {
                homeView = inflater.inflate(R.layout.fragment_home, container, false);
                mLayout = (SlidingUpPanelLayout) homeView.findViewById(R.id.sliding_layout);
                header = homeView.findViewById(R.id.header);
                autoScrollViewPager = (AutoScrollViewPager) homeView.findViewById(R.id.autoSrcollViewPager);
                pageIndicator = (CirclePageIndicator) homeView.findViewById(R.id.pageIndicator);
                autoGridePager = (AutoScrollViewPager) homeView.findViewById(R.id.iconSrcollViewPager);
                autoGrideIndicator = (CirclePageIndicator) homeView.findViewById(R.id.iconPageIndicator);
                funcLayout = (RelativeLayout) homeView.findViewById(R.id.func_layout);

                // Stays hidden until initGridData has built the grid and makes it visible.
                funcLayout.setVisibility(View.GONE);

                homeView.findViewById(R.id.tv_history).setOnClickListener(this);
                pullRefreshLayout = (PullRefreshLayout) homeView.findViewById(R.id.swipeRefreshLayout);
                mainScrollView = (ScrollView) homeView.findViewById(R.id.main_scrollview);
                newsLayout = (LinearLayout) homeView.findViewById(R.id.news_fragment_layout);
                homeView.findViewById(R.id.home_house_layout).setOnClickListener(this);
                homeView.findViewById(R.id.home_health_layout).setOnClickListener(this);
                homeView.findViewById(R.id.home_edu_layout).setOnClickListener(this);
            } catch (Exception ex) {
                // Any failure while inflating or looking up views is reported to analytics, and
                // the error layout is shown in place of the home screen.
                MobclickAgent.reportError(getContext(), ex);
                return inflater.inflate(R.layout.loading_error_layout, container, false);
            }
            return homeView;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including the reuse path, so each child fragment is
        // replaced and the data is fetched again.
        initFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply for the function-manage request matters; initGridData then
        // reloads the user's saved selection first.
        if (requestCode == FUNCTION_MANAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                //reload function bar
                initGridData();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; every callback that uses mListener checks it for null first.
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
    * ui operation
    * */
    protected void initFragment() {
        // Order: child fragments first, then the panel, then the ads, and then home data with
        // fromCache false, so the first load shows a progress dialog and can fall back to cache
        // when offline.
        initWnewsFragment();
        initSlidePanel();
        getNetData();
        getHomeData(false);
    }


    public void startWeatherActivity() {
        if (weatherFragment != null) {
            weatherFragment.startWeather();
        }
    }

    /**
     * Creates fresh weather, news and forum fragments on every call and swaps them in with one
     * transaction; commitAllowingStateLoss avoids an exception when the commit comes after the
     * state is saved. Nothing happens if there is no fragment manager.
     */
    private void initWnewsFragment() {
        weatherFragment = WeatherFragment.newInstance();
        homeNewsFragment = HomeNewsFragment.newInstance("1","1");
        homeNewsFragment.setOnRefreshClickListener(new HomeNewsFragment.OnRefreshClickListener(){
            @Override
            public void OnRefreshClick() {
                // The news fragment's refresh button scrolls the main scroll view so the news
                // block is at the top.
                mainScrollView.smoothScrollTo(newsLayout.getLeft(), newsLayout.getTop());
            }
        });
        if (getFragmentManager() != null) {
            FragmentTransaction trac = getFragmentManager().beginTransaction();
            replaceFragment(R.id.fragment_weather, weatherFragment, trac);
            replaceFragment(R.id.fragment_news, homeNewsFragment, trac);
            HomeForumItemFragment forum = HomeForumItemFragment.newInstance();
            forum.setOnForumBarClickListener(new HomeForumItemFragment.OnForumBarClickListener() {
                @Override
                public void OnBarClick() {
                    if (mListener != null) {
                        mListener.onFragmentInteraction("forumclick", null);
                    }
                }
            });
            replaceFragment(R.id.fragment_forum, forum, trac);
            trac.commitAllowingStateLoss();
        }
    }

    /**
     * Runs from DelayHandler message 1, about 1.5 s after detailHomeData. Every child gets the
     * whole payload; ChannelFragment is given 1, 2 and 3 for the medical, education and house
     * containers.
     */
    protected void handleFragment() {
        homeActivityFragment = HomeActivityFragment.newInstance(homeJsonData);
        homeLifeFragment = HomeLifeFragment.newInstance(homeJsonData);
        homeRecFragment = HomeRecFragment.newInstance(homeJsonData);
        homeLifeFragment.setOnLifeBarClickListener(new HomeLifeFragment.OnLifeBarClickListener() {
            @Override
            public void OnBarClick(int life) {
                if (mListener != null) {
                    mListener.onFragmentInteraction("lifeclick", null);
                }
            }
        });
        if (getFragmentManager() != null) {
            FragmentTransaction trac = getFragmentManager().beginTransaction();
            replaceFragment(R.id.fragment_medical, ChannelFragment.newInstance(homeJsonData,1), trac);
            replaceFragment(R.id.fragment_education, ChannelFragment.newInstance(homeJsonData, 2), trac);
            replaceFragment(R.id.fragment_house, ChannelFragment.newInstance(homeJsonData, 3), trac);
            replaceFragment(R.id.fragment_activity, homeActivityFragment, trac);
            replaceFragment(R.id.fragment_life, homeLifeFragment, trac);
            replaceFragment(R.id.fragment_rec, homeRecFragment, trac);
            trac.commitAllowingStateLoss();
        }
    }

    protected void replaceFragment(int id, Fragment fragment, FragmentTransaction trac) {
        trac.replace(id, fragment);
    }


    /*data handler*/
    protected void getNetData() {
        // The cache file name is the hash code of the endpoint string plus ".json". Cached ads are
        // shown at once; then the live list is posted for and shown again on success. A failed
        // request leaves the cached ads in place.
        String string = FileManager.readFileFromPrivateDir(getActivity(), "http://portal.example/api/scroll.php".hashCode() + ".json");
        if (string.length() > 0) {
            initAdView(string);
        }
        SampleHttpClient.post(ToolsUtil.buildUrl("http://portal.example/api/scroll.php", getContext(), false), null, new SimpleHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                initAdView(response);
            }
        });
    }


    /**
     * Sets the pager up again and makes a new adapter over the shared adData on each call: it
     * pages right every 6000 ms and stops while touched. Auto-scroll starts only once a non-empty
     * list has loaded.
     */
    protected void initAdView(String string) {
        autoScrollViewPager.setInterval(6000);
        autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        autoScrollViewPager.setDirection(AutoScrollViewPager.RIGHT);
        autoScrollViewPager.setStopScrollWhenTouch(true);
        adAdapter = new AdAdapter(getActivity(), adData);
        autoScrollViewPager.setAdapter(adAdapter);
        pageIndicator.setViewPager(autoScrollViewPager);
        pageIndicator.setSnap(true);
        try {
            JSONArray array = new JSONArray(string);
            // Saved only after the text parses as a JSON array, so a response that is not valid
            // JSON never overwrites the cache; an empty array is still saved.
            FileManager.saveFileToPrivateDir(getActivity(), "http://portal.example/api/scroll.php".hashCode() + ".json", string);
            List<ContentValues> list = JSONParser.convertJSONArrayToList(array);
            if (list != null && list.size() > 0) {
                adData.clear();
                adData.addAll(list);
                adAdapter.notifyDataSetChanged();
                autoScrollViewPager.startAutoScroll();
            }
        } catch (Exception ex) {
            MobclickAgent.reportError(getContext(), ex);
        }
    }

    //初始化首页功能按钮
    protected void initGridData() {
        // A saved user selection from SelectedBmfwModel comes first (source CACHE, indicator
        // hidden). Otherwise the buttons come from data.functions in homeJsonData, an array of
        // arrays read in order (source NET, indicator shown).
        ArrayList<ContentItem> list = new ArrayList<>();
        SelectedBmfwModel smodel = new SelectedBmfwModel(this.getContext());
        list = smodel.getDataList();
        HomeGrideAdapter.DataSource source = HomeGrideAdapter.DataSource.CACHE;
        if (list != null && list.size() > 0) {
            autoGrideIndicator.setVisibility(View.GONE);
        } else {
            try {
                JSONArray dataArray = (new JSONObject(homeJsonData)).getJSONObject("data").getJSONArray("functions");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONArray subDataArray = dataArray.getJSONArray(i);
                    for (int j = 0; j < subDataArray.length(); j++) {
                        JSONObject obj = subDataArray.getJSONObject(j);
                        // Each button needs id, name, icon, link, islogin, allow_share and
                        // tip_num; a missing key throws and ends the loop, and the error is
                        // reported.
                        ContentItem fdata = new ContentItem(obj.getInt("id"), obj.getString("name"), obj.getString("icon"),
                                obj.getString("icon"), obj.getString("link"), 1, obj.getInt("islogin"),obj.getInt("allow_share"));
                        fdata.setTipNum(obj.getInt("tip_num"));
                        list.add(fdata);
                    }
                }
                //设置默认最后一个按钮为更多
                if (list.size() >= 24) {
                    list.remove(list.size() - 1);
                }
                source = HomeGrideAdapter.DataSource.NET;
            } catch (Exception ex) {
                MobclickAgent.reportError(getContext(), ex);
            }
            autoGrideIndicator.setVisibility(View.VISIBLE);
        }
        // The trailing button links to "manage_function". It shows a tip only when
        // data.function_tip has update_time, which sets a tip count of 1 and stores that time.
        ContentItem moreData = new ContentItem(0, "更多", "2131492885", "2131492885", "manage_function", 0, 0,0);
        try {
            JSONObject functionTip = (new JSONObject(homeJsonData)).getJSONObject("data").getJSONObject("function_tip");
            if (functionTip.has("update_time")) {
                moreData.setTipNum(1);
                moreData.setUpdate_time(functionTip.getString("update_time"));
            }
        } catch (Exception e) {
            MobclickAgent.reportError(this.getContext(), e);
        }
        list.add(moreData);


        autoGridePager.setInterval(6000);
        autoGridePager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        autoGridePager.setDirection(AutoScrollViewPager.RIGHT);
        autoGridePager.setStopScrollWhenTouch(true);
        autoGridePager.setAdapter(new HomeGridePagerAdapter(getActivity(), list, source));
        autoGrideIndicator.setViewPager(autoGridePager);
        autoGrideIndicator.setSnap(true);
        // Marks the first page as current so the indicator starts in step with the new adapter.
        autoGrideIndicator.onPageSelected(0);
        funcLayout.setVisibility(View.VISIBLE);
    }

    protected void initSlidePanel() {
        // canExpandPannel is false on the first call of a day: the panel is collapsed, and message
        // 0 expands it again after 5000 ms. On later calls that day the panel is left alone.
        if (canExpandPannel() == false) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            delayHandler.sendEmptyMessageDelayed(0, 5000);
        }
        // Pull-to-refresh starts disabled; only the panel listener below turns it on.
        pullRefreshLayout.setEnabled(false);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initWnewsFragment();
                getNetData();
                getHomeData(true);
            }
        });
        mLayout.setPanelHeight(getPanelHeight());
        mLayout.setOverlayed(true);
        mLayout.setCoveredFadeColor(Color.WHITE);
        if (panelSlideListener != null) {
            mLayout.removePanelSlideListener(panelSlideListener);
        }
        panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Refresh is allowed only while the panel is within 10 percent of collapsed, for
                // example at offset 0.05 but not at 0.3; state changes to COLLAPSED or EXPANDED
                // set it outright.
                if (slideOffset <= 0.1) {
                    pullRefreshLayout.setEnabled(true);
                } else {
                    pullRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    pullRefreshLayout.setEnabled(true);
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    pullRefreshLayout.setEnabled(false);
                }
            }
        };
        mLayout.addPanelSlideListener(panelSlideListener);
    }

    public boolean getPanelStatus() {
        return SlidingUpPanelLayout.PanelState.EXPANDED == this.mLayout.getPanelState();
    }

    public void expandPanel(boolean expand) {
        if (expand) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }


    /**
     * Screen height in dp minus 300 dp, converted back to pixels. Example: 1920 px at density 3
     * gives 640 dp, then 340 dp, then 1020 px. The dp value is truncated to an int before it is
     * scaled back.
     */
    protected int getPanelHeight() {
        int panelHeightPx;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeightDp = (int) (metrics.heightPixels / metrics.density);
        float panelHeightDp = (screenHeightDp - 300);
        panelHeightPx = (int) (panelHeightDp * metrics.density);
        return panelHeightPx;
    }

    /**
     * Compares the stored DAY_OF_YEAR with today and then always stores today, so the first call
     * on a given day returns false and any later call returns true. Only the day number is
     * compared, not the year.
     */
    private boolean canExpandPannel() {
        Calendar calendar = Calendar.getInstance();
        int currentDate = calendar.get(calendar.DAY_OF_YEAR);
        boolean sameDay = false;
        if (SPHelper.getSpIntValue(getActivity(), "HomeFragment", "pannel_tag") == currentDate) {
            sameDay = true;
        }
        SPHelper.saveSpValue(getActivity(), "HomeFragment", "pannel_tag", currentDate);
        return sameDay;
    }


    @Override
    public void onFragmentInteraction(String action, Object data) {
        // Messages meant for this fragment are only logged.
        LogUtil.info(getContext(), action);
    }

    @Override
    public void onClick(View v) {
        // Routes the history link and the three home tiles by view id; the history page opens in
        // CustomerWebAct with a title and the share button hidden.
        switch (v.getId()) {
            case R.id.tv_history:
                Intent intent = new Intent(getActivity(), CustomerWebAct.class);
                intent.putExtra("actionBarTitle", "往期回顾");
                intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
                intent.putExtra("dataUri", "http://portal.example/hd/hdlb.html");
                startActivity(intent);
                break;
            case R.id.home_house_layout:
                startActivity(new Intent(getContext(), HouseActivity.class));
                break;
            case R.id.home_health_layout:
                startActivity(new Intent(getContext(), MedicalActivity.class));
                break;
            case R.id.home_edu_layout:
                startActivity(new Intent(getContext(), EducationActivity.class));
                break;
        }

    }

    /*handler*/
    private static class DelayHandler extends Handler {
        HomeFragment homeFragment = null;

        public DelayHandler(HomeFragment fragment) {
            super();
            homeFragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The panel view may not exist, so the expand step is skipped when mLayout is
                // null.
                if (homeFragment.mLayout != null) {
                    homeFragment.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            } else if (msg.what == 1) {
                homeFragment.handleFragment();
            }
        }
    }

    /**
     * One handler per fragment, created when the fragment is constructed.
     */
    private final DelayHandler delayHandler = new DelayHandler(this);

    /**
     * fromCache false on the first load: if there is no network and a cached payload exists, it is
     * shown and the progress dialog is skipped. Offline always ends with a toast and stops the
     * refresh indicator. Online, the dialog appears only when fromCache is still false.
     */
    protected void getHomeData(boolean fromCache) {
        final CacheUtil cache = new CacheUtil(getContext());
        String cacheKey = "http://city.example/api/index/dataList".hashCode() + "";
        String hdata = cache.get(cacheKey);
        if (!hdata.isEmpty()) {
            // cached data is shown only on the first load without network
            if (!fromCache && !NetHelper.isNetConnected(getContext())) {
                detailHomeData(hdata, true);
                fromCache = true;
            }
        }
        if (!NetHelper.isNetConnected(getContext())) {
            ToastUtil.show(getContext(), "没有网络,请检查网络");
            pullRefreshLayout.setRefreshing(false);
            return;
        }

        if (!fromCache) {
            pd = ToolsUtil.showPd(getActivity());
        }

        RequestUtils.SharedInstance(getActivity()).getHomeData(new SimpleHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (pd != null) {
                    pd.dismiss();
                }
                String response = new String(responseBody);
                // The response is cached before it is shown, so the next offline start shows this
                // payload.
                cache.set("http://city.example/api/index/dataList".hashCode() + "", response);
                detailHomeData(response, false);
                // The refresh indicator is cleared here and also in onFailure.
                pullRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null) {
                    pd.dismiss();
                }
                pullRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Stores the payload and rebuilds the grid. The ad popup is checked only for live data, not
     * for cached data. Every call posts another message 1, so each load rebuilds the child
     * fragments once more after 1500 ms.
     */
    protected void detailHomeData(String result, boolean backcache) {
        homeJsonData = result;
        initGridData();
        if (!backcache) {
            handleAds(result);
        }
        delayHandler.sendEmptyMessageDelayed(1, 1500);

    }


    /**
     * Shows the popup at most once a day for each ad key: with 120 stored and today being day 121,
     * it saves 121 and shows the popup, and later calls that day see 121 and skip it. A nonzero
     * errcode skips the popup.
     */
    protected void handleAds(String result) {
        //处理广告栏目
        try {
            JSONObject ads = (new JSONObject(result)).getJSONObject("data").getJSONObject("ads");
            if (ads.getInt("errcode") == 0) {
                String circleKey = ads.getJSONObject("data").getString("key");
                int circle = SPHelper.getSpIntValue(getContext(), TAG, circleKey);
                Calendar calendar = Calendar.getInstance();
                int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                if (circle != dayOfYear) {
                    SPHelper.saveSpValue(getContext(), TAG, circleKey, dayOfYear);
                    AdDialog dialog = new AdDialog(getContext(), R.style.addialog, ads.getJSONObject("data").getString("pic"), ads.getJSONObject("data").getString("url"));
                    dialog.show();
                }
            }
        } catch (Exception ex) {
            MobclickAgent.reportError(getContext(), ex);
        }
    }

    /**
     * Does what pull-to-refresh does, but shows the spinner itself and jumps to the top at once.
     * It passes true, so no progress dialog appears, and the spinner is cleared by the request
     * callbacks or by the offline return.
     */
    public void reload() {
        pullRefreshLayout.setRefreshing(true);
        initWnewsFragment();
        getNetData();
        getHomeData(true);
        mainScrollView.scrollTo(0, 0);
    }
}
