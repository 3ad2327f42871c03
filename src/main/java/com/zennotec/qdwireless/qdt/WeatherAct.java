/*
 * Shows the current weather and a multi-day forecast for a chosen city, with a per-district
 * air-quality list on a second tab. onCreate finds the views, links the scroll layout's page to
 * two radio indicators, links a radio group to the tab host, and then starts the weather request.
 * getWeatherData and getWuRanData send GET requests through ServerRequest and receive the response
 * string in a Handler. That Handler dismisses the shared progress dialog and passes the text to
 * parserData or parserWuRanData, which fill the views. The air-quality list is built by initTab2
 * the first time its tab is opened, and the city picker popup is built on the first tap and reused
 * afterwards.
 */
package com.zennotec.qdwireless.qdt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.qdt.entity.G;
import com.zennotec.qdwireless.qdt.entity.MyScrollLayout;
import com.zennotec.qdwireless.qdt.entity.OnViewChangeListener;
import com.zennotec.qdwireless.qdt.entity.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherAct extends WActivity implements OnClickListener {
	MyScrollLayout myScrollLayout;
	RadioButton rb_weather_indicator1,rb_weather_indicator2;
	TextView tv_city_more,tv_title,tv_temp,tv_city,tv_weather_detial1,tv_weather_detial2,tv_weather_detial3;
	ImageView iv_weather_icon;
	ImageButton btn_reflush;
	ListView lv_tab2;
	/**
	 * Backing list shared with adapter_tab2. parserWuRanData refills this same instance in place
	 * and then notifies the adapter, so it must not be swapped for a new list.
	 */
	List<HashMap<String,String>> lvData_tab2 = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapter_tab2 = null;
	
	/**
	 * Created on the first tap of the city label and kept for later taps.
	 */
	PopupWindow popCityList = null;
	
	/**
	 * Sent as the city query parameter of each weather request. It is set from preferences in
	 * onCreate and from the popup selection.
	 */
	String city_name = "";
	
	/**
	 * Shared by both requests: each request shows it and its handler dismisses it. It is not
	 * cancelable, so the user waits for the reply.
	 */
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdt_weather_layout);
		
		// Starts with the city saved under "city" in the "weather" preferences, or a built-in
		// default when none is stored.
		city_name = getSharedPreferences("weather", MODE_PRIVATE).getString("city", "青岛");
		
		myScrollLayout = (MyScrollLayout)findViewById(R.id.weilaisantian);
		rb_weather_indicator1 = (RadioButton)findViewById(R.id.rb_weather_indicator1);
		rb_weather_indicator2 = (RadioButton)findViewById(R.id.rb_weather_indicator2);
		// Keeps the page indicators in step with swipes: page 0 checks the first indicator, and
		// any other page checks the second.
		myScrollLayout.SetOnViewChangeListener(new OnViewChangeListener(){

			@Override
			public void setSlidingMenuModel(int model) {
				
			}

			@Override
			public void OnViewChange(int page) {
				if(page == 0){
					rb_weather_indicator1.setChecked(true);
				}else{
					rb_weather_indicator2.setChecked(true);
				}
			}
			
		});
		
		tv_temp = (TextView)findViewById(R.id.tv_temp);
		tv_city_more = (TextView)findViewById(R.id.tv_city_more);
		tv_city = (TextView)findViewById(R.id.tv_city);
		tv_weather_detial1 = (TextView)findViewById(R.id.tv_weather_detial1);
		tv_weather_detial2 = (TextView)findViewById(R.id.tv_weather_detial2);
		tv_weather_detial3 = (TextView)findViewById(R.id.tv_weather_detial3);
		iv_weather_icon = (ImageView)findViewById(R.id.iv_weather_icon);
		
		pd = new ProgressDialog(this);
		pd.setMessage("请稍候...");
		pd.setCancelable(false);
		
	  tabHost = (TabHost)findViewById(android.R.id.tabhost);
	  // 一定要添加，否则,会出现NullPointException
	  tabHost.setup();
	  tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("天气").setContent(R.id.tab1));
	  tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("空气污染").setContent(R.id.tab2));
	 
	  radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
	  // Checking rb1 shows tab 0, and any other checked button shows tab 1.
	  radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb1){
					tabHost.setCurrentTab(0);
				}else{
					tabHost.setCurrentTab(1);
					// The air-quality tab is built only on its first visit; initTab2 adds a
					// header each time it runs, so it must not run again once the adapter is set.
					if(adapter_tab2 == null){
						pd.show();
						initTab2();
					}
				}
			}
		});
	  
	  tv_title = (TextView)findViewById(R.id.tv_title);
	  tv_title.setText("青岛各区市天气");
	  
	  btn_reflush = (ImageButton)findViewById(R.id.btn_head_right);
	  btn_reflush.setVisibility(View.VISIBLE);
	  btn_reflush.setImageResource(R.drawable.qdt_button_refresh2x);
	  
	  
	  // Loads the weather for city_name at once; the air-quality data waits until its tab is
	  // opened.
	  getWeatherData();
	}
	
	RadioGroup radioGroup;
	TabHost tabHost;
	
	/**
	 * Attaches a header row and a SimpleAdapter that maps the keys pname, aqi, sta and str of each
	 * row map to tv1 through tv4, then requests the data. The adapter starts on the empty list and
	 * is filled when the reply arrives.
	 */
	private void initTab2(){
		lv_tab2 = (ListView)findViewById(R.id.lv_tab2);
		View header = LayoutInflater.from(this).inflate(R.layout.qdt_weather_tab2_item_header, null);
		lv_tab2.addHeaderView(header);
		
		adapter_tab2 = new SimpleAdapter(this, lvData_tab2, R.layout.qdt_weather_tab2_item, new String[]{"pname","aqi","sta","str"}, new int[]{R.id.tv1,R.id.tv2,R.id.tv3,R.id.tv4});
		lv_tab2.setAdapter(adapter_tab2);
		getWuRanData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		// Refresh reloads whatever the visible tab shows: weather on tab 0, air quality otherwise.
		case R.id.btn_head_right:
			if(tabHost.getCurrentTab() == 0){
				getWeatherData();
			}else{
				getWuRanData();
			}
			break;
		case R.id.tv_city_more:
			// The popup's width follows the clicked label's width, and the touch interceptor
			// dismisses it on any touch outside it.
			if(popCityList == null){
				View popView = LayoutInflater.from(this).inflate(R.layout.qdt_city_list_item, null);
				ListView lv = (ListView)popView.findViewById(R.id.lv);
				ArrayAdapter<String> adapter_city= new ArrayAdapter<String>(this, R.layout.qdt_city_more_lv_item,getResources().getStringArray(R.array.weather_city));
				lv.setAdapter(adapter_city);
				popCityList = new PopupWindow(popView, v.getWidth(), LayoutParams.WRAP_CONTENT);
				popCityList.setOutsideTouchable(true);
				popCityList.setTouchable(true);
				popCityList.setFocusable(true);
				popCityList.setTouchInterceptor(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
							popCityList.dismiss();
							return true;
						}
						return false;
					}
				});
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The name is read from the same string array that feeds the list, so
						// position maps straight to a city. The weather is then fetched for it.
						city_name = getResources().getStringArray(R.array.weather_city)[position];
						tv_city.setText(city_name);
						popCityList.dismiss();
						pd.show();
						getWeatherData();
					}
				});
				
				popCityList.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_launcher));
				popCityList.showAsDropDown(v);
			}else{
				popCityList.showAsDropDown(v);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * A null or empty reply leaves the current rows untouched. Otherwise the list is cleared and
	 * refilled from a JSON array of objects. If an element fails to parse, the rows read before it
	 * stay and the adapter is still notified, so a partial list is shown.
	 */
	private void parserWuRanData(String str){
		if(str != null && str.length() >= 1){
			lvData_tab2.clear();
			try {
				JSONArray ja = new JSONArray(str);
				for(int i=0;i<ja.length();i++){
					HashMap<String,String> hm = new HashMap<String, String>();
					JSONObject jb = ja.getJSONObject(i);
					hm.put("pname", jb.getString("pname"));
					hm.put("aqi", jb.getString("aqi"));
					hm.put("sta", jb.getString("sta"));
					hm.put("str", jb.getString("str"));
					lvData_tab2.add(hm);
				}
				adapter_tab2.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				adapter_tab2.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Returns false for null, empty or unparsable text. The current-condition views are set before
	 * the forecast array is read, so a failure inside the forecast leaves them updated while the
	 * remaining forecast days keep their old values.
	 */
	private boolean parserData(String str){
		if(str == null)
			return false;
		if(str.length() <1)
			return false;
		try {
			JSONObject jb = new JSONObject(str);
			String pubdate = jb.getString("pubdate");
			String location = jb.getString("location");
			String tianqi = jb.getString("tianqi");
			String wendu = jb.getString("wendu");
			String fengli = jb.getString("fengli");
			String tushi = jb.getString("tushi");
			
			iv_weather_icon.setImageResource(getWeatherIcon(tushi));
			tv_temp.setText(wendu);
			tv_city.setText(location);
			tv_weather_detial1.setText(tianqi);
			tv_weather_detial2.setText(fengli);
			tv_weather_detial3.setText(pubdate);
			
			JSONArray ja_forecast = jb.getJSONArray("forecast");
			for (int i=0;i<ja_forecast.length();i++){
				// The i-th day's view is found by adding i to forecast_day1's id. This only works
				// if the day views have consecutive ids in order, and the forecast may not hold
				// more entries than there are day views.
				View temView = findViewById(R.id.forecast_day1+i);
				JSONObject jwb = ja_forecast.getJSONObject(i);
				
				TextView tv_date = (TextView)temView.findViewById(R.id.tv_date1);
				tv_date.setText(jwb.getString("xingqi"));
				
				TextView tv_tempH = (TextView)temView.findViewById(R.id.tv_tempH1);
				String wenduTem = jwb.getString("wendu");
				System.out.println("wendu:"+wenduTem);
				// "high/low"; a single value is used for both
				String[] w = wenduTem.split("/");
				String wendu_H = wenduTem;
				String wendu_L = wenduTem;
				// For "25/18" the high is "25" and the low is "18". For "25" both show "25", since
				// split returns a single element.
				if(w.length >1){
					wendu_H = w[0];
					wendu_L = w[1];
				}
				tv_tempH.setText(wendu_H);
				
				TextView tv_tempL = (TextView)temView.findViewById(R.id.tv_tempL1);
				tv_tempL.setText(wendu_L);
				
				TextView tv_weather = (TextView)temView.findViewById(R.id.tv_weather1);
				tv_weather.setText(jwb.getString("tianqi"));
				
				ImageView iv_weather = (ImageView)temView.findViewById(R.id.iv_weather_icon1);
				iv_weather.setImageResource(getWeatherIcon(jwb.getString("tushi")));
			}
			
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void getWeatherData(){
		// When G.NET_STATE is -1 no request is made and a toast is shown instead.
		if(G.NET_STATE != -1){
			pd.show();
			// The Handler is created on the UI thread that calls this method, so handleMessage and
			// its view updates run there. A null msg.obj only closes the dialog.
			ServerRequest.sendGetRequest(0, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					pd.dismiss();
					if(msg.obj != null){
						parserData((String)msg.obj);
					}
				}
			}, "http://app.weather-api.example/shoujikehuduan/api_tianqi.php?" + "city="+city_name);
		}else{
			Toast.makeText(this,"网络不可用！", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 *获取各区县空气污染数据
	 */
	
	public void getWuRanData(){
		// Follows the same flow as getWeatherData but requests from G.HOST and passes the reply to
		// parserWuRanData. It needs adapter_tab2 to be set by initTab2 beforehand.
		if(G.NET_STATE != -1){
			pd.show();
			ServerRequest.sendGetRequest(0, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					pd.dismiss();
					if(msg.obj != null){
						parserWuRanData((String)msg.obj);
					}
				}
			},"http://" + G.HOST + "/api/api_qdt_aqi.php");
		}else{
			Toast.makeText(this,"网络不可用！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Maps the tushi code from a reply to a drawable by exact match. A null or unknown code falls
	 * back to the qing drawable.
	 */
	private int getWeatherIcon(String str){
		int res = 0;
		res = R.drawable.qdtw_qing;
		if(str != null){
			if("dongyu".equals(str)){
				res = R.drawable.qdtw_dongyu;
			}else if("duoyun".equals(str)){
				res = R.drawable.qdtw_duoyun;
			}else if("feng".equals(str)){
				res = R.drawable.qdtw_feng;
			}else if("fuchen".equals(str)){
				res = R.drawable.qdtw_fuchen;
			}else if("leiyu".equals(str)){
				res = R.drawable.qdtw_leiyu;
			}else if("leizhen_jubuzhenyu".equals(str)){
				res = R.drawable.qdtw_leizhen_jubuzhenyu;
			}else if("qing".equals(str)){
				res = R.drawable.qdtw_qing;
			}else if("wu".equals(str)){
				res = R.drawable.qdtw_wu;
			}else if("xiaoxue".equals(str)){
				res = R.drawable.qdtw_xiaoxue;
			}else if("xiaoyu".equals(str)){
				res = R.drawable.qdtw_xiaoyu;
			}else if("yejianduoyun".equals(str)){
				res = R.drawable.qdtw_yejianduoyun;
			}else if("yejianqing".equals(str)){
				res = R.drawable.qdtw_yejianqing;
			}else if("yejianshaoyun".equals(str)){
				res = R.drawable.qdtw_yejianshaoyun;
			}else if("yin".equals(str)){
				res = R.drawable.qdtw_yin;
			}else if("yujiabingbao".equals(str)){
				res = R.drawable.qdtw_yujiabingbao;
			}else if("yujiaxue".equals(str)){
				res = R.drawable.qdtw_yujiaxue;
			}else if("zhenyu".equals(str)){
				res = R.drawable.qdtw_zhenyu;
			}else if("zhong_daxue".equals(str)){
				res = R.drawable.qdtw_zhong_daxue;
			}else if("zhong_dayu".equals(str)){
				res = R.drawable.qdtw_zhong_dayu;
			}
		}
		return res;
	}
}
