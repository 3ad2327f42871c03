/*
 * Shows the stations of one bus route, read from the local database, in two swipeable expandable
 * lists, one for each direction, and fetches live arrival data for a tapped station from a signed
 * HTTP endpoint. onCreate reads the intent extras and builds the station list through
 * getDataFromLocal, then posts to proDialogHandler so that initData installs the pager later. A
 * group tap starts a worker thread that calls getBusInfo and getAdInfo and hands the results to
 * handlerBus, which expands, scrolls and fills the child row on the main thread. Shared fields
 * such as busDataList, searchStationSeq and lastSearchStationId carry state between those threads
 * and handlers.
 */
package com.zennotec.qdwireless.bus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.basicUtils.StringUtils;
import com.marshalchen.common.commonUtils.dbUtils.GreenDaoUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtils_Deprecated;
import com.marshalchen.common.commonUtils.urlUtils.TripleDES;
import com.marshalchen.common.uimodule.modifysys.PagerTitleStrip;
import com.marshalchen.common.uimodule.modifysys.ViewPager;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.bus.entity.AlwaysMarqueeTextView;
import com.zennotec.qdwireless.bus.entity.BasicUrlUtils;
import com.zennotec.qdwireless.bus.entity.BusFavDao;
import com.zennotec.qdwireless.bus.entity.BusInfoFav;
import com.zennotec.qdwireless.bus.entity.RoutesDao;
import com.zennotec.qdwireless.bus.entity.RoutesEntity;
import com.zennotec.qdwireless.bus.entity.StationsDao;
import com.zennotec.qdwireless.bus.entity.StationsEntity;
import com.zennotec.qdwireless.bus.entity.TripleDESTest;
import com.zennotec.qdwireless.dao.DaoFactory;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;

