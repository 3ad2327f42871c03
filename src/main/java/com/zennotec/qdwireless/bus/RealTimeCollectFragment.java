/*
 * Shows the real-time bus query screen: a route-number box with a filtered suggestion list, a
 * swipe-to-dismiss list of favourite stations, and a row of recently opened routes. onCreateView
 * inflates the layout, findView binds the views, initBusInfo fills the static routesData list
 * behind the suggestion adapter, and onClick wires the listeners. onResume then rebuilds the
 * favourites list and the history row. Typing refills routesData in place, and tapping a
 * suggestion, a favourite or a history entry starts RealTime with route and station extras. An
 * AsyncTask started in onActivityCreated fetches update notes and shows a dialog when there are
 * any.
 */
package com.zennotec.qdwireless.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.StringUtils;
import com.marshalchen.common.commonUtils.fileUtils.FileUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtils;
import com.marshalchen.common.ui.AutomaticWrapLayout;
import com.marshalchen.common.uimodule.enhanceListView.EnhancedListView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.bus.entity.BasicUrlUtils;
import com.zennotec.qdwireless.bus.entity.BusFavDao;
import com.zennotec.qdwireless.bus.entity.BusInfoFav;
import com.zennotec.qdwireless.bus.entity.DbDao;
import com.zennotec.qdwireless.bus.entity.HistoricalRoutes;
import com.zennotec.qdwireless.bus.entity.RoutesDao;
import com.zennotec.qdwireless.bus.entity.RoutesEntity;
import com.zennotec.qdwireless.bus.entity.UpdateDao;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealTimeCollectFragment extends Fragment {
	private static Activity sherlockFragmentActivity;
	private View view;
	/**
	 * Static so the static initBusInfo can reach it; onCreateView sets it from the inflated view
	 * before initBusInfo runs.
	 */
	private static Context viewContext;
	/**
	 * Every route loaded by initBusInfo; the text watcher filters this list on each keystroke to
	 * build the suggestions.
	 */
	private static ArrayList<RoutesEntity> routesEntities;
	
	private EditText busInfoAutoTextView = null;
	
	private static ListView autoTipListview;
	private static ImageView autoTipBackImageView;
	private static ImageView imageview;
	private static ImageView divLine;
	private String item;
	private static TextView collectTtitle;
	
	private TextView indexHeadTitle;
	private ImageView indexHeadBackButton;
	
	private String RouteId;

	/**
	 * Favourite rows, each a map with route_id, route_name, segment_id, direct, station_id,
	 * station_name, searchstation_seq and direct_detail. initListView replaces it, and the click
	 * and dismiss handlers index it by row position.
	 */
	private static ArrayList<HashMap<String, String>> stations = new ArrayList<HashMap<String, String>>();
	private static EnhancedListView listViewHistory;

	private String StationId;
	private String stationName;

	private ArrayList<HashMap<String, String>> bus_datebase_line;
	private ArrayList<HashMap<String, String>> bus_info_line;
	private HashMap<String, String> bus_map_line;
	private String bus_route_line;
	private SharedPreferences sp_line;
	private String bus_update_date_line;
	private String json_str_line;
	private RelativeLayout mainRelativeLayout;

	/**
	 * Built by initListView over the stations list itself, so removing through it also removes
	 * from stations.
	 */
	private static EnhancedListAdapter busFavAdapter;

	private AutomaticWrapLayout historicalRelativeLayout1;
	private LinearLayout historicalRelativeLayout2;
	private LayoutInflater inflater;

	public RealTimeCollectFragment() {
		super();
	}

	public static int searchFavStates = 0;
	
	private SharedPreferences sp;
	private boolean version_update;
	private String newVerCode;
	private String versionString;
	private String cal_date;
	private String newVerName = "";
	private String newVerAlert = "";
	public boolean timeFlag = true;
	private String busLineTips = "";
	private String busLineDate = "";
	private String sdftime = "";
	private boolean isTextViewDraw = false;
	private int drawNum = 0;
	private String json_str;

	/**
	 * History delete mode: 0 means no item is marked, 1 means an item was long-pressed and drawn
	 * in delete style, and 3 is set 300 ms after the finger lifts from that item. Only a click
	 * made while the value is 3 deletes.
	 */
	private int longClickState = 0;
	/**
	 * The history item currently drawn in delete style, restored to normal style when another item
	 * is long-pressed.
	 */
	private TextView tempHistoricalTextview = null;
	private String tempHistoricalText = "";
	private String StationDirect;
	Shimmer shimmer;
	View realtimeCollectShimmerLayout;
	ShimmerTextView realtimeCollectShimmerTextView;
	public List<String> urls;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		// findView must run before initBusInfo and onClick, because both use the list and edit
		// views that findView assigns.
		view = inflater.inflate(R.layout.realtime_collect_fragment, container,
				false);
		this.inflater = inflater;
		viewContext = view.getContext();
		findView();
      

		initBusInfo();
		onClick();

		return view;
	}

	/**
	 * Rows of the suggestion list. The SimpleAdapter keeps this reference, so the text watcher
	 * clears and refills this same list instead of replacing it.
	 */
	static List<Map<String, Object>> routesData=null;

	/**
	 * Loads all routes, keeps their names in a LineArrayAdapter, and builds one suggestion row per
	 * route with routeName, image, routeId and routeGroup. Any exception, such as a failed route
	 * load, is printed and leaves the later adapters unset.
	 */
	private static void initBusInfo() {
		String[] busInfoNum = null;
		try {
			// init at runtime
			routesEntities = RoutesDao.getRoutes(viewContext);
			Logs.d("routes num---" + routesEntities.size());
			int bus_size = routesEntities.size();
			busInfoNum = new String[bus_size];
			for (int i = 0; i < bus_size; i++) {
				busInfoNum[i] = routesEntities.get(i).getRoute_name();
			}
			adapter_bus = new LineArrayAdapter<String>(viewContext,
					R.layout.realtime_tip_item, busInfoNum);
			routesData = new ArrayList<Map<String, Object>>();
			for (RoutesEntity routesEntity : routesEntities) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("routeName", routesEntity.getRoute_name());
				map.put("image", R.drawable.ico_gj2x);
				map.put("routeId", routesEntity.getRoute_id());
				map.put("routeGroup", routesEntity.getGroupName());
				routesData.add(map);
			}
			// Binds routeName, image and info to the three views of realtime_tip_item; rows built
			// here carry no "info" key, which only the text watcher adds.
			autoTipAdapter = new SimpleAdapter(viewContext, routesData,
					R.layout.realtime_tip_item, new String[] { "routeName",
							"image", "info" }, new int[] {
							R.id.autoTipTextView1, R.id.autoTipImageView1,
							R.id.autoTipTextView2 });
			autoTipListview.setAdapter(autoTipAdapter);
			autoTipListview.setSelection(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private static LineArrayAdapter adapter_bus;
	private static SimpleAdapter autoTipAdapter = null;

	/**
	 * Rebuilds the favourites and history each time the screen comes back, so changes made in
	 * RealTime appear. A history failure is logged and does not stop the resume.
	 */
	@Override
	public void onResume() {
		initListView();
		try {
			// inites the historical favortes
			initHisFav();
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e(e, "");
		}
		super.onResume();
		try {
			if (adapter != null) {

				adapter.notifyDataSetChanged();

			}
		} catch (Exception e) {
			Logs.e(e.getMessage());
		}
		// Starts page timing under this label; onPause ends it with the same label.
		StatService.onPageStart(getActivity(), "实时查询选择界面");
	}

	/**
	 * On any message, hides the favourites list and shows the empty-state picture when the adapter
	 * holds at most one row.
	 */
	public static Handler ifFavIsNullHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (busFavAdapter != null) {
				Logs.d(busFavAdapter.getCount() + "   count" + stations.size());
			}
			if (busFavAdapter!=null && busFavAdapter.getCount() <= 1) {
				listViewHistory.setVisibility(View.GONE);
				imageview.setVisibility(View.VISIBLE);
			}

		}
	};
	/**
	 * Set to true once update notes have been found and the dialog shown.
	 */
	public static boolean ifUpdate = false;

	/**
	 * Shows the update notice dialog with the tips and raw JSON stored by onPostExecute. If
	 * looking up the data path throws, destPath stays null and is passed to UpdateDao as is.
	 */
	private void updateDialog() {
		UpdateDao updateDao;
		String destPath = null;
		try {
			destPath = FileUtils.getCurrentDataPath(getActivity())
					+ "/update/";
		} catch (IOException e) {
			e.printStackTrace();
		}
		updateDao = new UpdateDao(getActivity(), destPath, "");
		updateDao.showNoticeDialog(updateTips, updateString);

	}
	private String updateTips = "";
	private String updateString = "";
	/**
	 * Fetches update notes off the UI thread, turns them into one text, and leaves the raw
	 * response in jsonString for onPostExecute.
	 */
	AsyncTask<Void, String, String> updateTask = new AsyncTask<Void, String, String>() {
		String jsonString = "";
		String lastDateTime = "0";

		@Override
		protected String doInBackground(Void... params) {
			String tips = "";
			try {
				// The stored "dataTime" value from the "updateData" preferences, "0" when absent,
				// goes to the server as the t parameter.
				String tempDate = getActivity().getSharedPreferences(
						"updateData", Context.MODE_PRIVATE).getString(
						"dataTime", "0");
				String url = "http://bus.transit.example/api/update.php?version=1&t=" + tempDate;
				Logs.d(url + "     " + tempDate);
				try {
					jsonString = HttpUtils.getResponseFromGetUrl(url, null);
					Logs.d(jsonString);
					// Responses of ten characters or fewer, such as "[]", count as no update and
					// leave tips empty.
					if (jsonString.length() > 10) {
						JSONArray jsonArray = new JSONArray(jsonString);
						// Walks the array from last to first, so the notes appear in reverse array
						// order.
						for (int i = jsonArray.length() - 1; i >= 0; i--) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// the update time is the 10-digit timestamp before the file extension
							String updateTime = jsonObject.getString("path")
									.substring(
											jsonObject.getString("path")
													.lastIndexOf(".") - 10,
											jsonObject.getString("path")
													.lastIndexOf("."));
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd");
							// Entries whose tips are empty are skipped entirely, so they add no
							// text and never set lastDateTime.
							if (!jsonObject.getString("tips").equals("")) {
								tips += sdf
										.format(BasicUtils
												.convertStringToLong(updateTime) * 1000L)
										+ " : \n";
								tips += jsonObject.getString("tips") + "\n";
								tips += "\n";
								Logs.d("tips--" + tips);
								// lastDateTime is taken only from the final array element, and
								// only when that element has tips.
								if (i == jsonArray.length() - 1) {
									lastDateTime = updateTime;

								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logs.e(e, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logs.e(e, "");
			}
			return tips;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Logs.d(jsonString);
			if (s != null && s != "")
				try {
					if (s.length() > 10 && jsonString != null
							&& jsonString.length() > 10
							&& !jsonString.equals("[]")
							&& !jsonString.equals("")) {
						updateTips = s;
						updateString = jsonString;
						ifUpdate = true;
						updateDialog();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Logs.e(e, "");
				}
		}
	};

	private void onClick() {
		// Tapping a favourite opens RealTime for that saved route, direction and station.
		listViewHistory
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Logs.d("time--------" + System.currentTimeMillis());
						StatService.onEvent(getActivity(),
								"collect_to_detail", "从收藏列表点击进入站点详情");

						// Without a network no screen opens; checkAndSetNet is called instead.
						if (BasicUrlUtils.checkNetwork(getActivity())) {
							Intent intent = null;

							stationName = null;
							String StationFlag = null;
							String searchstationSeq = null;
							String segmentid = null;
							
							String itemId = "";
							
							// The position indexes stations, the same list the adapter shows, so
							// it matches the tapped row.
							String routeid = stations.get(position).get("route_id");
							String routename = stations.get(position).get("route_name");
							itemId = "1";
							StationId = stations.get(position)
									.get("station_id");
							stationName = stations.get(position).get(
									"station_name");
							StationDirect = stations.get(position)
									.get("direct");
							searchstationSeq = stations.get(position).get(
									"searchstation_seq");
							segmentid = stations.get(position).get(
									"segment_id");
							StationFlag = StationDirect;
							Logs.d("time--------" + System.currentTimeMillis());
							// The group name is looked up through RoutesDao with the route id and
							// sent as the "groupname" extra.
							String groupName = RoutesDao.getRouteEntityFromRouteName(
									getActivity(), routeid).getGroupName();
							Logs.d("time--------" + System.currentTimeMillis());
							// "Collect" and "ifCollected" are both "collect", itemId is "1", and
							// the saved direction goes under "direct".
							intent = new Intent();
							intent.putExtra("direct", StationFlag);
							intent.putExtra("routeId", routeid);
							intent.putExtra("StationName", stationName);
							intent.putExtra("itemId", itemId);
							intent.putExtra("StationId", StationId);
							intent.putExtra("routeName", routename);
							intent.putExtra("groupname", groupName);
							intent.putExtra("Collect", "collect");
							intent.putExtra("ifCollected", "collect");
							intent.putExtra("searchStationSeq",
									searchstationSeq);
							intent.putExtra("segmentid", segmentid);
							StatService
									.onEvent(getActivity(),
											"collect_to_detail",
											"从收藏列表点击进入站点详情");

							intent.setClass(view.getContext(), RealTime.class);
							Logs.d("time--------" + System.currentTimeMillis());

							view.getContext().startActivity(intent);
							// Clears the search box so the suggestion list is hidden on return.
							busInfoAutoTextView.setText("");
							Logs.d("几路车:" + RouteId);

						} else {
							BasicUrlUtils.checkAndSetNet(getActivity());
						}
					}
				});

		// Filters suggestions as the user types; only onTextChanged does work.
		busInfoAutoTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text shows the suggestion list and its backdrop, and empty text hides
				// both.
				if (s.length() > 0) {
					autoTipListview.setVisibility(View.VISIBLE);
					autoTipBackImageView.setVisibility(View.VISIBLE);
					// Cleared in place because autoTipAdapter holds this list.
					if (routesData != null)
						routesData.clear();
					String tempString = s.toString();
					if (routesEntities != null && routesEntities.size() > 0)
						for (RoutesEntity routesEntity : routesEntities) {
							// a leading "0" lists the routes whose names begin with Chinese characters
							if (s.toString().startsWith("0")) {

								String regulationString = "^[\\u4e00-\\u9fa5]+.*";
								Matcher m = Pattern.compile(regulationString)
										.matcher(routesEntity.getRoute_name());

								while (m.find()) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("routeName",
											routesEntity.getRoute_name());
									// Group "jy" gets ico_jowin2x, while "gj" and any other group
									// get ico_gj2x.
									if (routesEntity.getGroupName().equals("gj"))
										map.put("image", R.drawable.ico_gj2x);
									else if (routesEntity.getGroupName()
											.equals("jy"))
										map.put("image", R.drawable.ico_jowin2x);
									else
										map.put("image", R.drawable.ico_gj2x);
									map.put("info", routesEntity.getLine());
									map.put("routeId",
											routesEntity.getRoute_id());
									map.put("routeGroup",
											routesEntity.getGroupName());
									routesData.add(map);
								}

							} else {
								// Plain prefix match on the route name: "12" lists "12" and "125"
								// but not "312".
								if (routesEntity.getRoute_name().startsWith(
										tempString)) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("routeName",
											routesEntity.getRoute_name());
									if (routesEntity.getGroupName().equals("gj"))
										map.put("image", R.drawable.ico_gj2x);
									else if (routesEntity.getGroupName()
											.equals("jy"))
										map.put("image", R.drawable.ico_jowin2x);
									else
										map.put("image", R.drawable.ico_gj2x);
									map.put("info", routesEntity.getLine());
									map.put("routeId",
											routesEntity.getRoute_id());
									map.put("routeGroup",
											routesEntity.getGroupName());
									routesData.add(map);
								}
							}
						}

					// Both branches refresh the adapter; the first also scrolls back to the top
					// when there are matches.
					try {
						if (routesData != null && routesData.size() > 0
								&& autoTipAdapter != null
								&& autoTipAdapter.getCount() > 0) {
							autoTipAdapter.notifyDataSetChanged();
							autoTipAdapter.notifyDataSetInvalidated();
							autoTipListview.setSelection(0);

						} else {
							autoTipAdapter.notifyDataSetChanged();
							autoTipAdapter.notifyDataSetInvalidated();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logs.e(e, "");
					}
				} else {
					autoTipListview.setVisibility(View.GONE);
					autoTipBackImageView.setVisibility(View.GONE);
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
		// Touching the suggestions hides the keyboard. Returning false lets the list still scroll
		// and take clicks.
		autoTipListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				BasicUiUtils.hiddenKeyboard(getActivity().getClass(),
						getActivity(),
						getActivity());
				return false;
			}		
		});
		// Tapping a suggestion opens RealTime for the whole route with no station, and records the
		// route in history.
		autoTipListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Long dao;
						Intent intent = new Intent();
						String routeId;
						String routeName;
						String groupName;
						System.currentTimeMillis();
						Logs.d("time--------" + System.currentTimeMillis());
						// The position indexes routesData, which is the list the adapter currently
						// shows.
						routeName = routesData.get(position)
								.get("routeName").toString();
						routeId = routesData.get(position).get("routeId")
								.toString();
						groupName = routesData.get(position)
								.get("routeGroup").toString();
						Logs.d("routeid   "+routeId+"   "+routeName+"   ");
						// The route opens with direction "MT", itemId "0", empty station fields,
						// "Collect" set to "unCollect" and "isSearched" set to "searched".
						intent.putExtra("direct", "MT");
						intent.putExtra("routeId", routeId);
						intent.putExtra("itemId", "0");
						intent.putExtra("routeName", routeName);
						intent.putExtra("groupname", groupName);
						intent.putExtra("StationId", "");
						intent.putExtra("StationName", "");
						intent.putExtra("Collect", "unCollect");
						intent.putExtra("segmentId", "");
						intent.putExtra("isSearched", "searched");
						Logs.d("time--------" + System.currentTimeMillis());
						intent.setClass(view.getContext(), RealTime.class);
						StatService.onEvent(getActivity(),
								"bus_number_input", routeName);
						// Saved through DbDao before the activity starts, so the history row built
						// in the next onResume includes this route.
						HistoricalRoutes historicalRoutes = new HistoricalRoutes();
						historicalRoutes.setRouteId(routeId);
						historicalRoutes.setRouteName(routeName);
						dao = DbDao.insertHistoricalFav(getActivity(),
								historicalRoutes);
						Logs.d("dao" + dao);
						Logs.d("time--------" + System.currentTimeMillis());

						startActivity(intent);
						// Resets the box to its hint so the suggestions are hidden on return.
						busInfoAutoTextView.setText("");
						busInfoAutoTextView.setHint(R.string.input_route);
					}
				});
	}

	/**
	 * Binds the views and attaches touch listeners that call onTouchEvents, so a touch elsewhere
	 * on the screen ends history delete mode. Every listener returns false so the views still
	 * handle the touch normally.
	 */
	private void findView() {
		busInfoAutoTextView = (EditText) view.findViewById(R.id.busInfoEditText);

		listViewHistory = (EnhancedListView) view
				.findViewById(R.id.listView_history_list);
		imageview = (ImageView) view.findViewById(R.id.pic);
		divLine = (ImageView) view.findViewById(R.id.sepLine);
		collectTtitle = (TextView) view.findViewById(R.id.noCollect);
		mainRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.realtimeMainRelativeLayout);
		historicalRelativeLayout1 = (AutomaticWrapLayout) view
				.findViewById(R.id.historical_bus1);
		historicalRelativeLayout2 = (LinearLayout) view
				.findViewById(R.id.historical_bus2);
		historicalRelativeLayout1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEvents();
				return false;
			}
		});
		mainRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEvents();
				return false;
			}
		});
		imageview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEvents();
				return false;
			}
		});
		listViewHistory.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEvents();
				return false;
			}
		});
		collectTtitle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEvents();
				return false;
			}
		});

		//Initial AutoTip stuff.
		autoTipListview = (ListView) view.findViewById(R.id.autoRouteNumListView);
		autoTipBackImageView = (ImageView) view
				.findViewById(R.id.autoTipBackImageView);

		indexHeadTitle=(TextView)view.findViewById(R.id.indexHeadTitle);
		indexHeadBackButton = (ImageView) view.findViewById(R.id.indexHeadBackButton);
		
		indexHeadTitle.setText("实时查询");
		// The back button only reports to mCallback, which onAttach takes from the host activity.
		indexHeadBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.BusBackOnFinished(true);
			}
		});
		realtimeCollectShimmerTextView = (ShimmerTextView)view.findViewById(R.id.realtimeCollectShimmerTextView);
		shimmer=new Shimmer();
		realtimeCollectShimmerLayout =view. findViewById(R.id.realtimeCollectShimmerLayout);
		// The shimmer views start hidden and the main layout visible.
		realtimeCollectShimmerTextView.setVisibility(View.GONE);
		realtimeCollectShimmerLayout.setVisibility(View.GONE);
		mainRelativeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * When a history item is marked for deletion, rebuilding the row recreates every item in
	 * normal style, and the state returns to 0.
	 */
	private void onTouchEvents() {
		if (longClickState >= 1) {
			try {
				initHisFav();
				longClickState = 0;
			} catch (Exception e) {
				e.printStackTrace();
				Logs.e(e, "");
			}
		}

	}

	/**
	 * Loads favourites from BusFavDao into a fresh stations list and either fills the swipe list
	 * or shows the empty state. If loading throws, stations becomes null and the empty-state
	 * branch runs.
	 */
	public void initListView() {

		HashMap<String, String> map;
		ArrayList<BusInfoFav> busFavList = new ArrayList<BusInfoFav>();
		try {
			busFavList = BusFavDao.getBusFav(getActivity());
			stations = new ArrayList<HashMap<String, String>>();
			if (busFavList != null && busFavList.size() > 0) {
				for (BusInfoFav busInfoFav : busFavList) {
					map = new HashMap<String, String>();
					map.put("route_id", busInfoFav.getRouteId());
					map.put("route_name", busInfoFav.getRouteName());
					map.put("segment_id", busInfoFav.getSegmentId());
					map.put("direct", busInfoFav.getDirect());
					map.put("station_id", busInfoFav.getStationId());
					map.put("station_name", busInfoFav.getStationName());
					map.put("searchstation_seq", busInfoFav.getSearchStationSeq());
					map.put("direct_detail", busInfoFav.getDirect_detail());
					stations.add(map);
				}
			}
		} catch (Exception e) {
			stations = null;
			e.printStackTrace();
			Logs.e(e, "");
		}
		// True only when stations is non-null and holds at least one row.
		if (stations != null && (stations == null || stations.size() != 0)) {
			imageview.setVisibility(View.GONE);
			collectTtitle.setVisibility(View.GONE);
			listViewHistory.setVisibility(View.VISIBLE);
			String[] from = { "name", "info" };
			int[] to = { R.id.routeName, R.id.routeInfo };
			Logs.d(busFavList.size() + "   busFavList");
			if (busFavList != null && busFavList.size() > 0) {

				// Builds padded name and direction/station strings for each favourite, in the same
				// order as stations.
				String[] artistNames = getFavStationsString();
				String[] routesInfo = getFavStationsInfoString();
				List<String> tempItems = new ArrayList<String>();
				for (int i = 0; i < routesInfo.length; i++) {
					tempItems.add(artistNames[i] + routesInfo[i]);
				}
				// Passes stations itself, not a copy, so positions in the dismiss callback and in
				// stations stay aligned after removals.
				busFavAdapter = new EnhancedListAdapter(stations);
				listViewHistory.setAdapter(busFavAdapter);
				listViewHistory
						.setDismissCallback(new EnhancedListView.OnDismissCallback() {
							@Override
							public EnhancedListView.Undoable onDismiss(
									EnhancedListView listView, final int position) {
								BusInfoFav fav = new BusInfoFav();
								Logs.d("dismiss-----");
								fav.setSegmentId(stations.get(position).get(
										"segment_id"));
								fav.setDirect(stations.get(position).get(
										"direct"));
								fav.setStationId(stations.get(position).get(
										"station_id"));
								fav.setRouteId(stations.get(position).get(
										"route_id"));
								BusFavDao.deleteBusFav(getActivity(), fav);
								busFavAdapter.remove(position);
								Logs.d("dao----" + listViewHistory.getCount()
										+ "    " + busFavAdapter.getCount());
								if (listViewHistory.getCount() == 0) {
									imageview.setVisibility(View.VISIBLE);
								}
								return null;
							}
						});

				// Rows swipe only toward the start edge, and the row view with id swiping_layout
				// is the part that moves.
				listViewHistory.setSwipingLayout(R.id.swiping_layout);
				listViewHistory.setUndoStyle(null);
				listViewHistory.enableSwipeToDismiss();
				listViewHistory
						.setSwipeDirection(EnhancedListView.SwipeDirection.START);

			}

			if (stations.size() < 1) {
				stations.remove(0);
			}
		} else {
			imageview.setVisibility(View.VISIBLE);
			listViewHistory.setVisibility(View.GONE);
			collectTtitle.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Clears the history row and re-adds one TextView per stored route from DbDao. The separator
	 * line shows only when there is history, and exceptions go to the callers, which log them.
	 */
	private void initHisFav() throws Exception {

		historicalRelativeLayout1.removeAllViewsInLayout();
		historicalRelativeLayout1.destroyDrawingCache();
		ArrayList<HashMap<String, String>> historicalFav = DbDao.queryHistoricalFav(view
				.getContext());
		if (historicalFav != null && historicalFav.size() > 0) {

			boolean[] zs = new boolean[historicalFav.size()];

			divLine.setVisibility(View.VISIBLE);

			for (final HashMap<String, String> stringHashMap : historicalFav) {
				final TextView textView = new TextView(view.getContext());
				ImageView imageView = new ImageView(view.getContext());
				imageView.setImageResource(R.drawable.history_btn_del2x);
				textView.setText(stringHashMap.get("route_name"));

				textView.setTextSize(16);
				textView.setTextColor(getResources().getColor(R.color.three6));
				textView.setBackgroundResource(R.anim.collect_item_real_coll);
				// Horizontal padding is six times historicalPadding and vertical padding twice it;
				// for 4 px that gives 24 px and 8 px.
				textView.setPadding((int) getActivity().getResources()
						.getDimension(R.dimen.historicalPadding) * 6,
						(int) getActivity().getResources().getDimension(
								R.dimen.historicalPadding) * 2, (int) getActivity()
								.getResources().getDimension(R.dimen.historicalPadding) * 6,
						(int) getResources().getDimension(
								R.dimen.historicalPadding) * 2);

				// The colour state list replaces the plain colour set just above when it can be
				// loaded.
				ColorStateList csl = getResources().getColorStateList(
						R.color.auto_wrap_item);
				if (csl != null) {
					textView.setTextColor(csl);
				}

				// A long press marks this item for deletion, after returning any previously marked
				// item to normal style.
				textView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// restore the previously long-pressed item before marking this one
						if (longClickState >= 1) {
							try {
								tempHistoricalTextview
										.setBackgroundResource(R.anim.collect_item_real_coll);

								// The restored item gets an empty click handler, so tapping it
								// does nothing until the history row is rebuilt.
								tempHistoricalTextview
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										});
								ColorStateList csl = getResources()
										.getColorStateList(
												R.color.auto_wrap_item);
								if (csl != null) {
									tempHistoricalTextview.setTextColor(csl);
								}
								tempHistoricalTextview.setTextSize(16);
								tempHistoricalTextview
										.setBackgroundResource(R.anim.collect_item_real_coll);
								tempHistoricalTextview.setPadding(
										(int) getActivity()
												.getResources()
												.getDimension(
														R.dimen.historicalPadding) * 6,
										(int) getActivity().getResources()
												.getDimension(
														R.dimen.historicalPadding) * 2,
										(int) getActivity()
												.getResources()
												.getDimension(
														R.dimen.historicalPadding) * 6,
										(int) getResources().getDimension(
												R.dimen.historicalPadding) * 2);
								longClickState = 0;
							} catch (Exception e) {
								e.printStackTrace();
								Logs.e(e, "");
							}

						}
						// The marked item keeps its measured height and width, so the delete
						// background and transparent text do not change its size.
						tempHistoricalTextview = textView;
						tempHistoricalText = textView.getText().toString();
						int height = textView.getHeight();
						int width = textView.getWidth();
						Logs.d("height----" + height + "    " + width);
						textView.setTextSize(16);
						textView.setBackgroundResource(R.drawable.recent_btn_delete);
						textView.setPadding(
								(int) getActivity().getResources().getDimension(
										R.dimen.historicalPadding) * 6,
								(int) getActivity().getResources().getDimension(
										R.dimen.historicalPadding) * 2,
								(int) getActivity().getResources().getDimension(
										R.dimen.historicalPadding) * 6,
								(int) getResources().getDimension(
										R.dimen.historicalPadding) * 2);
						textView.setHeight(height);
						textView.setWidth(width);
						longClickState = 1;
						textView.setTextColor(getResources().getColor(R.color.trans));
						// When the finger lifts, a thread sets the state to 3 after 300 ms. The
						// click that comes with that same lift still sees 1 and deletes nothing,
						// so only a later tap deletes.
						textView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_UP) {
									Logs.d("actionup----");
									Thread t = new Thread() {
										public void run() {

											super.run();
											try {
												sleep(300);
												longClickState = 3;
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									};
									t.start();
								}
								return false;
							}
						});
						// Replaces the open-route click handler: in state 3 a tap deletes the
						// history entries with this route name and rebuilds the row.
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Logs.d("click-----------" + longClickState);
								if (longClickState == 3) {
									DbDao.deleteFromRouteName(
											getActivity(),
											textView.getText().toString());
									
									try {
										initHisFav();
									} catch (Exception e) {
										e.printStackTrace();
										Logs.e(e, "");
									}
								}
							}
						});
						return false;
					}
				});

				historicalRelativeLayout1.addView(textView);
				historicalRelativeLayout1.setLongClickable(true);
				WindowManager wm = (WindowManager) getActivity()
						.getSystemService(Context.WINDOW_SERVICE);

				int width = wm.getDefaultDisplay().getWidth();
				

				// Stores the route's group name in the row map so the click handler below can send
				// it.
				stringHashMap
						.put("groupname",
								RoutesDao.getRouteEntityFromRouteName(getActivity(),
										stringHashMap.get("route_id")).getGroupName());
				// Opens RealTime for the route. It is set when the item is built, a long press
				// replaces it with the delete handler, and rebuilding the row restores it.
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Logs.d("time--------" + System.currentTimeMillis());

						Intent intent = new Intent();
						intent.putExtra("routeId", stringHashMap.get("route_id"));
						intent.putExtra("routeName",
								stringHashMap.get("route_name"));
						intent.putExtra("groupname", stringHashMap.get("groupname"));
						// Direction, item, station and collect extras are empty, so RealTime gets
						// only route id, name and group from history.
						intent.putExtra("direct", "");
						intent.putExtra("itemId", "");
						intent.putExtra("StationId", "");
						intent.putExtra("Collect", "");
						intent.putExtra("ifCollected", "");
						StatService.onEvent(getActivity(),
								"collect_to_detail", "从收藏列表点击进入站点详情");
						intent.setClass(view.getContext(), RealTime.class);
						Logs.d("time--------" + System.currentTimeMillis());
						getActivity().startActivity(intent);

					}
				});


			}

		} else {
			divLine.setVisibility(View.GONE);
		}

	}

	/**
	 * Route names of the favourites, each padded to width 11 by StringUtils.alignString, in
	 * stations order.
	 */
	public String[] getFavStationsString() {
		String[] stationString = new String[stations.size()];

		int i = 0;
		for (HashMap<String, String> station : stations) {
			stationString[i] = StringUtils.alignString(
					station.get("route_name"), 11);
			i++;
		}
		return stationString;
	}

	/**
	 * "MT" maps to the first direction label and any other value to the second. The label is
	 * padded to width 5, and the station name padded to 12 is appended.
	 */
	public String[] getFavStationsInfoString() {
		String[] stationString = new String[stations.size()];

		int i = 0;
		for (HashMap<String, String> station : stations) {
			stationString[i] = StringUtils.alignString(
					(station.get("direct").equals("MT") ? "下行" : "上行"), 5)
					+ StringUtils.alignString(station.get("station_name"), 12);
			i++;
		}
		return stationString;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the update check once the host activity exists, since doInBackground reads
		// preferences through getActivity().
		updateTask.execute();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "实时查询选择界面");
	}

	private SimpleAdapter adapter;

	/**
	 * Adapter for the swipe-to-dismiss favourites list. It works directly on the list passed in,
	 * so clearing or removing also changes that list.
	 */
	private class EnhancedListAdapter extends BaseAdapter {

		private List<HashMap<String, String>> mLists = new ArrayList<HashMap<String, String>>();

		private EnhancedListAdapter(List<HashMap<String, String>> mLists) {
			this.mLists = mLists;
		}

		void resetItems() {
			mLists.clear();
		}

		/**
		 * Removes the row and tells the list to redraw, which keeps the shown rows in step with
		 * the list.
		 */
		public void remove(final int position) {
			mLists.remove(position);
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, so they shift after a removal.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {

				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_enhance, parent, false);
				convertView.findViewById(R.id.action_delete).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});

				holder = new ViewHolder();
				assert convertView != null;
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.reacolhistextview);
				holder.mTextViewDir = (TextView) convertView
						.findViewById(R.id.reacolhistextviewDir);
				holder.mTextViewDetail = (TextView) convertView
						.findViewById(R.id.reacolhistextviewDetail);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.position = position;
			holder.mTextView.setText(mLists.get(position).get("route_name"));
			holder.mTextViewDir
					.setText(mLists.get(position).get("direct_detail"));
			holder.mTextViewDetail.setText(mLists.get(position).get(
					"station_name"));

			return convertView;
		}

		private class ViewHolder {
			int position;
			TextView mTextView;
			TextView mTextViewDetail;
			TextView mTextViewDir;
		}
	}
	
	/**
	 * Host activity listener called by the back button; null when the host does not implement it.
	 */
	BusBackListener mCallback;

	public interface BusBackListener {
		public void BusBackOnFinished(boolean b);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
		try {
			mCallback = (BusBackListener) activity;
		} catch (Exception e) {
			Logs.e(e, "");
			e.printStackTrace();
		}
	}
}
