/*
 * Shows one scrolling news list for a single feed URL, with an optional header carousel of ads
 * above it. onCreate reads the title, URL and reply-count flag from the arguments. onViewCreated
 * first fills the list from a JSON file cached under the URL's hash, then refreshes at once only
 * for certain URLs. Other feeds refresh when onSelected finds the list empty or the last refresh
 * more than five minutes old. loadDatas requests either the first page or the next page (after the
 * last item's id), and handlePageData turns the response's "data" array into list rows and
 * carousel ads. The CAN_LOAD flag keeps requests from overlapping, and each successful request
 * stores its time in shared preferences under the URL hash, which drives the "refreshed ago"
 * label.
 */
package com.zennotec.qdwireless.news;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wq_lib.SPHelper;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表项
 */
public class NewItemFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {


    public static final String TAG = "NewItemFragment";
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_URL = "url";
    protected static final String ARG_SHOW_HUI_TIE = "hui_tie";


    protected String title;
    protected String url;
    protected LvAdapter lvAdapter;
    protected OnFragmentInteractionListener mListener;
    protected ProgressLayout progressLayout;
    protected ListView listView;
    protected CirclePageIndicator pageIndicator;
    protected AutoScrollViewPager autoScrollViewPager;
    protected AdAdapter adAdapter;
    protected PullRefreshLayout mPullRefreshLayout;
    protected static int textLength;
    protected View adView;
    protected TextView tv_AdTitle, tv_zhuanti, tv_refresh_time;
    protected int firstItemIndex = 0;
    protected int visibalItemCount = 0;
    protected int totalItemCount = 0;
    /**
     * Cleared in the request's onStart and set again in onFinish, so any loadDatas call made while
     * a request is in flight returns without doing anything.
     */
    protected boolean CAN_LOAD = true;
    protected boolean isShowHuiTie = true;
    private ImageView iv_ad;

    /**
     * Rows of the list; a refresh replaces them and a load-more appends to them. The last row's
     * "id" is the cursor for the next page.
     */
    protected List<ContentValues> lvData = new ArrayList<ContentValues>();

    /**
     * Carousel items, indexed directly by page position in AdAdapter and in the page-change
     * listener.
     */
    protected List<ContentValues> adData = new ArrayList<ContentValues>();

    // 自动刷新间隔（毫秒）
    private final int REFRESH_RATE = 300000;


