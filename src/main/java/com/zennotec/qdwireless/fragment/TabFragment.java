/*
 * Builds a home screen: an auto-scrolling ad pager in a header above a four-row RecyclerView, all
 * inside a sliding-up panel. When the fragment is attached it fills a fixed list of twelve launch
 * entries and a list of six entries read from shared preferences, which are seeded with defaults
 * on first run. After the view exists it shows cached ads, then loads ads from the server, and
 * fetches two more lists whose arrival refreshes every row. MyAdapter binds each of its four fixed
 * positions to one list by index, the header follows the list scroll by negative translation, and
 * a choice screen's result rewrites the six stored entries and rebinds row one.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.BusinessDetailActivity;
import com.zennotec.qdwireless.BusinessListActivity;
import com.zennotec.qdwireless.ChooseLuKuangActivity;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.DaoDaoActivity;
import com.zennotec.qdwireless.LuKuangActivity;
import com.zennotec.qdwireless.LuKuangDetialActivity;
import com.zennotec.qdwireless.NewsActivity;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.WeiZhangActivity;
import com.zennotec.qdwireless.news.AnimateFirstDisplayListener;
import com.zennotec.qdwireless.registration.RegistrationActivity;
import com.zennotec.qdwireless.util.DBService;
import com.zennotec.qdwireless.util.LaunchDelegate;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import com.zennotec.qdwireless.view.DividerItemDecoration;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.viewpagerindicator.CirclePageIndicator;
import com.wq.db_lib.FavoriteTableDao;
import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wq_lib.S;
import com.wq.wq_lib.SPHelper;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment extends Fragment implements View.OnClickListener {
    /**
     * Also passed to every SPHelper call in this class together with the key, so all stored values
     * here are read and written under the same first argument.
     */
    public static final String TAG = "TabFragment";
    /**
     * Argument key for the panel height in pixels; when it is absent, onViewCreated falls back to
     * getPanelHeight.
     */
    public static final String PARAMS_PANNEL_HEIGHT = "PARAMS_PANNEL_HEIGHT";

    /**
     * Created in onActivityCreated and dismissed in onPause, which runs later in the lifecycle.
     */
    protected ProgressDialog pd;
    /**
     * Twelve launch entries with keys image, title, url and class, rebuilt on every attach; row 0
     * reads indexes 0 to 11, so it must keep at least twelve entries.
     */
    protected List<ContentValues> lvData1 = new ArrayList<ContentValues>();
    /**
     * Six entries with keys name and id, parsed from stored keys "1" to "6" in that order; row 1
     * reads indexes 0 to 5.
     */
    protected List<ContentValues> lvData2 = new ArrayList<ContentValues>();
    /**
     * Filled from the nested "taoqd" arrays of the server response; row 2 stays unbound until at
     * least eight entries exist.
     */
    protected List<ContentValues> lvData3 = new ArrayList<ContentValues>();
    /**
     * Filled from the nested "youhui" arrays; row 3 stays unbound until at least six entries
     * exist.
     */
    protected List<ContentValues> lvData4 = new ArrayList<ContentValues>();
    protected FloatingActionButton iv_daodao;
    protected SlidingUpPanelLayout mLayout;
    protected TextView tv_history;
    protected RecyclerView rlv;
    /**
     * Argument key read with a default of true; see the visibility rule in onViewCreated.
     */
    public static final String PARAMS_FB_STATUS = "isHideFloatActionButton";
    public static final int ADD_CHANNEL_REQUEST_CODE = 1;
    protected MyAdapter adapter;
    private Activity activity;
    private DisplayImageOptions displayImageOptions;
    /**
     * Stays 0 until the global layout listener in initHeader measures the header;
     * MyGridItemDecoration reads it as the top offset of the first row.
     */
    private int headerHeight = 0;
    private int footerHeight = 92;
    /**
     * Running sum of every vertical scroll delta reported by the list; the header is translated by
     * its negative, and the value is saved and restored with the instance state.
     */
    private int mCurrentScroll = 0;
    private View header;
    protected AutoScrollViewPager autoScrollViewPager;
    protected AdAdapter adAdapter;
    /**
     * Backing list of AdAdapter, replaced as a whole by parseADData only when a parse yields at
     * least one entry.
     */
    protected ArrayList<ContentValues> adData = new ArrayList<ContentValues>();
    protected CirclePageIndicator pageIndicator;



    /**
     * Packs both values into the arguments Bundle that onViewCreated reads; for example
     * newInstance(false, 600) hides the floating button and sets a 600 px panel height.
     */
    public static TabFragment newInstance(boolean hideFloatActionButton, int pannelHeight) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAMS_FB_STATUS, hideFloatActionButton);
        args.putInt(PARAMS_PANNEL_HEIGHT, pannelHeight);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach so getActivity inside refreshGridViewData returns the host,
        // and before any view exists, so rows 0 and 1 have data by their first bind.
        refreshGridViewData(activity);
    }

    /**
     * Rebuilds lvData1 from the fixed arrays and lvData2 from preferences; lvData3 and lvData4 are
     * not touched here.
     */
    private void refreshGridViewData(Activity activity) {

        //fav
        DBService.getInstance(activity).getSession().getFavoriteTableDao().queryBuilder().orderAsc(FavoriteTableDao.Properties.Index).list();
        // Both lists are cleared first so a second attach of the same instance replaces entries
        // instead of appending duplicates.
        lvData1.clear();
        lvData2.clear();
        // 保存展示选择路况的名称和ID
        if (!SPHelper.getSpBoolenValue(getActivity(), TAG, "first")) {
            SPHelper.saveSpValue(getActivity(), TAG, "1", "市立医院上桥口," + "192013");
            SPHelper.saveSpValue(getActivity(), TAG, "2", "快速路登州路段," + "192036");
            SPHelper.saveSpValue(getActivity(), TAG, "3", "南京路福州路口," + "190022");
            SPHelper.saveSpValue(getActivity(), TAG, "4", "香港中路," + "190041");
            SPHelper.saveSpValue(getActivity(), TAG, "5", "江西路福州路口," + "190178");
            SPHelper.saveSpValue(getActivity(), TAG, "6", "延吉路CBD万达," + "192110");
            SPHelper.saveSpValue(getActivity(), TAG, "first", true);
        }

        // Four parallel arrays indexed together by the loop below; all must have the same length
        // as images, or the loop throws or pairs a title with the wrong target.
        String[] images = {
                "xinwen",
                "retie",
                "jiaofei",
                "gongjiao",
                "weizhang",
                "lukuang",
                "shishilukuang",
                "ditu",
                "guahao",
                "shebao",
                "gongjijin",
                "xiaoyuanchufang",
        };
        String[] titles = {
                "新闻",
                "热帖",
                "生活缴费",
                "公交",
                "违章",
                "高清路况",
                "实时路况",
                "智慧地图",
                "挂号",
                "社保",
                "公积金",
                "校园厨房",
        };
        // Null appears where the class entry is a native screen rather than CustomerWebAct, except
        // the LuKuangActivity entry, which has both; ContentValues keeps the key with a null
        // value.
        String[] urls = {
                null,
                "http://forum.example/wap",
                "http://services.example/jiaofei",
                null,
                null,
                "http://services.example/lknew/?f=wx",
                null,
                "http://map.example/m",
                null,
                "http://services.example/shebao/home.html",
                "http://services.example/gjj/home.html",
                "http://services.example/i/2014/wap/cflh/index.htm",
        };
        // Two entries are written as literal class names, so renaming those classes is not caught
        // by the compiler and must be mirrored here by hand.
        String[] classs = {
                NewsActivity.class.getName(),
                CustomerWebAct.class.getName(),
                CustomerWebAct.class.getName(),
                "com.zennotec.qdwireless.BusActivity",
                WeiZhangActivity.class.getName(),
                LuKuangActivity.class.getName(),
                "com.zennotec.qdwireless.LuKuangRealTimeActivity",
                CustomerWebAct.class.getName(),
                RegistrationActivity.class.getName(),
                CustomerWebAct.class.getName(),
                CustomerWebAct.class.getName(),
                CustomerWebAct.class.getName(),
        };
        // Entry order fixes which tile opens what: tile rl_n in row 0 launches entry n-1.
        for (int i = 0; i < images.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("image", images[i]);
            cv.put("title", titles[i]);
            cv.put("url", urls[i]);
            cv.put("class", classs[i]);
            lvData1.add(cv);
        }
        // Dividing by 3f avoids integer division: twelve entries give ceil(4.0) = 4, thirteen
        // would give ceil(4.33) = 5.
        lastRow = (int) Math.ceil(lvData1.size() / 3f);




        // Each stored value is split at its last comma, so "abc,192013" gives name "abc" and id
        // "192013" and a name may itself contain commas; a value with no comma makes substring(0,
        // -1) throw StringIndexOutOfBoundsException.
        String temp1;
        temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "1");
        ContentValues cv1 = new ContentValues();
        cv1.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
        cv1.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
        lvData2.add(cv1);
        temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "2");
        ContentValues cv2 = new ContentValues();
        cv2.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
        cv2.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
        lvData2.add(cv2);
        temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "3");
        ContentValues cv3 = new ContentValues();
        cv3.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
        cv3.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
        lvData2.add(cv3);
        temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "4");
        ContentValues cv4 = new ContentValues();
        cv4.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
        cv4.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
        lvData2.add(cv4);
        temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "5");
        ContentValues cv5 = new ContentValues();
        cv5.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
        cv5.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
        lvData2.add(cv5);
        temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "6");
        ContentValues cv6 = new ContentValues();
        cv6.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
        cv6.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
        lvData2.add(cv6);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    /**
     * True only for EXPANDED; collapsed, anchored and hidden states all return false. Needs
     * onViewCreated to have run, since mLayout is assigned there.
     */
    public boolean getPanelStatus() {
        return SlidingUpPanelLayout.PanelState.EXPANDED == mLayout.getPanelState();
    }

    /**
     * true expands the panel and false collapses it; like getPanelStatus it needs mLayout to be
     * set.
     */
    public void expandPanel(boolean arg) {
        if (arg) {
            mLayout.expandPanel();
        } else {
            mLayout.collapsePanel();
        }
    }

    /**
     * Converts the screen height to dp, subtracts 300 dp and converts back; for 1920 px at density
     * 3 that is 640 dp, then 340 dp, then 1020 px. Both casts truncate, and screens under 300 dp
     * tall give a negative height.
     */
    protected int getPanelHeight() {
        int h = getResources().getDisplayMetrics().heightPixels;
        float density = getResources().getDisplayMetrics().density ;
        int dp_h = (int) (h/density);
        return (int) ((dp_h-300)*density) ;
    }

    /**
     * Compares the stored day of year with today and then stores today, so the first call on a
     * given day returns false and later calls that day return true. Every call writes, and a
     * matching day number a year later also counts as a match.
     */
    private boolean canExpandPannel() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_YEAR);
        boolean result = SPHelper.getSpIntValue(getActivity(), TAG, "pannel_tag") == day;
        SPHelper.saveSpValue(getActivity(), TAG, "pannel_tag", day);
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shared by rows 2 and 3; it is built here, before the adapter is set, so it exists when
        // those rows bind. A radius of 0 gives square corners.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
                .build();
        iv_daodao = (FloatingActionButton) getView().findViewById(R.id.iv_daodao);
        iv_daodao.setOnClickListener(this);
        // Hidden only when arguments exist and the flag is false; with no arguments, or with the
        // key missing and the default true, the button stays visible.
        iv_daodao.setVisibility(getArguments() != null && !getArguments().getBoolean(PARAMS_FB_STATUS, true)?View.GONE:View.VISIBLE);
        mLayout = (SlidingUpPanelLayout) getView().findViewById(R.id.sliding_layout);
        // On the first view of a day the panel starts collapsed and a Handler on the main looper
        // expands it after 4000 ms; on later views that day it is expanded at once.
        if(canExpandPannel()) {
            mLayout.expandPanel();
        }else {
            mLayout.collapsePanel();
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    mLayout.expandPanel();
                }
            }.sendEmptyMessageDelayed(0, 4000);
        }
        // Uses the argument when present; the getInt default applies only when arguments exist
        // without that key.
        mLayout.setPanelHeight(getArguments() == null?getPanelHeight():getArguments().getInt(PARAMS_PANNEL_HEIGHT, getPanelHeight()));
        mLayout.setOverlayed(true);
        mLayout.setCoveredFadeColor(0xFFFF0000);
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }
            @Override
            public void onPanelExpanded(View panel) {
                // The list is enabled whenever the panel reaches the fully expanded state.
                rlv.setEnabled(true);
            }
            @Override
            public void onPanelCollapsed(View panel) {
            }
            @Override
            public void onPanelAnchored(View panel) {
                Log.i(TAG, "onPanelAnchored");
            }
            @Override
            public void onPanelHidden(View panel) {
                Log.i(TAG, "onPanelHidden");
            }
        });


        tv_history = (TextView) getView().findViewById(R.id.tv_history);
        tv_history.setOnClickListener(this);

        rlv = (RecyclerView) getView().findViewById(R.id.grid_recycledview);


        // A vertical linear layout, so each of the four adapter rows spans the full width.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rlv.setLayoutManager(layoutManager);
        ((androidx.recyclerview.widget.SimpleItemAnimator) rlv.getItemAnimator()).setSupportsChangeAnimations(true);

        adapter = new MyAdapter();
        rlv.setAdapter(adapter);


        // Must run after rlv is assigned, because initHeader adds a scroll listener to rlv and
        // later an item decoration.
        initHeader(savedInstanceState);

        // Must follow initHeader, because parseADData notifies adAdapter and starts
        // autoScrollViewPager, both created there.
        getADData();


        // Each response key holds an array of arrays; the inner objects are flattened in order, so
        // [[a, b], [c]] appends a, b, c.
        SampleHttpClient.get("http://services.example/api/custom11.php", null,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The String constructor decodes the bytes with the platform default charset.
                String json = new String(responseBody);

                try {
                    JSONObject obj = new JSONObject(json);
                    JSONArray jsonTaoqd = obj.optJSONArray("taoqd");
                    for (int i1 = 0; i1 < jsonTaoqd.length(); i1++) {
                        JSONArray jArr1 = jsonTaoqd.getJSONArray(i1);
                        for (int j = 0; j < jArr1.length(); j++) {
                            JSONParser jsonParser = new JSONParser();
                            ContentValues cv = jsonParser.convertJsonToContentValue(jArr1.getJSONObject(j)) ;
                            lvData3.add(cv);
                        }
                    }
                    // getJSONArray throws JSONException when "youhui" is missing; the catch below
                    // still notifies, and entries already appended to lvData3 remain.
                    JSONArray jsonYouhui = obj.getJSONArray("youhui");
                    for (int i1 = 0; i1 < jsonYouhui.length(); i1++) {
                        JSONArray jArr1 = jsonYouhui.getJSONArray(i1);
                        for (int j = 0; j < jArr1.length(); j++) {
                            JSONParser jsonParser = new JSONParser();
                            ContentValues cv = jsonParser.convertJsonToContentValue(jArr1.getJSONObject(j)) ;
                            lvData4.add(cv);
                        }
                    }

                    // Rebinds all four rows; rows 2 and 3 bind only once their lists reach eight
                    // and six entries.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
            }

            // A failed request leaves both lists as they are, so rows 2 and 3 keep returning early
            // from binding.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }
        });


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and the cached activity are set here, which runs after onViewCreated for this
        // fragment.
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getString(R.string.loading));
        activity = getActivity();
    }



    /**
     * The header is a sibling of the list, not one of its items, so it is moved by translation to
     * appear to scroll with the list. The pager advances every 6000 ms towards the right and
     * pauses while touched, and the indicator is bound after the adapter is set.
     */
    private void initHeader(Bundle savedInstanceState) {
        header = getView().findViewById(R.id.header);
        autoScrollViewPager = (AutoScrollViewPager) getView().findViewById(R.id.autoSrcollViewPager);
        pageIndicator = (CirclePageIndicator) getView().findViewById(R.id.pageIndicator);
        autoScrollViewPager.setInterval(6000);
        autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        autoScrollViewPager.setDirection(AutoScrollViewPager.RIGHT);
        autoScrollViewPager.setStopScrollWhenTouch(true);
        adAdapter =new AdAdapter();
        autoScrollViewPager.setAdapter(adAdapter);
        pageIndicator.setViewPager(autoScrollViewPager);
        pageIndicator.setSnap(true);
        // Accumulates each scroll delta; scrolling down 120 px and back up 20 px leaves
        // mCurrentScroll at 100 and the header translated to -100.
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mCurrentScroll += dy;
                header.setTranslationY(-mCurrentScroll);
            }
        });
        // Waits for the first layout that gives the header a nonzero height, then removes itself,
        // records the height and adds the decoration, so the decoration is added once and the
        // first row is offset by the measured height.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int headerHeight0 = header.getHeight();
                if (headerHeight0 > 0) {
                    // removeOnGlobalLayoutListener exists from API 16 on; older releases only
                    // offer the deprecated removeGlobalOnLayoutListener.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    headerHeight = headerHeight0 ;
                    rlv.addItemDecoration(new MyGridItemDecoration(getActivity()));
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        // Applies whatever offset mCurrentScroll holds now; after a restore, onViewStateRestored
        // sets it again with the saved value.
        header.setTranslationY(-mCurrentScroll);
    }


    /**
     * Gives adapter position 0 a top offset equal to the header height so the first row starts
     * below the header, plus 1 px right and bottom; every other row gets no offset.
     */
    class MyGridItemDecoration extends DividerItemDecoration {
        public MyGridItemDecoration(Context context) {
            super(context);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childIndex = parent.getChildLayoutPosition(view);
            int tag = lvData1.size() % 3;
            outRect.top = headerHeight;
            if(childIndex == 0) {
                outRect.set(0, headerHeight, 1, 1);
            }else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * On RESULT_OK, with any request code, stores each string of the "id" extra under "1", "2" and
     * so on, then rebuilds lvData2 from storage after 250 ms and rebinds row 1. Each string must
     * have the "name,id" form for the later split. A list longer than six writes keys past "6"
     * that are never read; a shorter one leaves the remaining keys unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> id = data.getStringArrayListExtra("id");
            for (int i = 0; i < id.size(); i++) {
                SPHelper.saveSpValue(getActivity(), TAG, "" + (i + 1), id.get(i));
            }
            // Cleared now and refilled inside the delayed runnable, so afterwards the list mirrors
            // stored keys "1" to "6" in order.
            lvData2.clear();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "1");
                    ContentValues cv = new ContentValues();
                    cv.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
                    cv.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
                    lvData2.add(cv);
                    temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "2");
                    cv = new ContentValues();
                    cv.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
                    cv.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
                    lvData2.add(cv);
                    temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "3");
                    cv = new ContentValues();
                    cv.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
                    cv.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
                    lvData2.add(cv);
                    temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "4");
                    cv = new ContentValues();
                    cv.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
                    cv.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
                    lvData2.add(cv);
                    temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "5");
                    cv = new ContentValues();
                    cv.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
                    cv.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
                    lvData2.add(cv);
                    temp1 = SPHelper.getSpStringValue(getActivity(), TAG, "6");
                    cv = new ContentValues();
                    cv.put("name", temp1.substring(0, temp1.lastIndexOf(",")));
                    cv.put("id", temp1.substring(temp1.lastIndexOf(",") + 1));
                    lvData2.add(cv);
                    // Only the second row depends on lvData2, so only position 1 is rebound.
                    adapter.notifyItemChanged(1);
                }
            }, 250);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key name aside, this stores the scroll sum, not a translation; the translation is
        // its negative.
        outState.putInt("TranslationY", mCurrentScroll);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so header is already set; the saved offset is reapplied so the
        // header matches the restored list position.
        if (savedInstanceState != null) {
            mCurrentScroll = savedInstanceState.getInt("TranslationY", 0);
            header.setTranslationY(-mCurrentScroll);
        }
    }


    /**
     * The file name is the hash code of the request URL plus ".json", the same name parseADData
     * writes, so the read and the write always agree. A missing or empty file leaves adData
     * unchanged.
     */
    private void loadCacheData() {
        String json = FileManager.readFileFromPrivateDir(getActivity(), "http://services.example/api/scroll.php".hashCode() + ".json");
        if (json != null && json.length() > 0)
            parseADData(json);
    }

    /**
     * Cached ads are shown first so the pager has content at once; a successful request then
     * parses the fresh text, which also overwrites the cache.
     */
    private void getADData() {
        loadCacheData();
        SampleHttpClient.post("http://services.example/api/scroll.php", null, new SimpleHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String json = new String(responseBody);
                parseADData(json);
            }
        });
    }

    /**
     * The text is parsed as a JSONArray before it is written, so only text that parses as an array
     * reaches the cache; an empty array is cached but leaves the current ads in place. Any
     * exception is caught and printed.
     */
    private void parseADData(String s) {
        try {
            JSONArray json = new JSONArray(s) ;
            FileManager.saveFileToPrivateDir(getActivity(), "http://services.example/api/scroll.php".hashCode() + ".json", s);
            List<ContentValues> resList = JSONParser.convertJSONArrayToList(json);
            if(resList != null && resList.size() > 0) {
                adData .clear();
                adData.addAll(resList);
                adAdapter.notifyDataSetChanged();
                autoScrollViewPager.startAutoScroll();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true starts the pager's automatic paging and false stops it; needs initHeader to have run.
     */
    public void toggleADAutoScroll(boolean b) {
        if(b) {
            autoScrollViewPager.startAutoScroll();
        }else {
            autoScrollViewPager.stopAutoScroll();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Always four rows, and each row's view type equals its position, so binding can switch on the
     * position alone. Every bind sets new click listeners that capture the list entries current at
     * that moment.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private boolean deleteTag = false;

        /**
         * Types 0 to 3 are the only ones produced, because getItemCount returns 4 and
         * getItemViewType maps each position to itself.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int positionType) {
            RecyclerView.ViewHolder vh = null;
            View v;
            switch (positionType) {
                case 0:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_fragment_oneitem, viewGroup, false);
                    vh = new OneViewHolder(v);
                    break;
                case 1:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_fragment_twoitem, viewGroup, false);
                    vh = new TwoViewHolder(v);
                    break;
                case 2:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_fragment_threeitem, viewGroup, false);
                    vh = new ThreeViewHolder(v);
                    break;
                case 3:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_fragment_fouritem, viewGroup, false);
                    vh = new FourViewHolder(v);
                    break;
            }
            return vh;
        }

        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            switch (position) {
                // Row 0 needs at least twelve entries in lvData1; each tile hands its captured
                // entry and the fragment to LaunchDelegate.launchMode.
                case 0: {
                    final ContentValues cv1_1 = lvData1.get(0);
                    ((OneViewHolder) viewHolder).rl_1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_1);
                        }
                    });
                    final ContentValues cv1_2 = lvData1.get(1);
                    ((OneViewHolder) viewHolder).rl_2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_2);
                        }
                    });
                    final ContentValues cv1_3 = lvData1.get(2);
                    ((OneViewHolder) viewHolder).rl_3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_3);
                        }
                    });
                    final ContentValues cv1_4 = lvData1.get(3);
                    ((OneViewHolder) viewHolder).rl_4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_4);
                        }
                    });
                    final ContentValues cv1_5 = lvData1.get(4);
                    ((OneViewHolder) viewHolder).rl_5.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_5);
                        }
                    });
                    final ContentValues cv1_6 = lvData1.get(5);
                    ((OneViewHolder) viewHolder).rl_6.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_6);
                        }
                    });
                    final ContentValues cv1_7 = lvData1.get(6);
                    ((OneViewHolder) viewHolder).rl_7.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_7);
                        }
                    });
                    final ContentValues cv1_8 = lvData1.get(7);
                    ((OneViewHolder) viewHolder).rl_8.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_8);
                        }
                    });
                    final ContentValues cv1_9 = lvData1.get(8);
                    ((OneViewHolder) viewHolder).rl_9.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_9);
                        }
                    });
                    final ContentValues cv1_10 = lvData1.get(9);
                    ((OneViewHolder) viewHolder).rl_10.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_10);
                        }
                    });
                    final ContentValues cv1_11 = lvData1.get(10);
                    ((OneViewHolder) viewHolder).rl_11.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_11);
                        }
                    });
                    final ContentValues cv1_12 = lvData1.get(11);
                    ((OneViewHolder) viewHolder).rl_12.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchDelegate.launchMode(TabFragment.this, cv1_12);
                        }
                    });
                    break;
                }

                // Six labels each open LuKuangDetialActivity with the entry's id; ll_choose starts
                // ChooseLuKuangActivity for a result, which onActivityResult handles to rewrite
                // these six entries.
                case 1: {

                    final ContentValues cv2_1 = lvData2.get(0);
                    ((TwoViewHolder) viewHolder).tv_1.setText(cv2_1.getAsString("name"));
                    ((TwoViewHolder) viewHolder).tv_1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent detial = new Intent(getActivity(), LuKuangDetialActivity.class);
                            detial.putExtra("id", cv2_1.getAsString("id"));
                            startActivity(detial);
                        }
                    });
                    final ContentValues cv2_2 = lvData2.get(1);
                    ((TwoViewHolder) viewHolder).tv_2.setText(cv2_2.getAsString("name"));
                    ((TwoViewHolder) viewHolder).tv_2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent detial = new Intent(getActivity(), LuKuangDetialActivity.class);
                            detial.putExtra("id", cv2_2.getAsString("id"));
                            startActivity(detial);
                        }
                    });
                    final ContentValues cv2_3 = lvData2.get(2);
                    ((TwoViewHolder) viewHolder).tv_3.setText(cv2_3.getAsString("name"));
                    ((TwoViewHolder) viewHolder).tv_3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent detial = new Intent(getActivity(), LuKuangDetialActivity.class);
                            detial.putExtra("id", cv2_3.getAsString("id"));
                            startActivity(detial);
                        }
                    });
                    final ContentValues cv2_4 = lvData2.get(3);
                    ((TwoViewHolder) viewHolder).tv_4.setText(cv2_4.getAsString("name"));
                    ((TwoViewHolder) viewHolder).tv_4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent detial = new Intent(getActivity(), LuKuangDetialActivity.class);
                            detial.putExtra("id", cv2_4.getAsString("id"));
                            startActivity(detial);
                        }
                    });
                    final ContentValues cv2_5 = lvData2.get(4);
                    ((TwoViewHolder) viewHolder).tv_5.setText(cv2_5.getAsString("name"));
                    ((TwoViewHolder) viewHolder).tv_5.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent detial = new Intent(getActivity(), LuKuangDetialActivity.class);
                            detial.putExtra("id", cv2_5.getAsString("id"));
                            startActivity(detial);
                        }
                    });
                    final ContentValues cv2_6 = lvData2.get(5);
                    ((TwoViewHolder) viewHolder).tv_6.setText(cv2_6.getAsString("name"));
                    ((TwoViewHolder) viewHolder).tv_6.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent detial = new Intent(getActivity(), LuKuangDetialActivity.class);
                            detial.putExtra("id", cv2_6.getAsString("id"));
                            startActivity(detial);
                        }
                    });
                    ((TwoViewHolder) viewHolder).ll_choose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), ChooseLuKuangActivity.class), 0);
                        }
                    });

                    break;
                }
                case 2:
                    // Returning early leaves the freshly inflated layout unbound; the row binds on
                    // the refresh after the server list reaches eight entries.
                    if (lvData3.size() < 8) {
                        return;
                    }
                    final ContentValues cv = lvData3.get(0);
                    ImageLoader.getInstance().displayImage(cv.getAsString("pic"), ((ThreeViewHolder) viewHolder).iv_1, displayImageOptions, new AnimateFirstDisplayListener());
                    ((ThreeViewHolder) viewHolder).iv_1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The token is read at click time, not bind time, and is appended
                            // after "&", while the ll_choose link below starts its query with "?".
                            launchWebAct(cv.getAsString("title"), cv.getAsString("url")+"&token=" + LoginFragment.getToken(getActivity()));
                        }
                    });
                    final ContentValues cv1 = lvData3.get(1);
                    ImageLoader.getInstance().displayImage(cv1.getAsString("pic"), ((ThreeViewHolder) viewHolder).iv_2, displayImageOptions, new AnimateFirstDisplayListener());
                    ((ThreeViewHolder) viewHolder).iv_2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchWebAct(cv1.getAsString("title"), cv1.getAsString("url")+"&token=" + LoginFragment.getToken(getActivity()));
                        }
                    });
                    final ContentValues cv2 = lvData3.get(2);
                    ImageLoader.getInstance().displayImage(cv2.getAsString("pic"), ((ThreeViewHolder) viewHolder).iv_3, displayImageOptions, new AnimateFirstDisplayListener());
                    ((ThreeViewHolder) viewHolder).iv_3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchWebAct(cv2.getAsString("title"), cv2.getAsString("url")+"&token=" + LoginFragment.getToken(getActivity()));
                        }
                    });
                    final ContentValues cv3 = lvData3.get(3);
                    ImageLoader.getInstance().displayImage(cv3.getAsString("pic"), ((ThreeViewHolder) viewHolder).iv_4, displayImageOptions, new AnimateFirstDisplayListener());
                    ((ThreeViewHolder) viewHolder).iv_4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchWebAct(cv3.getAsString("title"), cv3.getAsString("url")+"&token=" + LoginFragment.getToken(getActivity()));
                        }
                    });
                    final ContentValues cv4 = lvData3.get(4);
                    ImageLoader.getInstance().displayImage(cv4.getAsString("pic"), ((ThreeViewHolder) viewHolder).iv_5, displayImageOptions, new AnimateFirstDisplayListener());
                    ((ThreeViewHolder) viewHolder).iv_5.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchWebAct(cv4.getAsString("title"), cv4.getAsString("url")+"&token=" + LoginFragment.getToken(getActivity()));
                        }
                    });
                    final ContentValues cv5 = lvData3.get(5);
                    ImageLoader.getInstance().displayImage(cv5.getAsString("pic"), ((ThreeViewHolder) viewHolder).iv_6, displayImageOptions, new AnimateFirstDisplayListener());
                    ((ThreeViewHolder) viewHolder).iv_6.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchWebAct(cv5.getAsString("title"), cv5.getAsString("url")+"&token=" + LoginFragment.getToken(getActivity()));
                        }
                    });
                    final ContentValues cv6 = lvData3.get(6);
                    ImageLoader.getInstance().displayImage(cv6.getAsString("pic"), ((ThreeViewHolder) viewHolder).iv_7, displayImageOptions, new AnimateFirstDisplayListener());
                    ((ThreeViewHolder) viewHolder).iv_7.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchWebAct(cv6.getAsString("title"), cv6.getAsString("url")+"&token=" + LoginFragment.getToken(getActivity()));
                        }
                    });
                    final ContentValues cv7 = lvData3.get(7);
                    ImageLoader.getInstance().displayImage(cv7.getAsString("pic"), ((ThreeViewHolder) viewHolder).iv_8, displayImageOptions, new AnimateFirstDisplayListener());
                    ((ThreeViewHolder) viewHolder).iv_8.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchWebAct(cv7.getAsString("title"), cv7.getAsString("url")+"&token=" + LoginFragment.getToken(getActivity()));
                        }
                    });
                    ((ThreeViewHolder) viewHolder).ll_choose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchWebAct("淘青岛", "http://shop.example/wap" + "?token=" + LoginFragment.getToken(getActivity()));
                        }
                    });

                    break;
                case 3:
                    // Same early return as row 2, with a minimum of six entries.
                    if(lvData4.size() < 6) {
                        return ;
                    }
                    final ContentValues cv1_1 = lvData4.get(0);
                    // One Intent is shared by all six tiles; each click overwrites the same six
                    // extras before starting, so no values from a previous click remain.
                    final Intent intent = new Intent(getActivity(), BusinessDetailActivity.class);
                    ImageLoader.getInstance().displayImage(cv1_1.getAsString("pic"), ((FourViewHolder) viewHolder).iv_1, displayImageOptions, new AnimateFirstDisplayListener());
                    ((FourViewHolder) viewHolder).ll_1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent.putExtra("id", cv1_1.getAsString("id"));
                            intent.putExtra("head", cv1_1.getAsString("pic"));
                            intent.putExtra("name", cv1_1.getAsString("shopname"));
                            intent.putExtra("pingfenS", cv1_1.getAsString("pingfen"));
                            // Both derived extras come from the helpers at the end of the class;
                            // for example a value "7.0" gives 3.5 and a value "1234" gives
                            // "1.23km".
                            intent.putExtra("pingfenF", formatPingFen(cv1_1.getAsString("pingfen")));
                            intent.putExtra("juli", formatJuLi(cv1_1.getAsString("juli")));
                            startActivity(intent);
                        }
                    });
                    ((FourViewHolder) viewHolder).tv_1.setText(cv1_1.getAsString("shopname"));
                    ((FourViewHolder) viewHolder).tv_1_1.setText(cv1_1.getAsString("cuxiao"));
                    final ContentValues cv2_1 = lvData4.get(1);
                    ImageLoader.getInstance().displayImage(cv2_1.getAsString("pic"), ((FourViewHolder) viewHolder).iv_2, displayImageOptions, new AnimateFirstDisplayListener());
                    ((FourViewHolder) viewHolder).ll_2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent.putExtra("id", cv2_1.getAsString("id"));
                            intent.putExtra("head", cv2_1.getAsString("pic"));
                            intent.putExtra("name", cv2_1.getAsString("shopname"));
                            intent.putExtra("pingfenS", cv2_1.getAsString("pingfen"));
                            intent.putExtra("pingfenF", formatPingFen(cv2_1.getAsString("pingfen")));
                            intent.putExtra("juli", formatJuLi(cv2_1.getAsString("juli")));
                            startActivity(intent);
                        }
                    });
                    ((FourViewHolder) viewHolder).tv_2.setText(cv2_1.getAsString("shopname"));
                    ((FourViewHolder) viewHolder).tv_2_1.setText(cv2_1.getAsString("cuxiao"));
                    final ContentValues cv3_1 = lvData4.get(2);
                    ImageLoader.getInstance().displayImage(cv3_1.getAsString("pic"), ((FourViewHolder) viewHolder).iv_3, displayImageOptions, new AnimateFirstDisplayListener());
                    ((FourViewHolder) viewHolder).ll_3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent.putExtra("id", cv3_1.getAsString("id"));
                            intent.putExtra("head", cv3_1.getAsString("pic"));
                            intent.putExtra("name", cv3_1.getAsString("shopname"));
                            intent.putExtra("pingfenS", cv3_1.getAsString("pingfen"));
                            intent.putExtra("pingfenF", formatPingFen(cv3_1.getAsString("pingfen")));
                            intent.putExtra("juli", formatJuLi(cv3_1.getAsString("juli")));
                            startActivity(intent);
                        }
                    });
                    ((FourViewHolder) viewHolder).tv_3.setText(cv3_1.getAsString("shopname"));
                    ((FourViewHolder) viewHolder).tv_3_1.setText(cv3_1.getAsString("cuxiao"));
                    final ContentValues cv4_1 = lvData4.get(3);
                    ImageLoader.getInstance().displayImage(cv4_1.getAsString("pic"), ((FourViewHolder) viewHolder).iv_4, displayImageOptions, new AnimateFirstDisplayListener());
                    ((FourViewHolder) viewHolder).ll_4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent.putExtra("id", cv4_1.getAsString("id"));
                            intent.putExtra("head", cv4_1.getAsString("pic"));
                            intent.putExtra("name", cv4_1.getAsString("shopname"));
                            intent.putExtra("pingfenS", cv4_1.getAsString("pingfen"));
                            intent.putExtra("pingfenF", formatPingFen(cv4_1.getAsString("pingfen")));
                            intent.putExtra("juli", formatJuLi(cv4_1.getAsString("juli")));
                            startActivity(intent);
                        }
                    });
                    ((FourViewHolder) viewHolder).tv_4.setText(cv4_1.getAsString("shopname"));
                    ((FourViewHolder) viewHolder).tv_4_1.setText(cv4_1.getAsString("cuxiao"));
                    final ContentValues cv5_1 = lvData4.get(4);
                    ImageLoader.getInstance().displayImage(cv5_1.getAsString("pic"), ((FourViewHolder) viewHolder).iv_5, displayImageOptions, new AnimateFirstDisplayListener());
                    ((FourViewHolder) viewHolder).ll_5.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent.putExtra("id", cv5_1.getAsString("id"));
                            intent.putExtra("head", cv5_1.getAsString("pic"));
                            intent.putExtra("name", cv5_1.getAsString("shopname"));
                            intent.putExtra("pingfenS", cv5_1.getAsString("pingfen"));
                            intent.putExtra("pingfenF", formatPingFen(cv5_1.getAsString("pingfen")));
                            intent.putExtra("juli", formatJuLi(cv5_1.getAsString("juli")));
                            startActivity(intent);
                        }
                    });
                    ((FourViewHolder) viewHolder).tv_5.setText(cv5_1.getAsString("shopname"));
                    ((FourViewHolder) viewHolder).tv_5_1.setText(cv5_1.getAsString("cuxiao"));
                    final ContentValues cv6_1 = lvData4.get(5);
                    ImageLoader.getInstance().displayImage(cv6_1.getAsString("pic"), ((FourViewHolder) viewHolder).iv_6, displayImageOptions, new AnimateFirstDisplayListener());
                    ((FourViewHolder) viewHolder).ll_6.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent.putExtra("id", cv6_1.getAsString("id"));
                            intent.putExtra("head", cv6_1.getAsString("pic"));
                            intent.putExtra("name", cv6_1.getAsString("shopname"));
                            intent.putExtra("pingfenS", cv6_1.getAsString("pingfen"));
                            intent.putExtra("pingfenF", formatPingFen(cv6_1.getAsString("pingfen")));
                            intent.putExtra("juli", formatJuLi(cv6_1.getAsString("juli")));
                            startActivity(intent);
                        }
                    });
                    ((FourViewHolder) viewHolder).tv_6.setText(cv6_1.getAsString("shopname"));
                    ((FourViewHolder) viewHolder).tv_6_1.setText(cv6_1.getAsString("cuxiao"));
                    ((FourViewHolder) viewHolder).ll_choose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), BusinessListActivity.class));
                        }
                    });

                    break;
            }
        }

        /**
         * Fixed at four whatever the list sizes; rows with too little data stay unbound instead of
         * disappearing.
         */
        public int getItemCount() {
            return 4;
        }

        /**
         * Positions 0 to 3 map to types 0 to 3; the fallback to super, which returns 0, is never
         * reached while the count is four.
         */
        @Override
        public int getItemViewType(int position) {
            int positionType;
            if (position == 0) {
                positionType = 0;
            } else if (position == 1) {
                positionType = 1;
            } else if (position == 2) {
                positionType = 2;
            } else if (position == 3) {
                positionType = 3;
            } else {
                positionType = super.getItemViewType(position);
            }
            return positionType;
        }

        /**
         * Flips deleteTag and rebinds every row through the outer adapter field.
         */
        private void showOrHideDeleteTag() {
            deleteTag = !deleteTag;
            adapter.notifyDataSetChanged();
        }

        /**
         * Looks up the row-3 views once per holder: six groups of container, image, title and
         * second line, plus the ll_choose link.
         */
        public class FourViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_choose;
            LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5, ll_6;
            ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6;
            TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;
            TextView tv_1_1, tv_2_1, tv_3_1, tv_4_1, tv_5_1, tv_6_1;

            public FourViewHolder(View v) {
                super(v);
                ll_choose = (LinearLayout) v.findViewById(R.id.ll_choose);
                ll_1 = (LinearLayout) v.findViewById(R.id.ll_1);
                ll_2 = (LinearLayout) v.findViewById(R.id.ll_2);
                ll_3 = (LinearLayout) v.findViewById(R.id.ll_3);
                ll_4 = (LinearLayout) v.findViewById(R.id.ll_4);
                ll_5 = (LinearLayout) v.findViewById(R.id.ll_5);
                ll_6 = (LinearLayout) v.findViewById(R.id.ll_6);
                iv_1 = (ImageView) v.findViewById(R.id.iv_1);
                iv_2 = (ImageView) v.findViewById(R.id.iv_2);
                iv_3 = (ImageView) v.findViewById(R.id.iv_3);
                iv_4 = (ImageView) v.findViewById(R.id.iv_4);
                iv_5 = (ImageView) v.findViewById(R.id.iv_5);
                iv_6 = (ImageView) v.findViewById(R.id.iv_6);
                tv_1 = (TextView) v.findViewById(R.id.tv_1);
                tv_2 = (TextView) v.findViewById(R.id.tv_2);
                tv_3 = (TextView) v.findViewById(R.id.tv_3);
                tv_4 = (TextView) v.findViewById(R.id.tv_4);
                tv_5 = (TextView) v.findViewById(R.id.tv_5);
                tv_6 = (TextView) v.findViewById(R.id.tv_6);
                tv_1_1 = (TextView) v.findViewById(R.id.tv_1_1);
                tv_2_1 = (TextView) v.findViewById(R.id.tv_2_1);
                tv_3_1 = (TextView) v.findViewById(R.id.tv_3_1);
                tv_4_1 = (TextView) v.findViewById(R.id.tv_4_1);
                tv_5_1 = (TextView) v.findViewById(R.id.tv_5_1);
                tv_6_1 = (TextView) v.findViewById(R.id.tv_6_1);
            }

        }

        /**
         * Looks up the eight row-2 images and its ll_choose link once per holder.
         */
        public class ThreeViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_choose;
            ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7, iv_8;

            public ThreeViewHolder(View v) {
                super(v);
                ll_choose = (LinearLayout) v.findViewById(R.id.ll_choose);
                iv_1 = (ImageView) v.findViewById(R.id.iv_1);
                iv_2 = (ImageView) v.findViewById(R.id.iv_2);
                iv_3 = (ImageView) v.findViewById(R.id.iv_3);
                iv_4 = (ImageView) v.findViewById(R.id.iv_4);
                iv_5 = (ImageView) v.findViewById(R.id.iv_5);
                iv_6 = (ImageView) v.findViewById(R.id.iv_6);
                iv_7 = (ImageView) v.findViewById(R.id.iv_7);
                iv_8 = (ImageView) v.findViewById(R.id.iv_8);
            }

        }

        /**
         * Looks up the six row-1 labels and its ll_choose link once per holder.
         */
        public class TwoViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_choose;
            TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;

            public TwoViewHolder(View v) {
                super(v);
                ll_choose = (LinearLayout) v.findViewById(R.id.ll_choose);
                tv_1 = (TextView) v.findViewById(R.id.tv_1);
                tv_2 = (TextView) v.findViewById(R.id.tv_2);
                tv_3 = (TextView) v.findViewById(R.id.tv_3);
                tv_4 = (TextView) v.findViewById(R.id.tv_4);
                tv_5 = (TextView) v.findViewById(R.id.tv_5);
                tv_6 = (TextView) v.findViewById(R.id.tv_6);
            }

        }

        /**
         * Looks up the twelve row-0 tiles once per holder; tile rl_n is bound to lvData1 index
         * n-1.
         */
        public class OneViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_1, rl_2, rl_3, rl_4, rl_5, rl_6, rl_7, rl_8, rl_9, rl_10, rl_11, rl_12;

            public OneViewHolder(View v) {
                super(v);

                rl_1 = (RelativeLayout) v.findViewById(R.id.rl_1);
                rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
                rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
                rl_4 = (RelativeLayout) v.findViewById(R.id.rl_4);
                rl_5 = (RelativeLayout) v.findViewById(R.id.rl_5);
                rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
                rl_7 = (RelativeLayout) v.findViewById(R.id.rl_7);
                rl_8 = (RelativeLayout) v.findViewById(R.id.rl_8);
                rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
                rl_10 = (RelativeLayout) v.findViewById(R.id.rl_10);
                rl_11 = (RelativeLayout) v.findViewById(R.id.rl_11);
                rl_12 = (RelativeLayout) v.findViewById(R.id.rl_12);
            }

        }
    }

    /**
     * Number of three-wide rows that lvData1 fills, set in refreshGridViewData.
     */
    private int lastRow = 0;
    /**
     * Handles the two views registered with this fragment, the history text and the floating
     * button; clicks from any other view fall through to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_history:
                Intent i = new Intent(getActivity(), CustomerWebAct.class);
                i.putExtra("actionBarTitle", "往期回顾");
                i.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
                i.putExtra("dataUri", "http://services.example/hd/hdlb.html");
                startActivity(i);
                break;
            case R.id.iv_daodao:
                startActivity(new Intent(getActivity(), DaoDaoActivity.class));
                break;
            default:
                break;
        }

    }



    /**
     * Expects the clicked view's tag to be the ad's ContentValues, as set in instantiateItem; it
     * opens the web screen only when "link" is present and nonempty, with an empty title when
     * "title" is missing.
     */
    protected View.OnClickListener getADListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues cv = (ContentValues) v.getTag() ;
                S.i(cv.toString());
                if(cv.containsKey("link") && cv.getAsString("link").length() > 0) {
                    Intent intent = new Intent(getActivity(), CustomerWebAct.class) ;
                    intent.putExtra("dataUri", cv.getAsString("link")) ;
                    intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
                    intent.putExtra("SHOW_SHOUCANG_ACTION_BUTTON", true);
                    intent.putExtra("actionBarTitle", cv.containsKey("title")?cv.getAsString("title"):"");
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which
     * becomes 28.
     */
    private int dip2Px(float pixels){
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int)(pixels * scale + 0.5f);
    }

    /**
     * Integer division truncates, so 1080 px and 1081 px both give 360.
     */
    private int getItemWidth() {
        return getActivity().getResources().getDisplayMetrics().widthPixels/3;
    }



    /**
     * Builds one ImageView per ad, keyed by the view itself; each view's tag carries its
     * ContentValues for the click listener.
     */
    class AdAdapter extends PagerAdapter {
        public AdAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return adData.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return v == obj;
        }

        /**
         * The default ViewPager.LayoutParams fill the pager; the loading image is shown while
         * loading, for an empty URI and on failure.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(getActivity()) ;
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            iv.setLayoutParams(lp);
            iv.setTag(adData.get(position));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(adData.get(position).getAsString("pic"), iv, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_loading)
                    .showImageForEmptyUri(R.drawable.ic_loading)
                    .showImageOnFail(R.drawable.ic_loading)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(0))
                    .build());
            container.addView(iv);
            iv.setOnClickListener(getADListener());
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added and returned.
            container.removeView((View)object);
        }

        @Override
        public int getItemPosition(Object object) {
            // The server's ads replace the cached ones: every page is built again.
            return PagerAdapter.POSITION_NONE;
        }

    }



    @Override
    public void onPause() {
        super.onPause();
        // pd is always set by then, since onActivityCreated runs before the fragment can pause.
        pd.dismiss();
    }


    /**
     * Passes only the title and address extras, without the share and favorite flags that the ad
     * listener sets.
     */
    private void launchWebAct(String title, String url) {
        Intent intent = new Intent(getActivity(),
                CustomerWebAct.class);
        intent.putExtra("actionBarTitle", title);
        intent.putExtra("dataUri", url);
        startActivity(intent);
    }

    /**
     * Treats the string as a count of digits: "850" gives "850m", "1234" gives "1.23km", "12345"
     * gives "12.34km" and "123456" gives "123.45km"; the last digit is dropped, not rounded, and
     * seven or more characters fall back to the "m" form.
     */
    private String formatJuLi(String juli) {
        String jl;
        if(juli.length()>3) {
            if(juli.length() == 4) {
                jl = juli.substring(0,1)+"."+juli.substring(1,3)+"km";
            }else if(juli.length() == 5) {
                jl = juli.substring(0,2)+"."+juli.substring(2,4)+"km";
            }else if(juli.length() == 6) {
                jl = juli.substring(0,3)+"."+juli.substring(3,5)+"km";
            }else {
                jl = juli+"m";
            }
        }else {
            jl = juli+"m";
        }
        return jl;
    }
    /**
     * "0" gives 0; otherwise the part before the last "." is halved, and an odd value adds 0.5
     * after the integer division, so "7.0" gives 3.5 and "8.5" gives 4.0. Any other value without
     * a "." throws StringIndexOutOfBoundsException.
     */
    private float formatPingFen(String pingfen) { //保留半库
        float pf = 0;
        if(!TextUtils.equals(pingfen, "0")) {
            int zheng = Integer.parseInt(pingfen.substring(0, pingfen.lastIndexOf(".")));//评分的整数部分
            if(zheng%2 == 0) {
                pf = (zheng/2);
            }else {
                pf = (float) ((zheng/2)+0.5);
            }
        }
        return pf;
    }

}
