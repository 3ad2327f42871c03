/*
 * Runs a transit route search screen on a map. Typing in the start or destination field starts a
 * POI search. A chosen tip, a tapped map point or a location fix then fills currentGeoPoint or
 * targetGeoPoint, and once both are set a transit search runs. MySearchListener receives every
 * search result and fills planDataGeo, planList and stepLists, which the plan list, the pagers and
 * the step rows then read by plan index. The static transState records which layer is showing:
 * click handlers move it forward, and differentViewHandler moves it back one layer per message.
 * Worker threads and SDK callbacks change visibility by posting numbered messages to handlers.
 */
package com.zennotec.qdwireless.bus;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.networkUtils.CommonHttpClient;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.usefulModule.DialogShower;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapFragment extends Fragment {

	/**
	 * Root of the inflated layout, replaced on each onCreateView. Every view lookup in this class
	 * goes through it, including the lookups inside later click handlers.
	 */
	static View mainView;

	private static ListView autoTipListview;

	private static ListView transPlanListview;

	private static ImageView transBackImageView;

	private static ProgressBar transListProgressBar;

	private TextView transTaxiTextView;

	/**
	 * Taxi fare text from the last transit result. The empty start value and "0" both keep the
	 * taxi row hidden wherever the code could show it.
	 */
	private static String taxiPrice = "";

	private static LinearLayout transTaxiLinLayout;

	private static RelativeLayout transInfoRelativeLayout;

	private static View includeSearchInfo;

	/**
	 * Set in onCreateView, and cleared in onDestroy only while they still point at this instance.
	 * differentViewHandler needs the context to load its slide-down animation.
	 */
	public static Context mstaticContext;
	public static MapFragment mstaticMapfragment;

	/**
	 * Static, so it is shared beyond one view. onDestroy resets it to main only when this instance
	 * is still the registered one, and its enum order is used by the map long-press check.
	 */
	public static TransState transState = TransState.main;

	/**
	 * True from the end of view setup until onDestroy.
	 */
	public static boolean isTrans = false;

	private SimpleAdapter arrayAdapter;

	private BottomViewPagerAdapter bottomViewPagerAdapter;

	/**
	 * Start point in integer microdegrees (E6). It is cleared when the start field is emptied, and
	 * both this and targetGeoPoint must be non-null before a transit search is started.
	 */
	private GeoPoint currentGeoPoint;

	/**
	 * Start coordinates in microdegrees, written by the tip click, the location handler and the
	 * map-point start button.
	 */
	private double currentLatitude;
	private double currentLongtitude;
	/**
	 * Last transit result that had plans. setMapDetail and the pager listeners read plans from it
	 * by currentPlanPosition.
	 */
	private MKTransitRouteResult currentResult;

	private DetailStepBottomViewPagerAdapter detailStepBottomViewPagerAdapter;

	private DetailStepViewPagerAdapter detailStepViewPagerAdapter;

	private DetailViewPagerAdapter detailViewPagerAdapter;

	DialogShower dialogShower;

	private ImageView indexHeadBackButton;

	private TextView indexHeadTitle;

	/**
	 * Set true when the first local offline map record reports a ratio of 100.
	 */
	private boolean isOfflineMapExist;

	/**
	 * Back listener of the host activity, assigned in onAttach and called with false by the header
	 * back button.
	 */
	RealTimeCollectFragment.BusBackListener mCallback;

	// 定位SDK的核心类
	LocationClient mLocClient;

	// 地图相关
	MapView mMapView;

	// 搜索相关
	private MKSearch mMkSearch;

	MyLocationListenner myListener;
	private MyAdapter planAdapter;

	private RelativeLayout searchTouchReaLayout;
	/**
	 * Destination point in microdegrees, cleared when the destination field is emptied.
	 */
	private GeoPoint targetGeoPoint;

	private double targetLatitude;

	private double targetLongtitude;
	/**
	 * Marker layer for a tapped POI or a reverse-geocoded point. Callers take the old layer off
	 * the map before adding a new one.
	 */
	private MapItemizedOverlay touchItemOverlay;

	/**
	 * Overlay of the plan on screen. Step rows, the step pager and the destination row all index
	 * its items; item 0 is the one the start rows animate to and is left out of the step lists.
	 */
	private TransitOverlay transitOverlay;
	ImageButton transSearchSwitchButton;

	LocationData locData = null;
	MKMapViewListener mMapListener = null;
	MKMapTouchListener mapTouchListener = null;
	MyLocationOverlay myLocationOverlay = null;
	boolean isRequest = false;// 是否发起定位

	boolean isFirstLoc = true;// 是否首次定位

	private MapController mMapController = null;

	EditText transNowEditText;

	EditText transSearchEditText;
	private ImageView transSearImageView;

	private static ViewPager contentPagers;

	private static ViewPager contentDetailBottomPagers;

	private static ViewPager detailBottomPagers;

	private static LinearLayout searchResultDragAddReaLayout;

	View trans_search_item_detail;

	View trans_search_item_detail_bottom;

	View trans_search_item_bottom;

	// 搜索数据存储
	private List<Map<String, Object>> locationDataGeo = new ArrayList<Map<String, Object>>();

	/**
	 * Tip rows shown through the SimpleAdapter keys tipname and tipaddress. It is kept
	 * index-aligned with locationDataGeo, whose entries hold the same POI's E6 coordinates,
	 * because the tip click reads both lists at the clicked position. The adapter holds this
	 * instance, so results are cleared and refilled in place.
	 */
	private List<Map<String, String>> locationDataList = new ArrayList<Map<String, String>>();

	/**
	 * One map per transit plan with the keys transDetailSeq, transDetailDistance, lineNum,
	 * routeNum, mklines and mkroutes; setDetailItem and the adapters read it by plan index.
	 */
	private List<Map<String, Object>> planDataGeo = new ArrayList<Map<String, Object>>();

	/**
	 * Transit plans in the same order as planDataGeo; the step rows read route and line tips from
	 * it.
	 */
	private List<MKTransitRoutePlan> planList = new ArrayList<MKTransitRoutePlan>();

	// isChangeCurretn作为目的地的搜索之用，如果是目的地的位置，友情判断~~~
	int isChangeCurrent = 0;

	// 当前选中的线路
	private int currentPlanPosition = 0;

	// 当前所在步数
	private int currentStep = 0;

	// 是否固定步数
	private int currentStepFixed = 0;

	// 把所有的浮动layout的中的字符串存起来
	private List<String> flingStringDetail = new ArrayList<String>();

	/**
	 * Reused to rotate the switch icon by 180 degrees. setRotate replaces any earlier rotation, so
	 * reusing it does not add up turns.
	 */
	private Matrix matrix = new Matrix();

	// 切换描点
	private int isReSearch = 1;

	// 判断是否来自切换按钮
	private int isReSearchClick = 0;

	// 地图点击获取
	private GeoPoint touchPoint = null;

	// 搜索的时候判断是否点击按钮 汉子的变化
	private int editTextState = 0;

	/**
	 * Gates the progress-bar message in both text watchers: while it is 0, each non-empty keyword
	 * shows the progress bar.
	 */
	private int touchTextState = 0;

	/**
	 * One detail page per plan, built by addPageViewer and served by DetailViewPagerAdapter.
	 */
	private List<View> pageViewerList = new ArrayList<View>();

	/**
	 * One page per step of the current plan, built by addStepViewPager for the step pager.
	 */
	private List<View> pageViewerDetailList = new ArrayList<View>();

	/**
	 * One summary card per plan, built by addStepBottomViewPagers for the bottom pager.
	 */
	private List<View> pageViewerBottomList = new ArrayList<View>();

	/**
	 * Set to 1 after a non-empty keyword other than 当前位置 (current location) starts a POI search.
	 * Set to 0 when the field becomes empty or reads current location. POI results open the tip
	 * list only while it is 1.
	 */
	private int isTextEmpty = 0;

	/**
	 * Steps of the plan last drawn by setMapDetail or its page listener; setDetailItemsFling only
	 * checks that this list is non-empty.
	 */
	private List<Map<String, Object>> stepList = new ArrayList<Map<String, Object>>();

	/**
	 * One step list per plan, in the same order as planList, built when a transit result arrives.
	 * The step rows and step pages read these lists by plan position.
	 */
	private List<List<Map<String, Object>>> stepLists = new ArrayList<List<Map<String, Object>>>();

	private int nodeIndex = 0;

	/**
	 * Inflates the layout, wires the views and the map, and records this instance in the static
	 * fields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.trans_search, null);

		// Must run first: initViewsId and initData attach listeners to the fields it fills.
		findViewsById();

		initViewsId();

		// The static references let differentViewHandler and code outside this class reach this
		// instance; onDestroy clears them.
		try {

			mstaticContext = getActivity();
			mstaticMapfragment = this;

		} catch (Exception e) {
			e.printStackTrace();
			Logs.e(e, "");
		}

		return mainView;
	}

	/**
	 * Looks up each view from mainView into fields, several of them static, so every new view
	 * replaces them. Then it titles the header and wires the back button to the host listener.
	 */
	private void findViewsById() {
		autoTipListview = (ListView) mainView.findViewById(R.id.transListview);

		transPlanListview = (ListView) mainView
				.findViewById(R.id.transPlanListview);

		transBackImageView = (ImageView) mainView
				.findViewById(R.id.transBackImageView);

		transListProgressBar = (ProgressBar) mainView
				.findViewById(R.id.transListProgressBar);

		transTaxiTextView = (TextView) mainView
				.findViewById(R.id.transTaxiTextView);

		transTaxiLinLayout = (LinearLayout) mainView
				.findViewById(R.id.transTaxiLinLayout);

		searchTouchReaLayout = (RelativeLayout) mainView
				.findViewById(R.id.searchTouchReaLayout);

		transInfoRelativeLayout = (RelativeLayout) mainView
				.findViewById(R.id.transInfoRelativeLayout);

		includeSearchInfo = mainView
				.findViewById(R.id.includeSearchInfo);

		transSearchSwitchButton = (ImageButton) mainView
				.findViewById(R.id.transSearchSwitchButton);

		transNowEditText = (EditText) mainView
				.findViewById(R.id.transNowEditText);

		transSearchEditText = (EditText) mainView
				.findViewById(R.id.transSearchEditText);

		transSearImageView = (ImageView) mainView
				.findViewById(R.id.transSearImageView);

		contentPagers = (ViewPager) mainView.findViewById(R.id.contentPagers);

		contentDetailBottomPagers = (ViewPager) mainView
				.findViewById(R.id.contentDetailBottomPagers);

		detailBottomPagers = (ViewPager) mainView
				.findViewById(R.id.detailBottomPagers);

		indexHeadTitle = (TextView) mainView.findViewById(R.id.indexHeadTitle);

		indexHeadBackButton = (ImageView) mainView
				.findViewById(R.id.indexHeadBackButton);

		indexHeadTitle.setText("换乘查询");

		indexHeadBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.BusBackOnFinished(false);
			}
		});

	}

	/**
	 * Sets up the map at zoom 14 around a fixed center and starts the location client that feeds
	 * MyLocationListenner. It then adds the my-location overlay and runs initData and finally
	 * initMaps. initMaps is wrapped so that an offline-map failure is only logged and the screen
	 * still works.
	 */
	private void initViewsId() {
		myListener = new MyLocationListenner();

		mMapView = (MapView) mainView.findViewById(R.id.bmapsView);

		mMapController = mMapView.getController();

		mMapView.getController().setZoom(14);
		// Coordinates are integer microdegrees with latitude first, as in every GeoPoint built
		// here.
		mMapView.getController().setCenter(new GeoPoint(36065579, 120377910));

		mMapView.getController().enableClick(true);

		mLocClient = new LocationClient(getActivity().getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The SDK takes a span under 1000 ms as a single fix: one at start, and one more each time
		// the locate button asks. Each fix posts to getCurrentLocHandler, which rewrites the start field.
		option.setScanSpan(300);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The overlay shares locData, which MyLocationListenner updates in place on each fix.
		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();

		initData();

		isTrans = true;

		try {
			initMaps();
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e(e, "");
		}
	}

	/**
	 * Creates the search object, whose results all go to MySearchListener. It then wires the two
	 * text fields, the tip and plan lists and the switch button, and ends with initListener for
	 * the map.
	 */
	private void initData() {
		// 初始化搜索模块，注册事件监听
		mMkSearch = new MKSearch();
		mMkSearch.init(DefaultApplication.mBMapManager, new MySearchListener());

		// A false return only shows a toast; setup carries on.
		if (!DefaultApplication.mBMapManager.init(
				"YOUR_BAIDU_MAP_KEY",
				new DefaultApplication.MyGeneralListener())) {
			Toast.makeText(DefaultApplication.getInstance()
					.getApplicationContext(), "地图初始化错误!请检查网络",
					Toast.LENGTH_LONG).show();
		}

		// Every edit of the start field marks the start as the field in use (isChangeCurrent 0),
		// so a later tip click writes the start point.
		transNowEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 起点输入
				isChangeCurrent = 0;

				transState = TransState.main;

				String keyWord = s.toString();

				// Message 4 hides the plan list and taxi row at once, before any of the delayed
				// messages below.
				HandlerUtils.sendMessageHandler(autotipRefreshHandler, 4,
						"temp", "1");

				// Empty text: after 200 ms on a worker thread, all lists are hidden with message
				// 2. When the change came from the switch button, isReSearchClick is reset instead
				// and the lists stay as they are.
				if (keyWord.equals("")) {

					new Thread() {
						public void run() {
							super.run();
							try {
								Thread.sleep(200);
							} catch (Exception e) {
								e.printStackTrace();
								Logs.e(e, "");
							}
							transState = TransState.main;
							Logs.d("onTextChanged msgwhat");
							if (isReSearchClick == 0) {
								HandlerUtils.sendMessageHandler(
										autotipRefreshHandler, 2, "temp", "12");
							} else {
								isReSearchClick = 0;
							}
							// The start point is cleared whether or not the hide was skipped.
							currentGeoPoint = null;
						}
					}.start();
					isTextEmpty = 0;
				} else if (keyWord.equals("当前位置")) {

					// 当前位置 (current location) is written by getCurrentLocHandler together with the
					// start point, so no search runs. The lists are hidden after the same delay
					// and the start point is kept.
					new Thread() {

						@Override
						public void run() {
							super.run();
							try {
								Thread.sleep(200);
							} catch (Exception e) {
								e.printStackTrace();
								Logs.e(e, "");
							}
							Logs.d("onTextChanged msgwhat" + "   "
									+ isReSearchClick);
							if (isReSearchClick == 0) {
								HandlerUtils.sendMessageHandler(
										autotipRefreshHandler, 2, "temp", "1");
							} else {
								isReSearchClick = 0;
							}
						}
					}.start();
					isTextEmpty = 0;
				} else {

					// Any other keyword starts a POI search in the fixed city. The result arrives
					// in onGetPoiResult, which opens the tip list when isTextEmpty is 1 and no tip
					// was just chosen.
					transNowEditText.setTextColor(getResources().getColor(
							R.color.three6));
					new Thread() {
						public void run() {

							super.run();

							if (touchTextState == 0) {
								HandlerUtils.sendMessageHandler(
										autotipRefreshHandler, 3, "temp", "1");
							} else {
								touchTextState = 1;
							}

						}
					}.start();

					isTextEmpty = 1;
					mMkSearch.poiSearchInCity("青岛", keyWord);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		transSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				searchTouchReaLayout.setVisibility(View.GONE);
			}
		});

		transNowEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				searchTouchReaLayout.setVisibility(View.GONE);
			}
		});

		// Mirrors the start watcher for the destination (isChangeCurrent 1). Its empty branch
		// hides the lists whatever isReSearchClick holds and clears targetGeoPoint. Its keyword
		// branch posts the progress message directly rather than from a thread.
		transSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 目的地
				isChangeCurrent = 1;

				transState = TransState.main;

				String keyWord = s.toString();

				HandlerUtils.sendMessageHandler(autotipRefreshHandler, 4,
						"temp", "2");

				if (keyWord.equals("")) {
					new Thread() {
						public void run() {
							super.run();
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
								Logs.e(e, "");
							}
							transState = TransState.main;
							HandlerUtils.sendMessageHandler(
									autotipRefreshHandler, 2, "temp", "2");

							targetGeoPoint = null;
						}
					}.start();
					isTextEmpty = 0;
				} else if (keyWord.equals("当前位置")) {

					new Thread() {
						public void run() {
							super.run();
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
								Logs.e(e, "");
							}
							if (isReSearchClick == 0) {
								HandlerUtils.sendMessageHandler(
										autotipRefreshHandler, 2, "temp", "3");
								// This worker thread touches the progress bar only through post,
								// which runs the change on the UI thread.
								transListProgressBar.post(new Runnable() {
									@Override
									public void run() {
										transListProgressBar
												.setVisibility(View.GONE);
									}
								});
							} else {
								isReSearchClick = 0;
							}
						}
					}.start();
					isTextEmpty = 0;
				} else {

					if (touchTextState == 0) {
						HandlerUtils.sendMessageHandler(autotipRefreshHandler,
								3, "temp", "2");
					} else {
						touchTextState = 1;
					}
					isTextEmpty = 1;
					mMkSearch.poiSearchInCity("青岛", keyWord);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Empty destination text schedules a second hide-and-clear, 200 ms later, on top of
			// the one from onTextChanged.
			@Override
			public void afterTextChanged(Editable s) {

				Logs.d("after---" + s.toString() + "   " + s.length() + "   "
						+ s.equals(""));

				if (s.toString().equals("")) {
					new Thread() {
						public void run() {
							super.run();
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
								Logs.e(e, "");
							}
							HandlerUtils.sendMessageHandler(
									autotipRefreshHandler, 2, "temp", "4");
							targetGeoPoint = null;
						}
					}.start();

				}
			}
		});

		transNowEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Returning false leaves the touch to the EditText's own handling.
		transNowEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Maps the tipname and tipaddress keys of locationDataList onto the two text views of each
		// tip row.
		arrayAdapter = new SimpleAdapter(getActivity(), locationDataList,
				R.layout.trans_tip_item, new String[] { "tipname", "tipaddress" },
				new int[] { R.id.transTipname, R.id.transTipaddress });
		autoTipListview.setAdapter(arrayAdapter);

		planAdapter = new MyAdapter(getActivity());
		transPlanListview.setAdapter(planAdapter);

		// Hides the keyboard on any touch of the tip list; returning false lets scrolling and item
		// clicks go ahead.
		autoTipListview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				BasicUiUtils.hiddenKeyboard(getActivity().getClass(),
						getActivity(), getActivity());
				return false;
			}
		});

		// Copies the clicked tip into whichever field was edited last and, when both points are
		// set, starts a transit search.
		autoTipListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BasicUiUtils.hiddenKeyboard(getActivity().getClass(),
						getActivity(), getActivity());
				autoTipListview.setVisibility(View.GONE);

				try {
					if (isChangeCurrent == 1) {
						// locationDataGeo holds E6 Integer values, so toString, parseDouble and
						// round give back the same integer. A stored 36123456 becomes 3.6123456E7
						// and then 36123456 again.
						targetLatitude = Double
								.parseDouble(locationDataGeo.get(position)
										.get("latitude").toString());
						targetLongtitude = Double
								.parseDouble(locationDataGeo.get(position)
										.get("longtitude").toString());

						targetGeoPoint = new GeoPoint(
								(int) Math.round(targetLatitude),
								(int) Math.round(targetLongtitude));
						// setText fires the destination watcher, which starts another POI search
						// for the tip name. The editTextState set below keeps that result from
						// reopening the tip list.
						transSearchEditText.setText(locationDataList.get(
								position).get("tipname"));
						transSearchEditText
								.setSelection(transSearchEditText.getText()
										.length());
					} else if (isChangeCurrent == 0) {
						currentLatitude = Double
								.parseDouble(locationDataGeo.get(position)
										.get("latitude").toString());
						currentLongtitude = Double
								.parseDouble(locationDataGeo.get(position)
										.get("longtitude").toString());
						currentGeoPoint = new GeoPoint(
								(int) Math.round(currentLatitude),
								(int) Math.round(currentLongtitude));
						transNowEditText.setText(locationDataList
								.get(position).get("tipname"));
						transNowEditText
								.setSelection(transNowEditText.getText()
										.length());
					}

				} catch (Exception e) {
					e.printStackTrace();
					Logs.e(e, "");
				}

				// Consumed by the next onGetPoiResult, which resets it to 0 instead of showing
				// tips.
				editTextState = 1;

				// The search runs on a worker thread after 500 ms, and its result comes back
				// through onGetTransitRouteResult.
				if (currentGeoPoint != null && targetGeoPoint != null) {
					new Thread() {
						public void run() {
							super.run();
							try {
								Thread.sleep(500);
								Logs.d("current----" + currentGeoPoint.getLongitudeE6() + "   "
										+ currentGeoPoint.getLatitudeE6()
										+ "  \n" + targetGeoPoint.getLatitudeE6()
										+ "   " + targetGeoPoint.getLongitudeE6());
								MKPlanNode start = new MKPlanNode();
								start.pt = currentGeoPoint;
								MKPlanNode end = new MKPlanNode();
								end.pt = targetGeoPoint;
								mMkSearch.setTransitPolicy(4);
								mMkSearch.transitSearch("青岛", start, end);

								Logs.d("lll---" + currentGeoPoint.getLatitudeE6()
										+ "  " + currentGeoPoint.getLongitudeE6()
										+ "\n" + targetGeoPoint.getLongitudeE6()
										+ "   " + targetGeoPoint.getLatitudeE6());

							} catch (Exception e) {
								e.printStackTrace();
								Logs.e(e, "");
							}
						}
					}.start();

				} else {
					// If either point is missing, the user is warned and the lists are hidden.
					Toast.makeText(getActivity(), "请输入起点与终点", Toast.LENGTH_LONG)
							.show();
					HandlerUtils.sendMessageHandler(autotipRefreshHandler, 2,
							"temp", "5");
				}
			}
		});

		// Opens the plan picked from the list. It shows the route header with the start and end
		// texts, hides the plan panel, draws the plan with setMapDetail and moves to drag state.
		transPlanListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logs.d("item---" + planDataGeo.size() + "   " + position);

				// Message 2 hides the tip and plan lists before the header for the chosen plan
				// appears.
				HandlerUtils.sendMessageHandler(autotipRefreshHandler, 2,
						"temp", "6");

				currentPlanPosition = position;

				includeSearchInfo.setVisibility(View.VISIBLE);

				// Consuming every touch keeps taps on the header from reaching the map below.
				includeSearchInfo
						.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return true;
							}
						});

				ImageView imageView = (ImageView) mainView
						.findViewById(R.id.trans_search_info_close);

				// The close button undoes this click by hand, with the same steps as the drag
				// branch of differentViewHandler.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						includeSearchInfo.setVisibility(View.GONE);
						transInfoRelativeLayout.setVisibility(View.VISIBLE);
						transPlanListview.setVisibility(View.VISIBLE);
						transBackImageView.setVisibility(View.VISIBLE);
						if (!taxiPrice.equals("") && !taxiPrice.equals("0")) {
							transTaxiLinLayout.setVisibility(View.VISIBLE);
						}
						detailBottomPagers.setVisibility(View.GONE);

						// 回到plan的状态
						transState = TransState.plan;
					}
				});

				TextView qidianTextView = (TextView) mainView
						.findViewById(R.id.transLayoutQidianItem);
				TextView zhongdianTextView = (TextView) mainView
						.findViewById(R.id.transLayoutZhongdianItem);

				qidianTextView.setText(transNowEditText.getText().toString());
				// 当前位置 is shown in the nav color and any other text in the normal one; the end
				// label below follows the same rule.
				if (transNowEditText.getText().toString().equals("当前位置")) {
					qidianTextView.setTextColor(getResources().getColor(
							R.color.nav_bg));
				} else {
					qidianTextView.setTextColor(getResources().getColor(
							R.color.three3));
				}

				zhongdianTextView.setText(transSearchEditText.getText()
						.toString());
				if (transSearchEditText.getText().toString().equals("当前位置")) {
					zhongdianTextView.setTextColor(getResources().getColor(
							R.color.nav_bg));
				} else {
					zhongdianTextView.setTextColor(getResources().getColor(
							R.color.three3));
				}

				// 隐藏plan界面
				transInfoRelativeLayout.setVisibility(View.GONE);

				detailBottomPagers.setVisibility(View.VISIBLE);

				setMapDetail(position);

				transState = TransState.drag;
			}
		});

		// Swaps start and destination, both the points and the texts, then searches again when
		// both points are set.
		transSearchSwitchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HandlerUtils.sendMessageHandler(autotipRefreshHandler, 3,
						"temp", "3");

				// Tells the delayed threads of the text watchers, which the setText calls below
				// start, to skip one hide. The first thread that sees 1 resets it to 0 instead of
				// posting message 2.
				isReSearchClick = 1;

				GeoPoint tempGeoPoint = currentGeoPoint;
				currentGeoPoint = targetGeoPoint;
				targetGeoPoint = tempGeoPoint;

				String tempString = transNowEditText.getText().toString();
				transNowEditText.setText(transSearchEditText.getText()
						.toString());
				transSearchEditText.setText(tempString);
				transSearchEditText.setSelection(transSearchEditText.getText()
						.length());
				transNowEditText
						.setSelection(transNowEditText.getText().length());

				if (transSearchEditText.getText().toString().equals("当前位置")) {
					transSearchEditText.setTextColor(getResources().getColor(
							R.color.nav_bg));
				} else {
					transSearchEditText.setTextColor(getResources().getColor(
							R.color.three3));
				}

				if (transNowEditText.getText().toString().equals("当前位置")) {
					transNowEditText.setTextColor(getResources().getColor(
							R.color.nav_bg));
				} else {
					transNowEditText.setTextColor(getResources().getColor(
							R.color.three3));
				}

				// The icon alternates. When isReSearch is 1, a copy rotated by 180 degrees is
				// shown and the flag goes to 2; on the next click the unrotated bitmap is shown
				// and the flag goes back to 1.
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.switch_startend2x)).getBitmap();

				if (isReSearch == 1) {

					matrix.setRotate(180);

					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);

					isReSearch = 2;
				} else {
					isReSearch = 1;
				}

				transSearImageView.setImageBitmap(bitmap);

				if (currentGeoPoint != null && targetGeoPoint != null) {
					Logs.d("current----" + currentGeoPoint.getLongitudeE6() + "   "
							+ currentGeoPoint.getLatitudeE6() + "  \n"
							+ targetGeoPoint.getLatitudeE6() + "   "
							+ targetGeoPoint.getLongitudeE6());
					MKPlanNode start = new MKPlanNode();
					start.pt = currentGeoPoint;
					MKPlanNode end = new MKPlanNode();
					end.pt = targetGeoPoint;
					mMkSearch.setTransitPolicy(4);
					mMkSearch.transitSearch("青岛", start, end);

					Logs.d("lll---" + currentGeoPoint.getLatitudeE6() + "  "
							+ currentGeoPoint.getLongitudeE6() + "\n"
							+ targetGeoPoint.getLongitudeE6() + "   "
							+ targetGeoPoint.getLatitudeE6());

				} else {
					// Warns, hides the lists now, and hides them again after 300 ms, which is
					// later than the 200 ms delay of the watcher threads.
					Toast.makeText(getActivity(), "请输入起点与终点", Toast.LENGTH_LONG)
							.show();
					HandlerUtils.sendMessageHandler(autotipRefreshHandler, 2,
							"temp", "7");
					HandlerUtils.sendMessageHandlerDelay(autotipRefreshHandler,
							2, "temp", "7", 300);
				}
			}
		});

		initListener();
	}

	/**
	 * Registers the map touch and map view listeners. A long press marks a point through reverse
	 * geocoding; a POI tap marks it directly.
	 */
	private void initListener() {

		mapTouchListener = new MKMapTouchListener() {

			@Override
			public void onMapClick(GeoPoint point) {

				searchTouchReaLayout.setVisibility(View.GONE);
			}

			@Override
			public void onMapDoubleClick(GeoPoint point) {

			}

			@Override
			public void onMapLongClick(GeoPoint point) {

				Logs.d("transState---" + transState.toString());
				Logs.d("trans   " + transState.compareTo(TransState.drag));
				// compareTo follows declaration order, so long presses mark points only in main,
				// tip and plan. They do nothing while a route is shown in drag, detail or
				// indetail.
				if (transState.compareTo(TransState.drag) < 0) {

					touchPoint = point;

					// The old marker goes now; onGetAddrResult adds the new one when the address
					// arrives.
					mMapView.getOverlays().remove(touchItemOverlay);

					updateMapState();
				}
			}

		};

		mMapListener = new MKMapViewListener() {

			@Override
			public void onMapMoveFinish() {

			}

			// Tapping a map POI places the marker at once from the POI's own point and text, with
			// no reverse geocoding, and opens the touch panel.
			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {
				if (mapPoiInfo != null) {

					touchPoint = mapPoiInfo.geoPt;

					if (touchPoint != null) {
						Logs.d("animate~~~~");
						mMapController.animateTo(mapPoiInfo.geoPt);
						Logs.d("animate~~~~");

						mMapView.getController().animateTo(touchPoint);

						Drawable mark = getResources().getDrawable(
								R.drawable.icon_gcoding);
						// 用OverlayItem准备Overlay数据
						OverlayItem item1 = new OverlayItem(touchPoint, "item1",
								"item1s");
						// 使用setMarker()方法设置overlay图片,如果不设置则使用构建ItemizedOverlay时的默认设置
						item1.setMarker(mark);
						// Removing before replacing keeps a single marker layer on the map.
						mMapView.getOverlays().remove(touchItemOverlay);
						touchItemOverlay = new MapItemizedOverlay(mark, mMapView);
						mMapView.getOverlays().add(touchItemOverlay);
						touchItemOverlay.addItem(item1);
						mMapView.refresh();
						String strInfo = mapPoiInfo.strText;

						Toast.makeText(getActivity(), strInfo, Toast.LENGTH_LONG)
								.show();

						TextView trans_search_touch_start = (TextView) mainView
								.findViewById(R.id.trans_search_touch_start);

						TextView trans_search_touch_end = (TextView) mainView
								.findViewById(R.id.trans_search_touch_end);

						searchTouchReaLayout.setVisibility(View.VISIBLE);

						TextView trans_search_touch_info = (TextView) mainView
								.findViewById(R.id.trans_search_touch_info);

						trans_search_touch_info.setText(strInfo);

					}
				}
			}

			@Override
			public void onGetCurrentMap(Bitmap b) {

			}

			@Override
			public void onMapAnimationFinish() {

			}

			@Override
			public void onMapLoadFinish() {

			}
		};

		mMapView.regMapTouchListner(mapTouchListener);

		mMapView.regMapViewListener(DefaultApplication.mBMapManager, mMapListener);

	}

	/**
	 * Copies touchPoint into a new GeoPoint and asks for its address, which the type 1 branch of
	 * onGetAddrResult handles. Does nothing when no point is set.
	 */
	private void updateMapState() {
		if (touchPoint != null) {
			mMkSearch.reverseGeocode(new GeoPoint(touchPoint
					.getLatitudeE6(), touchPoint.getLongitudeE6()));
		}
	}

	/**
	 * Steps back one layer per message, chosen by the current transState. Tip and plan go to main,
	 * drag to plan, detail to drag and indetail to detail; main does nothing. From indetail, four
	 * messages lead back to main.
	 */
	public Handler differentViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logs.d("differentViewHandler---" + transState);
			if (transState.equals(TransState.main)) {

			} else if (transState.equals(TransState.tip)) {
				// 由搜索界面跳转回首页
				autoTipListview.setVisibility(View.GONE);
				transPlanListview.setVisibility(View.GONE);
				transBackImageView.setVisibility(View.GONE);
				transListProgressBar.setVisibility(View.GONE);

				transTaxiLinLayout.setVisibility(View.GONE);

				transState = TransState.main;
			} else if (transState.equals(TransState.plan)) {
				// 由路线规划列表界面跳转回首页
				transPlanListview.setVisibility(View.GONE);
				// Passes through tip but ends in main, with the same views hidden as in the tip
				// branch.
				autoTipListview.setVisibility(View.VISIBLE);
				transListProgressBar.setVisibility(View.GONE);
				transTaxiLinLayout.setVisibility(View.GONE);
				transState = TransState.tip;
				autoTipListview.setVisibility(View.GONE);
				transPlanListview.setVisibility(View.GONE);
				transBackImageView.setVisibility(View.GONE);
				transListProgressBar.setVisibility(View.GONE);
				transTaxiLinLayout.setVisibility(View.GONE);
				transState = TransState.main;
			} else if (transState.equals(TransState.drag)) {
				// 由拖拽界面跳转回路线规划列表
				includeSearchInfo.setVisibility(View.GONE);
				transInfoRelativeLayout.setVisibility(View.VISIBLE);
				transPlanListview.setVisibility(View.VISIBLE);
				transBackImageView.setVisibility(View.VISIBLE);
				if (!taxiPrice.equals("") && !taxiPrice.equals("0")) {
					transTaxiLinLayout.setVisibility(View.VISIBLE);
				}
				detailBottomPagers.setVisibility(View.GONE);
				transState = TransState.plan;
			} else if (transState.equals(TransState.detail)) {
				// 由剖面跳转回拖拽界面
				searchResultDragAddReaLayout.setVisibility(View.GONE);
				contentPagers.setVisibility(View.GONE);

				// The animation needs a context, taken from the static reference that onDestroy
				// clears.
				if (mstaticContext != null) {
					contentPagers.setAnimation(AnimationUtils.loadAnimation(
							mstaticContext, R.anim.trans_anim_down));
				}

				contentDetailBottomPagers.setVisibility(View.GONE);
				detailBottomPagers.setVisibility(View.VISIBLE);
				// Rebuilds the drag header and redraws the current plan, because swiping detail
				// pages can change currentPlanPosition.
				try {
					Logs.d("current---" + currentPlanPosition);
					setDetailItem(mainView, currentPlanPosition,
							R.id.transSearchDetailSeqTvDrag,
							R.id.transSearchDetailDistanceTvDrag,
							R.id.transSearchDetailReLayoutDrag);
					setMapDetail(currentPlanPosition);
				} catch (Exception e) {
					e.printStackTrace();
					Logs.e(e, "");
				}
				transState = TransState.drag;
			} else if (transState.equals(TransState.indetail)) {
				// 由巨幕跳转回剖面
				searchResultDragAddReaLayout.setVisibility(View.VISIBLE);
				contentDetailBottomPagers.setVisibility(View.GONE);
				includeSearchInfo.setVisibility(View.VISIBLE);
				contentPagers.setVisibility(View.VISIBLE);
				transState = TransState.detail;
			}
		}
	};

	/**
	 * Receives each fix in degrees from MyLocationListenner and stores it as the start point in
	 * microdegrees, so 36.1 degrees times 1e6 rounds to 36100000. Each fix replaces any start
	 * chosen before. Writing 当前位置 into the start field runs the watcher's current-location branch,
	 * which hides the lists instead of searching.
	 */
	Handler getCurrentLocHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			currentLongtitude = bundle.getDouble("longtitude") * 1e6;
			currentLatitude = bundle.getDouble("latitude") * 1e6;
			try {
				Logs.d(currentLongtitude + "   " + currentLatitude);
				currentGeoPoint = new GeoPoint(
						(int) Math.round(currentLatitude),
						(int) Math.round(currentLongtitude));
			} catch (Exception e) {
				e.printStackTrace();
				Logs.e(e, "");
			}

			transNowEditText.setText("当前位置");
			transNowEditText.setTextColor(getResources().getColor(
					R.color.nav_bg));
			transNowEditText.setSelection(transNowEditText.getText().length());

			Logs.d("long and lat---" + currentLongtitude + "   "
					+ currentLatitude);

		}
	};

	/**
	 * Fills the step rows for the plan index carried in arg1.
	 */
	Handler contentPagerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setDetailItemsFling(msg.arg1);
		}
	};

	/**
	 * Shared visibility switch for the search lists. 1 shows the refreshed tips scrolled to the
	 * top; 2 hides every list, the back arrow, the progress bar and the taxi row; 3 shows the back
	 * arrow and progress bar; 4 hides the plan list and taxi row. The "temp" value is only logged.
	 */
	Handler autotipRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Logs.d("msgwhat---" + msg.what + "   " + msg.getData().get("temp"));

			switch (msg.what) {
			case 1:
				// 显示给出的list
				autoTipListview.setVisibility(View.VISIBLE);
				transBackImageView.setVisibility(View.VISIBLE);
				transListProgressBar.setVisibility(View.GONE);
				arrayAdapter.notifyDataSetChanged();
				arrayAdapter.notifyDataSetInvalidated();
				autoTipListview.setSelection(0);
				break;
			case 2:
				// 隐藏提示
				autoTipListview.setVisibility(View.GONE);
				transPlanListview.setVisibility(View.GONE);
				transBackImageView.setVisibility(View.GONE);
				transListProgressBar.setVisibility(View.GONE);
				transTaxiLinLayout.setVisibility(View.GONE);
				break;
			case 3:
				// 显示滚动条
				transBackImageView.setVisibility(View.VISIBLE);
				transListProgressBar.setVisibility(View.VISIBLE);
				break;
			case 4:
				// 方便界面切换
				transPlanListview.setVisibility(View.GONE);
				transTaxiLinLayout.setVisibility(View.GONE);
				break;
			}

		}
	};

	/**
	 * Shows the plan list after a transit result. The taxi row appears only for a price other than
	 * "" or "0", although its text is set either way.
	 */
	Handler planListViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			transBackImageView.setVisibility(View.VISIBLE);
			transPlanListview.setVisibility(View.VISIBLE);
			autoTipListview.setVisibility(View.GONE);
			transListProgressBar.setVisibility(View.GONE);
			if (!taxiPrice.equals("") && !taxiPrice.equals("0")) {
				transTaxiLinLayout.setVisibility(View.VISIBLE);
			}

			transTaxiTextView.setText("打车费用：" + taxiPrice
					+ "元 (按驾车最短距离计算，仅供参考)");

		}
	};

	/**
	 * Draws plan position from currentResult, rebuilds stepList from its overlay, and sets up the
	 * bottom pager of plan cards at that position.
	 */
	private void setMapDetail(int position) {

		transitOverlay = new TransitOverlay(getActivity(), mMapView);

		transitOverlay.setData(currentResult.getPlan(position));

		if (stepList == null) {
			stepList = new ArrayList<Map<String, Object>>();
		} else {
			stepList.clear();
		}

		// Starts at item 1, so item 0 is left out, and drops items with a null or empty title or a
		// null point. onGetTransitRouteResult uses the same filter for stepLists, so the two lists
		// line up.
		for (int i = 1; i < transitOverlay.getAllItem().size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (transitOverlay.getItem(i).getTitle() != null
					&& transitOverlay.getItem(i).getPoint() != null
					&& !transitOverlay.getItem(i).getTitle().equals("")) {
				map.put("tips",
						formateStationInfo(transitOverlay.getItem(i).getTitle()));
				map.put("geo", transitOverlay.getItem(i).getPoint());
				stepList.add(map);
			}
		}

		// Clearing removes every overlay, including the my-location layer and any tapped-point
		// marker, before the route is added.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(transitOverlay);
		mMapView.refresh();
		mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(),
				transitOverlay.getLonSpanE6());
		// 移动到起点与终点的中点
		GeoPoint geoPoint = new GeoPoint((currentResult.getStart().pt
				.getLatitudeE6() + currentResult.getEnd().pt.getLatitudeE6()) / 2,
				(currentResult.getStart().pt.getLongitudeE6() + currentResult
						.getEnd().pt.getLongitudeE6()) / 2);

		Logs.d("animate~~~~");

		// The center is the integer average of start and end, so latitudes 36000000 and 36100000
		// give 36050000.
		mMapView.getController().animateTo(geoPoint);

		// The cards must exist before the adapter reads their count.
		addStepBottomViewPagers();

		detailStepBottomViewPagerAdapter = new DetailStepBottomViewPagerAdapter();
		bottomViewPagerAdapter = new BottomViewPagerAdapter();

		detailBottomPagers.setAdapter(bottomViewPagerAdapter);

		// Shows the card for the plan that was clicked.
		detailBottomPagers.setCurrentItem(position);

		// Swiping the bottom pager switches plans by repeating the drawing above for the new
		// position.
		detailBottomPagers.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				Logs.d("current----" + currentPlanPosition);

				// currentPlanPosition follows the bottom pager, and the card clicks and detail
				// pages read it.
				currentPlanPosition = position;

				Logs.d("current----" + currentPlanPosition);

				transitOverlay = new TransitOverlay(getActivity(), mMapView);

				transitOverlay.setData(currentResult
						.getPlan(currentPlanPosition));

				if (stepList == null) {
					stepList = new ArrayList<Map<String, Object>>();
				} else {
					stepList.clear();
				}
				Map<String, Object> map;
				for (int j = 1; j < transitOverlay.getAllItem().size(); j++) {
					map = new HashMap<String, Object>();
					if (transitOverlay.getItem(j).getTitle() != null
							&& transitOverlay.getItem(j).getPoint() != null
							&& !transitOverlay.getItem(j).getTitle().equals("")) {
						map.put("tips",
								formateStationInfo(transitOverlay.getItem(j)
										.getTitle()));
						map.put("geo", transitOverlay.getItem(j).getPoint());
						stepList.add(map);
					}
				}

				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(transitOverlay);
				mMapView.refresh();
				mMapView.getController().zoomToSpan(
						transitOverlay.getLatSpanE6(),
						transitOverlay.getLonSpanE6());
				// 移动到起点与终点的中点
				GeoPoint geoPoint = new GeoPoint(
						(currentResult.getStart().pt.getLatitudeE6() + currentResult
								.getEnd().pt.getLatitudeE6()) / 2,
						(currentResult.getStart().pt.getLongitudeE6() + currentResult
								.getEnd().pt.getLongitudeE6()) / 2);

				Logs.d("animate~~~~");

				// Hides any open step pager, whose pages belonged to the previous plan.
				contentDetailBottomPagers.setVisibility(View.GONE);
				mMapView.getController().animateTo(geoPoint);

				Logs.d("onPageSelectedonPageSelected" + position);
			}

		});
	}

	/**
	 * Restores map state only when the map view already exists and there is saved state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mMapView != null && savedInstanceState != null) {
			mMapView.onRestoreInstanceState(savedInstanceState);
			Log.d("loc", "onActivityCreated");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mMapView != null && savedInstanceState != null) {
			mMapView.onRestoreInstanceState(savedInstanceState);
		}
	}

	/**
	 * 手动触发定位请求
	 */
	public void requestLocClick() {
		// isRequest makes MyLocationListenner animate to the next fix, which then clears the flag.
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(getActivity(), "正在定位……", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The map view pauses and resumes together with the fragment, and StatService gets the same
	 * page name at start and end.
	 */
	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
		StatService.onPageEnd(getActivity(), "换乘查询");
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
		StatService.onPageStart(getActivity(), "换乘查询");
	}

	/**
	 * Stops location and releases search, both map views and the offline module. The static
	 * references are cleared only if they still point here, so those of a newer instance survive.
	 */
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// 释放搜索资源
		mMkSearch.destory();
		// 退出时销毁地图
		mMapView.destroy();
		if (mOfflineDownload != null) {
			mOfflineDownload.destroy();
		}
		if (mMapViewDownload != null) {
			mMapViewDownload.destroy();
		}
		if (mstaticMapfragment == this) {
			mstaticContext = null;
			mstaticMapfragment = null;
			transState = TransState.main;
		}
		isTrans = false;
		super.onDestroy();
	}

	/**
	 * The map state saved here is what onCreate and onActivityCreated restore.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
		Log.d("loc", "onSaveInstanceState");
	}

	/**
	 * Rows for the plan list, one per planDataGeo entry. getItem and getItemId carry no data, so
	 * clicks go by position.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return planDataGeo.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row and does not reuse convertView. If setDetailItem fails,
			// the error is logged and the row is returned unfilled.
			View view = mInflater.inflate(R.layout.trans_detail_item, null);

			try {
				setDetailItem(view, position, R.id.transDetailSeqTv,
						R.id.transDetailDistanceTv, R.id.transDetailReLayout);
			} catch (Exception e) {
				e.printStackTrace();
				Logs.e(e, "");
			}

			return view;
		}
	}

	/**
	 * Fills a plan header inside convertView from planDataGeo at position: its letter, its
	 * distance text and a strip of line icons. Taking the three ids as arguments lets the same
	 * method fill list rows, bottom cards, detail pages and the drag header. It throws when a view
	 * or key is missing, and callers catch.
	 */
	private void setDetailItem(View convertView, int position,
			int transDetailSeqTv, int transDetailDistanceTv,
			int transDetailReLayout) throws Exception {
		// 获取相应的控件
		TextView titleTextView = (TextView) convertView
				.findViewById(transDetailSeqTv);
		TextView detailTextView = (TextView) convertView
				.findViewById(transDetailDistanceTv);

		// 设置title的值
		titleTextView.setText(planDataGeo.get(position).get("transDetailSeq")
				.toString());

		// 拼接distance的值
		detailTextView.setText(planDataGeo.get(position)
				.get("transDetailDistance").toString());

		// 线路图标
		TextView detailSpanTextView = (TextView) convertView
				.findViewById(transDetailReLayout);

		int lineNum = Integer.valueOf(planDataGeo.get(position).get("lineNum")
				.toString());

		int routeNum = Integer.valueOf(planDataGeo.get(position)
				.get("routeNum").toString());

		List<MKLine> mklines = (List<MKLine>) planDataGeo.get(position).get(
				"mklines");

		List<MKRoute> mkroutes = (List<MKRoute>) planDataGeo.get(position).get(
				"mkroutes");

		// Builds a token string: [w][a], then [b] and a line title for each line with [a] between
		// them, then [a][w] when there are more routes than lines. With 2 lines and 3 routes the
		// result is [w][a][b]L1[a][b]L2[a][w].
		StringBuffer routeString = new StringBuffer();

		routeString.append("[w]");
		routeString.append("[a]");

		// mklines is read up to lineNum, the getNumLines count stored alongside it, so the two
		// agree.
		for (int i = 0; i < lineNum; i++) {
			routeString.append("[b]");
			routeString.append(mklines.get(i).getTitle());
			if (i < lineNum - 1) {
				routeString.append("[a]");
			}
		}

		if (routeNum > lineNum) {
			routeString.append("[a]");
			routeString.append("[w]");
		}

		// 创建一个 SpannableString对象
		SpannableString spannableString = new SpannableString(routeString);
		// Matches each bracketed token. dealExpression turns the known ones into icons and leaves
		// any other bracketed text as plain text.
		String zhengze = "\\[[^\\]]+\\]";
		// 通过传入的正则表达式来生成一个pattern
		Pattern sinaPatten = Pattern.compile(zhengze);
		try {
			dealExpression(getActivity(), spannableString, sinaPatten);
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e(e, "");
		}

		detailSpanTextView.setText(spannableString);

		detailSpanTextView.post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	/**
	 * Fills searchResultDragAddReaLayout with the step rows of one plan and ends in detail state.
	 * Callers point that field at the target container first.
	 */
	private void setDetailItemsFling(int position) {

		searchResultDragAddReaLayout.setVisibility(View.VISIBLE);

		// Clamps an index past the end to the last plan, so 5 with 3 step lists gives 2.
		final int tempPosition = position > stepLists.size() - 1 ? stepLists
				.size() - 1 : position;

		if (flingStringDetail != null) {
			flingStringDetail.clear();
		} else {
			flingStringDetail = new ArrayList<String>();
		}

		searchResultDragAddReaLayout.removeAllViews();

		currentStep = 0;

		Logs.d(tempPosition + "   " + stepLists.get(tempPosition).size() + "   "
				+ stepLists.size() + "sl--" + stepList.size());

		// With n steps, the loop builds 2n+2 rows: row 0 is the start, row 1 the first walk, then
		// from row 2 a repeating cycle of board station, bus ride, alight station and walk. With n
		// = 3, rows 0 to 7 read: start, walk, board (step 0), bus (step 0), alight (step 1), walk
		// (step 1), board (step 2), bus (step 2). The destination row is appended after the loop.
		if (stepList != null && stepList.size() > 0
				&& stepLists.get(tempPosition).size() > 0) {
			for (int i = 0; i < stepLists.get(tempPosition).size() * 2 + 2; i++) {

				final int steped = i;

				final LinearLayout relativeLayout = (LinearLayout) getActivity()
						.getLayoutInflater().inflate(
								R.layout.trans_search_item_drag_detail, null);

				final ImageView transferIcon = (ImageView) relativeLayout
						.findViewById(R.id.trans_drag_details_image);

				final ImageView transferLine = (ImageView) relativeLayout
						.findViewById(R.id.trans_drag_details_image_pod);

				final TextView stationName = (TextView) relativeLayout
						.findViewById(R.id.trans_drag_details_text);

				stationName.setText("");

				// The start row shows the start text and jumps to overlay item 0 on click.
				if (i == 0) {
					// 起点
					stationName
							.setBackgroundResource(R.anim.map_station_coll1);
					stationName.setText(transNowEditText.getText());
					transferLine.setImageResource(R.drawable.switch_dot_start2x);
					transferIcon.setVisibility(View.INVISIBLE);
					stationName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 找到当前
							currentStep = 0;
							currentStepFixed = 1;

							Logs.d("animate~~~~");

							mMapView.getController().setZoom(16);

							mMapView.getController().animateTo(
									transitOverlay.getItem(0).getPoint());

							SpannableString sps = new SpannableString(
									transNowEditText.getText());

							inDetailMethod(sps);
						}
					});
				} else if (i == 1) {
					// The first walk row shows the first route's tip cut at its last ASCII comma.
					stationName
							.setText(planList
									.get(tempPosition)
									.getRoute(0)
									.getTip()
									.substring(
											0,
											planList.get(tempPosition).getRoute(0)
													.getTip()
													.lastIndexOf(",")));
					stationName.setBackgroundResource(R.anim.map_station_coll);
					stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					stationName.setTextColor(getResources().getColor(
							R.color.three6_white_color));
					ColorStateList csl = getResources().getColorStateList(
							R.color.three6_white_color);
					if (csl != null) {
						stationName.setTextColor(csl);
					}
					transferIcon.setVisibility(View.VISIBLE);
					transferLine.setImageResource(R.drawable.switch_dot_walk2x);
					stationName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 找到当前
							currentStep = 0;
							currentStepFixed = 1;

							Logs.d("animate~~~~");

							mMapView.getController().setZoom(16);

							mMapView.getController().animateTo(
									transitOverlay.getItem(0).getPoint());

							// 格式化
							SpannableString sps = new SpannableString(
									"[walk]"
											+ planList
													.get(tempPosition)
													.getRoute(steped / 4)
													.getTip()
													.substring(
															0,
															planList.get(
																	tempPosition)
																	.getRoute(
																			steped / 4)
																	.getTip()
																	.lastIndexOf(
																			",")));

							inDetailMethod(sps);
						}
					});
				} else if (i % 4 == 1) {
					// 步行
					stationName.setBackgroundResource(R.anim.map_station_coll);
					// Walk rows after the first use step (i-3)/2 in method mode, so row 5 reads
					// step 1.
					stationName.setText(getStationInfo(stepLists.get(tempPosition)
							.get((i - 3) / 2).get("tips").toString(), "method"));
					stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					stationName.setTextColor(getResources().getColor(
							R.color.three6_white_color));
					ColorStateList csl = getResources().getColorStateList(
							R.color.three6_white_color);
					if (csl != null) {
						stationName.setTextColor(csl);
					}
					transferIcon.setVisibility(View.VISIBLE);
					transferLine.setImageResource(R.drawable.switch_dot_walk2x);
					stationName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 找到当前
							currentStep = (steped - 3) / 2;
							currentStepFixed = 1;

							Logs.d("animate~~~~");

							mMapView.getController().setZoom(16);

							// On click, a walk row goes to overlay item steped/2+1 and takes its
							// text from route steped/4, so row 5 goes to item 3 and route 1.
							mMapView.getController().animateTo(
									transitOverlay.getItem(steped / 2 + 1)
											.getPoint());

							// 格式化
							SpannableString sps = new SpannableString(
									"[walk]"
											+ planList
													.get(tempPosition)
													.getRoute(steped / 4)
													.getTip()
													.substring(
															0,
															planList.get(
																	tempPosition)
																	.getRoute(
																			steped / 4)
																	.getTip()
																	.lastIndexOf(
																			",")));

							inDetailMethod(sps);
						}
					});
				} else if (i % 4 == 0) {
					// 上下车
					stationName
							.setBackgroundResource(R.anim.map_station_coll1);
					// Alight rows use step (i-3)/2+1 in station mode, so row 4 reads step 1.
					stationName.setText(getStationInfo(stepLists.get(tempPosition)
							.get((i - 3) / 2 + 1).get("tips").toString(),
							"station"));
					transferIcon.setVisibility(View.INVISIBLE);
					transferLine
							.setImageResource(R.drawable.switch_dot_busoff2x);
					stationName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 找到当前
							currentStep = (steped - 3) / 2 + 1;
							currentStepFixed = 0;

							Logs.d("animate~~~~");

							mMapView.getController().setZoom(16);

							mMapView.getController().animateTo(
									transitOverlay.getItem(steped / 2)
											.getPoint());

							SpannableString sps = new SpannableString(
									planList.get(tempPosition).getLine(steped / 4 - 1).getTip()
											.substring(planList.get(tempPosition).getLine(steped / 4 - 1).getTip().lastIndexOf("到达")+2));

							inDetailMethod(sps);
						}
					});
				} else if (i % 4 == 2) {
					// 上下车
					stationName
							.setBackgroundResource(R.anim.map_station_coll1);
					transferIcon.setVisibility(View.INVISIBLE);
					// Board rows: row 2 reads step 0, and later ones read step (i-3)/2+1, so row 6
					// reads step 2.
					if (i > 4) {
						Logs.e("error-----" + tempPosition + "   " + ((i - 3) / 2 + 1) + "  ss " + stepLists.size());
						if(tempPosition > stepLists.size()-1) {
							stationName.setText(getStationInfo(
									stepLists.get(stepLists.size()-1).get((i - 3) / 2 + 1)
											.get("tips").toString(), "station"));
						} else {
							Logs.d("step--" + stepLists.size());
							Logs.d("step--" +stepLists.get(tempPosition).size() + "   " +((i - 3) / 2 + 1) + "   " +tempPosition);
							
							stationName.setText(getStationInfo(
									stepLists.get(tempPosition).get((i - 3) / 2 + 1)
											.get("tips").toString(), "station"));
						}
					} else {
						Logs.d(tempPosition + "   " +stepLists.get(tempPosition).get(0).get("tips").toString());
						stationName.setText(getStationInfo(
								stepLists.get(tempPosition).get(0).get("tips")
										.toString(), "station"));
					}
					transferLine
							.setImageResource(R.drawable.switch_dot_buson2x);
					stationName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 找到当前
							Logs.d("currentStep----" + currentStep);
							if (steped > 4) {
								currentStep = (steped - 3) / 2 + 1;
							} else {
								currentStep = 0;
							}
							Logs.d("currentStepb----" + currentStep);
							currentStepFixed = 0;

							Logs.d("animate~~~~");

							mMapView.getController().setZoom(16);

							mMapView.getController().animateTo(
									transitOverlay.getItem(steped / 2)
											.getPoint());

							// Keeps the route tip after its last 到达, as the alight row does with
							// its line.
							SpannableString sps = new SpannableString(
									planList.get(tempPosition).getRoute(steped / 4).getTip()
											.substring(planList.get(tempPosition).getRoute(steped / 4).getTip().lastIndexOf("到达")+2));

							inDetailMethod(sps);
						}
					});
				} else if (i % 4 == 3) {
					// 公交
					stationName
							.setBackgroundResource(R.anim.map_station_coll);
					transferIcon.setVisibility(View.VISIBLE);
					// Bus rows: row 3 reads step 0, and later ones read step (i-3)/2, so row 7
					// reads step 2.
					if (i > 4) {
						stationName.setText(getStationInfo(stepLists.get(tempPosition)
								.get((i - 3) / 2).get("tips").toString(), "method"));
					} else {
						stationName.setText(getStationInfo(stepLists.get(tempPosition)
								.get(0).get("tips").toString(), "method"));
					}
					stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					stationName.setTextColor(getResources().getColor(
							R.color.three6_white_color));
					transferLine.setImageResource(R.drawable.switch_dot_bus2x);
					ColorStateList csl = getResources().getColorStateList(
							R.color.three6_white_color);
					if (csl != null) {
						stationName.setTextColor(csl);
					}
					transferIcon.setImageResource(R.drawable.ico_bus);
					stationName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 找到当前

							if (steped > 4) {
								currentStep = (steped - 3) / 2;
							} else {
								currentStep = 0;
							}

							currentStepFixed = 1;

							Logs.d("animate~~~~");

							mMapView.getController().setZoom(16);

							mMapView.getController().animateTo(
									transitOverlay.getItem(steped / 2 + 1)
											.getPoint());

							// Keeps the line tip before its last 到达 and drops the one character in
							// front of it, so "A,到达B" gives "A".
							SpannableString sps = new SpannableString(
									"[bus]"
											+ planList
													.get(tempPosition)
													.getLine(steped / 4)
													.getTip()
													.substring(
															0,
															planList.get(
																	tempPosition)
																	.getLine(
																			steped / 4)
																	.getTip()
																	.lastIndexOf(
																			"到达")-1));

							inDetailMethod(sps);
						}
					});
				}

				// Walk and bus texts get the [walk] and [bus] tokens that dealExpression draws as
				// icons; station rows are stored as plain text.
				if (i % 4 == 1) {
					flingStringDetail.add("[walk]" + stationName.getText().toString());
				} else if (i % 4 == 3) {
					flingStringDetail.add("[bus]" + stationName.getText().toString());
				} else if (i % 4 == 2) {
					flingStringDetail.add(stationName.getText().toString());
				} else if (i % 4 == 0) {
					flingStringDetail.add(stationName.getText().toString());
				}

				searchResultDragAddReaLayout.addView(relativeLayout);

			}
		}

		// The destination row is added even when the loop built no rows.
		final LinearLayout relativeLayout = (LinearLayout) getActivity()
				.getLayoutInflater().inflate(
						R.layout.trans_search_item_drag_detail, null);

		final ImageView transferIcon = (ImageView) relativeLayout
				.findViewById(R.id.trans_drag_details_image);

		final ImageView transferLine = (ImageView) relativeLayout
				.findViewById(R.id.trans_drag_details_image_pod);

		final TextView stationName = (TextView) relativeLayout
				.findViewById(R.id.trans_drag_details_text);

		// The destination text becomes the last flingStringDetail entry, which this row's click
		// shows.
		stationName.setText(transSearchEditText.getText());
		flingStringDetail.add(stationName.getText().toString());

		transferIcon.setVisibility(View.INVISIBLE);

		searchResultDragAddReaLayout.addView(relativeLayout);

		stationName.setBackgroundResource(R.anim.map_station_coll1);
		transferLine.setImageResource(R.drawable.switch_dot_end2x);

		stationName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 找到当前
				currentStep = stepLists.get(currentPlanPosition).size() - 1;

				Logs.d("current-----" + currentStep);

				currentStepFixed = 0;

				Logs.d("animate~~~~");

				// Animates to overlay item currentStep/2, where currentStep is the last step
				// index: with 4 steps, step 3 gives item 1.
				mMapView.getController().animateTo(
						transitOverlay.getItem(currentStep / 2)
								.getPoint());

				// Shows the last stored text, which is this row's destination text.
				SpannableString sps = new SpannableString(
						flingStringDetail.get(flingStringDetail.size() - 1));

				inDetailMethod(sps);

				transState = TransState.indetail;

			}
		});

		// Building the rows counts as entering detail state, even when addPageViewer calls this
		// for every page.
		transState = TransState.detail;
	}

	/**
	 * 
	 * @param infos
	 * @param type
	 *            station 站名 method 步行或乘车信息
	 * @return
	 */
	private String getStationInfo(String infos, String type) {
		// Station mode keeps the text from index 1 up to 上车 (board), or else up to 下车 (alight), so
		// "在X站上车" gives "X站"; with neither word it returns "". Method mode keeps 步行 through 米 from
		// a "步行…米，" phrase, or else 乘坐 through the last 站, and otherwise returns "步行0米". Any other
		// type returns "".
		String returnInfo = "";
		if (type.equals("station")) {
			// 截取上车或下车之前的站名，都没有则返回空串
			if (infos.contains("上车")) {
				returnInfo = infos.substring(1, infos.indexOf("上车"));
			} else if (infos.contains("下车")) {
				returnInfo = infos.substring(1, infos.indexOf("下车"));
			}
		} else if (type.equals("method")) {
			if (infos.contains("步行") && infos.contains("米，")) {
				returnInfo = infos.substring(infos.indexOf("步行"),
						infos.indexOf("米，") + 1);
			} else if (infos.contains("乘坐") && infos.contains("站")) {
				returnInfo = infos
						.substring(infos.indexOf("乘坐"), infos.lastIndexOf("站") + 1);
			} else {
				returnInfo = "步行0米";
			}

		}
		return returnInfo;
	}

	/**
	 * Collapses each run of ASCII commas into one full-width comma, so "A,,B" becomes "A，B". The
	 * "米，" match in getStationInfo depends on this full-width form.
	 */
	private String formateStationInfo(String infos) {

		String formateInfos = infos;

		if (formateInfos.contains(",")) {
			formateInfos = formateInfos.replaceAll(",+", "，");
		}

		return formateInfos;
	}

	/**
	 * Puts an ImageSpan over each known token the pattern finds, so the token's characters are
	 * drawn as an icon. [w] and [walk] get the walk icon, [a] the arrow and [b] and [bus] the bus,
	 * each scaled to 3/5 of its intrinsic size, so a 40 by 40 drawable draws at 24 by 24. [wk]
	 * sets its left and top bounds at half the width. Unknown tokens stay as text.
	 */
	private void dealExpression(Context context, SpannableString spannableString, Pattern patten) throws Exception {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (key.equals("[w]") || key.equals("[walk]")) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ico_walk2x);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 5,
						drawable.getIntrinsicHeight() * 3 / 5);
				ImageSpan imageSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(imageSpan, matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (key.equals("[a]")) {
				Drawable drawable = getResources()
						.getDrawable(
								R.drawable.appreciate_tab_list_item_arrow_small);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 5,
						drawable.getIntrinsicHeight() * 3 / 5);
				ImageSpan imageSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(imageSpan, matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (key.equals("[b]") || key.equals("[bus]")) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ico_bus_2);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 5,
						drawable.getIntrinsicHeight() * 3 / 5);
				ImageSpan imageSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(imageSpan, matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (key.equals("[wk]")) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ico_walk2x);
				drawable.setBounds(drawable.getIntrinsicWidth() / 2,
						drawable.getIntrinsicWidth() / 2,
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				ImageSpan imageSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(imageSpan, matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Switches to the step pager for currentPlanPosition at currentStep and ends in indetail
	 * state; sps gets its icon spans at the end.
	 */
	private void inDetailMethod(final SpannableString sps) {
		searchResultDragAddReaLayout.setVisibility(View.GONE);
		contentPagers.setVisibility(View.GONE);

		addStepViewPager();

		detailStepViewPagerAdapter = new DetailStepViewPagerAdapter();
		contentDetailBottomPagers.setAdapter(detailStepViewPagerAdapter);
		contentDetailBottomPagers.setVisibility(View.VISIBLE);
		Logs.d("current-----" + currentStep);
		// 防止步数超出范围
		if (currentStep > transitOverlay.getAllItem().size() - 2) {
			// Caps the page at the item count minus 2, so with 6 overlay items the highest page is
			// 4.
			currentStep = transitOverlay.getAllItem().size() - 2;
		}
		contentDetailBottomPagers.setCurrentItem(currentStep);

		contentDetailBottomPagers
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int arg0) {
						// Page p maps to overlay item p+1, because the step lists start at item 1.
						currentStep = arg0 + 1;
						if (transitOverlay.getItem(currentStep) != null) {
							Logs.d("animate~~~~");

							mMapView.getController().animateTo(
									transitOverlay
											.getItem(currentStep)
											.getPoint());
						}
					}
				});

		transState = TransState.indetail;

		includeSearchInfo.setVisibility(View.GONE);

		String zhengze = "\\[[^\\]]+\\]";
		// 通过传入的正则表达式来生成一个pattern
		Pattern sinaPatten = Pattern.compile(zhengze);
		try {
			dealExpression(getActivity(), sps, sinaPatten);
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e(e, "");
		}
	}

	/**
	 * Builds one summary card per plan for the bottom pager. Tapping a card opens the detail pager
	 * at currentPlanPosition, which the bottom pager's page listener keeps in step.
	 */
	private void addStepBottomViewPagers() {
		pageViewerBottomList.clear();

		for (int i = 0; i < planDataGeo.size(); i++) {
			trans_search_item_bottom = LayoutInflater.from(getActivity())
					.inflate(R.layout.trans_search_item, null);

			try {
				setDetailItem(trans_search_item_bottom, i,
						R.id.transSearchDetailSeqTv,
						R.id.transSearchDetailDistanceTv,
						R.id.transSearchDetailReLayout);
			} catch (Exception e) {
				e.printStackTrace();
				Logs.e(e, "");
			}

			trans_search_item_bottom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					try {
						setDetailItem(mainView, currentPlanPosition,
								R.id.transSearchDetailSeqTvDrag,
								R.id.transSearchDetailDistanceTvDrag,
								R.id.transSearchDetailReLayoutDrag);
					} catch (Exception e) {
						e.printStackTrace();
						Logs.e(e, "");
					}

					// 点击浮层绑定的指定页面。实例化这个viewpager
					addPageViewer();

					// Set before setDetailItemsFling, which sets detail again.
					transState = TransState.detail;

					detailViewPagerAdapter = new DetailViewPagerAdapter();

					contentPagers.setAdapter(detailViewPagerAdapter);
					contentPagers.setVisibility(View.VISIBLE);

					WindowManager wm = (WindowManager) getActivity()
							.getSystemService(Context.WINDOW_SERVICE);

					int width = wm.getDefaultDisplay().getWidth();

					float widths = width + 0.0f;

					TranslateAnimation translateAnimation = new TranslateAnimation(
							100, 100, 0, widths);

					translateAnimation.setDuration(500);

					// The slide-up animation is loaded and set on the pager being shown.
					contentPagers
							.setAnimation(AnimationUtils.loadAnimation(
									getActivity(), R.anim.trans_anim_up));

					detailBottomPagers.setVisibility(View.GONE);

					// Opens the detail pager on the plan shown in the bottom pager.
					contentPagers.setCurrentItem(currentPlanPosition);

					// Fills the selected page's searchResultDragAddReaLayout.
					searchResultDragAddReaLayout = (LinearLayout) pageViewerList
							.get(currentPlanPosition).findViewById(
									R.id.searchResultDragAddReaLayoutItems);
					// addPageViewer leaves the field on the last page's container, so it is
					// pointed back at the selected page before the rows are refilled.
					setDetailItemsFling(currentPlanPosition);

					contentPagers
							.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageScrollStateChanged(int arg0) {
								}

								@Override
								public void onPageScrolled(int arg0, float arg1,
										int arg2) {
								}

								// Swiping detail pages redraws the overlay for that plan without
								// rebuilding stepList or the rows.
								@Override
								public void onPageSelected(int arg0) {
									// 保存当前线路，之后的页面需要使用

									currentPlanPosition = arg0;
									// The rows of this page point into this plan's overlay.
									transitOverlay = new TransitOverlay(getActivity(), mMapView);
									transitOverlay.setData(currentResult.getPlan(arg0));
									mMapView.getOverlays().clear();
									mMapView.getOverlays().add(transitOverlay);
									mMapView.refresh();

									Logs.d("viewpagers---");
								}
							});

				}
			});

			pageViewerBottomList.add(trans_search_item_bottom);
		}
		Logs.d("pladatageo----" + planDataGeo.size() + "  "
				+ pageViewerBottomList.size());
	}

	/**
	 * Serves the same plan cards as BottomViewPagerAdapter and logs the list size on each call.
	 */
	class DetailStepBottomViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			Logs.d(pageViewerBottomList.size() + "  sizessss");
			return pageViewerBottomList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {

			Logs.d(pageViewerBottomList.size() + "  sizessss");

			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			Logs.d(pageViewerBottomList.size() + "  sizessss");
			container.addView(pageViewerBottomList.get(position), 0);
			return pageViewerBottomList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(pageViewerBottomList.get(position));
		}

	}

	/**
	 * Builds one page per step of the current plan: even indexes get the walk icon and odd indexes
	 * the bus icon, each with that step's tip text.
	 */
	private void addStepViewPager() {

		pageViewerDetailList.clear();

		for (int i = 0; i < stepLists.get(currentPlanPosition).size(); i++) {

			trans_search_item_detail_bottom = LayoutInflater.from(
					getActivity()).inflate(
					R.layout.trans_search_item_detail_bottom, null);

			TextView stationNameInfo = (TextView) trans_search_item_detail_bottom
					.findViewById(R.id.transDetailDragBottomTextViews);

			ImageView trans_bottom_ico = (ImageView) trans_search_item_detail_bottom
					.findViewById(R.id.trans_bottom_ico);

			if (i % 2 == 0) {
				SpannableString sps = new SpannableString("" + stepLists.get(currentPlanPosition).get(i).get("tips"));
				trans_bottom_ico.setImageResource(R.drawable.ico_walk2x);
				stationNameInfo.setText(sps);
			} else if (i % 2 == 1) {
				SpannableString sps = new SpannableString("" + stepLists.get(currentPlanPosition).get(i).get("tips"));
				trans_bottom_ico.setImageResource(R.drawable.ico_bus);
				stationNameInfo.setText(sps);
			}

			pageViewerDetailList.add(trans_search_item_detail_bottom);
		}
	}

	/**
	 * Builds one detail page per plan, with a header filled by setDetailItem and a row container
	 * filled by setDetailItemsFling. Each pass points searchResultDragAddReaLayout at that page's
	 * container, so after the loop it holds the last page's container.
	 */
	private void addPageViewer() {

		pageViewerList.clear();

		for (int i = 0; i < planDataGeo.size(); i++) {
			trans_search_item_detail = LayoutInflater.from(getActivity())
					.inflate(R.layout.trans_search_item_detail, null);

			View searchResultDragIncludes = trans_search_item_detail
					.findViewById(R.id.searchResultDragIncludes);

			// Tapping a page header goes back to drag state, as the detail branch of
			// differentViewHandler does.
			searchResultDragIncludes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					searchResultDragAddReaLayout.setVisibility(View.GONE);
					contentPagers.setVisibility(View.GONE);

					try {
						setDetailItem(mainView, currentPlanPosition,
								R.id.transSearchDetailSeqTvDrag,
								R.id.transSearchDetailDistanceTvDrag,
								R.id.transSearchDetailReLayoutDrag);
						setMapDetail(currentPlanPosition);
					} catch (Exception e) {
						e.printStackTrace();
						Logs.e(e, "");
					}

					contentPagers.setAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.trans_anim_down));

					Logs.d("current----");
					contentDetailBottomPagers.setVisibility(View.GONE);
					detailBottomPagers.setVisibility(View.VISIBLE);

					transState = TransState.drag;

				}
			});

			try {
				setDetailItem(trans_search_item_detail, i,
						R.id.transSearchDetailSeqTvDrag,
						R.id.transSearchDetailDistanceTvDrag,
						R.id.transSearchDetailReLayoutDrag);
			} catch (Exception e) {
				e.printStackTrace();
				Logs.e(e, "");
			}

			searchResultDragAddReaLayout = (LinearLayout) trans_search_item_detail
					.findViewById(R.id.searchResultDragAddReaLayoutItems);

			// This call also sets transState to detail on each pass.
			setDetailItemsFling(i);

			pageViewerList.add(trans_search_item_detail);
		}
	}

	/**
	 * Serves pageViewerList by plan index but takes its count from planDataGeo, so addPageViewer
	 * must have built one page per entry before this adapter is attached.
	 */
	class DetailViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return planDataGeo.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(pageViewerList.get(position), 0);

			return pageViewerList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(pageViewerList.get(position));
		}

	}

	/**
	 * Reads lineNum and routeNum for currentPlanPosition once, when the adapter is constructed.
	 */
	class DetailStepViewPagerAdapter extends PagerAdapter {

		int lineNum = Integer.valueOf(planDataGeo.get(currentPlanPosition)
				.get("lineNum").toString());

		int routeNum = Integer.valueOf(planDataGeo.get(currentPlanPosition).get("routeNum").toString()); 

		@Override
		public int getCount() {
			return pageViewerDetailList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViewerDetailList.get(position), 0);
			return pageViewerDetailList.get(position);

		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Skips removal when position lies past the current page list, which addStepViewPager
			// may have rebuilt shorter.
			if (pageViewerDetailList != null
					&& pageViewerDetailList.size() > position) {
				if (pageViewerDetailList.get(position) != null) {
					container.removeView(pageViewerDetailList.get(position));
				}
			}
		}
	}

	/**
	 * The host activity must implement BusBackListener; a failed cast is only logged.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (RealTimeCollectFragment.BusBackListener) activity;
		} catch (Exception e) {
			Logs.e(e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Plan cards for detailBottomPagers, one per pageViewerBottomList entry.
	 */
	class BottomViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViewerBottomList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(pageViewerBottomList.get(position), 0);

			return pageViewerBottomList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(pageViewerBottomList.get(position));
		}

	}

	/**
	 * Marker layer for a tapped point. A tap on the marker itself is consumed; a tap on the map
	 * opens the touch panel and returns false, so the map still handles it.
	 */
	class MapItemizedOverlay extends ItemizedOverlay<OverlayItem> {

		public MapItemizedOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			getItem(index);

			Logs.d("tap------tap");

			return true;
		}

		// 处理点击事件,显示选点浮层
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			Logs.d("tap------tap");
			searchTouchReaLayout.setVisibility(View.VISIBLE);
			return false;
		}

	}

	/**
	 * Handles each location fix: it updates the overlay data, animates to the fix on the first fix
	 * or after requestLocClick, then passes the fix in degrees to getCurrentLocHandler.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Logs.d("location-----" + (location == null));
			if (location == null)
				return;

			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDirection();

			myLocationOverlay.setData(locData);
			if (mMapView != null) {
				mMapView.refresh();
			}

			if (isRequest || isFirstLoc) {
				try {
					Log.d("LocationOverlay", "receive location, animate to it");
					Logs.d("animate~~~~" + (locData.latitude * 1e6) + "    "
							+ (locData.longitude * 1e6));
					// Here the cast truncates the E6 value, while getCurrentLocHandler rounds it:
					// 36.09999996 degrees gives 36099999 here and 36100000 there.
					mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6),
									(int) (locData.longitude * 1e6)));
					isRequest = false;
					myLocationOverlay
							.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
				} catch (Exception e) {
					e.printStackTrace();
					Logs.e(e, "");
				}

			}

			// Cleared after any fix, so only the first fix moves the map without a request.
			isFirstLoc = false;

			Bundle bundle = new Bundle();
			bundle.putDouble("longtitude", location.getLongitude());
			bundle.putDouble("latitude", location.getLatitude());

			// Posted on every fix, so each fix resets the start field to current location.
			HandlerUtils.sendMessageHandler(getCurrentLocHandler, 0, bundle);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Receives all search callbacks. POI, transit and address results drive the screen; the other
	 * callbacks only log.
	 */
	class MySearchListener implements MKSearchListener {

		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
			Logs.d("autotipRefreshHandler msgwhat msgwhat onGetAddrResult");
			// A null result is ignored, and nothing is hidden.
			if (result == null) {

			} else {


				if (iError != 0) {

					HandlerUtils.sendMessageHandler(autotipRefreshHandler, 2,
							"temp", "8");
					Toast.makeText(getActivity(), "查找失败，请检查网络",
							Toast.LENGTH_LONG).show();
				}

				else if (result.getCurrentNumPois() > 0) {

					// The tapped-point marker comes off whenever a POI search returns results.
					mMapView.getOverlays().remove(
							touchItemOverlay);

					// Both lists are cleared and refilled together so each tip position matches
					// its coordinates.
					if (result.getNumPois() > 0 && result.getAllPoi() != null
							&& result.getAllPoi().size() > 0) {

						if (locationDataList != null) {
							locationDataList.clear();
						} else {
							locationDataList = new ArrayList<Map<String, String>>();
						}

						if (locationDataGeo != null) {
							locationDataGeo.clear();
						} else {
							locationDataGeo = new ArrayList<Map<String, Object>>();
						}

						for(MKPoiInfo mkPoiInfo : result.getAllPoi()) {
							try {
								Map<String, String> mkinfo = new HashMap<String, String>();
								mkinfo.put("tipname", mkPoiInfo.name);
								mkinfo.put("tipaddress", mkPoiInfo.address);
								locationDataList.add(mkinfo);

								Map<String, Object> map = new HashMap<String, Object>();
								map.put("longtitude", mkPoiInfo.pt.getLongitudeE6());
								map.put("latitude", mkPoiInfo.pt.getLatitudeE6());
								locationDataGeo.add(map);

							} catch (Exception e) {
								e.printStackTrace();
								Logs.e(e, "");
							}
						}

						// Tips open only when no tip or map point was just chosen and the last
						// keyword was real text. Otherwise the one-shot editTextState flag is
						// reset and the list stays shut. The state becomes tip either way.
						Logs.d("editTextState   " + editTextState);

						// 展示放在handler当中处理
						if (editTextState == 0 && isTextEmpty == 1) {
							HandlerUtils.sendMessageHandler(autotipRefreshHandler, 1,
									"temp", "1");
						} else {
							editTextState = 0;
						}

						transState = TransState.tip;

					}


				} else {

					Logs.d("onGetPoiResult msgwhat");

					// A search with no POIs hides the lists.
					HandlerUtils.sendMessageHandler(autotipRefreshHandler, 2,
							"temp", "9");
				}
			}

		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
				int arg1) {
		}

		/**
		 * A failed search shows a toast and hides the lists. On success, the result is stored, the
		 * per-plan data and step lists are rebuilt, and the plan list is shown.
		 */
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
			Logs.d("onGetAddrResult");
			if (result == null || iError != 0) {


				Toast.makeText(getActivity(), "未找到查询结果", Toast.LENGTH_SHORT)
						.show();

				Logs.d("onGetTransitRouteResult msgwhat");

				HandlerUtils.sendMessageHandler(autotipRefreshHandler, 2,
						"temp", "11");

			} else if (result.getNumPlan() > 0) {

				Logs.d("plan num---" + result.getNumPlan() + "  ");

				// Stored as text; "0" and "" both keep the taxi row hidden.
				taxiPrice = result.getTaxiPrice() + "";

				// Kept for setMapDetail and the pager listeners, which later read plans from it by
				// index.
				currentResult = result;

				MKTransitRoutePlan plan = result.getPlan(0);
				Logs.d(plan.getContent() + "  " + plan.getDistance() + "\n"
						+ plan.getTime() + "   " + plan.getNumLines()
						+ plan.getNumRoute() + "  "
						+ plan.getRoute(0).getTip());

				if (planDataGeo != null) {
					planDataGeo.clear();
				} else {
					planDataGeo = new ArrayList<Map<String, Object>>();
				}

				if (planList != null) {
					planList.clear();
				} else {
					planList = new ArrayList<MKTransitRoutePlan>();
				}

				for (int i = 0; i < result.getNumPlan(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					MKTransitRoutePlan mkPlan = result.getPlan(i);

					// Plan letters start at ASCII 65, so plan 0 is A and plan 1 is B.
					map.put("transDetailSeq",
							Character.toString((char) (i + 65)));

					// With integer meters and seconds, a distance of 12345 and a time of 1500 give
					// 12.3公里(约25分钟). 12345/1000 is 12, 12345/100 minus 120 is 3, and 1500/60 is
					// 25.
					map.put("transDetailDistance", mkPlan.getDistance() / 1000
							+ "."
							+ (mkPlan.getDistance() / 100 - mkPlan.getDistance()
									/ 1000 * 10) + "公里" + "(约" + mkPlan.getTime()
							/ 60 + "分钟)");

					map.put("lineNum", mkPlan.getNumLines());

					map.put("routeNum", mkPlan.getNumRoute());

					List<MKLine> mklines = new ArrayList<MKLine>();
					for (int j = 0; j < mkPlan.getNumLines(); j++) {

						mklines.add(mkPlan.getLine(j));
					}

					List<MKRoute> mkroutes = new ArrayList<MKRoute>();

					for (int j = 0; j < mkPlan.getNumRoute(); j++) {
						mkroutes.add(mkPlan.getRoute(j));
					}

					for (int j = 0; j < mkPlan.getNumRoute() - 1; j++) {
					}

					List<Map<String, Object>> mkinterval = new ArrayList<Map<String, Object>>();

					map.put("mklines", mklines);
					map.put("mkroutes", mkroutes);

					planDataGeo.add(map);
					
					planList.add(mkPlan);

				}

				// Notifies now so the plan list redraws from the refilled planDataGeo when it is
				// shown.
				planAdapter.notifyDataSetChanged();

				// 重新生成每条线路的步骤列表
				if (stepLists == null) {
					stepLists = new ArrayList<List<Map<String, Object>>>();
				} else {
					stepLists.clear();
				}

				// Builds one step list per plan, in plan order, with the same item filter as
				// setMapDetail.
				int temp = 0;
				for (; temp < currentResult.getNumPlan(); temp++) {
					TransitOverlay transitOverlays = new TransitOverlay(
							getActivity(), mMapView);
					transitOverlays.removeAll();
					transitOverlays.setData(currentResult.getPlan(temp));

					Map<String, Object> map;

					List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();

					for (int i = 1; i < transitOverlays.getAllItem().size(); i++) {
						if (transitOverlays.getItem(i).getTitle() != null
								&& transitOverlays.getItem(i).getPoint() != null
								&& !transitOverlays.getItem(i).getTitle().equals("")) {
							map = new HashMap<String, Object>();
							map.put("tips", formateStationInfo(transitOverlays
									.getItem(i).getTitle()));
							map.put("geo", transitOverlays.getItem(i).getPoint());

							tempList.add(map);
						}
					}

					stepLists.add(tempList);
				}

				// The plan list is shown on the UI thread through the handler, and the state moves
				// to plan.
				HandlerUtils.sendMessageHandler(planListViewHandler, 1);

				transState = TransState.plan;

			}

		}

		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

		/**
		 * Handles address lookups. Type 0 shows coordinates in degrees. Type 1, which comes from
		 * updateMapState, places the marker at touchPoint and offers that point as start or end.
		 */
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			if (iError != 0 || result == null) {
				String str = String.format("查询异常：%d，请检查网络", iError);
				Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();

			} else {
				// 地理编码结果
				if (result.type == 0) {
					String strInfo = String.format("纬度：%f 经度：%f",
							(result.geoPt.getLatitudeE6() / 1e6),
							(result.geoPt.getLongitudeE6() / 1e6));
					Toast.makeText(getActivity(), strInfo, Toast.LENGTH_LONG).show();
				}
				// 反地理编码结果
				if (result.type == 1) {
					Drawable mark = getResources().getDrawable(
							R.drawable.icon_gcoding);
					// 用OverlayItem准备Overlay数据
					OverlayItem item1 = new OverlayItem(touchPoint, "item1",
							"item1s");
					// 使用setMarker()方法设置overlay图片,如果不设置则使用构建ItemizedOverlay时的默认设置
					item1.setMarker(mark);
					// The long press already removed the previous marker before asking for this
					// address.
					touchItemOverlay = new MapItemizedOverlay(mark, mMapView);
					mMapView.getOverlays().add(touchItemOverlay);
					touchItemOverlay.addItem(item1);
					mMapView.refresh();

					Logs.d("animate~~~~");

					mMapView.getController().animateTo(touchPoint);

					String strInfo = result.strAddr;

					TextView trans_search_touch_start = (TextView) mainView
							.findViewById(R.id.trans_search_touch_start);

					TextView trans_search_touch_end = (TextView) mainView
							.findViewById(R.id.trans_search_touch_end);

					searchTouchReaLayout.setVisibility(View.VISIBLE);

					TextView trans_search_touch_info = (TextView) mainView
							.findViewById(R.id.trans_search_touch_info);

					trans_search_touch_info.setText(strInfo);

					// Choosing start copies touchPoint into the start point and the address into
					// the start field; editTextState keeps the POI search fired by that setText
					// from opening tips. When both points are set, a transit search runs on a
					// thread after 500 ms; otherwise the lists are hidden now and again 300 ms
					// later.
					trans_search_touch_start
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {

									try {
										currentLatitude = touchPoint
												.getLatitudeE6();
										currentLongtitude = touchPoint
												.getLongitudeE6();
										// The tapped point itself becomes the start point; the
										// fields above keep its microdegrees as doubles.
										currentGeoPoint = touchPoint;
										transNowEditText.setText(strInfo);
										transNowEditText
												.setSelection(transNowEditText
														.getText().length());

										searchTouchReaLayout
												.setVisibility(View.GONE);
									} catch (Exception e) {
										e.printStackTrace();
										Logs.e(e, "");
									}

									editTextState = 1;

									if (currentGeoPoint != null
											&& targetGeoPoint != null) {
										Logs.d("current----"
												+ currentGeoPoint
														.getLongitudeE6()
												+ "   "
												+ currentGeoPoint
														.getLatitudeE6()
												+ "  \n"
												+ targetGeoPoint
														.getLatitudeE6()
												+ "   "
												+ targetGeoPoint
														.getLongitudeE6());
										new Thread() {
											public void run() {
												super.run();
												try {
													Thread.sleep(500);
													MKPlanNode start = new MKPlanNode();
													start.pt = currentGeoPoint;
													MKPlanNode end = new MKPlanNode();
													end.pt = targetGeoPoint;
													mMkSearch.setTransitPolicy(4);
													mMkSearch.transitSearch("青岛", start,
															end);

													editTextState = 1;

													Logs.d("lll---"
															+ currentGeoPoint
																	.getLatitudeE6()
															+ "  "
															+ currentGeoPoint
																	.getLongitudeE6()
															+ "\n"
															+ targetGeoPoint
																	.getLongitudeE6()
															+ "   "
															+ targetGeoPoint
																	.getLatitudeE6());

												} catch (Exception e) {
													e.printStackTrace();
													Logs.e(e, "");
												}
											}
										}.start();

									} else {
										Toast.makeText(getActivity(),
												"请输入起点与终点", Toast.LENGTH_LONG)
												.show();
										HandlerUtils.sendMessageHandler(
												autotipRefreshHandler, 2,
												"temp", "8");
										HandlerUtils.sendMessageHandlerDelay(
												autotipRefreshHandler, 2,
												"temp", "8", 300);
									}
								}
							});

					// Works like the start button but for the destination; when a point is missing
					// it hides the lists once, with no delayed second hide.
					trans_search_touch_end
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {

									try {
										targetLatitude = touchPoint
												.getLatitudeE6();
										targetLongtitude = touchPoint
												.getLongitudeE6();
										targetGeoPoint = touchPoint;
										transSearchEditText.setText(strInfo);
										transSearchEditText
												.setSelection(transSearchEditText
														.getText().length());

										searchTouchReaLayout
												.setVisibility(View.GONE);
									} catch (Exception e) {
										e.printStackTrace();
										Logs.e(e, "");
									}

									editTextState = 1;

									if (currentGeoPoint != null
											&& targetGeoPoint != null) {
										Logs.d("current----"
												+ currentGeoPoint
														.getLongitudeE6()
												+ "   "
												+ currentGeoPoint
														.getLatitudeE6()
												+ "  \n"
												+ targetGeoPoint
														.getLatitudeE6()
												+ "   "
												+ targetGeoPoint
														.getLongitudeE6());
										new Thread() {
											public void run() {
												super.run();
												try {
													Thread.sleep(500);
													MKPlanNode start = new MKPlanNode();
													start.pt = currentGeoPoint;
													MKPlanNode end = new MKPlanNode();
													end.pt = targetGeoPoint;
													mMkSearch.setTransitPolicy(4);
													mMkSearch.transitSearch("青岛", start,
															end);

													editTextState = 1;

													Logs.d("lll---"
															+ currentGeoPoint
																	.getLatitudeE6()
															+ "  "
															+ currentGeoPoint
																	.getLongitudeE6()
															+ "\n"
															+ targetGeoPoint
																	.getLongitudeE6()
															+ "   "
															+ targetGeoPoint
																	.getLatitudeE6());
												} catch (Exception e) {
													e.printStackTrace();
													Logs.e(e, "");
												}
											}
										}.start();

									} else {
										Toast.makeText(getActivity(),
												"请输入起点与终点", Toast.LENGTH_LONG)
												.show();
										HandlerUtils.sendMessageHandler(
												autotipRefreshHandler, 2,
												"temp", "8");
									}
								}
							});

				}
			}
		}

		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			Logs.d("onGetAddrResult");
		}

		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			Logs.d("onGetAddrResult");
		}

		public void onGetPoiDetailSearchResult(int type, int iError) {
			Logs.d("onGetAddrResult");

		}

		public void onGetShareUrlResult(MKShareUrlResult result, int type,
				int error) {
			Logs.d("onGetAddrResult");
		}
	}

	/**
	 * Screen layers in depth order. The map long press compares against drag by this order, so
	 * reordering the constants changes where points can be marked.
	 */
	public enum TransState {
		main, tip, plan, drag, detail, indetail
	}

	/**
	 * A separate map view, controller and offline module used only for offline map management,
	 * released in onDestroy.
	 */
	private MapView mMapViewDownload = null;
	private MKOfflineMap mOfflineDownload = null;
	private MapController mMapControllerDownload = null;
	private ArrayList<MKOLUpdateElement> localMapList = null;

	/**
	 * Builds the download dialog, starts the offline module on its own map view and checks the
	 * first local offline map record.
	 */
	private void initMaps() throws Exception {

		dialogShower = new DialogShower.Builder(getActivity())
				.setCurrentDownload("").setDownloadCancel("取消")
				.setDownloadFinshed("完成").setDownloadTitle("下载")
				.setErrorButton("确定").setErrorMessage("下载失败请重试")
				.setErrorTitle("下载失败").setNegativeButtonString("稍后下载")
				.setPositiveButtonString("现在下载").setUpdateCurrentTextViewString("下载中:")
				.setCurrentDownload("").setTotalDownload("")
				.setNoticeTitle("离线地图下载")
				.setPrepareDownloadingTextViewString("准备下载中").build();

		mMapViewDownload = new MapView(getActivity());

		mMapControllerDownload = mMapViewDownload.getController();

		mOfflineDownload = new MKOfflineMap();

		// Progress events (type 0) pass update.ratio to the dialog and send message 1, and also
		// message 2 once the ratio reaches 100; types 4 and 6 only log. The state argument is used
		// as the id passed to getUpdateInfo.
		mOfflineDownload.init(mMapControllerDownload, new MKOfflineMapListener() {

			@Override
			public void onGetOfflineMapState(int type, int state) {

				MKOLUpdateElement info = mOfflineDownload.getUpdateInfo(state);
				Logs.d("init ---" + type + "   "
						+ (info != null ? info.status : ""));

				switch (type) {
				case 0: {
					// 下载进度更新
					MKOLUpdateElement update = mOfflineDownload
							.getUpdateInfo(state);
					// 处理下载进度更新提示
					if (update != null) {
						Logs.d(String.format("%s : %d%%", update.cityName,
								update.ratio) + "    " + update.ratio);

						// progress takes the ratio as a percentage; message 1 asks the dialog's
						// handler to redraw it.
						dialogShower.progress = update.ratio;

						HandlerUtils.sendMessageHandler(
								dialogShower.processHandler, 1);

						if (update.ratio == 100) {
							HandlerUtils.sendMessageHandler(
									dialogShower.processHandler, 2);
						}

					} else {
						Logs.d("else---");
					}
				}
					break;
				case 4: {
					// 版本更新提示
					MKOLUpdateElement e = mOfflineDownload.getUpdateInfo(state);
					Logs.d("update---" + (e != null ? e.status : ""));
					break;
				}
				case 6:
					// 新增离线地图
					Logs.d("OfflineDemo"
							+ String.format("add offlinemap num:%d", state));
					break;
				default:
					break;
				}

			}
		});

		// A null list becomes an empty one, so the checks below see size 0 and take the last
		// branch.
		localMapList = mOfflineDownload.getAllUpdateInfo();

		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}

		try {
			// Completeness is tested first, so a first record at 100 percent never shows the
			// update prompt, even with its update flag set.
			if (localMapList.size() > 0 && localMapList.get(0).ratio == 100) {
				Logs.d("localMapList--" + localMapList.get(0).update);

				isOfflineMapExist = true;

			}
			else if (localMapList.size() > 0 && localMapList.get(0).update) {
				// The dialog is handed a thread that removes and then restarts the download for a
				// fixed city id.
				dialogShower.showNoticeDialog("青岛地图已更新，您可在wifi环境下进行更新",
						new Thread() {

							@Override
							public void run() {
								super.run();
								int cityid = Integer.parseInt("236");

								Logs.d("city---" + cityid);

								// 开始下载
								mOfflineDownload.remove(cityid);
								mOfflineDownload.start(cityid);
							}
						});
			} else {
				isOfflineMapExist = false;

				Logs.d("else ---");

				if (CommonHttpClient.checkNetworkType(getActivity()) == 6) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e(e, "");
		}

	}

}