    /**
     * Arguments go into a Bundle rather than fields so the platform can restore them when it
     * recreates the fragment; onCreate reads them back.
     */
    public static NewItemFragment newInstance(String title, String url, boolean isShowHuiTie) {
        NewItemFragment fragment = new NewItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_SHOW_HUI_TIE, isShowHuiTie);
        fragment.setArguments(args);
        return fragment;
    }

    public NewItemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Called on every scroll-state change. totalItemCount includes the ad header, so with one
        // header, 20 rows, first index 18 and 3 visible, 18 + 3 = 21 equals the total and the next
        // page loads. The size check makes sure loadDatas(false) has a last row to read its id
        // from.
        if (lvData.size() > 0 && firstItemIndex + visibalItemCount == totalItemCount) {
            loadMoreData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstItemIndex, int visibalItemCount, int totalItemCount) {
        // Caches the latest positions so onScrollStateChanged can test whether the list bottom is
        // reached.
        this.firstItemIndex = firstItemIndex;
        this.visibalItemCount = visibalItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            url = getArguments().getString(ARG_URL);
            isShowHuiTie = getArguments().getBoolean(ARG_SHOW_HUI_TIE);
        }
    }

    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_item, container, false);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        iv_ad.setImageResource(R.mipmap.ic_menu_plus);
        tv_refresh_time = (TextView) view.findViewById(R.id.tv_refresh_time);
        mPullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            public void onBeforeRefresh() {
                // The label shows the time since the last successful load, read from the value
                // saved under the URL hash. It stays empty when the list has no rows or nothing
                // was ever saved.
                if (lvData.size() > 0 && SPHelper.isSpContainKey(getActivity(), TAG, String.valueOf(url.hashCode()))) {
                    long time = System.currentTimeMillis() - SPHelper.getSpLongValue(getActivity(), TAG, String.valueOf(url.hashCode()));
                    tv_refresh_time.setText(getRefreshString(time));
                } else {
                    tv_refresh_time.setText("");
                }
            }

            @Override
            public void onRefresh() {
                refreshFragment();
            }
        });
        mPullRefreshLayout.setRefreshStyle(0);

        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        // The spinner stays until cached or fetched data arrives; loadCacheData hides it only when
        // the cache parses.
        progressLayout.init();
        progressLayout.showProgress(true);
        listView = (ListView) view.findViewById(R.id.list_view);

        // initAD adds the ad header to listView, so it must run after listView is found and before
        // the adapter is set.
        initAD(inflater, container);

        lvAdapter = new LvAdapter();
        listView.setAdapter(lvAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached data goes in as a refresh, replacing rows and ads, so the list has content before
        // any network reply.
        loadCacheData();

        // Only this exact feed URL and URLs carrying the "from=zhqdfang" parameter refresh on
        // creation. Other feeds wait for onSelected.
        if ("http://app.news.example/shoujikehuduan/mdi_newslist202.php?v=2.0&num=20&type=bd".equals(url)){
            refreshFragment();
        }
        if (url.contains("from=zhqdfang")){
            refreshFragment();
        }

        // mListener was set in onAttach, which runs before this, so it is not null here.
        mListener.onFragmentInteraction(url);
    }

    /**
     * 初始化广告
     */
    private void initAD(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent because it becomes a list header, not a child of the
        // container.
        adView = inflater.inflate(R.layout.news_item_header, null);
        pageIndicator = (CirclePageIndicator) adView.findViewById(R.id.pageIndicator);
        tv_AdTitle = (TextView) adView.findViewById(R.id.tv_title);
        tv_zhuanti = (TextView) adView.findViewById(R.id.tv_zhuanti);
        autoScrollViewPager = (AutoScrollViewPager) adView.findViewById(R.id.autoSrcollViewPager);

        autoScrollViewPager.setInterval(5000);
        autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        autoScrollViewPager.setDirection(AutoScrollViewPager.RIGHT);
        autoScrollViewPager.setStopScrollWhenTouch(true);

        adAdapter = new AdAdapter();

        autoScrollViewPager.setAdapter(adAdapter);

        // The pager stays hidden until handlePageData receives at least one ad.
        autoScrollViewPager.setVisibility(View.GONE);

        pageIndicator.setViewPager(autoScrollViewPager);

        // Passing false makes the header unselectable, so taps on it never reach onItemClick. Once
        // a header exists, the ListView wraps lvAdapter, and positions given to onItemClick count
        // the header as item 0.
        listView.addHeaderView(adView, null, false);


        // Registered on the indicator, which takes over as the pager's listener once it is
        // attached and passes page changes on to this one.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions map one-to-one to adData, so the caption and the label follow the
                // visible ad.
                ContentValues item = adData.get(position);
                tv_AdTitle.setText(item.getAsString("subject"));
                tv_zhuanti.setVisibility(setZhuanTi(item.getAsString("subject"), item.getAsString("newstype"), tv_zhuanti) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pageIndicator.setSnap(true);
    }

    /**
     * 设置专题
     */
    private boolean setZhuanTi(String title, String type, TextView tv_zhuanti) {
        // A title whose third character is ':' carries its own label. For "ab:News" the label
        // becomes "ab", whatever the type. Otherwise the type chooses the label: "spe", "pic" or
        // "ad". The return value tells the caller whether to show the label.
        if (title != null && title.length() > 2 && title.charAt(2) == ':') {
            tv_zhuanti.setText(title.substring(0, 2));
            tv_zhuanti.setBackgroundResource(R.drawable.shape_news_item_ad_zhuanti_tv);
            return true;
        } else {
            if ("spe".equals(type)) {
                tv_zhuanti.setText("专题");
                tv_zhuanti.setBackgroundResource(R.drawable.shape_news_item_ad_zhuanti_tv_pic);
                return true;

            } else if ("pic".equals(type)) {
                tv_zhuanti.setBackgroundResource(R.drawable.shape_news_item_ad_zhuanti_tv);
                tv_zhuanti.setText("图集");
                return true;
            } else if ("ad".equals(type)) {
                tv_zhuanti.setBackgroundResource(R.drawable.shape_news_item_ad_zhuanti_tv);
                tv_zhuanti.setText("推广");
                return true;

            } else {
                return false;
            }
        }
    }

    /**
     * 用于切换页面时调用
     */
    public void onSelected() {

        // An empty list always fetches. Otherwise a fetch happens only when more than REFRESH_RATE
        // (300000 ms, five minutes) has passed since the last saved success. The label is updated
        // first so it shows the old age while the refresh runs.
        if (lvData.size() == 0) {
            refreshFragment();
        } else {
            long time = System.currentTimeMillis();
            if ((time - SPHelper.getSpLongValue(getActivity(), TAG, String.valueOf(url.hashCode()))) > REFRESH_RATE) {

                time = System.currentTimeMillis() - SPHelper.getSpLongValue(getActivity(), TAG, String.valueOf(url.hashCode()));
                tv_refresh_time.setText(getRefreshString(time));
                refreshFragment();
            }
        }
    }

    /**
     * 读取缓存
     */
    protected void loadCacheData() {
        // The cache file is named from the URL's hash code, the same name cacheData writes. A
        // parse failure leaves the spinner up so the network load can replace it.
        String json = FileManager.readFileFromPrivateDir(getActivity(), url.hashCode() + ".json");
        if (json != null && json.length() > 0) {
            try {
                handlePageData(json, true);
                progressLayout.showProgress(false);
            }catch (Exception e){
                e.printStackTrace();
                progressLayout.showProgress(true);
            }

        } else {
            progressLayout.showProgress(true);

        }
    }

    /**
     * Integer division picks the largest whole unit. For 7,200,000 ms the day count is 0 and the
     * hour count is 2, giving "2小时前刷新". Anything under 60,000 ms falls through to the fixed
     * one-minute text.
     */
    private String getRefreshString(long time) {
        long value;
        if ((value = time / (60 * 60 * 1000 * 24)) != 0) {
            return value + "天前刷新";
        } else if ((value = time / (60 * 60 * 1000)) != 0) {
            return value + "小时前刷新";
        } else if ((value = time / (60 * 1000)) != 0) {
            return value + "分钟前刷新";
        } else {
            return "1分钟前更新";
        }
    }

    public void loadMoreData() {
        loadDatas(false);
    }

    /**
     * Scrolls to the top and shows the pull spinner first. The request then starts 1000 ms later
     * through handler, and onFinish hides the spinner again.
     */
    public void refreshFragment() {
        listView.smoothScrollToPosition(0);
        mPullRefreshLayout.setRefreshing(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDatas(true);
            }
        }, 1000);

    }

    private void loadDatas(final boolean isRefresh) {
        if (!CAN_LOAD) {
            return;
        }

        // A refresh sends no parameters and gets the first page. A load-more sends "minid", the
        // last row's id, so the server can return the items after it.
        RequestParams params = null;
        if (isRefresh) {
            params = null;
        } else {
            params = new RequestParams("minid", lvData.get(lvData.size() - 1).get("id"));
        }

        SampleHttpClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                CAN_LOAD = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform's default charset.
                String json = new String(bytes);
                try {
                    handlePageData(json, isRefresh);
                }catch (Exception e){
                    e.printStackTrace();
                    progressLayout.showError();
                }
                progressLayout.showProgress(false);
                try {
                    // Saves the success time under the URL hash. onBeforeRefresh and onSelected
                    // read it back. A failure to save is only logged, so the callback still
                    // completes.
                    SPHelper.saveSpValue(getActivity(), TAG, String.valueOf(url.hashCode()), System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                progressLayout.showError();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so loading is always re-enabled and the
                // pull spinner always stops.
                CAN_LOAD = true;
                mPullRefreshLayout.setRefreshing(false);
            }

        });
    }


    /**
     * 处理返回数据
     */
    protected void handlePageData(String json, boolean isRefresh) throws JSONException {
        // Throws JSONException when the body lacks a "data" array. Both callers catch it:
        // loadCacheData keeps the spinner, and onSuccess shows the error view.
        JSONArray data = new JSONObject(json).getJSONArray("data");
        List<ContentValues> list = JSONParser.convertJSONArrayToList(data, 1);
        // Old rows are cleared only when the new page is non-empty, so an empty refresh keeps the
        // rows already on screen.
        if (list.size() > 0) {
            if (isRefresh) {
                lvData.clear();
            }
            lvData.addAll(list);
            lvAdapter.notifyDataSetChanged();
        }
        //广告数据
        list = JSONParser.convertJSONArrayToList(data.getJSONArray(0));
        // With no ads the header is removed from the list entirely. A later response that does
        // contain ads adds the header back and shows the pager again.
        if (list != null && list.size() > 0) {
            // As with rows, ads are replaced only on refresh; ads in a load-more page are appended
            // to the carousel.
            if (isRefresh) {
                adData.clear();
            }
            adData.addAll(list);
            adAdapter.notifyDataSetChanged();
            // Keeping every ad page alive means swiping never has to build a page again.
            autoScrollViewPager.setOffscreenPageLimit(adData.size());
            tv_AdTitle.setText(adData.get(0).getAsString("subject"));
            autoScrollViewPager.startAutoScroll();
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(adView, null, false);
            }
            adView.setVisibility(View.VISIBLE);
            autoScrollViewPager.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.INVISIBLE);
            listView.removeHeaderView(adView);
            autoScrollViewPager.setVisibility(View.GONE);
        }

        // Only refresh responses are cached, not load-more pages. The cache file therefore always
        // holds the newest first page for this url, not the full list.
        if (isRefresh) {
            cacheData(json);
        }

    }

    /**
     * 缓存数据
     */
    protected void cacheData(final String json) {
        // Writes the file on a separate thread, so the disk write stays off the thread that called
        // it. getActivity() is read when the thread runs.
        Thread thread = new Thread() {
            public void run() {
                FileManager.saveFileToPrivateDir(getActivity(), url.hashCode() + ".json", json);
            }
        };
        thread.start();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Goes through the list's adapter instead of lvAdapter because that adapter accounts for
        // the header row at position 0.
        ContentValues data = (ContentValues) listView.getAdapter().getItem(position);

        // A non-empty "url" opens the web page directly. Otherwise picture items open the image
        // browser by id, and all other items hand the whole row to the content screen.
        if (data.containsKey("url") && data.getAsString("url").length() > 0) {
            Intent intent = new Intent(getActivity(), NewsWebAct.class);
            intent.putExtra("url", data.getAsString("url"));
            startActivity(intent);
            return;
        }

        String newsType = data.getAsString("newstype");
        if ("pic".equals(newsType)) {
            Intent inetnt = new Intent(getActivity(), ImageBrowserAct.class);
            inetnt.putExtra("id", data.getAsString("id"));
            inetnt.putExtra("title", data.getAsString("subject"));
            startActivity(inetnt);
        } else {
            Intent intent = new Intent(getActivity(), NewsContentAct.class);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener. If it doesn't,
            // attaching fails with a ClassCastException whose message names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached activity.
        mListener = null;
    }


    class LvAdapter extends BaseAdapter {
        /**
         * 类似于 <code>View view = view.findViewById(id);</code>, 区别在于 这里使用了缓存,
         * 提高 <code>view.findViewById(id);</code> 的效率.
         */
        public <T extends View> T get(View view, int id) {
            // Caches child views in a SparseArray kept in the row's tag. The first lookup of an id
            // calls findViewById, and later lookups on the same recycled row reuse the stored
            // view. The row's tag must not hold anything else, or the cast fails.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }

        @Override
        public int getCount() {
            return lvData.size();
        }

        @Override
        public Object getItem(int position) {
            return lvData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns (0 to 3), so that
            // ListView recycles rows only within one layout.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row needs a non-null "newstype", since a switch on a null String throws
            // NullPointerException. Unknown types fall back to the plain news layout.
            String type = lvData.get(position).getAsString("newstype");
            switch (type) {
                case "ad":
                    return 0;
                case "pic":
                    return 1;
                case "pic2":
                    return 2;
                default:
                    return 3;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            // ListView hands back only a recycled view of the same view type, so a reused
            // convertView already has the layout that type needs.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(getLayoutResoureIdByViewType(type),
                        parent, false);
            }
            dataViewByType(position, convertView, getLayoutResoureIdByViewType(type));
            return convertView;

        }


        /**
         * 根据类别 数据View
         */
        private void dataViewByType(int pos, View convertView, int layoutId) {
            ContentValues item = lvData.get(pos);
            if (layoutId == R.layout.news_lv_item) {
                dataNewsItemView(convertView, item);
            } else if (layoutId == R.layout.news_item_ad) {
                dataADView(convertView, item);
            } else if (layoutId == R.layout.news_item_pic) {
                dataPicView(convertView, item);
            } else if (layoutId == R.layout.news_item_pic2) {
                ImageView iv = get(convertView, R.id.iv_1);
                ImageLoader.getInstance().displayImage(item.getAsString("img"), iv,
                        ImageLoaderHelper.getDefaultDisplayImageOptions(),
                        new AnimateFirstDisplayListener()
                );

                TextView tv_title = get(convertView, R.id.tv_title);
                TextView tv_memo = get(convertView, R.id.tv_memo);
                TextView tv_zhuanti = get(convertView, R.id.tv_zhuanti);

                String title = item.getAsString("subject");
                String memo = item.getAsString("memo");
                // Uses the adapter's own setZhuanTi, which has no "ad" case, unlike the fragment's
                // version.
                if (setZhuanTi(title, item.getAsString("newstype"), tv_zhuanti)) {
                    tv_zhuanti.setVisibility(View.VISIBLE);
                } else {
                    tv_zhuanti.setVisibility(View.GONE);
                }
                // The "xx:" prefix already shown as the label is dropped from the title, so
                // "ab:News" is shown as "News".
                if (title != null && title.length() > 2 && title.charAt(2) == ':') {
                    tv_title.setText(title.substring(3));
                } else {
                    tv_title.setText(title);
                }
                tv_memo.setText(memo);
                return;

            }
        }

        private void dataPicView(View convertView, ContentValues item) {
            try {

                // A picture row expects at least three entries in "imgs". If fewer arrive, the
                // image views without an entry are cleared.
                JSONArray imgs = new JSONArray(item.getAsString("imgs"));
                TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                String title = item.getAsString("subject");
                if (title.length() > 2 && title.charAt(2) == ':') {
                    title = title.substring(3);

                }
                tv_title.setText(title);
                ImageView iv1 = (ImageView) get(convertView, R.id.iv_1);
                ImageView iv2 = (ImageView) get(convertView, R.id.iv_2);
                ImageView iv3 = (ImageView) get(convertView, R.id.iv_3);

                ImageLoader.getInstance().displayImage(imgs.length() > 0 ? imgs.getJSONObject(0).getString("link") : null, iv1,
                        ImageLoaderHelper.getDefaultDisplayImageOptions(),
                        new AnimateFirstDisplayListener()
                );
                ImageLoader.getInstance().displayImage(imgs.length() > 1 ? imgs.getJSONObject(1).getString("link") : null, iv2,
                        ImageLoaderHelper.getDefaultDisplayImageOptions(),
                        new AnimateFirstDisplayListener()
                );
                ImageLoader.getInstance().displayImage(imgs.length() > 2 ? imgs.getJSONObject(2).getString("link") : null, iv3,
                        ImageLoaderHelper.getDefaultDisplayImageOptions(),
                        new AnimateFirstDisplayListener()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void dataADView(View convertView, ContentValues item) {
            ADView adView = get(convertView, R.id.adView);
            try {
                // Every entry in "ads" needs both "img" and "url". If any entry fails to parse,
                // setImageData is skipped and the row keeps whatever it showed before.
                JSONArray imgs = new JSONArray(item.getAsString("ads"));
                List<ContentValues> list = new ArrayList<ContentValues>();
                for (int i = 0; i < imgs.length(); i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("img", imgs.getJSONObject(i).getString("img"));
                    cv.put("url", imgs.getJSONObject(i).getString("url"));

                    list.add(cv);
                }
                adView.setImageData(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 内容视图的数据
         */
        private void dataNewsItemView(View convertView, ContentValues item) {
            ImageView iv = get(convertView, R.id.iv_logo);
            ImageLoader.getInstance().displayImage(item.getAsString("img"), iv,
                    ImageLoaderHelper.getDefaultDisplayImageOptions(),
                    new AnimateFirstDisplayListener()
            );

            TextView tv_title = get(convertView, R.id.tv_title);
            TextView tv_zhuanti = get(convertView, R.id.tv_zhuanti);
            TextView tv_gentie = get(convertView, R.id.tv_gentie);

            String title = item.getAsString("subject");
            String date = item.getAsString("date");
            // "cnm" holds the reply count. An empty value shows as 0, and the value must not be
            // null, since length() is called on it.
            String gentie = item.getAsString("cnm");
            boolean tag = setZhuanTi(title, item.getAsString("newstype"), tv_zhuanti);
            if (tag) {
                tv_zhuanti.setVisibility(View.VISIBLE);
                tv_gentie.setVisibility(View.GONE);
            } else {
                tv_zhuanti.setVisibility(View.GONE);
                tv_gentie.setVisibility(View.VISIBLE);
                tv_gentie.setText("回帖：" + (gentie.length() > 0 ? gentie : "0"));
                // The show-replies flag from the arguments overrides the visibility set two lines
                // above.
                tv_gentie.setVisibility(isShowHuiTie?View.VISIBLE:View.GONE);
            }


            if (title != null && title.length() > 2 && title.charAt(2) == ':') {
                tv_title.setText(title.substring(3));
            } else {
                tv_title.setText(title);
            }

        }

        /**
         * 设置列表项的专题标签
         */
        private boolean setZhuanTi(String title, String type, TextView tv_zhuanti) {
            if (title != null && title.length() > 2 && title.charAt(2) == ':') {
                tv_zhuanti.setText(title.substring(0, 2));
                tv_zhuanti.setBackgroundResource(R.drawable.shape_news_item_ad_zhuanti_tv);
                return true;
            } else {
                if ("spe".equals(type)) {
                    tv_zhuanti.setText("专题");
                    tv_zhuanti.setBackgroundResource(R.drawable.shape_news_item_ad_zhuanti_tv_pic);
                    return true;

                } else if ("pic".equals(type)) {
                    tv_zhuanti.setBackgroundResource(R.drawable.shape_news_item_ad_zhuanti_tv);
                    tv_zhuanti.setText("图集");
                    return true;

                } else {
                    return false;
                }
            }
        }

        /**
         * 根据类别 获取布局资源ID
         */
        private int getLayoutResoureIdByViewType(int viewType) {
            // Must stay the inverse of getItemViewType: 0 ad, 1 pic, 2 pic2, and everything else
            // the plain item layout.
            switch (viewType) {
                case 0:
                    return R.layout.news_item_ad;
                case 1:
                    return R.layout.news_item_pic;
                case 2:
                    return R.layout.news_item_pic2;
            }
            return R.layout.news_lv_item;
        }

    }

    public final int dip2px(Context context, int dip) {
        // Multiplies by screen density and truncates. 10 dip at density 1.5 gives 15 px, and 3 dip
        // at 2.75 gives 8.25, stored as 8.
        return (int) (dip * context.getResources().getDisplayMetrics().density);
    }

    protected View.OnClickListener getADListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the ad's ContentValues, set in AdAdapter.instantiateItem. This passes
                // the web screen a "data" bundle with the URL and an empty title, where
                // onItemClick passes a plain "url" extra.
                ContentValues data = (ContentValues) v.getTag();
                if (data.containsKey("url") && data.getAsString("url").length() > 0) {
                    Intent intent2 = new Intent(getActivity(), NewsWebAct.class);
                    ContentValues tmp = new ContentValues();
                    tmp.put("url", data.getAsString("url"));
                    tmp.put("title","");
                    intent2.putExtra("data", tmp);
                    startActivity(intent2);
                    return;
                }

                String newsType = data.getAsString("newstype");
                if ("pic".equals(newsType)) {
                    Intent inetnt = new Intent(getActivity(), ImageBrowserAct.class);
                    inetnt.putExtra("id", data.getAsString("id"));
                    inetnt.putExtra("title", data.getAsString("subject"));
                    startActivity(inetnt);

                } else {
                    Intent intent = new Intent(getActivity(), NewsContentAct.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            }
        };
    }


    class AdAdapter extends PagerAdapter {

        public AdAdapter() {
        }

        @Override
        public int getCount() {
            return adData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a new ImageView for each page and tags it with its ad, so the click listener
            // can find the item to open.
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(new ViewPager.LayoutParams());
            iv.setTag(adData.get(position));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(adData.get(position).getAsString("img"), iv,
                    new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.ic_loading)
                            .showImageForEmptyUri(R.drawable.ic_loading)
                            .showImageOnFail(R.drawable.ic_loading)
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .displayer(new RoundedBitmapDisplayer(0))
                            .build());

            container.addView(iv);
            iv.setOnClickListener(getADListener());
            return iv;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager discard and rebuild every page after
            // notifyDataSetChanged, so replaced ads show up instead of stale pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }


    }

}
