/*
 * Shows the weather for a city picked from a spinner. The picked index is stored with SPHelper
 * under TAG and "city_index", and getWeatherCity turns that index back into a city name. getData
 * sends a request for that city, and parseWeatherData fills in current conditions, a row for each
 * forecast day and a row for each PM2.5 area. Every exit path (back, the home button and
 * swipe-back) hands resCode to the caller as the result.
 */
package com.zennotec.qdwireless;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oxzimo.progresslayout.ProgressLayout;
import com.wq.wq_lib.S;
import com.wq.wq_lib.SPHelper;
import com.wq.wqutil_lib.SampleHttpClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherActivity extends BaseActivity {
	public static final String TAG = "WeatherActivity";

	protected PullRefreshLayout swipeRefreshLayout;

	protected ProgressLayout progress_layout;
	/**
	 * Text fields that parseWeatherData fills in; tv_chaoxi_time shows when the first pm25_all
	 * entry was published.
	 */
	protected TextView tv_weather, tv_temp, tv_fengli, tv_weather_time, tv_pm,
			tv_chaoxi_time;
	/**
	 * Starts at 0 (RESULT_CANCELED) and becomes RESULT_OK once the spinner reports a different city.
	 */
	private int resCode = 0;
	/**
	 * Row containers that are emptied and rebuilt on every successful parse, so refreshing never
	 * stacks duplicate rows.
	 */
	protected LinearLayout weather_container, chaoxi_container;
	protected Spinner spinner;
	/**
	 * Shown after a spinner change and dismissed in getData's onFinish once the request ends.
	 */
	protected ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		// The dialog must exist before the spinner listener is set, because that listener calls
		// pd.show().
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		swipeRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// Pulling down fetches again; getData's onFinish turns the refresh indicator off whether
		// the request succeeds or fails.
		swipeRefreshLayout
				.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						getData();
					}
				});

		progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
		progress_layout.init();
		// The progress overlay stays up until the first request finishes.
		progress_layout.showProgress(true);

		tv_weather = (TextView) findViewById(R.id.tv_weather);
		spinner = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter adapter = new ArrayAdapter<>(this,
				R.layout.simple_list_item1, getResources().getStringArray(
						R.array.weather_city));
		spinner.setAdapter(adapter);
		int index = SPHelper.getSpIntValue(this, TAG, "city_index");
		spinner.setSelection(index);
		// Spinner fires onItemSelected for the initial selection too, so a fetch runs here in
		// addition to the one below in onCreate; resCode only becomes RESULT_OK when the position
		// differs from the saved city.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast relies on R.layout.simple_list_item1 having a TextView as its root
				// view.
				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(
						R.color.weather_act_text_color));
				tv.setTextSize(14);
				// The saved index is read before it is overwritten below; saving first would make
				// this comparison always equal.
				if (position != SPHelper.getSpIntValue(WeatherActivity.this, TAG,
						"city_index")) {
					resCode = RESULT_OK;
				}
				// Saved before getData because getData finds the city through getWeatherCity,
				// which reads this stored index.
				SPHelper.saveSpValue(WeatherActivity.this, TAG, "city_index",
						position);
				getData();
				// The request is asynchronous, so showing the dialog after getData still works;
				// onFinish dismisses it only if it is showing.
				pd.show();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		tv_temp = (TextView) findViewById(R.id.tv_temp);
		tv_fengli = (TextView) findViewById(R.id.tv_fengli);
		tv_weather_time = (TextView) findViewById(R.id.tv_weather_time);
		tv_pm = (TextView) findViewById(R.id.tv_pm);
		tv_chaoxi_time = (TextView) findViewById(R.id.tv_chaoxi_time);
		weather_container = (LinearLayout) findViewById(R.id.weather_container);
		chaoxi_container = (LinearLayout) findViewById(R.id.chaoxi_container);
		getData();
		// Swipe-back closes the activity without going through onBackPressed, so the result is set
		// here as well.
		mHelper.getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
			@Override
			public void onScrollStateChange(int state, float scrollPercent) {
			}

			@Override
			public void onEdgeTouch(int edgeFlag) {
			}

			@Override
			public void onScrollOverThreshold() {
			}

			@Override
			public void onWillBeFinish() {
				WeatherActivity.this.setResult(resCode);
			}
		});
	}

	/**
	 * Asks for today's weather for the saved city. onSuccess parses the body, onFailure shows the
	 * error layout, and onFinish always clears the progress overlay, the pull-refresh spinner and
	 * the dialog.
	 */
	protected void getData() {
		RequestParams params = new RequestParams();
		params.put("more", 0);
		params.put("region", getWeatherCity(this));
		params.put("intv", "today");
		S.i(params.toString());
		SampleHttpClient.get("http://api.portal.example/weather.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes the bytes with the platform's default charset.
						final String res = new String(responseBody);
						S.i(res);
						parseWeatherData(res);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						progress_layout.showError();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						progress_layout.showProgress(false);
						swipeRefreshLayout.setRefreshing(false);
						if (pd.isShowing()) {
							pd.dismiss();
						}
					}
				});
	}

	/**
	 * Fills the views only when "state" is 1, and shows a toast otherwise. Any missing key or
	 * parse error jumps to the catch and shows the error layout; views set before the failure keep
	 * their new values.
	 */
	protected void parseWeatherData(String res) {
		S.i(res);
		try {
			JSONObject jsonObject = new JSONObject(res);
			if (jsonObject.getInt("state") == 1) {
				JSONObject weather = jsonObject.getJSONObject("data")
						.getJSONObject("weather");
				tv_temp.setText(weather.getString("wendu"));
				tv_weather.setText(weather.getString("tianqi"));
				tv_fengli.setText(weather.getString("fengli"));
				String timeStr = weather.getString("pubdate");
				try {
					// For a "yyyy-MM-dd HH:mm" pubdate, substring(5) drops the year and its dash,
					// leaving month, day and time. The inner try keeps a too-short string from
					// aborting the whole parse.
					tv_weather_time.setText("[" + timeStr.substring(5) + "发布]");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Shows the value of the first item in data.pm25.items, followed by that block's
				// "sta" text.
				tv_pm.setText("PM2.5:"
						+ jsonObject.getJSONObject("data").getJSONObject(
								"pm25").getJSONArray("items")
								.getJSONObject(0).getString("value")
						+ " "
						+ jsonObject.getJSONObject("data").getJSONObject(
								"pm25").getString("sta"));
				JSONArray forecast = weather.getJSONArray("forecast");

				weather_container.removeAllViews();
				for (int i = 0; i < forecast.length(); i++) {
					JSONObject value = forecast.getJSONObject(i);
					View itemtView = getLayoutInflater().inflate(
							R.layout.weather_act_weather_item, null);
					ImageView iv = (ImageView) itemtView.findViewById(R.id.iv);
					// Builds the drawable name from the "tushi" code; getIdentifier returns 0 when
					// no drawable has that name.
					int weather_icon = getResources().getIdentifier(
							"icon_weather_" + value.getString("tushi"),
							"drawable", getPackageName());
					iv.setImageResource(weather_icon);
					TextView tv1 = (TextView) itemtView.findViewById(R.id.tv_1);
					// The first forecast row is labelled as today, and the rest use their "xingqi"
					// field.
					tv1.setText(i == 0 ? "今天" : value.getString("xingqi"));
					TextView tv2 = (TextView) itemtView.findViewById(R.id.tv_2);
					tv2.setText(value.getString("tianqi"));
					TextView tv3 = (TextView) itemtView.findViewById(R.id.tv_3);
					tv3.setText(value.getString("wendu"));
					weather_container.addView(itemtView);
				}
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				// A pubdate that does not match the pattern throws here, which skips the area list
				// below and shows the error layout.
				Date date = formatter.parse(timeStr);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				chaoxi_container.removeAllViews();
				JSONArray pms = jsonObject.getJSONObject("data").getJSONArray(
						"pm25_all");
				// Takes the time from the first pm25_all entry, so an empty array throws and the
				// error layout is shown.
				tv_chaoxi_time.setText("["
						+ pms.getJSONObject(0).getString("pubdate") + "发布]");
				for (int j = 0; j < pms.length(); j++) {
					JSONObject obj = pms.getJSONObject(j);
					View itemtView = getLayoutInflater().inflate(
							R.layout.weather_act_weather_item, null);
					TextView tv1 = (TextView) itemtView.findViewById(R.id.tv_1);
					tv1.setText(obj.getString("area"));
					TextView tv2 = (TextView) itemtView.findViewById(R.id.tv_2);
					tv2.setText("PM2.5 " + obj.getString("value"));
					ImageView iv = (ImageView) itemtView.findViewById(R.id.iv);
					// INVISIBLE keeps the icon's space, so the text columns sit where they do in
					// the forecast rows, which use the same layout.
					iv.setVisibility(View.INVISIBLE);
					TextView tv3 = (TextView) itemtView.findViewById(R.id.tv_3);
					tv3.setText(obj.getString("sta"));
					chaoxi_container.addView(itemtView);
				}
			} else {
				Toast.makeText(this, "获取数据失败请重新尝试", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			progress_layout.showError();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_weather, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;
		int id = item.getItemId();
		// The up button reports resCode just like back and swipe-back.
		if (id == android.R.id.home) {
			this.setResult(resCode);
			this.finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;

	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super, after setting the result.
		this.setResult(resCode);
		this.finish();
	}

	/**
	 * Static, so any Context can look up the saved city. An index outside the weather_city array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public final static String getWeatherCity(Context context) {
		String[] citys = context.getResources().getStringArray(
				R.array.weather_city);
		int index = SPHelper.getSpIntValue(context, TAG, "city_index");
		return citys[index];

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visit to the page is timed from resume to
		// pause.
		StatService.onPageStart(this, "天气页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "天气页面");
	}
}
