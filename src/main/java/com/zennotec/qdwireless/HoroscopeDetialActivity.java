/*
 * Shows today's horoscope for the sign stored by PickHoroscopeActivity. It fetches JSON from the
 * weather endpoint and parses it into the text views and a percentage rating bar. Pull-to-refresh
 * reruns the same request. Picking a new sign through PickHoroscopeActivity reloads the data and
 * marks resultCode as RESULT_OK. Back and Up then return that code so the caller can tell whether
 * the sign changed.
 */
package com.zennotec.qdwireless;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oxzimo.progresslayout.ProgressLayout;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

public class HoroscopeDetialActivity extends BaseActivity implements View.OnClickListener{

	protected TextView tv_xingzuo;
	protected TextView tv_xingzuo_date;
	protected TextView tv_date;
	protected TextView tv_detial;
	protected TextView tv_love;
	protected TextView tv_caiyun;
	protected TextView tv_gongzuo;
	protected TextView tv_jiankang;
	protected TextView tv_lucky_color;
	protected TextView tv_number;
	protected TextView tv_supei;
	protected PullRefreshLayout swipeRefreshLayout;
	protected ProgressLayout progress_layout;
	protected RatingBar ratingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_horoscope_detial);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		swipeRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// Each pull reruns getData; onFinish in the response handler hides the progress view and
		// stops the refresh spinner again.
		swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
				progress_layout.showProgress(true);
			}
		});

		progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
		progress_layout.init();
		progress_layout.showProgress(true);

		tv_xingzuo = (TextView) findViewById(R.id.tv_xingzuo);
		tv_xingzuo_date = (TextView) findViewById(R.id.tv_xingzuo_date);

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_detial = (TextView) findViewById(R.id.tv_detial);
		tv_love = (TextView) findViewById(R.id.tv_love);
		tv_caiyun = (TextView) findViewById(R.id.tv_caiyun);
		tv_gongzuo = (TextView) findViewById(R.id.tv_gongzuo);
		tv_jiankang = (TextView) findViewById(R.id.tv_jiankang);
		tv_lucky_color = (TextView) findViewById(R.id.tv_lucky_color);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_supei = (TextView) findViewById(R.id.tv_supei);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);

		getData();
	}

	/**
	 * Starts at 0, the value of RESULT_CANCELED, and becomes RESULT_OK once a new sign has been
	 * picked; Back and Up both hand it to setResult.
	 */
	protected int resultCode = 0;

	/**
	 * The sign comes from PickHoroscopeActivity and the region from WeatherActivity's stored city,
	 * so both must be readable from the stored preferences before the call. The request runs
	 * asynchronously, and its handler updates the views.
	 */
	protected void getData(){
		RequestParams params = new RequestParams();
		params.put("consname", PickHoroscopeActivity.getHoroscope(this));
		params.put("more", 0);
		params.put("region", WeatherActivity.getWeatherCity(this));
		params.put("intv", "today");
		S.i(params.toString());

		SampleHttpClient.get("http://api.portal.example/weather.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String res = new String(bytes);
				S.i(res);
				String hdate = PickHoroscopeActivity.getDate(HoroscopeDetialActivity.this);
				// When no date range was saved for the sign, the label falls back to the fixed
				// "3.21-4.19" string.
				tv_xingzuo_date.setText(TextUtils.isEmpty(hdate) ? "3.21-4.19" : hdate);
				handleData(res);
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				progress_layout.showError();
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progress_layout.showProgress(false);
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Any parse problem, such as a missing key, a date that does not parse or a non-numeric
	 * rating, is caught below and shown through the same error view as a state other than 1.
	 */
	private void handleData(String dataStr) {
		try {
			JSONObject obj = new JSONObject(dataStr);
			if (obj.getInt("state") != 1){
				progress_layout.showError();
			} else {
				JSONObject data = obj.getJSONObject("data");
				data = data.getJSONObject("horoscope");

				tv_xingzuo.setText(data.getString("name"));
				// The server date is reformatted for display, for example "20150321" parses and
				// prints as "2015/03/21".
				SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
				Date date = format1.parse(data.getString("date"));
				SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
				String dateStr = format2.format(date);

				tv_date.setText(dateStr);
				tv_detial.setText(data.getString("summary"));
				tv_love.setText(data.getString("love"));
				tv_caiyun.setText(data.getString("money"));
				tv_gongzuo.setText(data.getString("work"));
				tv_jiankang.setText(data.getString("health"));
				tv_lucky_color.setText(data.getString("color"));
				tv_number.setText(data.getString("number"));
				tv_supei.setText(data.getString("QFriend"));

				// The overall score arrives as a percentage string, for example "85%" becomes 85,
				// shown on a bar whose maximum is set to 100.
				int progress = Integer.parseInt(data.getString("all").replace("%", ""));
				S.i(progress);
				ratingBar.setMax(100);
				ratingBar.setProgress(progress);
			}
		} catch (Exception e) {
			e.printStackTrace();
			progress_layout.showError();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_horoscope_detial, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsumed = false;
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home){
			// The result is set before finish() so the caller receives whether a new sign was
			// picked.
			setResult(resultCode);
			finish();
			isConsumed = true;
		} else {
			return super.onOptionsItemSelected(item);
		}

		return isConsumed;
	}

	@Override
	public void onBackPressed() {
		setResult(resultCode);
		finish();
	}

	private final int REQUEST_CODE_PICK_HOROSCOPE = 1;

	/**
	 * Opens the sign picker; its answer arrives in onActivityResult under
	 * REQUEST_CODE_PICK_HOROSCOPE.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, PickHoroscopeActivity.class);
		startActivityForResult(intent, REQUEST_CODE_PICK_HOROSCOPE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed pick reloads the data; a cancelled pick or any other request code is
		// passed on to the superclass.
		if (requestCode == REQUEST_CODE_PICK_HOROSCOPE && resultCode == RESULT_OK){
			progress_layout.showProgress(true);
			getData();
			this.resultCode = RESULT_OK;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