import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTime extends Activity {
    /**
     * These are the what codes alertDialogHandler switches on. Code 1 shows a network-failure text
     * on an orange banner, and code 2 shows the server's own error text on a purple banner.
     * getBusInfo posts both with a 1400 ms delay.
     */
    public static final int MESSAGETYPE_01 = 1;
    public static final int MESSAGETYPE_02 = 2;
    public static String[] busInfo = null;
    private TextView bus_num;
    private ImageView bus_num_image;
    private TextView bus_start_end;
    private TextView bus_type;
    private AlwaysMarqueeTextView bus_start_time;
    private AlwaysMarqueeTextView bus_end_time;
    private ImageView indexHeadBackButton;
    private TextView indexHeadTitle;
    private ProgressDialog proDialog;//对话框
    private SmoothProgressBar progressBar;
    TextView realInfoTextView;
    private String itemId;
    private String ifcollect;
    private int if_collect = 0;
    /**
     * Group position whose child row getChildView last filled from busDataList. A value of -1
     * makes the next child view be filled again, so page changes reset it to -1.
     */
    private int searchLocation = -1;
    private String searchStationId = "0";
    /**
     * 1-based position of the group expanded in the current list, held as a string, or "0" when
     * none is open. Handlers collapse group lastSearchStationId - 1, and the group click compares
     * it with the tapped position to detect a second tap.
     */
    private String lastSearchStationId = "0";
    /**
     * station_seq of the selected station. On a single-segment route the MO stations keep counting
     * after the MT ones. The MO code therefore subtracts groupCountMt to turn this value into a
     * group position in the MO list.
     */
    private String searchStationSeq = "0";
    private String stationPosition = "0";
    /**
     * Current direction, either "MT" (page 0) or "MO" (page 1). It chooses between handlerBus
     * cases 2/5/21 and 3/6/22, and it chooses which line name is stored with a favourite.
     */
    private String flag = "MT";
    private String stationName;
    private String routeNo = "316";
    private String stationId = "";
    private String segmentId = "";
    private String lastBus;
    private String return_info = "";
    private String return_message = "";
    private String bus_start_str;
    private String bus_end_str;
    private String bus_start_end_str;
    private String bus_type_str;
    private String bus_start_time_str;
    private String bus_end_time_str;
    /**
     * Segment ids of the two directions, set by getDataFromLocal. They are equal when the route
     * has a single segment, and the offset code compares them to tell the two station numbering
     * layouts apart.
     */
    private String segmentIdLine1 = "";
    private String segmentIdLine2 = "";
    private String line1;
    private String line2;
    private LayoutInflater mInflater;
    private HashMap<String, String> map = null;
    private View currentGroupView;

    private ExpandableListView busRouteListviewMt = null;
    private ExpandableListView busRouteListviewMo = null;
    private ArrayList<HashMap<String, String>> stations = null;
    private List<HashMap<String, String>> busRouteList = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> busRouteListMt = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> busRouteListMo = new ArrayList<HashMap<String, String>>();
    /**
     * Live buses for the selected station. Worker threads replace or clear it, and both adapters
     * read it on the main thread. When it is non-empty, every group reports one child.
     */
    private List<HashMap<String, String>> busDataList = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> adDataList = new ArrayList<HashMap<String, String>>();
    private List<View> pageViewerList = new ArrayList<View>();
    private ViewPager listViewPager;
    PagerTitleStrip pagerTabStrip;
    private ImageView[] groupViewImageViews;
    private int[] groupViewids;
    private ArrayList<ArrayList<HashMap<String, String>>> busDetail = new ArrayList<ArrayList<HashMap<String, String>>>();
    /**
     * The child view most recently returned by getChildView. handlerBus cases 2, 3 and 4 refill it
     * through getBusInfoDetail. Until a child has been shown it is null, and that call throws and
     * is logged.
     */
    private View globalView = null;
    private ListPageViewerAdapter listPageViewerAdapter;
    private RouteLineAdapter routeLineAdapterMt;
    private RouteLineAdapter routeLineAdapterMo;
    /**
     * Set as a side effect of the MT adapter's getGroupCount. It holds the MT station count only
     * after the MT list has asked for its size, and every MO offset calculation depends on it.
     */
    private int groupCountMt = 0;
    private int groupCountMo = 0;

    private View[] childViews = new View[1024];
    /**
     * Holds 2 when a station is newly chosen, 1 while the refresh icon's request runs, and 0 once
     * handlerBus has shown the results. getGroupView reads it together with ifProgress.
     */
    private int refreshState = 0;
    private BusInfoFav searchBusInfoFav = new BusInfoFav();

    private int ifFavedStates = 0;
    private String isSearched = "0";
    /**
     * Every use of proDialog is guarded by isDialog != 0. The dialog is created only in
     * searchCollect and in the group click, so while this field is 0, progressBar alone shows
     * loading.
     */
    int isDialog = 0;
    private int tempSearchPosition = 0;

    int screenWidth = 0;
    int isRefresh = 0;
    int isMtIntState = 0;
    int busListSize = 0;
    /**
     * handlerBus cases 2, 3 and 4 set this to 1 after data arrives. getGroupView, for the selected
     * group, then clears the refresh icon's animation and resets it to 0.
     */
    int ifProgress = 0;

    final int handlerDelayTime = 1000;

    /**
     * Relays a request to handlerBus after one second. Message 1 becomes case 2 or 3 for the
     * current direction, and message 2 becomes case 4, which refills the child row and rebinds
     * both lists.
     */
    Handler refreshCircularHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    HandlerUtils.sendMessageHandlerDelay(handlerBus, flag.equals("MT") ? 2 : 3, handlerDelayTime);
                    break;
                case 2:
                    HandlerUtils.sendMessageHandlerDelay(handlerBus, 4, handlerDelayTime);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.d("time--------" + System.currentTimeMillis());
        setContentView(R.layout.realtime_bus);
        mInflater = LayoutInflater.from(this);
        findViewById();
        onClickListener();
        receiveParam();
        loadData();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

        // This width feeds getPageTitle. initData, which installs the pager and so triggers the
        // titles, runs from a posted message handled only after onCreate returns, so the width is
        // already set by then.
        screenWidth = wm.getDefaultDisplay().getWidth();

        // When no network is found, the keyboard is hidden and BasicUrlUtils takes over the
        // network prompt. The local station list has already been built by loadData, so it still
        // shows.
        if (!BasicUrlUtils.checkNetwork(RealTime.this)) {

            BasicUiUtils.hiddenKeyboard(getClass(), this, RealTime.this);

            BasicUrlUtils.checkAndSetNet(RealTime.this);
        }
        Logs.d("time--------" + System.currentTimeMillis());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home://左上角的返回键
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    /**
     * A no-argument overload of the Activity method. The calls inside it that pass an id reach
     * Activity.findViewById. Setting refreshState to 2 makes the first group views treat the
     * selection as fresh.
     */
    private void findViewById() {
        refreshState = 2;
        bus_num = (TextView) this.findViewById(R.id.bus_num);
        bus_num_image = (ImageView) this.findViewById(R.id.bus_num_image);
        bus_start_end = (TextView) this.findViewById(R.id.bus_start_end);
        bus_type = (TextView) this.findViewById(R.id.bus_type);
        bus_start_time = (AlwaysMarqueeTextView) this.findViewById(R.id.bus_start_time);
        bus_end_time = (AlwaysMarqueeTextView) this.findViewById(R.id.bus_end_time);
        listViewPager = (ViewPager) this.findViewById(R.id.myviewpager);

        pagerTabStrip = (PagerTitleStrip) this.findViewById(R.id.pagertab);


        pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        pagerTabStrip.setTextColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.three9));
        pagerTabStrip.setBackgroundColor(getResources().getColor(R.color.greyline));
        Logs.d("spacing---" + pagerTabStrip.getTextSpacing() + "   " + pagerTabStrip.getWidth());

        realInfoTextView = (TextView) this.findViewById(R.id.realInfoTextView);
        progressBar = (SmoothProgressBar) this.findViewById(R.id.realInfoProgressBar);

        indexHeadTitle = (TextView) findViewById(R.id.indexHeadTitle);
        indexHeadBackButton = (ImageView) findViewById(R.id.indexHeadBackButton);

        indexHeadTitle.setText("实时查询");

        indexHeadBackButton.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       finish();
                                                   }
                                               }

        );
    }


    private void onClickListener() {
        // Switching pages collapses the group left open in the other list, using
        // lastSearchStationId before resetting it to "0". It also sets searchLocation to -1 so the
        // next child view is refilled, and points segmentId at that direction's segment for later
        // favourite lookups.
        listViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    // Keeps "collect" so that instantiateItem can still make the favourites jump.
                    // Any other value, including the "false" written by handlerBus cases 9 and 11,
                    // becomes "".
                    if (!ifcollect.equals("collect")) {
                        ifcollect = "";
                    }
                    flag = "MO";
                    searchLocation = -1;
                    try {
                        // Wrapped in try because the other list view stays null until the pager
                        // has instantiated its page.
                        busRouteListviewMt.collapseGroup(BasicUtils.convertStringToInt(lastSearchStationId) - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.e(e, "");
                    }
                    lastSearchStationId = "0";
                    segmentId = segmentIdLine2;
                    listViewPager.setCurrentItem(1);
                } else if (position == 0) {
                    if (!ifcollect.equals("collect")) {
                        ifcollect = "";
                    }
                    flag = "MT";
                    try {
                        busRouteListviewMo.collapseGroup(BasicUtils.convertStringToInt(lastSearchStationId) - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.e(e, "");
                    }
                    lastSearchStationId = "0";
                    searchLocation = -1;
                    listViewPager.setCurrentItem(0);
                    segmentId = segmentIdLine1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the launch extras. The extras bundle must exist, and "Collect", "direct" and
     * "groupname" must be present, because equals is called on them; only the "isSearched" read is
     * guarded. An empty "direct" falls back to "MT", and "routeId" becomes routeNo, which
     * getDataFromLocal looks up.
     */
    private void receiveParam() {
        itemId = this.getIntent().getExtras().getString("itemId");
        ifcollect = this.getIntent().getExtras().getString("Collect");

        flag = this.getIntent().getExtras().getString("direct");
        if (flag.equals("")) {
            flag = "MT";
        }
        stationName = this.getIntent().getExtras().getString("StationName");
        stationId = this.getIntent().getExtras().getString("StationId");

        Logs.d("ss" + stationId + "   " + flag);

        segmentId = this.getIntent().getExtras().getString("segmentid");
        searchStationSeq = this.getIntent().getExtras().getString("searchStationSeq");
        routeNo = this.getIntent().getExtras().getString("routeId");

        searchBusInfoFav.setStationName(stationName);
        searchBusInfoFav.setStationId(stationId);
        bus_start_end.setText("");
        bus_type.setText("");
        bus_start_time.setText("");
        bus_end_time.setText("");
        try {
            isSearched = getIntent().getExtras().getString("isSearched");
            Logs.d("issearched-----" + isSearched);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }

        bus_num.setText(this.getIntent().getExtras().getString("routeName"));

        // The value "gj" or "jy" selects the operator icon. Any other value keeps the image from
        // the layout.
        if (this.getIntent().getExtras().getString("groupname").equals("gj")) {
            bus_num_image.setImageResource(R.drawable.ico_gj2x);
        } else if (this.getIntent().getExtras().getString("groupname").equals("jy")) {
            bus_num_image.setImageResource(R.drawable.ico_jowin2x);
        }
        if (ifcollect.equals("collect")) {
            if_collect = 1;
        }

        if (flag.equals("MT")) {
            listViewPager.setCurrentItem(0);
        } else {
            listViewPager.setCurrentItem(1);
        }
    }

    /**
     * Runs from proDialogHandler message 1, after getDataFromLocal has filled the header strings,
     * line names and route list. Setting the adapter leads to instantiateItem, which splits and
     * binds the lists. addPageViewer appends two pages on every call, and the adapter only uses
     * entries 0 and 1, so this runs once per activity.
     */
    public void initData() {
        bus_start_end.setText(bus_start_end_str);
        bus_type.setText(bus_type_str);
        bus_start_time.setText("        " + bus_start_time_str);
        bus_end_time.setText("        " + bus_end_time_str);
        bus_start_time.setSelected(true);
        addPageViewer();
        listPageViewerAdapter = new ListPageViewerAdapter();
        listViewPager.setAdapter(listPageViewerAdapter);

        Logs.d("listViewPager" + listPageViewerAdapter.getCount());
        searchCollect();
        isRefresh = 0;

    }

    /**
     * Runs only when the screen was opened from a favourite. It loads live data for the stored
     * station without a tap: a worker sleeps 200 ms, fetches, and then posts handlerBus 2 or 3 and
     * the progress hide, each after 2000 ms, with the ad request in between.
     */
    private void searchCollect() {
        if (ifcollect.equals("collect")) {
            if (isDialog != 0) {
                proDialog = ProgressDialog.show(RealTime.this, "", "正在加载数据，请稍候...", true, true);
            }
            progressBar.setVisibility(View.VISIBLE);
            if (flag.equals("MO")) {
                listViewPager.setCurrentItem(1);
            } else if (flag.equals("MT")) {
                listViewPager.setCurrentItem(0);
            }
            searchStationId = stationId;
            // Read again from the extras because getDataFromLocal replaced segmentId with the
            // route's first segment after receiveParam had set it.
            segmentId = this.getIntent().getExtras().getString("segmentid");

            new Thread() {
                public void run() {
                    super.run();
                    try {
                        sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.e(e, "");
                    }
                    List<HashMap<String, String>> tempLists = new ArrayList<HashMap<String, String>>();

                    tempLists = getBusInfo(routeNo, searchStationId);
                    if (tempLists != null && tempLists.size() > 0) {
                        // The first entry's "seq" comes from the reply's stationseq, or from
                        // searchStationSeq when the reply has none. A reply for any other station
                        // is dropped, so a stale station's buses are never shown for the current
                        // one.
                        if (tempLists.get(0).get("seq").equals(searchStationSeq)) {
                            busDataList = tempLists;
                        } else {
                            busDataList = new ArrayList<HashMap<String, String>>();
                        }
                    } else {
                        busDataList = new ArrayList<HashMap<String, String>>();
                    }
                    Logs.d(routeNo + "   " + searchStationId + "   " + flag);
                    Logs.d(busDataList.size() + "   busdatalist" + "   " + flag);
                    if (flag.equals("MO")) {
                        HandlerUtils.sendMessageHandlerDelay(handlerBus, 3, handlerDelayTime + 1000);
                    } else if (flag.equals("MT")) {
                        HandlerUtils.sendMessageHandlerDelay(handlerBus, 2, handlerDelayTime + 1000);
                    }

                    adDataList = getAdInfo(segmentIdLine1.equals("") ? segmentIdLine2 : segmentIdLine1, searchStationId);
                    HandlerUtils.sendMessageHandlerDelay(proDialogHandler, 2, handlerDelayTime + 1000);
                }
            }.start();

        }
    }

    /**
     * Installs the tap handler for one direction's list. The busRouteList parameter is that
     * direction's list and shadows the field, so group positions index the list shown on that
     * page.
     */
    private void initPageViewerData(ExpandableListView expandableListView, final List<HashMap<String, String>> busRouteList, final boolean isMt) {

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Logs.d("temp---" + tempSearchPosition + "   " + groupPosition);
                realInfoTextView.setVisibility(View.GONE);
                Logs.d("tempstation----" + tempSearchPosition + "   " + groupPosition);
                isRefresh = 0;
                tempSearchPosition = groupPosition + 1;
                searchStationId = busRouteList.get(groupPosition).get("station_id");
                Logs.d("ttt" + searchStationId);
                searchStationSeq = busRouteList.get(groupPosition).get("station_seq");
                stationName = busRouteList.get(groupPosition).get("station_name");
                stationId = busRouteList.get(groupPosition).get("station_id");
                searchBusInfoFav.setStationId(searchStationId);
                searchBusInfoFav.setStationName(stationName);
                stationPosition = busRouteList.get(groupPosition).get("station_position");
                if (isMt) {
                    refreshState = 2;
                } else {
                    refreshState = 2;
                }
                Logs.d("ggg--"+lastSearchStationId + "  " + groupPosition + "   " + busRouteList.get(groupPosition).get("station_position"));

                // Example of the second-tap check: with group 4 open, lastSearchStationId is "5",
                // so tapping group 4 again gives 5 - 4 == 1 and posts 5 or 6 to collapse it. When
                // isNoBus is 1 after a failed fetch, the same tap sends a fresh request instead.
                currentGroupView = v;
                // a second click on the group that is already open just collapses it
                if (BasicUtils.convertStringToInt(lastSearchStationId) - groupPosition == 1 && isNoBus == 0) {
                    HandlerUtils.sendMessageHandler(handlerBus, isMt ? 5 : 6);
                } else {
                    if (isDialog != 0) {
                        proDialog = ProgressDialog.show(RealTime.this, "", "正在加载数据，请稍候...", true, true);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    new Thread() {
                        public void run() {
                            super.run();
                            // Cases 21 and 22 rebind the current list first, so group views
                            // reflect the new searchStationSeq while the request runs.
                            HandlerUtils.sendMessageHandler(handlerBus, isMt ? 21 : 22);
                            isNoBus = 0;
                            List<HashMap<String, String>> tempLists = new ArrayList<HashMap<String, String>>();
                            tempLists = getBusInfo(routeNo, searchStationId);
                            if (tempLists != null && tempLists.size() > 0) {
                                if (tempLists.get(0).get("seq").equals(searchStationSeq)) {
                                    busDataList = tempLists;
                                } else {
                                    busDataList = new ArrayList<HashMap<String, String>>();
                                }
                            } else {
                                busDataList = new ArrayList<HashMap<String, String>>();
                            }
                            Logs.d(busDataList.size() + "   busdatalist");

                            // The group is expanded, through case 2 or 3 one second later, only
                            // when buses were found. On an error reply, getBusInfo has already
                            // posted the collapse and the banner. The progress indicator is hidden
                            // in both cases.
                            if (busDataList != null && busDataList.size() > 0) {
                                HandlerUtils.sendMessageHandlerDelay(handlerBus, isMt ? 2 : 3, handlerDelayTime);
                                adDataList = getAdInfo(segmentIdLine1.equals("") ? segmentIdLine2 : segmentIdLine1, searchStationId);

                            }
                            HandlerUtils.sendMessageHandlerDelay(proDialogHandler, 2, handlerDelayTime);
                        }
                    }.start();
                }
                StatService.onEvent(RealTime.this, "table_mode_detail", "列表模式站点详情查询");

                return true;
            }
        });
    }

    /**
     * Fills one child row from busDataList. It shows at most two buses, each with car number,
     * stations remaining, current station and arrival time, and hides the second cell and divider
     * when only one bus is listed. Up to two ad rows follow, each opening RealtimeAdWebview.
     */
    public void getBusInfoDetail(View view) {
        TextView busNameOne = (TextView) view.findViewById(R.id.busNoOne);
        TextView remainBusOne = (TextView) view.findViewById(R.id.remainBusOne);
        TextView stationNameOne = (TextView) view.findViewById(R.id.stationNameOne);
        TextView busNameTwo = (TextView) view.findViewById(R.id.busNoTwo);
        TextView remainBusTwo = (TextView) view.findViewById(R.id.remainBusTwo);
        TextView stationNameTwo = (TextView) view.findViewById(R.id.stationNameTwo);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.busDetailInfo);
        RelativeLayout busCell2 = (RelativeLayout) view.findViewById(R.id.busCell2);
        ImageView real_time_child_item_line = (ImageView) view.findViewById(R.id.real_time_child_item_line);


        TextView adTextViewFirst = (TextView) view.findViewById(R.id.result_ad_first);
        TextView adTextViewSecond = (TextView) view.findViewById(R.id.result_ad_two);
        ImageView real_time_child_item_line_ad = (ImageView) view.findViewById(R.id.real_time_child_item_line_ad);

        Logs.d(busDataList.size() + "   busDataList.size()");

        // With no buses, the row's text views keep whatever they showed before, and only
        // busListSize is recorded.
        if (busDataList.size() == 0) {
            busListSize = 0;
        } else if (busDataList.size() == 1) {
            busNameOne.setText(busDataList.get(0).get("car_num"));
            remainBusOne.setText(" 还有 " + busDataList.get(0).get("station_count_remain") + " 站");
            stationNameOne.setText(busDataList.get(0).get("current_station_name") + "（ " + busDataList.get(0).get("time_to_there") + " 到达）");
            busCell2.setVisibility(View.GONE);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
            real_time_child_item_line.setVisibility(View.GONE);
            busListSize = 1;
        } else if (busDataList.size() >= 2) {
            busNameOne.setText(busDataList.get(0).get("car_num"));
            remainBusOne.setText(" 还有 " + busDataList.get(0).get("station_count_remain") + " 站");
            stationNameOne.setText(busDataList.get(0).get("current_station_name") + "（ " + busDataList.get(0).get("time_to_there") + " 到达）");
            busNameTwo.setText(busDataList.get(1).get("car_num"));
            remainBusTwo.setText(" 还有 " + busDataList.get(1).get("station_count_remain") + " 站");
            stationNameTwo.setText(busDataList.get(1).get("current_station_name") + "（ " + busDataList.get(1).get("time_to_there") + " 到达）");
            busCell2.setVisibility(View.VISIBLE);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
            real_time_child_item_line.setVisibility(View.VISIBLE);
            busListSize = 2;
        }

        if (adDataList != null && adDataList.size() > 0) {
            adTextViewFirst.setVisibility(View.VISIBLE);
            real_time_child_item_line_ad.setVisibility(View.VISIBLE);
            adTextViewFirst.setText(adDataList.get(0).get("content"));
            adTextViewFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(RealTime.this, RealtimeAdWebview.class);
                    String url = adDataList.get(0).get("content1");
                    String title = "";
                    // Worked example: "p?id=3&title=Sale" becomes
                    // "p?id=3&title=Sale&segmentid=L1&stationid=S", and the title is then cut out
                    // between the last "&title=" and the last "&segmentid", giving "Sale". A URL
                    // without "?" is passed on unchanged with an empty title.
                    if (url.contains("?")) {
                        url += "&segmentid=" + segmentIdLine1 + "&stationid=" + stationId;
                    }
                    if (url.contains("?")) {
                        if (url.contains("&title")) {
                            title = url.substring(url.lastIndexOf("&title=") + 7, url.lastIndexOf("&segmentid"));
                            Logs.d(url.substring(url.lastIndexOf("&title=") + 7, url.lastIndexOf("&segmentid")));
                        }
                    }
                    Logs.d("title----" + title);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    Logs.d("url---" + url);
                    startActivity(intent);
                }
            });
            // The second ad row gets the same URL and title handling, using entry 1 of adDataList.
            if (adDataList != null && adDataList.size() > 1) {
                adTextViewSecond.setVisibility(View.VISIBLE);
                adTextViewSecond.setText(adDataList.get(1).get("content"));
                adTextViewSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(RealTime.this, RealtimeAdWebview.class);
                        String url = adDataList.get(1).get("content1");
                        String title = "";
                        if (url.contains("?")) {
                            url += "&segmentid=" + segmentIdLine1 + "&stationid=" + stationId;
                        }
                        if (url.contains("?")) {
                            if (url.contains("&title")) {
                                title = url.substring(url.lastIndexOf("&title=") + 7, url.lastIndexOf("&segmentid"));
                                Logs.d(url.substring(url.lastIndexOf("&title=") + 7, url.lastIndexOf("&segmentid")));
                            }
                        }
                        Logs.d("title----" + title);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        Logs.d("url---" + url);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Message 1 is posted whether or not route loading threw, so initData always installs the
     * header and pager on a later pass of the message loop.
     */
    public void loadData() {
        try {
            //取出数据
            initExpandableList();
        } catch (Exception e) {
            showErrorInfo("网");
            Logs.e(e, "");
        }

        HandlerUtils.sendMessageHandler(proDialogHandler, 1);
    }

    //线程处理相关
    Handler infoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            realInfoTextView.setVisibility(View.GONE);
        }

    };

    /**
     * Shows the text in the banner. A worker thread sleeps two seconds and then posts to
     * infoHandler, which hides the banner again on the main thread.
     */
    private void showErrorInfo(String message) {
        realInfoTextView.setText(message);
        realInfoTextView.setVisibility(View.VISIBLE);
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logs.e(e, "");
                }
                HandlerUtils.sendMessageHandler(infoHandler, 1);

            }
        }.start();
    }

    /**
     * Main-thread switch for list changes requested by workers and tap handlers. The whole switch
     * sits inside one try, so an exception in a case is logged and the rest of that case is
     * skipped.
     */
    private Handler handlerBus = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                Logs.d("message--" + message.what);
                switch (message.what) {
                    case 1:
                        if (isDialog != 0) {
                            proDialog.dismiss();
                        }
                        progressBar.setVisibility(View.GONE);
                        break;

                    // Favourites jump for MT, posted from instantiateItem. It selects group
                    // searchStationSeq - 1, then marks ifcollect "false" so that later page
                    // instantiations do not jump again.
                    case 9:
                        try {
                            Logs.d(searchStationSeq + "   sss   " + searchStationId);
                            listViewPager.setCurrentItem(0);
                            busRouteListviewMt.setSelectedGroup(BasicUtils.convertStringToInt(searchStationSeq) - 1);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logs.e(e, "");
                        }
                        ifcollect = "false";
                        break;
                    case 11:

                        try {
                            listViewPager.setCurrentItem(1);

                            String tempSearchStationSeq = searchStationSeq;
                            if (!segmentIdLine2.equals(segmentIdLine1)) {
                                // Worked example for two segments: with 20 MT stations, MO seq "5"
                                // becomes 25, and 25 - 1 - 20 selects MO group 4. On a single
                                // segment the MO seq already continues after MT, so seq 15 with 12
                                // MT stations selects 15 - 1 - 12 = 2.
                                tempSearchStationSeq = (BasicUtils.convertStringToInt(searchStationSeq) + busRouteListMt.size()) + "";
                            }
                            Logs.d(searchStationId + "  searchStationid  " + tempSearchStationSeq + "  searchstationseq    busRouteListMt  " + busRouteListMt.size() + "   " + groupCountMt);

                            busRouteListviewMo.setSelectedGroup(BasicUtils.convertStringToInt(tempSearchStationSeq) - 1 - groupCountMt);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logs.e(e, "");
                        }

                        ifcollect = "false";
                        break;
                    // Shows MT results. The child row is refilled first, then the previous group
                    // is collapsed and the list rebound, and the new group is expanded only when
                    // buses exist. In MT the seq is itself the 1-based position, so seq "7"
                    // expands group 6 and stores "7".
                    case 2:
                        Logs.d(searchStationId + "  searchStationid  " + searchStationSeq + "  searchstationseq  ");
                        listViewPager.setCurrentItem(0);
                        try {
                            getBusInfoDetail(globalView);
                            Logs.d("globalview  " + globalView.getId());
                        } catch (Exception e) {
                            Logs.e(e, "");
                        }

                        refreshState = 0;
                        busRouteListviewMt.collapseGroup(BasicUtils.convertStringToInt(lastSearchStationId) - 1);
                        routeLineAdapterMt.notifyDataSetChanged();
                        routeLineAdapterMt.notifyDataSetInvalidated();
                        isMtIntState = 0;

                        busRouteListviewMt.setSelectedGroup(BasicUtils.convertStringToInt(searchStationSeq) - 1);
                        if (busDataList != null && busDataList.size() > 0) {
                            busRouteListviewMt.expandGroup(BasicUtils.convertStringToInt(searchStationSeq) - 1);
                            // judgeVerionOfSdk is compared with API level 11, where
                            // smoothScrollToPositionFromTop first exists. Older devices jump with
                            // setSelectedGroup instead.
                            if (TripleDES.judgeVerionOfSdk() >= 11) {
                                busRouteListviewMt.smoothScrollToPositionFromTop(BasicUtils.convertStringToInt(searchStationSeq) - 1, 0);
                            } else {
                                busRouteListviewMt.setSelectedGroup(BasicUtils.convertStringToInt(searchStationSeq) - 1);
                            }
                        }
                        ifProgress = 1;
                        lastSearchStationId = searchStationSeq;

                        if (isDialog != 0) {
                            proDialog.dismiss();
                        }
                        progressBar.setVisibility(View.GONE);

                        break;

                    // Shows MO results. It is the same sequence as case 2, except that every group
                    // index applies the offset shown for case 11 and isMtIntState is set to 1.
                    case 3:

                        refreshState = 0;
                        try {
                            getBusInfoDetail(globalView);
                            Logs.d("globalview  " + globalView.getId());
                        } catch (Exception e) {
                            Logs.e(e, "");
                        }


                        String tempSearchStationSeq = searchStationSeq;
                        if (!segmentIdLine2.equals(segmentIdLine1)) {
                            tempSearchStationSeq = (BasicUtils.convertStringToInt(searchStationSeq) + busRouteListMt.size()) + "";
                        }

                        Logs.d(searchStationId + "  searchStationid  " + tempSearchStationSeq + "  searchstationseq    busRouteListMt  " + busRouteListMt.size() + "   " + groupCountMt);
                        listViewPager.setCurrentItem(1);
                        busRouteListviewMo.collapseGroup(BasicUtils.convertStringToInt(lastSearchStationId) - 1);
                        routeLineAdapterMo.notifyDataSetChanged();
                        routeLineAdapterMo.notifyDataSetInvalidated();
                        if (!segmentIdLine2.equals(segmentIdLine1)) {
                            tempSearchStationSeq = (BasicUtils.convertStringToInt(searchStationSeq) + busRouteListMt.size()) + "";
                        }
                        if (busDataList != null && busDataList.size() > 0) {
                            busRouteListviewMo.expandGroup(BasicUtils.convertStringToInt(tempSearchStationSeq) - 1 - groupCountMt);
                            if (TripleDES.judgeVerionOfSdk() >= 11) {
                                busRouteListviewMo.smoothScrollToPositionFromTop(BasicUtils.convertStringToInt(tempSearchStationSeq) - 1 - groupCountMt, 0);
                            } else {
                                busRouteListviewMo.setSelection(BasicUtils.convertStringToInt(tempSearchStationSeq) - 1 - groupCountMt);
                            }


                        }

                        ifProgress = 1;
                        isMtIntState = 1;
                        // Stores the 1-based MO position, not the raw seq. In the two-segment
                        // example, 25 - 20 gives "5", so a later collapseGroup(4) closes the right
                        // group.
                        lastSearchStationId = BasicUtils.convertStringToInt(tempSearchStationSeq) - groupCountMt + "";

                        if (isDialog != 0) {
                            proDialog.dismiss();
                        }
                        progressBar.setVisibility(View.GONE);


                        break;
                    // Posted after a refresh-icon fetch. It refills the child row and rebinds both
                    // lists, and it neither collapses nor expands any group.
                    case 4:

                        try {
                            getBusInfoDetail(globalView);
                            Logs.d("globalview  " + globalView.getId());
                        } catch (Exception e) {
                            Logs.e(e, "");
                        }
                        try {
                            refreshState = 0;
                            routeLineAdapterMo.notifyDataSetChanged();
                            routeLineAdapterMo.notifyDataSetInvalidated();
                            routeLineAdapterMt.notifyDataSetChanged();
                            routeLineAdapterMt.notifyDataSetInvalidated();
                            ifProgress = 1;
                        } catch (Exception e) {
                            Logs.e(e.getMessage(), "");
                        }

                        if (isDialog != 0) {
                            proDialog.dismiss();
                        }
                        progressBar.setVisibility(View.GONE);
                        break;
                    // Collapses the open group and forgets it. Posted by the second tap on an open
                    // group, and by getBusInfo on every failure path.
                    case 5:
                        busRouteListviewMt.collapseGroup(BasicUtils.convertStringToInt(lastSearchStationId) - 1);
                        lastSearchStationId = "0";
                        break;
                    case 6:
                        busRouteListviewMo.collapseGroup(BasicUtils.convertStringToInt(lastSearchStationId) - 1);
                        lastSearchStationId = "0";
                        break;
                    // Posted one second after a refresh tap. It rebinds both lists and hides the
                    // progress indicator, independently of when case 4 arrives.
                    case 7:
                        routeLineAdapterMo.notifyDataSetChanged();
                        routeLineAdapterMo.notifyDataSetInvalidated();
                        routeLineAdapterMt.notifyDataSetChanged();
                        routeLineAdapterMt.notifyDataSetInvalidated();
                        if (isDialog != 0) {
                            proDialog.dismiss();
                        }
                        progressBar.setVisibility(View.GONE);
                        break;
                    case 21:
                        routeLineAdapterMt.notifyDataSetChanged();
                        routeLineAdapterMt.notifyDataSetInvalidated();
                        break;

                    case 22:
                        String tempSearchStationSeqq = searchStationSeq;
                        if (segmentIdLine2.equals(segmentIdLine1)) {
                            tempSearchStationSeqq = (BasicUtils.convertStringToInt(searchStationSeq) - busRouteListMt.size()) + "";
                        }
                        routeLineAdapterMo.notifyDataSetChanged();
                        routeLineAdapterMo.notifyDataSetInvalidated();
                        break;
                }
            } catch (Exception e) {
                Logs.e(e, "");
            }
        }
    };


    /**
     * getDataFromLocal catches its own exceptions, so this catch only sees what escapes it.
     * return_message "over_time" routes to refreshHandler, and anything else shows a network error
     * dialog.
     */
    private void initExpandableList() {
        try {
            busRouteList = getDataFromLocal(routeNo);
        } catch (Exception e) {
            if (return_message.equals("over_time")) {
                HandlerUtils.sendMessageHandler(refreshHandler, 1);
            } else {
                new AlertDialog.Builder(RealTime.this)
                        .setPositiveButton(R.string.ok, null)
                        .setTitle(R.string.news_notice)
                        .setMessage(R.string.net_error).show();
            }

        }
    }

    /**
     * Message 1 runs initData; message 2 ends the loading state that the group click, refresh or
     * searchCollect started.
     */
    private Handler proDialogHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    initData();
                    break;
                case 2:
                    if (isDialog != 0) {
                        proDialog.dismiss();
                    }
                    progressBar.setVisibility(View.GONE);
                    break;

            }
        }


    };
    /**
     * Expands the selected station's group, in MT with seq - 1 and in MO with the same offset as
     * handlerBus case 3. It scrolls to the group only when buses were found.
     */
    Handler expandItemHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    busRouteListviewMt.expandGroup(BasicUtils.convertStringToInt(searchStationSeq) - 1);

                    if (busDataList.size() > 0) {
                        if (TripleDES.judgeVerionOfSdk() >= 11) {
                            busRouteListviewMt.smoothScrollToPositionFromTop(BasicUtils.convertStringToInt(searchStationSeq) - 1, 0);
                        } else {
                            busRouteListviewMt.setSelection(BasicUtils.convertStringToInt(searchStationSeq) - 1);
                        }
                    }
                    break;
                case 2:
                    String tempSearchStationSeq = searchStationSeq;
                    if (!segmentIdLine2.equals(segmentIdLine1)) {
                        tempSearchStationSeq = (BasicUtils.convertStringToInt(searchStationSeq) + busRouteListMt.size()) + "";
                    }
                    busRouteListviewMo.expandGroup(BasicUtils.convertStringToInt(tempSearchStationSeq) - 1 - groupCountMt);
                    if (busDataList.size() > 0) {
                        if (TripleDES.judgeVerionOfSdk() >= 11) {
                            busRouteListviewMo.smoothScrollToPositionFromTop(BasicUtils.convertStringToInt(tempSearchStationSeq) - 1 - groupCountMt, 0);
                        } else {
                            busRouteListviewMo.setSelection(BasicUtils.convertStringToInt(tempSearchStationSeq) - 1 - groupCountMt);
                        }
                    }
                    break;
            }

        }


    };

    /**
     * Refills the per-direction lists in place. Both RouteLineAdapters hold these same list
     * objects, so the adapters see the new contents without being rebuilt. Stations whose
     * direction is neither "MT" nor "MO" are dropped.
     */
    private void getBusRouteSeparate() {
        busRouteListMt.clear();
        busRouteListMo.clear();
        if (busRouteList != null) {
            for (int i = 0; i < busRouteList.size(); i++) {
                if (busRouteList.get(i).get("direction").equals("MT")) {
                    busRouteListMt.add(busRouteList.get(i));
                } else if (busRouteList.get(i).get("direction").equals("MO")) {
                    busRouteListMo.add(busRouteList.get(i));
                }
            }
        }
        if (flag.equals("MT")) {
            tempSearchPosition = BasicUtils.convertStringToInt(stationId);
        } else if (flag.equals("MO")) {
            tempSearchPosition = BasicUtils.convertStringToInt(stationId) - busRouteListMt.size();
        }
        Logs.d("separate---" + stationId + "   " + flag + "   " + busRouteListMt.size());
    }

    /**
     * Refresh path. Unlike the tap path, the reply is stored without checking its seq, and
     * searchStationSeq is sent both as stationId and as dualSeq.
     */
    public void refreshBusData() {

        new Thread() {
            public void run() {
                super.run();
                busDataList = getBusInfo(routeNo, searchStationSeq);

                Logs.d(busDataList.size() + "   busdatalist");

                HandlerUtils.sendMessageHandlerDelay(handlerBus, 4, handlerDelayTime);

            }
        }.start();
    }

    //线程处理相关
    Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    Toast.makeText(RealTime.this, "", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RealTime.this, "您的数据库文件有损坏，请重新下载线路信息", Toast.LENGTH_LONG).show();
                }
            } else if (msg.what == 2) {
                Toast.makeText(RealTime.this, "您的数据库文件有损坏，请重新下载线路信息~", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(RealTime.this, "您的数据库文件有损坏，请重新下载线路信息~~", Toast.LENGTH_LONG).show();
            }

        }


    };


    /**
     * Puts the arrow image over the first '-' in temp. Position 0 gets the arrow as drawn, and any
     * other position gets it rotated 180 degrees. temp must contain '-': with none, indexOf gives
     * -1 and setSpan rejects the range.
     */
    SpannableString changeSpanString(String temp, int position) {
        SpannableString ss = new SpannableString(temp);

        Matrix matrix = new Matrix();
        matrix.postRotate(180F);
        Drawable drawable;
        Bitmap bitmaporg = BitmapFactory.decodeResource(getResources(), R.drawable.ico_arrow2x);
        // arrow turned by 180 degrees
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmaporg, 0, 0, bitmaporg.getWidth(), bitmaporg.getHeight(), matrix, true);

        BitmapDrawable bmd = new BitmapDrawable(getResources(), resizedBitmap);
        BitmapDrawable bm = new BitmapDrawable(getResources(), bitmaporg);
        if (position == 0) {
            drawable = bm;
        } else {
            drawable = bmd;
        }

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  //这一句必须写，否则不显示
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        Logs.d(temp + "   temp");
        ss.setSpan(imageSpan, temp.indexOf("-"), temp.indexOf("-") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Page 0 holds the MT list layout and page 1 the MO list layout. instantiateItem later finds
     * listMT and listMO inside them.
     */
    private void addPageViewer() {
        View viewfirst = LayoutInflater.from(RealTime.this).inflate(
                R.layout.layout_listview_mt, null);
        pageViewerList.add(viewfirst);
        View viewmiddle = LayoutInflater.from(RealTime.this).inflate(
                R.layout.layout_listview_mo, null);
        pageViewerList.add(viewmiddle);
    }

    class ListPageViewerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Adds the page, splits the stations by direction, and builds a fresh adapter and tap
         * listener for that page's list. findViewById on the activity finds the list because the
         * page view has just been added to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViewerList.get(position));

            Logs.d("instantiateItem  position " + position);
            getBusRouteSeparate();
            if (position == 0) {
                busRouteListviewMt = (ExpandableListView) findViewById(R.id.listMT);
                busRouteListviewMt.setFastScrollEnabled(false);
                routeLineAdapterMt = new RouteLineAdapter(true);
                busRouteListviewMt.setAdapter(routeLineAdapterMt);
                initPageViewerData(busRouteListviewMt, busRouteListMt, true);
                // When the screen was opened from a favourite whose direction matches this page,
                // case 9 or 11 is posted to select the stored station.
                if (ifcollect.equals("collect") && flag.equals("MT") && busRouteListviewMt != null) {

                    HandlerUtils.sendMessageHandler(handlerBus, 9);
                    Logs.d("handler-----");

                }

            } else if (position == 1) {
                busRouteListviewMo = (ExpandableListView) findViewById(R.id.listMO);
                busRouteListviewMo.setFastScrollEnabled(false);
                routeLineAdapterMo = new RouteLineAdapter(false);
                busRouteListviewMo.setAdapter(routeLineAdapterMo);
                initPageViewerData(busRouteListviewMo, busRouteListMo, false);

                if (ifcollect.equals("collect") && flag.equals("MO") && busRouteListviewMo != null) {
                    Logs.d("handler-----");
                    HandlerUtils.sendMessageHandler(handlerBus, 11);
                }
            }
            return pageViewerList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViewerList.get(position));
        }

        /**
         * Sets the strip's text spacing from the screen width and the title length. Example: a
         * width of 720 gives 15, a 9-character title lowers it to 13, then 360 - 9*13 = 243, and
         * the spacing is 243*3/5 = 145.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String temp;
            if (position == 0) {
                temp = line1;
            } else {
                temp = line2;
            }
            Logs.d("temp   " + temp.length());
            int fixed = 0;

            if (screenWidth <= 320) {
                fixed = 6;
            } else if (screenWidth <= 480) {
                fixed = 10;
            } else if (screenWidth <= 720) {
                fixed = 15;
            } else if (screenWidth <= 1080) {
                fixed = 20;
            } else {
                fixed = 25;
            }

            if (temp.length() < 8) {
                fixed = fixed - 4;
            } else if (temp.length() < 10) {
                fixed = fixed - 2;
            }

            if (temp.length() > 12) {
                fixed = fixed + 2;
            }

            int subint = 1;
            subint = screenWidth / 2 - temp.length() * fixed;

            pagerTabStrip.setTextSpacing(subint * 3 / 5);
            return temp;
        }


    }

    /**
     * One adapter per direction. busRouteListInner aliases busRouteListMt or busRouteListMo, so
     * getBusRouteSeparate's in-place refills reach it.
     */
    class RouteLineAdapter extends BaseExpandableListAdapter {
        boolean isMt = false;
        List<HashMap<String, String>> busRouteListInner = new ArrayList<HashMap<String, String>>();

        RouteLineAdapter(boolean isMt) {
            this.isMt = isMt;
            if (isMt)
                busRouteListInner = busRouteListMt;
            else
                busRouteListInner = busRouteListMo;
        }

        /**
         * Besides returning the size, the MT adapter stores it in groupCountMt, which all MO
         * offset calculations read.
         */
        @Override
        public int getGroupCount() {
            int groupSize = 0;
            if (isMt) {
                if (busRouteListMt != null && busRouteListMt.size() > 0) {
                    groupSize = busRouteListMt.size();
                }
            } else {
                if (busRouteListMo != null && busRouteListMo.size() > 0) {
                    groupSize = busRouteListMo.size();
                }
            }
            if (isMt)
                groupCountMt = groupSize;
            return groupSize;
        }

        /**
         * Every group reports one child whenever busDataList has buses, and zero otherwise. Only
         * the expanded group actually displays its child.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            int childSize = 0;
            if (busDataList != null && busDataList.size() > 0) {
                childSize = 1;
            }
            return childSize;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition < busRouteListInner.size() ? busRouteListInner.get(groupPosition).get("station_name") : "";
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return busDataList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Binds one station row: its number, its name, the refresh and favourite icons shown only
         * when expanded, and the favourite state looked up for this row's own station.
         */
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            View newConvertView = convertView;
            AnimationUtils.loadAnimation(RealTime.this, R.anim.refresh_progress);

            if (null == convertView) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.member_listview, null);
                newConvertView = convertView;
            }

            TextView busNo = (TextView) convertView.findViewById(R.id.busNumMember);
            TextView stationName = (TextView) convertView.findViewById(R.id.stationNameMember);
            final ImageView refreshImageView = (ImageView) convertView.findViewById(R.id.refresh_businfo);
            final ImageView collectImageView = (ImageView) convertView.findViewById(R.id.collect_businfo);

            // Turns the search seq into this list's position. Example: on a single segment with 12
            // MT stations, MO seq 15 gives 3, so group 2 is the selected one. An MO seq below
            // groupCountMt is used unchanged.
            String tempSearchStationId = searchStationSeq;
            if (!isMt) {
                if (groupCountMt > 0 && BasicUtils.convertStringToInt(searchStationSeq) - 1 >= groupCountMt) {
                    tempSearchStationId = (BasicUtils.convertStringToInt(searchStationSeq) - groupCountMt) + "";
                }
            }
            if (BasicUtils.convertStringToInt(tempSearchStationId) - 1 == groupPosition) {
                if (ifProgress == 0 && refreshState == 1) {
                    Logs.d("=2~~~~~~" + tempSearchStationId + "   " + groupPosition);
                } else if (ifProgress == 0 && refreshState == 0) {
                    Logs.d("=2~~~~~~" + ifProgress);
                    refreshImageView.clearAnimation();
                    isRefresh++;
                    ifProgress = 0;
                }
                if (ifProgress == 1) {
                    refreshImageView.clearAnimation();
                    ifProgress = 0;
                    Logs.d("=2~~~~~~");
                }

            } else if (BasicUtils.convertStringToInt(tempSearchStationId) - 1 != groupPosition) {
                refreshImageView.clearAnimation();
            }
            if (isExpanded) {
                Logs.d("=2~~~~~~~");
                refreshImageView.setVisibility(View.VISIBLE);
                collectImageView.setVisibility(View.VISIBLE);
            } else {
                refreshImageView.setVisibility(View.INVISIBLE);
                collectImageView.setVisibility(View.GONE);
            }

            if (refreshState == 2) {
                if (BasicUtils.convertStringToInt(tempSearchStationId) - 1 == groupPosition) {
                    Logs.d("=2~~~~~~");
                }
            }

            // A refresh tap marks refreshState 1, shows progress, posts case 7 after one second
            // and refetches in a worker that posts case 4.
            refreshImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    refreshState = 1;
                    if (isDialog != 0) {
                        if (!proDialog.isShowing())
                            proDialog.show();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    isRefresh = 0;
                    HandlerUtils.sendMessageHandlerDelay(handlerBus, 7, handlerDelayTime);
                    refreshBusData();
                }
            });
            // First sets the icon from the current search station, then overrides it below with
            // this row's own favourite state. A favourited row shows its icon even while
            // collapsed.
            int isFavedStates = getCollect("search");
            if (isFavedStates > 0) {
                collectImageView.setImageResource(R.drawable.ico_faved2x);
            } else {
                collectImageView.setImageResource(R.drawable.ico_fav2x);
            }

            int tempGroupPosition = groupPosition;

            try {
                final String tempStationId = busRouteListInner.get(tempGroupPosition).get("station_id");
                final String tempSeq = busRouteListInner.get(tempGroupPosition).get("station_seq");
                final String tempStationName = busRouteListInner.get(tempGroupPosition).get("station_name");
                int tempIsFavedStates = ifCollect(tempSeq, tempStationId);

                if (tempIsFavedStates > 0) {
                    collectImageView.setImageResource(R.drawable.ico_faved2x);
                    collectImageView.setVisibility(View.VISIBLE);
                } else {
                    collectImageView.setImageResource(R.drawable.ico_fav2x);
                }
                final String groupPositions = groupPosition + "";
                collectImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logs.d("temp---" + tempStationName + "   " + tempStationId + "   " + tempSeq);
                        // setCollect returns 1 when it adds the favourite, 0 when it removes it,
                        // which happens only while expanded, and -1 otherwise. For -1 the icon is
                        // left unchanged.
                        int tempIsFav = setCollect(tempStationName, tempStationId, tempSeq, isExpanded);

                        Logs.d(tempIsFav + " states");
                        if (tempIsFav > 0) {
                            Logs.d(tempIsFav + " faved   " + groupPositions);
                            collectImageView.setImageResource(R.drawable.ico_faved2x);
                        } else if (isExpanded) {
                            Logs.d(tempIsFav + " not faved");
                            collectImageView.setImageResource(R.drawable.ico_fav2x);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Logs.e(e, "");
            }

            if (groupPosition < busRouteListInner.size())
                stationName.setText(getGroup(groupPosition).toString());
            // Numbers are 1-based and padded to two digits, so position 0 shows "01" and position
            // 9 shows "10".
            if (groupPosition > 8) {
                busNo.setText((groupPosition + 1) + "");
            } else {
                busNo.setText("0" + (groupPosition + 1));
            }
            return newConvertView;
        }

        /**
         * Records this view as globalView for later handler refills. It fills the view only when
         * the group differs from searchLocation, so repeated binds of the same group keep their
         * content.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            try {

                Logs.d("searchLocation  " + searchStationId + "   " + searchStationSeq + "   " + searchLocation + "  " + groupPosition);
                if (null == convertView) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.member_childitem, null);
                }

                globalView = convertView;


                if (groupPosition != searchLocation) {
                    Logs.d(busDataList.get(0).get("station_count_remain") + "   remain");


                    getBusInfoDetail(convertView);
                    searchLocation = groupPosition;

                }

            } catch (Exception e) {
                e.printStackTrace();

                Logs.e(e.getMessage(), "");
            }
            return convertView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Back without auto-repeat finishes the activity. It returns false for every key without
     * calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }

        return false;
    }


    /**
     * Deletes the favourite described by searchBusInfoFav after setting the current direction,
     * route name and routeNo on it.
     */
    private void cancleCollect() {
        final String routeName = this.getIntent().getExtras().getString("routeName");
        searchBusInfoFav.setDirect(flag);
        searchBusInfoFav.setRouteName(routeName);
        searchBusInfoFav.setRouteId(routeNo);
        BusFavDao.deleteBusFav(RealTime.this, searchBusInfoFav);
    }

    /**
     * Builds a favourite key from the current route, direction, segmentId and the given station,
     * and returns 1 when BusFavDao reports it stored. A DAO exception leaves -1, which maps to 0.
     */
    private int ifCollect(String tempseq, String tempstationid) {

        int isFaved = -1;
        BusInfoFav busInfoFav = new BusInfoFav();
        final String routeName = this.getIntent().getExtras().getString("routeName");
        busInfoFav.setDirect(flag);
        busInfoFav.setRouteName(routeName);
        busInfoFav.setRouteId(routeNo);
        busInfoFav.setSegmentId(segmentId);
        busInfoFav.setSearchStationSeq(tempseq);
        busInfoFav.setStationId(tempstationid);
        busInfoFav.setDirect_detail(flag.equals("MT") ? line1 : line2);
        try {
            isFaved = BusFavDao.ifBusInfoFaved(RealTime.this, busInfoFav);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }
        return isFaved > 0 ? 1 : 0;
    }


    /**
     * Toggles a favourite. When BusFavDao reports 0 it inserts the bus favourite and a matching
     * IndexFav entry; when it reports more than 0 and the row is expanded it deletes both;
     * otherwise, including a failed DAO query, it returns -1.
     */
    private int setCollect(String tempStationName, String tempStationId, String tempseq, boolean isExpanded) {

        int isFaved = -1;
        BusInfoFav busInfoFav = new BusInfoFav();
        final String routeName = this.getIntent().getExtras().getString("routeName");
        busInfoFav.setDirect(flag);
        busInfoFav.setRouteName(routeName);
        busInfoFav.setRouteId(routeNo);
        busInfoFav.setStationName(tempStationName);
        busInfoFav.setSegmentId(segmentId);
        busInfoFav.setStationId(tempStationId);
        busInfoFav.setSearchStationSeq(tempseq);
        busInfoFav.setDirect_detail(flag.equals("MT") ? line1 : line2);
        try {
            isFaved = BusFavDao.ifBusInfoFaved(RealTime.this, busInfoFav);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }
        if (isFaved == 0) {
            BusFavDao.insertBusFav(RealTime.this, busInfoFav);
            IndexFav indexFav = new IndexFav();
            indexFav.setFavName(busInfoFav.getRouteName() + "  " + busInfoFav.getStationName());
            indexFav.setFavType("realtime");
            indexFav.setFavImage("2130837618");
            // The key is the concatenation routeId + stationId + segmentId + direct, for example
            // "RSGMT" for route R, station S, segment G and direction MT. The delete branch
            // matches on the same concatenation, so both must build it identically.
            indexFav.setKeyValue(busInfoFav.getRouteId() + busInfoFav.getStationId() + busInfoFav.getSegmentId() + busInfoFav.getDirect());
            List<IndexFav> indexFavList = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), new Property[]{IndexFavDao.Properties.FavIndex});
            if (BasicUtils.judgeNotNull(indexFavList)) {
                // The new entry's FavIndex is one more than that of the last entry GreenDaoUtils
                // returns for the FavIndex property, or 1 when there are none.
                indexFav.setFavIndex(indexFavList.get(indexFavList.size() - 1).getFavIndex() + 1);
            } else {
                indexFav.setFavIndex(1);
            }
            indexFav.setProperty(com.zennotec.qdwireless.utils.GenerateFavString.getBusFavString(RealTime.this, busInfoFav));

            DefaultApplication.daoSession.getIndexFavDao().insert(indexFav);

            return 1;
        } else if (isFaved > 0 && isExpanded) {
            BusFavDao.deleteBusFav(RealTime.this, busInfoFav);
            GreenDaoUtils.deleteByCondition(DefaultApplication.daoSession.getIndexFavDao(), IndexFavDao.Properties.KeyValue.eq(busInfoFav.getRouteId() + busInfoFav.getStationId() + busInfoFav.getSegmentId() + busInfoFav.getDirect()));
            return 0;
        } else {
            return -1;
        }

    }

    /**
     * With "search" it returns 1 or 0 for whether searchBusInfoFav is stored. With "deal" it
     * toggles that favourite and returns the new state. Any other method, or "deal" when the query
     * failed, returns -1.
     */
    private int getCollect(String method) {
        String routeName = this.getIntent().getExtras().getString("routeName");
        searchBusInfoFav.setDirect(flag);
        searchBusInfoFav.setRouteName(routeName);
        searchBusInfoFav.setRouteId(routeNo);
        searchBusInfoFav.setSegmentId(segmentId);
        searchBusInfoFav.setSearchStationSeq(searchStationSeq);
        searchBusInfoFav.setDirect_detail(flag.equals("MT") ? line1 : line2);
        int isFaved = -1;

        try {
            isFaved = BusFavDao.ifBusInfoFaved(RealTime.this, searchBusInfoFav);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }
        if (method.equals("deal")) {
            if (isFaved > 0) {
                BusFavDao.deleteBusFav(RealTime.this, searchBusInfoFav);
                return 0;
            } else if (isFaved == 0) {
                BusFavDao.insertBusFav(RealTime.this, searchBusInfoFav);
                return 1;
            }
        } else if (method.equals("search")) {
            if (isFaved > 0) {
                return 1;
            } else {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Loads the route header fields and the ordered station list for a route looked up by name.
     * Each station becomes a map with name, id, direction, seq and position. Any exception is
     * logged and whatever was built so far is returned.
     */
    public ArrayList<HashMap<String, String>> getDataFromLocal(String routeId) {

        ArrayList<HashMap<String, String>> routeList = new ArrayList<HashMap<String, String>>();
        try {
            //根据传入的路线id，返回一条路线的信息，给了大界面的信息
            RoutesEntity busEntity = RoutesDao.getRouteEntityFromRouteName(RealTime.this, routeId);
            Logs.d("tt---" + busEntity.getSegmentId());
            bus_start_str = busEntity.getMainstop();
            bus_end_str = busEntity.getMinorstop();
            bus_start_end_str = busEntity.getLine();
            bus_type_str = busEntity.getPrice();
            bus_start_time_str = busEntity.getWorktime();
            bus_end_time_str = busEntity.getWorktime1();
            line1 = busEntity.getLine1();
            line2 = busEntity.getLine2();

            // The segment field is a JSON array. One entry means both directions share that
            // segment; two entries are told apart by "type" 1 and 2. Any other length leaves
            // routeList empty and the segment ids unchanged.
            JSONArray segmentArray = new JSONArray(busEntity.getSegmentId());
            Logs.d(segmentArray.length() + "  ");
            if (segmentArray.length() == 1) {
                //判断是否存在返回站


                JSONObject segmentJsonObject = segmentArray.getJSONObject(0);
                segmentJsonObject.getString("segment");

                segmentId = segmentJsonObject.getString("segment");
                segmentIdLine1 = segmentJsonObject.getString("segment");
                segmentIdLine2 = segmentJsonObject.getString("segment");

                Logs.d("one segment");

                ArrayList<StationsEntity> stationList = StationsDao.getStationsByRouteId(RealTime.this, routeId);

                Logs.d("stationss---" + stationList.size());
                for (int i = 0; i < stationList.size(); i++) {
                    Logs.d("stationss---" + stationList.get(i).getStation_id() + "   " + stationList.get(i).getStation_name());
                }

                int i;
                for (i = 0; i < stationList.size(); i++) {
                    StationsEntity stationsEntity = stationList.get(i);
                    map = new HashMap<String, String>();
                    map.put("station_name", stationsEntity.getStation_name() + "");
                    map.put("station_id", stationsEntity.getStation_id() + "");
                    map.put("direction", "MT");
                    map.put("station_seq", stationsEntity.getStation_seq() + "");
                    map.put("station_position", stationsEntity.getStation_position() + "");
                    routeList.add(map);
                    // Stations up to and including the first one with type "返回站" or "0" are MT.
                    // Counting for MO starts at the next station.
                    if (stationsEntity.getStation_type().equals("返回站") || stationsEntity.getStation_type().equals("0")) {
                        break;
                    }


                }
                // the rest of the stations after the turning point run the other way
                for (i = i + 1; i < stationList.size(); i++) {
                    StationsEntity stationsEntity = stationList.get(i);
                    map = new HashMap<String, String>();
                    map.put("station_name", stationsEntity.getStation_name() + "");
                    map.put("station_id", stationsEntity.getStation_id() + "");
                    map.put("direction", "MO");
                    map.put("station_seq", stationsEntity.getStation_seq() + "");
                    map.put("station_position", stationsEntity.getStation_position() + "");
                    routeList.add(map);
                    // MO stops after the first station with type "返回站" or "1", so any stations
                    // after it are left out of the list.
                    if (stationsEntity.getStation_type().equals("返回站") || stationsEntity.getStation_type().equals("1")) {
                        break;
                    }


                }


            } else if (segmentArray.length() == 2) {

                for (int i = 0; i < segmentArray.length(); i++) {
                    JSONObject segmentJsonObject = segmentArray.getJSONObject(i);
                    segmentJsonObject.getString("segment");
                    String type = segmentJsonObject.getString("type");
                    if (type.equals("1")) {
                        segmentId = segmentJsonObject.getString("segment");
                        segmentIdLine1 = segmentJsonObject.getString("segment");
                    } else if (type.equals("2")) {

                        segmentIdLine2 = segmentJsonObject.getString("segment");
                    }
                    Logs.d("seg  " + segmentIdLine1 + "   " + segmentIdLine2);
                }

                ArrayList<StationsEntity> stationList = StationsDao.getStationsByRouteId(RealTime.this, routeId);
                for (int i = 0; i < stationList.size(); i++) {
                    StationsEntity stationsEntity = stationList.get(i);
                    map = new HashMap<String, String>();
                    map.put("station_name", "" + stationsEntity.getStation_name());
                    map.put("station_id", stationsEntity.getStation_id() + "");
                    // With two segments, each station's direction comes from its own segment id: a
                    // match with segmentIdLine2 means MO, and everything else means MT.
                    if (stationsEntity.getSegment_id().equals(segmentIdLine2))
                        map.put("direction", "MO");//mo is segment 2
                    else
                        map.put("direction", "MT");
                    map.put("station_position", stationsEntity.getStation_position() + "");
                    map.put("station_seq", stationsEntity.getStation_seq());
                    routeList.add(map);
                }
                Logs.d("two segment");
                Logs.d("segment1==" + segmentIdLine2 + "segement2==" + segmentIdLine2);
            }

            Logs.d("sgmid---" + segmentId);

            searchBusInfoFav.setSegmentId(segmentId);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }
        return routeList;
    }

    /**
     * Requests the ad list for a segment and station with a timestamp in seconds. Each array
     * element yields id, title, content and the target URL in content1. A failed request or parse
     * returns the entries collected so far, possibly none.
     */
    public ArrayList<HashMap<String, String>> getAdInfo(String segmentId, String stationId) {
        ArrayList<HashMap<String, String>> temp = new ArrayList<HashMap<String, String>>();

        String jsonURL = "http://transit-info.example/api/ad.php?a=list&v=android&type=3&time=" + System.currentTimeMillis() / 1000 + "&segment=" + segmentId + "&station=" + stationId;

        try {
            String jsonIndex = HttpUtils_Deprecated.getResponseFromGetUrl(jsonURL, "", "");
            Logs.d(System.currentTimeMillis() + "");


            JSONArray jsonArray = new JSONArray(jsonIndex);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<String, String>();

                hashMap.put("id", jsonObject.getString("id"));
                hashMap.put("title", jsonObject.getString("title"));
                hashMap.put("content", jsonObject.getString("content"));
                hashMap.put("content1", jsonObject.getString("content1"));
                temp.add(hashMap);
                Logs.d("content    " + jsonObject.getString("content"));
                Logs.d("content1   " + jsonObject.getString("content1"));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Set to 1 by getBusInfo when the reply was not a bus list or the request failed, and to 0
     * when a list was parsed. The group click reads it to decide whether a second tap may simply
     * collapse the group.
     */
    int isNoBus = 0;

    /**
     * Runs on worker threads. It posts a signed request, decrypts the reply and parses it into bus
     * maps. The routeNo parameter shadows the field, the field searchStationSeq is sent as
     * "stationId", and the stationId argument is sent as "dualSeq".
     */
    public ArrayList<HashMap<String, String>> getBusInfo(String routeNo, String stationId) {

        String token = "YOUR_API_TOKEN"; //自定义，与服务端约定
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        SecureRandom random = new SecureRandom();
        // SecureRandom.nextInt(9999999) lies in [0, 9999998], so the nonce always falls between
        // 1360000000 and 1369999998.
        long longRandom = 1360000000 + random.nextInt(9999999);
        String nonce = String.valueOf(longRandom);

        String[] arr = new String[]{token, timestamp, nonce};
//排序
        Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
        Logs.d(arr[0] + "   " + arr[1] + "  " + arr[2]);
//sha1加密
        String shaStr = StringUtils.SHA1(arr[0] + arr[1] + arr[2]);

        String url = "http://transit-info.example/api_bus_5.php?timestamp=" + timestamp;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("routeId", routeNo));

        params.add(new BasicNameValuePair("stationId", searchStationSeq));
        params.add(new BasicNameValuePair("segmentId", segmentId));
        params.add(new BasicNameValuePair("signature", shaStr));
        params.add(new BasicNameValuePair("timestamp", timestamp));
        params.add(new BasicNameValuePair("nonce", nonce));
        params.add(new BasicNameValuePair("dualSeq", stationId));
        Logs.d("routes  " + routeNo + "  " + stationId + "  " + segmentId + "  seq--" + searchStationSeq);

        ArrayList<HashMap<String, String>> listDetail = new ArrayList<HashMap<String, String>>();
        String jsonString = null;

        try {
            listDetail = new ArrayList<HashMap<String, String>>();
            jsonString = HttpUtils_Deprecated.getResponseFromPostUrl(url, "", params);

            // The body is decrypted with TripleDESTest before parsing. If decryption fails, the
            // outer catch reports a network failure.
            byte[] bytes = jsonString.getBytes();
            jsonString = TripleDESTest.decrypt(bytes);
            Logs.d("jsonString-----" + jsonString);
            // The "over_time" reply raises a toast through refreshHandler. Parsing then goes on,
            // and that text falls into the error-object branch below.
            if (jsonString.equals("over_time")) {
                HandlerUtils.sendMessageHandler(refreshHandler, 1);
            }

            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject temp = (JSONObject) jsonArray.get(i);
                    String car_num = temp.getString("car_num");
                    String time_to_there = temp.getString("time_to_there");
                    String current_station_name = temp.getString("current_station_name");
                    String station_count_remain = temp.getString("station_count_remain");
                    final String last_bus = temp.getString("last_bus");
                    try {
                        // When a bus entry has no stationseq, the current searchStationSeq is used
                        // instead, so the caller's seq check accepts the reply.
                        final String seq = temp.getString("stationseq");
                        map.put("seq", seq);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logs.e(e, "");
                        map.put("seq", searchStationSeq);
                    }
                    // lastBus ends up holding the last_bus value of the final entry in the array.
                    lastBus = last_bus;
                    map.put("car_num", car_num + "");
                    map.put("current_station_name", current_station_name + "");
                    map.put("time_to_there", time_to_there + "");
                    map.put("station_count_remain", station_count_remain + "");
                    map.put("last_bus", last_bus + "");
                    listDetail.add(map);
                }
                isNoBus = 0;
            } catch (Exception e) {
                // not a bus list: the server answered with an error object
                e.printStackTrace();
                isNoBus = 1;
                Logs.e(e, "e");
                // An object carrying "error" collapses the open group and shows the server's text
                // in the purple banner. It does this only when its stationseq matches the current
                // search, or when the object has no stationseq. A reply that is neither an array
                // nor such an object shows the network message instead.
                try {
                    Logs.e("error");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    final String errorMessage = jsonObject.getString("error");
                    try {
                        final String seq = jsonObject.getString("stationseq");
                        if (seq.equals(searchStationSeq)) {
                            HandlerUtils.sendMessageHandler(handlerBus, flag.equals("MT") ? 5 : 6);
                            HandlerUtils.sendMessageHandlerDelay(alertDialogHandler, MESSAGETYPE_02, "message", errorMessage, 1400);
                        }
                    } catch (Exception e11) {
                        e11.printStackTrace();
                        Logs.e(e11, "");
                        HandlerUtils.sendMessageHandler(handlerBus, flag.equals("MT") ? 5 : 6);
                        HandlerUtils.sendMessageHandlerDelay(alertDialogHandler, MESSAGETYPE_02, "message", errorMessage, 1400);
                    }


                } catch (Exception e1) {
                    try {
                        Logs.e("overtime");
                        HandlerUtils.sendMessageHandler(handlerBus, flag.equals("MT") ? 5 : 6);
                        HandlerUtils.sendMessageHandlerDelay(alertDialogHandler, MESSAGETYPE_01, "message", "网路不给力哦", 1400);
                        e1.printStackTrace();
                        Logs.e(e1, "e1");
                    } catch (Exception e2) {
                        isNoBus = 1;
                        e2.printStackTrace();
                        HandlerUtils.sendMessageHandler(handlerBus, flag.equals("MT") ? 5 : 6);
                        HandlerUtils.sendMessageHandlerDelay(alertDialogHandler, MESSAGETYPE_01, "message", "网路不给力哦,重试一下吧亲", 1400);
                        Logs.e(e2.getMessage(), "");
                    }
                }
            }
        } catch (Exception e) {
            // A failed request or decryption lands here. It marks no bus, collapses the open group
            // for the current direction, and shows the network message after 1400 ms.
            isNoBus = 1;
            e.printStackTrace();
            HandlerUtils.sendMessageHandler(handlerBus, flag.equals("MT") ? 5 : 6);
            HandlerUtils.sendMessageHandlerDelay(alertDialogHandler, MESSAGETYPE_01, "message", "网路不给力哦,重试一下吧亲", 1400);
            Logs.e(e.getMessage(), "");

        }

        return listDetail;
    }

    /**
     * Shows the text stored under "message" in the message data through showErrorInfo, then
     * colours the banner by type. Any failure is logged.
     */
    private Handler alertDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGETYPE_01:
                    try {
                        showErrorInfo(msg.getData().getString("message"));
                        realInfoTextView.setBackgroundColor(getResources().getColor(R.color.oranged));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.e(e, "");
                    }
                    break;
                case MESSAGETYPE_02:
                    try {
                        showErrorInfo(msg.getData().getString("message"));
                        realInfoTextView.setBackgroundColor(getResources().getColor(R.color.purpled));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.e(e, "");
                    }
                    break;
            }


        }
    };

    /**
     * onPageStart here and onPageEnd in onPause bracket the visible period for the Baidu
     * statistics page name, so the two names must stay identical.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "列表模式查询");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "列表模式查询");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logs.d("restor~~~~");
    }

    /**
     * Errors while the framework restores view state are logged instead of ending the activity.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }

        Logs.d("restoring----");
    }
}
