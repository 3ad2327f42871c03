/*
 * Shows weather and PM2.5 data for a city chosen from a spinner. The city list comes from the
 * city_list_name array, and the selected index is stored in preferences. loadWeather reads that
 * stored index through getCityName, sends it to a weather endpoint and passes the JSON reply to
 * showWeather, which fills the views. A city change, a pull-to-refresh and the first load all use
 * the same request. The activity returns RESULT_OK to its caller once the city has changed.
 */
package com.zennotec.qdwireless.common;

import android.app.Activity;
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

import com.loopj.android.http.RequestParams;
import http.ResponseHandler;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ProgressLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.util.HttpHelper;
import app.util.LogUtil;
import app.util.PrefsUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PMActivity extends BaseActivity {
	protected TextView conditionText;
	protected Spinner citySpinner;
	protected TextView temperatureText;
	protected TextView windText;
	protected TextView publishTimeText;
	protected TextView pm25Text;
	protected TextView dateText;
	protected LinearLayout forecastContainer;
	protected LinearLayout pm25Container;
	protected ProgressLayout progressLayout;
	protected PullRefreshLayout refreshLayout;
	protected ProgressDialog progressDialog;
	/**
	 * Stays RESULT_CANCELED until the spinner picks a city different from the saved one; both the
	 * back key and the home button return it.
	 */
	private int resultCode = RESULT_CANCELED;

	/**
	 * Finds the city name by using the saved preference index as a position in city_list_name, so
	 * the index must stay within that array.
	 */
	public static final String getCityName(Context context) {
		String[] cities = context.getResources().getStringArray(R.array.city_list_name);
		int index = PrefsUtil.getInt2(context, "WeatherActivity", "city_index");
		return cities[index];
	}

	@Override
	public void onBackPressed() {
		setResult(resultCode);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_tips));

		refreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadWeather();
			}
		});

		progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
		progressLayout.showLoading();
		progressLayout.setLoading(true);

		conditionText = (TextView) findViewById(R.id.conditionText);
		citySpinner = (Spinner) findViewById(R.id.citySpinner);
		ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.item_city, getResources().getStringArray(R.array.city_list_name));
		citySpinner.setAdapter(cityAdapter);
		int index = PrefsUtil.getInt2(this, "WeatherActivity", "city_index");
		citySpinner.setSelection(index);
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
				// The cast requires the item_city layout to have a TextView as its root; it
				// restyles the view shown as the spinner's selection.
				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(R.color.primary_text));
				tv.setTextSize(14);
				// The initial layout reports the already saved city; only a different city counts.
				if (index == PrefsUtil.getInt2(PMActivity.this, "WeatherActivity", "city_index")) {
					return;
				}
				resultCode = Activity.RESULT_OK;

				// The index must be saved before loadWeather runs, because loadWeather reads the
				// city from preferences through getCityName and not from the spinner.
				PrefsUtil.putInt2(PMActivity.this, "WeatherActivity", "city_index", index);
				loadWeather();
				// The dialog is shown only for city changes; onFinish of the request dismisses it.
				progressDialog.show();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		temperatureText = (TextView) findViewById(R.id.temperatureText);
		windText = (TextView) findViewById(R.id.windText);
		publishTimeText = (TextView) findViewById(R.id.publishTimeText);
		pm25Text = (TextView) findViewById(R.id.pm25Text);
		dateText = (TextView) findViewById(R.id.dateText);
		forecastContainer = (LinearLayout) findViewById(R.id.forecastContainer);
		pm25Container = (LinearLayout) findViewById(R.id.pm25Container);

		loadWeather();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.weather, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			setResult(resultCode);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void loadWeather() {
		RequestParams params = new RequestParams();
		params.put("more", 0);
		params.put("region", getCityName(this));
		params.put("intv", "today");
		LogUtil.logString(params.toString());
		HttpHelper.getNoCache("https://news-service.example/weather.php", params, new ResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body with the platform default charset.
				String response = new String(responseBody);
				LogUtil.logString(response);
				showWeather(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				progressLayout.showError();
			}

			@Override
			public void onFinish() {
				// Clears all three loading indicators (the ProgressLayout from onCreate, the
				// pull-to-refresh spinner and the city-change dialog), whichever of them started
				// this request.
				super.onFinish();
				progressLayout.setLoading(false);
				refreshLayout.setRefreshing(false);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	protected void showWeather(String response) {
		LogUtil.logString(response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			int status = jsonObject.getInt("state");
			// Only state 1 is treated as data. Any other value leaves the current views unchanged
			// and shows a toast.
			if (status == 1) {
				JSONObject result = jsonObject.getJSONObject("data");
				JSONObject weather = result.getJSONObject("weather");
				temperatureText.setText(weather.getString("wendu"));
				conditionText.setText(weather.getString("tianqi"));
				windText.setText(weather.getString("fengli"));
				String time = weather.getString("pubdate");
				// For a pubdate in "yyyy-MM-dd HH:mm" form, substring(5) drops the "yyyy-" part
				// and keeps "MM-dd HH:mm". A value shorter than five characters is caught here, so
				// the rest of the rendering still runs.
				try {
					publishTimeText.setText("[" + time.substring(5) + "发布]");
				} catch (Exception e) {
					e.printStackTrace();
				}

				//PM2.5
				pm25Text.setText("PM2.5:" + jsonObject.getJSONObject("data").getJSONObject("pm25").getJSONArray("items").getJSONObject(0).getString("value") + " " + jsonObject.getJSONObject("data").getJSONObject("pm25").getString("sta"));

				JSONArray forecastList = weather.getJSONArray("forecast");
				// Clearing first keeps a refresh from adding a second set of rows below the old
				// ones.
				forecastContainer.removeAllViews();
				for (int i = 0; i < forecastList.length(); i++) {
					JSONObject forecast = forecastList.getJSONObject(i);
					View view = getLayoutInflater().inflate(R.layout.item_weather, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
					// Builds the drawable name from "icon_weather_" plus the tushi value and looks
					// up its resource id at run time.
					imageView.setImageResource(getResources().getIdentifier("icon_weather_" + forecast.getString("tushi"), "drawable", getPackageName()));
					TextView titleText = (TextView) view.findViewById(R.id.itemTitleText);
					// Row 0 gets a fixed label instead of its xingqi value.
					titleText.setText(i == 0 ? "今天" : forecast.getString("xingqi"));
					TextView conditionText = (TextView) view.findViewById(R.id.itemConditionText);
					conditionText.setText(forecast.getString("tianqi"));
					TextView temperatureText = (TextView) view.findViewById(R.id.itemTemperatureText);
					temperatureText.setText(forecast.getString("wendu"));
					forecastContainer.addView(view);
				}

				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// The same pubdate must parse as "yyyy-MM-dd HH:mm". If it does not, the outer
				// catch shows the error view even though the forecast rows are already filled.
				Date date = format.parse(time);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// Calendar.MONTH counts from 0, so 1 is added. A parsed month field of 0 is
				// displayed as 1.
				dateText.setText("[" + (calendar.get(Calendar.MONTH) + 1) + "月-" + calendar.get(Calendar.DAY_OF_MONTH) + "日发布]");

				pm25Container.removeAllViews();
				JSONArray pm25List = jsonObject.getJSONObject("data").getJSONArray("pm25_all");
				for (int i = 0; i < pm25List.length(); i++) {
					JSONObject pm25 = pm25List.getJSONObject(i);
					// Reuses the forecast row layout with the icon hidden. The area goes in the
					// title, the value in the condition slot and sta in the temperature slot.
					View view = getLayoutInflater().inflate(R.layout.item_weather, null);
					TextView titleText = (TextView) view.findViewById(R.id.itemTitleText);
					titleText.setText(pm25.getString("area"));
					TextView conditionText = (TextView) view.findViewById(R.id.itemConditionText);
					conditionText.setText("PM2.5 " + pm25.getString("value"));
					ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
					imageView.setVisibility(View.GONE);
					TextView temperatureText = (TextView) view.findViewById(R.id.itemTemperatureText);
					temperatureText.setText(pm25.getString("sta"));
					pm25Container.addView(view);
				}
			} else {
				Toast.makeText(this, "获取数据失败请重新尝试", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			progressLayout.showError();
		}
	}
}
