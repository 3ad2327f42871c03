/*
 * Loads the hospital list from the registration API, drops some hospitals and moves others to the
 * end by yy_id, and shows the result in a pull-to-refresh list that two popup filters (level and
 * area) narrow down. hospitals holds the full processed list and filteredHospitals the visible
 * subset. The adapter reads filteredHospitals on every call, so replacing that list and notifying
 * the adapter is enough to redraw. A filter choice is only recorded when picked and is applied
 * when its popup is dismissed, while each reload resets both filters. Tapping a row opens
 * VisitingActivity for that hospital.
 */
package com.zennotec.qdwireless.registration;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.view.ProgressLayout;

import java.util.ArrayList;

import http.ResponseHandler;
import image.AvatarDisplayListener;
import image.ImageOptions;
import app.util.HttpHelper;
import app.util.JsonValuesUtil;
import app.ui.FilterPopupWindow;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class ChooseHospitalActivity extends BaseActivity implements
		PullRefreshLayout.OnRefreshListener, View.OnClickListener,
		PopupWindow.OnDismissListener,
		FilterPopupWindow.OnFilterSelectedListener {

	private ProgressLayout progressLayout;
	private ListView listView;
	private HospitalAdapter adapter;
	/**
	 * hospitals is the full list after removal and reordering; filteredHospitals is the subset the
	 * adapter shows, rebuilt from hospitals by loadHospitals and applyFilters.
	 */
	private ArrayList<ContentValues> hospitals, filteredHospitals;
	private RelativeLayout levelButton, areaButton;
	private TextView levelText;
	private ImageView levelArrow;
	private TextView areaText;
	private ImageView areaArrow;
	private FilterPopupWindow levelPopup, areaPopup;
	private ImageView overlay;
	/**
	 * Current position in each popup, handed back through setSelectedIndex before the popup opens
	 * so the previous choice stays marked.
	 */
	private int levelIndex = 0, areaIndex = 0;
	/**
	 * A code of "0" means no restriction on that field; any other code is compared with the
	 * yy_dengji or yy_area value of each row.
	 */
	private String levelName = "全部等级", areaName = "全部区市", levelCode = "0",
			areaCode = "0";
	private PullRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_hospital);
		// init
		filteredHospitals = new ArrayList<ContentValues>();
		hospitals = new ArrayList<ContentValues>();

		// ui
		progressLayout = (ProgressLayout) findViewById(R.id.progress);
		// The page starts in the loading state, which the end of onSuccess clears whether or not
		// parsing succeeded.
		progressLayout.initialize();
		progressLayout.setLoading(true);
		refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.list);
		levelButton = (RelativeLayout) findViewById(R.id.filter_level);
		areaButton = (RelativeLayout) findViewById(R.id.filter_area);
		levelText = (TextView) findViewById(R.id.tv_level);
		levelArrow = (ImageView) findViewById(R.id.iv_level);
		areaText = (TextView) findViewById(R.id.tv_area);
		areaArrow = (ImageView) findViewById(R.id.iv_area);
		overlay = (ImageView) findViewById(R.id.iv_overlay);
		refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
		// list
		adapter = new HospitalAdapter();
		listView.setAdapter(adapter);

		// filter
		levelPopup = new FilterPopupWindow(this, "dengji");
		areaPopup = new FilterPopupWindow(this, "area");

		// load
		loadHospitals();

		// listener
		refreshLayout.setOnRefreshListener(this);
		levelButton.setOnClickListener(this);
		areaButton.setOnClickListener(this);
		levelPopup.setOnDismissListener(this);
		levelPopup.setOnFilterSelectedListener(this);
		areaPopup.setOnDismissListener(this);
		areaPopup.setOnFilterSelectedListener(this);
	}

	private void loadHospitals() {
		// The spinner is shown for both the first load and a pull-to-refresh; onFinish hides it
		// again.
		refreshLayout.setRefreshing(true);
		final String url = "https://api.example/api/guahao.php?in=import_hospital";
		HttpHelper.getNoCache(url, null, new ResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody);
				try {
					JSONArray jsonWrapper = new JSONArray(response);
					hospitals.clear();
					filteredHospitals.clear();
					// Each JSON object becomes one ContentValues row; the copy made next is the
					// list that gets edited.
					ArrayList<ContentValues> data = new JsonValuesUtil()
							.toValuesList(jsonWrapper);
					hospitals = new ArrayList<ContentValues>(data);
					// 移除部分医院，并调整部分医院的顺序
					for (int i = hospitals.size() - 1; i >= 0; i--) {

						String yy_id = hospitals.get(i).getAsString("yy_id");
						if (TextUtils.equals(yy_id, "1020")
								|| TextUtils.equals(yy_id, "1027")
								|| TextUtils.equals(yy_id, "1036")
								|| TextUtils.equals(yy_id, "1029")) {

							hospitals.remove(hospitals.get(i));
						}
						// 将这些医院排在最后
						if (TextUtils.equals(yy_id, "1001")
								|| TextUtils.equals(yy_id, "1048")
								|| TextUtils.equals(yy_id, "1014")
								|| TextUtils.equals(yy_id, "1042")
								|| TextUtils.equals(yy_id, "1045")) {

							// The row is appended before the original at i is removed; the
							// appended copy lies past i, so the loop does not see it again.
							ContentValues v = hospitals.get(i);
							hospitals.add(v);
							hospitals.remove(i);
						}

					}

					// The visible list starts as the full list and both filters go back to their
					// all-values state, so the labels match an unfiltered list after every reload.
					filteredHospitals = new ArrayList<ContentValues>(hospitals);
					adapter.notifyDataSetChanged();
					levelIndex = 0;
					areaIndex = 0;
					levelName = "全部等级";
					areaName = "全部区市";
					levelCode = "0";
					areaCode = "0";
					levelText.setText(levelName);
					areaText.setText(areaName);
				} catch (JSONException e) {
					// new JSONArray throws before either list is cleared, so rows from an earlier
					// load stay in the lists while the error view is shown.
					e.printStackTrace();
					progressLayout.showError();
				}
				progressLayout.setLoading(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progressLayout.showError();
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure and stops the pull-to-refresh spinner.
				refreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onRefresh() {
		loadHospitals();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.choose_hospital, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onFilterSelected(String category, int index, String name,
			String code) {
		// Only records the choice; the list is refiltered in onDismiss once the popup closes.
		if (TextUtils.equals(category, "dengji")) {
			levelIndex = index;
			levelName = name;
			levelCode = code;
		} else {
			areaIndex = index;
			areaName = name;
			areaCode = code;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_level:
			// Reopens the popup with the current choice marked, highlights this button and shows
			// the overlay behind the popup.
			levelPopup.setSelectedIndex(levelIndex);
			levelPopup.showAsDropDown(findViewById(R.id.content));
			overlay.setVisibility(View.VISIBLE);
			levelText.setTextColor(Color.parseColor("#08448D"));
			levelArrow.setImageResource(R.drawable.arrow_green);
			break;
		case R.id.filter_area:
			areaPopup.setSelectedIndex(areaIndex);
			areaPopup.showAsDropDown(findViewById(R.id.content));
			overlay.setVisibility(View.VISIBLE);
			areaText.setTextColor(Color.parseColor("#08448D"));
			areaArrow.setImageResource(R.drawable.arrow_green);
			break;
		default:

		}
	}

	@Override
	public void onDismiss() {
		// Resets both buttons whichever popup closed, shows the chosen names and then refilters
		// with the stored codes.
		overlay.setVisibility(View.GONE);
		levelText.setTextColor(Color.BLACK);
		levelText.setText(levelName);
		levelArrow.setImageResource(R.drawable.arrow_gray);
		areaText.setTextColor(Color.BLACK);
		areaText.setText(areaName);
		areaArrow.setImageResource(R.drawable.arrow_gray);
		applyFilters();
	}

	/**
	 * Rebuilds filteredHospitals from hospitals: both codes "0" keep every row, a single "0"
	 * filters on the other field only, and two non-zero codes require both yy_dengji and yy_area
	 * to match. For example levelCode "0" and areaCode "3" keep only rows whose yy_area is "3".
	 */
	private void applyFilters() {
		filteredHospitals.clear();
		if (TextUtils.equals(levelCode, "0") && TextUtils.equals(areaCode, "0")) {
			filteredHospitals = new ArrayList<ContentValues>(hospitals);
		} else if (TextUtils.equals(levelCode, "0")
				|| TextUtils.equals(areaCode, "0")) {
			for (int i = 0; i < hospitals.size(); i++) {
				if (TextUtils.equals(areaCode, "0")) {
					if (TextUtils.equals(hospitals.get(i).getAsString(
							"yy_dengji"), levelCode)) {
						filteredHospitals.add(hospitals.get(i));
					}
				} else if (TextUtils.equals(levelCode, "0")) {
					if (TextUtils.equals(
							hospitals.get(i).getAsString("yy_area"), areaCode)) {
						filteredHospitals.add(hospitals.get(i));
					}
				}
			}

		} else {
			for (int i = 0; i < hospitals.size(); i++) {

				if (TextUtils.equals(hospitals.get(i).getAsString("yy_dengji"),
						levelCode)
						&& TextUtils.equals(
								hospitals.get(i).getAsString("yy_area"),
								areaCode)) {
					filteredHospitals.add(hospitals.get(i));
				}

			}
		}
		// The adapter reads the field on each call, so the new list object from the first branch
		// is picked up too.
		adapter.notifyDataSetChanged();
	}

	/**
	 * getItem and getItemId return null and 0, so getView takes row data from filteredHospitals by
	 * position.
	 */
	private class HospitalAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return filteredHospitals.size();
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
			HospitalViewHolder holder;
			final ContentValues hospital = filteredHospitals.get(position);
			// Child views are looked up only when a row is inflated; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChooseHospitalActivity.this)
						.inflate(R.layout.item_hospital, null);
				holder = new HospitalViewHolder();
				holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_hospital_name);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.phoneText = (TextView) convertView
						.findViewById(R.id.tv_phone);
				convertView.setTag(holder);
			} else {
				holder = (HospitalViewHolder) convertView.getTag();
			}
			// The logo URL is the image host followed by the row's yy_image value.
			String logoURL = "http://images.example/"
					+ hospital.getAsString("yy_image");

			ImageLoader.getInstance().displayImage(logoURL, holder.logo,
					ImageOptions.getDisplayOptions(), new AvatarDisplayListener());
			holder.nameText.setText(hospital.getAsString("yy_name"));

			// The literal text "null" in the address or phone is shown as the placeholder "不清楚"
			// instead.
			holder.addressText
					.setText(TextUtils.equals(
							hospital.getAsString("yy_address"), "null") ? "不清楚"
							: hospital.getAsString("yy_address"));
			holder.phoneText
					.setText(TextUtils.equals(
							hospital.getAsString("yy_phone"), "null") ? "不清楚"
							: hospital.getAsString("yy_phone"));

			// A new listener is set on every bind so it captures this row's hospital, not the one
			// a recycled view showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(ChooseHospitalActivity.this,
							VisitingActivity.class);
					intent.putExtra("isfrom", 1);
					intent.putExtra("title", hospital.getAsString("yy_name"));
					intent.putExtra("yy_id", hospital.getAsString("yy_id"));
					intent.putExtra("isMainFrom", false);
					String yuantuURL = hospital.getAsString("yuantuURL");
					// A missing or empty yuantuURL is sent as an empty string, so the extra is
					// always present.
					if (yuantuURL != null && !yuantuURL.isEmpty()) {
						intent.putExtra("yuantuURL", yuantuURL);
					} else {
						intent.putExtra("yuantuURL", "");
					}
					startActivity(intent);
				}
			});

			return convertView;
		}

		private class HospitalViewHolder {
			ImageView logo;
			TextView nameText, addressText, phoneText;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported under the same page name, from onResume and onPause.
		StatService.onPageStart(this, "选择医院");

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "选择医院");
	}
}
