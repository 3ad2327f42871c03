/*
 * Flight status query screen with two tabs: arrivals and departures filtered by flight type, city
 * and airline, and lookup by flight number. A radio group switches tabs. The spinner sets the
 * 1-based type and the tag passed to the city and airline pickers, and the pickers' results fill
 * city and gongsi. Each query button shows a blocking progress dialog and sends a GET to the
 * airport API. On reply it dismisses the dialog and opens FlightResultAct with the raw response
 * text and a title.
 */
package com.zennotec.qdwireless.qdt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.qdt.entity.CityPickerAct;
import com.zennotec.qdwireless.qdt.entity.GongsiPickerAct;
import com.zennotec.qdwireless.qdt.entity.G;
import com.zennotec.qdwireless.qdt.entity.ServerRequest;

public class FlightAct extends WActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	TextView tv_title;
	RadioGroup radioGroup;
	EditText et_city, et_gongsi, et_num;

	/**
	 * Request codes that tell the two picker results apart in onActivityResult.
	 */
	private static final int CITY_REQUEST = 0;
	private static final int GONG_SI_REQUEST = 1;

	TabHost tabHost;
	Spinner spinner_guonei;
	/**
	 * A 1-based index into R.array.flight_type, kept as text for the URL.
	 */
	String type = "1";
	String city = "";
	String gongsi = "";
	ProgressDialog pd;
	/**
	 * Current spinner position; it starts at 0, which matches the spinner's initial selection.
	 */
	int tag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdt_flight_act_layout);

		pd = new ProgressDialog(this);
		// Not cancelable, so the screen stays blocked until the reply handler dismisses it.
		pd.setCancelable(false);
		pd.setMessage("请稍候...");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("航班动态");

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup is required before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();
		// 添加新的tab
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("进出港")
				.setContent(R.id.tab1));

		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("航班号")
				.setContent(R.id.tab2));

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rb1 shows the first tab; any other checked button shows the second.
				if (checkedId == R.id.rb1) {
					tabHost.setCurrentTab(0);
				} else {
					tabHost.setCurrentTab(1);
				}
			}
		});

		spinner_guonei = (Spinner) findViewById(R.id.spinner_guonei);
		// 航班类型
		ArrayAdapter<CharSequence> adapter_guonei = ArrayAdapter
				.createFromResource(this, R.array.flight_type,
						R.layout.qdt_spinner_dropdown_item);
		adapter_guonei
				.setDropDownViewResource(R.layout.qdt_spinner_dropdown_item);
		spinner_guonei.setAdapter(adapter_guonei);
		spinner_guonei.setOnItemSelectedListener(this);

		et_city = (EditText) findViewById(R.id.et_city);
		et_gongsi = (EditText) findViewById(R.id.et_gongsi);
		et_num = (EditText) findViewById(R.id.et_no);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_tel:
			// ACTION_CALL dials directly rather than opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:5550100"));
			startActivity(intent);
			break;
		case R.id.et_city:
			Intent intent_city = new Intent(this, CityPickerAct.class);
			// Gives the picker the current spinner position.
			intent_city.putExtra("tag", tag);
			startActivityForResult(intent_city, CITY_REQUEST);
			break;

		case R.id.et_gongsi:
			Intent intent_gongsi = new Intent(this, GongsiPickerAct.class);
			intent_gongsi.putExtra("tag", tag);
			startActivityForResult(intent_gongsi, GONG_SI_REQUEST);
			break;

		case R.id.btn_select_tab1:
			pd.show();
			StringBuffer sb = new StringBuffer();
			sb.append("http://" + G.HOST + "/api/api_airport.php");
			sb.append("?guonei=" + type);
			sb.append("&city=" + city);
			sb.append("&gongsi=" + gongsi);
			System.out.println(sb.toString());
			// The anonymous handler runs on the main thread, so it can dismiss the dialog and
			// start the next activity.
			ServerRequest.sendGetRequest(0, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pd.dismiss();
					Intent intent = new Intent(FlightAct.this,
							FlightResultAct.class);
					// type "2", for example, picks index 1 of flight_type as the result title.
					intent.putExtra(
							"title",
							getResources().getStringArray(R.array.flight_type)[Integer
									.parseInt(type) - 1]);
					intent.putExtra("data", (String) msg.obj);
					startActivity(intent);
				}
			}, sb.toString());
			break;

		case R.id.btn_select_tab2:
			pd.show();
			StringBuffer sb_hangban = new StringBuffer();
			sb_hangban.append("http://" + G.HOST + "/api/api_airport.php");
			// The flight number is trimmed and URL-encoded.
			sb_hangban.append("?hangban=" + Uri.encode(et_num.getText().toString().trim()));
			ServerRequest.sendGetRequest(0, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pd.dismiss();
					Intent intent = new Intent(FlightAct.this,
							FlightResultAct.class);
					intent.putExtra("title", "航班查询");
					intent.putExtra("data", (String) msg.obj);
					startActivity(intent);
				}
			}, sb_hangban.toString());
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK are ignored, so a cancelled picker keeps the previous
		// choice.
		switch (requestCode) {
		case CITY_REQUEST:
			if (resultCode == RESULT_OK) {
				city = data.getStringExtra("value");
				et_city.setText(city);
			}
			break;
		case GONG_SI_REQUEST:
			if (resultCode == RESULT_OK) {
				gongsi = data.getStringExtra("value");
				et_gongsi.setText(gongsi);
			}
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The first callback at position 0 matches tag and changes nothing. Choosing position 1
		// sets type to "2" and clears city and airline, because picks made for another flight type
		// are dropped.
		if (tag != position) {

			tag = position;
			type = String.valueOf(position + 1);
			et_city.setText("");
			et_gongsi.setText("");
			city = "";
			gongsi = "";
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
