/*
 * Loads a doctor's profile and schedule from the registration service and shows them as a fixed
 * ten-row list: a doctor header, a spacer, seven day rows with morning and afternoon slots, and a
 * footer. loadDoctorInfo fills the doctor fields and scheduleList, pads the schedule to seven days
 * and installs a fresh ScheduleAdapter, which reads those same fields when it binds rows. Tapping
 * a bookable slot runs the morning or afternoon listener classes, whose fee dialog calls back into
 * openRegistrationDetail. Pull-to-refresh reruns the load, and patient details from the launching
 * Intent are passed through to the detail screen.
 */
package com.zennotec.qdwireless.registration;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.DebugLog;
import app.util.HttpHelper;
import app.util.JsonValuesUtil;

import com.baoyz.widget.PullRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.GuanzhuModel;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.view.ProgressLayout;

import http.ResponseHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import image.AvatarDisplayListener;
import image.ImageOptions;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderRegistrationListActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener {
	private ProgressLayout progressLayout;
	private PullRefreshLayout refreshLayout;
	private ListView listView;
	/**
	 * Holds one ContentValues per day in sorted key order, padded with date-only entries to at
	 * least seven. Schedule rows 2 to 8 read indices 0 to 6, so entries beyond the seventh are
	 * never shown.
	 */
	private ArrayList<ContentValues> scheduleList;
	private String hospitalId;
	private String docId;
	private ScheduleAdapter adapter;
	private String doctorName;
	private String doctorTitle;
	private String hospitalName;
	private String specialty;
	private String avatarUrl;
	/**
	 * Taken from the launching Intent's type extra: "hospital" hides bookable slots priced at 100
	 * or more, "expert" hides those under 100, and any other value hides none.
	 */
	private String bookingType;
	/**
	 * The four patient fields are only copied from the launching Intent into the Intent for the
	 * detail screen.
	 */
	private String patientName;
	private String patientSex;
	private String patientIdentity;
	private String patientMobile;
	private String subCid;

	/**
	 * Moves a date string in the given pattern by num days and formats it back, e.g. "03/30" with
	 * "MM/dd" and 2 gives "04/01". If parsing fails, date stays null and setTime throws.
	 */
	private String calendarAdd(String day, String patter, int num) {
		DateFormat df = new SimpleDateFormat(patter);
		Calendar cd = Calendar.getInstance(Locale.CHINA);
		Date date = null;
		try {
			date = df.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cd.setTime(date);
		cd.add(Calendar.DAY_OF_WEEK, num);// 把日期往后增加 num 天,正数往后推,负数往前移动
		date = cd.getTime();
		return df.format(date);
	}

	private void loadDoctorInfo() {
		// The spinner started here is stopped in onFinish, which runs after both success and
		// failure.
		refreshLayout.setRefreshing(true);
		String url = "https://registration.example/api/guahao.php?in=Doctor_info/hospital/" + hospitalId + "/doctor/" + docId + "/ksid/" + subCid;
		HttpHelper.getNoCache(url, null, new ResponseHandler() {

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable throwable) {
				progressLayout.showError();
			}

			@Override
			public void onFinish() {
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				String content = new String(data);
				DebugLog.log(OrderRegistrationListActivity.this, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A response without doc_name counts as an error, and scheduleList and the
					// current adapter are left as they were.
					if (!jsonObject.has("doc_name")) {
						progressLayout.showLoading(false);
						progressLayout.showError();
						return;
					}
					avatarUrl = jsonObject.optString("avatar_url");
					doctorName = jsonObject.optString("doc_name");
					doctorTitle = jsonObject.optString("title");
					hospitalName = jsonObject.optString("hospital_name");
					specialty = jsonObject.optString("professional");
					JSONObject scheduleObject = jsonObject.optJSONObject("export_schedule");
					ArrayList<String> keys = new ArrayList<>();
					// Without export_schedule the key list stays empty, so the fill loop never
					// reads the null object and all seven days come from padding.
					if (scheduleObject != null) {
						for (Iterator iter = scheduleObject.keys(); iter.hasNext();) {
							String key = iter.next().toString();
							keys.add(key);
						}
					}
					// Keys are sorted as strings, and this order decides both the row order and
					// which entry counts as last for padding.
					Collections.sort(keys);
					scheduleList.clear();
					for (int i = 0; i < keys.size(); i++) {
						ContentValues value = JsonValuesUtil.toContentValues(scheduleObject.optJSONObject(keys.get(i)));
						scheduleList.add(value);
					}

					// Counted before padding, so the loop below adds exactly 7 - len entries, or
					// none once the server has sent seven or more.
					int len = scheduleList.size();
					String dateStr = "";
					if (len == 0) {
						// With no entries, padding starts from today, so the rows show the
						// following seven days as date-only entries.
						SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
						dateStr = df.format(new Date(System.currentTimeMillis()));
					} else {
						String lastDate = scheduleList.get(scheduleList.size() - 1).getAsString("date");
						// Expects "yyyy-MM-dd", e.g. "2024-03-05" becomes "2024/03/05"; the year
						// is kept so leap days count, and padding continues from the day after.
						dateStr = lastDate.replace("-", "/");
					}
					for (int i = 0; i < 7 - len; i++) {
						ContentValues value = new ContentValues();
						// calendarAdd returns yyyy/MM/dd, and substring(5) drops the year and
						// slash to keep MM/dd. With len 5, two entries are added, one and two days
						// after the last date.
						String newDate = calendarAdd(dateStr, "yyyy/MM/dd", i + 1).substring(5);
						// Padded entries hold only date, and getView detects them by their size of
						// 1 to show a bare date row.
						value.put("date", newDate);
						scheduleList.add(value);
					}
					// The list first gets an adapter here, so getView never runs before the doctor
					// fields are set. Each success builds a new adapter, which resets the expanded
					// state.
					adapter = new ScheduleAdapter();
					listView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
					progressLayout.showError();
				}
				progressLayout.showLoading(false);
			}
		});
	}

	/**
	 * Called by the confirm listeners with the adapter row (2 to 8) and slot type 1 or 2. The date
	 * extra is position - 1, so row 2, which shows scheduleList index 0, sends 1, and row 8 sends
	 * 7.
	 */
	final void openRegistrationDetail(int position, int type) {
		Intent intent = new Intent(this, OrderRegistrationDetailActivity.class);
		intent.putExtra("hospital_id", hospitalId);
		intent.putExtra("doc_id", docId);
		intent.putExtra("date", position - 1);
		intent.putExtra("time", type);
		intent.putExtra("title", doctorTitle);
		//就诊人名称、身份证号、性别、电话
		intent.putExtra("patient_name",patientName);
		intent.putExtra("identity",patientIdentity);
		intent.putExtra("patient_sex",patientSex);
		intent.putExtra("patient_mobile",patientMobile);
		intent.putExtra("sub_cid",subCid);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_registration_list);
		setupTitle("预约挂号", null, "返回首页", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderRegistrationListActivity.this, RegistrationActivity.class));
			}
		});
		// Must exist before loadDoctorInfo runs, because its success handler clears and refills
		// it.
		scheduleList = new ArrayList<>();
		progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
		progressLayout.setup();
		progressLayout.showLoading(true);
		refreshLayout = (PullRefreshLayout) findViewById(R.id.refreshLayout);
		listView = (ListView) findViewById(R.id.listView);
		refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
		Intent intent = getIntent();
		hospitalId = intent.getStringExtra("hospital_id");
		docId = intent.getStringExtra("doc_id");
		bookingType = intent.getStringExtra("type");
		//就诊人名称、身份证号、性别、电话
		patientName =  getIntent().getStringExtra("patient_name");
		patientSex =  getIntent().getStringExtra("patient_sex");
		patientIdentity =  getIntent().getStringExtra("identity");
		patientMobile =  getIntent().getStringExtra("patient_mobile");
		subCid = getIntent().getStringExtra("sub_cid");
		loadDoctorInfo();
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        //页面埋点
		StatService.onPageEnd(this, "预约挂号");
	}

	@Override
	public void onRefresh() {
		loadDoctorInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//页面埋点
		StatService.onPageStart(this, "预约挂号");
	}

	/**
	 * Binds a fixed ten-row layout from the activity's fields and scheduleList, and is created
	 * only after a successful load.
	 */
	class ScheduleAdapter extends BaseAdapter {
		private class DoctorHolder {
			ImageView avatarView;
			ImageView masterBadge;
			TextView nameView;
			TextView followView;
			TextView titleView;
			TextView hospitalView;
			TextView specialtyView;
			LinearLayout expandLayout;
			TextView expandText;
			ImageView expandIcon;
		}

		private class FooterHolder {
		}

		private class ScheduleRowHolder {
			LinearLayout row;
			TextView dateView;
			TextView morningView;
			TextView afternoonView;
		}

		private class SpacerHolder {
		}

		final OrderRegistrationListActivity activity = OrderRegistrationListActivity.this;
		private GuanzhuModel guanzhuModel = new GuanzhuModel(OrderRegistrationListActivity.this);
		/**
		 * Decides whether the specialty text shows up to 8 lines instead of 1; the expand control
		 * flips it, and it is lost when loadDoctorInfo replaces the adapter.
		 */
		private boolean expanded = false;

		public ScheduleAdapter() {
		}

		public int getCount() {
			// Always ten rows: header, spacer, seven schedule rows and footer. This relies on
			// scheduleList holding at least seven entries, which the padding ensures.
			return 10;
		}

		public Object getItem(int arg0) {
			// getView reads scheduleList by position directly and does not go through getItem or
			// getItemId.
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Row 0 is the doctor header, row 1 a spacer, row 9 the footer and rows 2 to 8 schedule
		 * days; getViewTypeCount must stay at 4 to cover these values.
		 */
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			}
			if (position == 1) {
				return 1;
			}
			if (position == 9) {
				return 3;
			}
			return 2;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			View itemView = null;
			DoctorHolder doctorHolder = null;
			SpacerHolder spacerHolder = null;
			ScheduleRowHolder rowHolder = null;
			FooterHolder footerHolder = null;
			itemView = convertView;
			// ListView hands back a recycled view only for the same view type, so the tag stored
			// when the view was inflated matches the holder cast here.
			if (itemView != null) {
				if (type == 0) {
					doctorHolder = (DoctorHolder) itemView.getTag();
				} else if (type == 1) {
					spacerHolder = (SpacerHolder) itemView.getTag();
				} else if (type == 2) {
					rowHolder = (ScheduleRowHolder) itemView.getTag();
				} else if (type == 3) {
					footerHolder = (FooterHolder) itemView.getTag();
				}
			} else if (type == 0) {
				itemView = LayoutInflater.from(OrderRegistrationListActivity.this).inflate(R.layout.listitem_registration_doctor, null);
				doctorHolder = new DoctorHolder();
				doctorHolder.avatarView = (ImageView) itemView.findViewById(R.id.imageViewAvatar);
				doctorHolder.masterBadge = (ImageView) itemView.findViewById(R.id.imageViewIsMaster);
				doctorHolder.nameView = (TextView) itemView.findViewById(R.id.textViewName);
				doctorHolder.followView = (TextView) itemView.findViewById(R.id.textViewGuanzhu);
				doctorHolder.titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
				doctorHolder.hospitalView = (TextView) itemView.findViewById(R.id.textViewHospital);
				doctorHolder.specialtyView = (TextView) itemView.findViewById(R.id.textViewSpecialty);
				doctorHolder.expandLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutExpand);
				doctorHolder.expandText = (TextView) itemView.findViewById(R.id.textViewExpand);
				doctorHolder.expandIcon = (ImageView) itemView.findViewById(R.id.imageViewExpand);
				itemView.setTag(doctorHolder);
			} else if (type == 1) {
				itemView = LayoutInflater.from(OrderRegistrationListActivity.this).inflate(R.layout.listitem_registration_spacer, null);
				itemView.setTag(new SpacerHolder());
			} else if (type == 2) {
				itemView = LayoutInflater.from(OrderRegistrationListActivity.this).inflate(R.layout.listitem_registration_schedule, null);
				rowHolder = new ScheduleRowHolder();
				rowHolder.row = (LinearLayout) itemView.findViewById(R.id.linearLayoutRow);
				rowHolder.dateView = (TextView) itemView.findViewById(R.id.textViewDate);
				rowHolder.morningView = (TextView) itemView.findViewById(R.id.textViewMorning);
				rowHolder.afternoonView = (TextView) itemView.findViewById(R.id.textViewAfternoon);
				itemView.setTag(rowHolder);
			} else if (type == 3) {
				itemView = LayoutInflater.from(OrderRegistrationListActivity.this).inflate(R.layout.listitem_registration_footer, null);
				itemView.setTag(new FooterHolder());
			}
			if (type == 0) {
				ImageLoader.getInstance().displayImage(avatarUrl, doctorHolder.avatarView, ImageOptions.defaultOptions(), new AvatarDisplayListener());
				// The badge shows only when the doctor name contains the text 100.
				if (doctorName.contains("100")) {
					doctorHolder.masterBadge.setVisibility(View.VISIBLE);
				} else {
					doctorHolder.masterBadge.setVisibility(View.GONE);
				}
				doctorHolder.nameView.setText(doctorName);

				GradientDrawable drawable = new GradientDrawable();
				// Followed doctors get a grey outlined label and others a filled #0F458F one; the
				// drawable is rebuilt on each bind.
				if (guanzhuModel.isGuanzhu(docId)) {
					doctorHolder.followView.setText("取消");
					doctorHolder.followView.setTextColor(Color.parseColor("#858585"));
					drawable.setColor(getResources().getColor(android.R.color.transparent));
					drawable.setStroke(1, Color.parseColor("#858585"));
				} else {
					doctorHolder.followView.setText("关注");
					doctorHolder.followView.setTextColor(getResources().getColor(android.R.color.white));
					drawable.setColor(Color.parseColor("#0F458F"));
					drawable.setStroke(1, Color.parseColor("#0F458F"));
				}
				doctorHolder.followView.setBackground(drawable);
				doctorHolder.titleView.setText(doctorTitle);
				doctorHolder.hospitalView.setText(hospitalName);
				doctorHolder.specialtyView.setText(specialty);
				// A new listener is set on every bind. It toggles the follow record for docId, and
				// notifyDataSetChanged rebinds the header with the new label.
				doctorHolder.followView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (guanzhuModel.isGuanzhu(docId)) {
							guanzhuModel.delGuanzhu(docId);
						} else {
							guanzhuModel.addGuanzhu(hospitalId, docId, doctorName, doctorTitle, specialty, avatarUrl);
						}
						notifyDataSetChanged();
					}
				});
				// The expand control appears only when there is specialty text; its click flips
				// expanded and rebinds, switching between 8 and 1 max lines.
				if (TextUtils.isEmpty(specialty)) {
					doctorHolder.expandLayout.setVisibility(View.GONE);
				} else {
					doctorHolder.expandLayout.setVisibility(View.VISIBLE);
					if (expanded) {
						doctorHolder.specialtyView.setMaxLines(8);
						doctorHolder.expandText.setText("收起全部内容");
						doctorHolder.expandIcon.setImageResource(R.drawable.expand_collapse);
					} else {
						doctorHolder.specialtyView.setMaxLines(1);
						doctorHolder.expandText.setText("展开全部内容");
						doctorHolder.expandIcon.setImageResource(R.drawable.expand_expand);
					}
					doctorHolder.expandLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							expanded = !expanded;
							notifyDataSetChanged();
						}
					});
				}
			} else if (type == 2) {
				// Schedule rows start at position 2, so position 2 reads index 0 and position 8
				// reads index 6.
				ContentValues value = scheduleList.get(position - 2);
				if (position % 2 == 0) {
					rowHolder.row.setBackgroundColor(Color.WHITE);
				} else {
					rowHolder.row.setBackgroundColor(Color.parseColor("#F7F7F7"));
				}
				// A size of 1 marks a padded entry whose date is already MM/dd, and both slots are
				// hidden.
				if (value.size() == 1) {
					rowHolder.dateView.setText(value.getAsString("date"));
					rowHolder.morningView.setVisibility(View.GONE);
					rowHolder.afternoonView.setVisibility(View.GONE);
				} else {
					// Server dates lose their first five characters and their dashes become
					// slashes, so a yyyy-MM-dd value becomes MM/dd.
					rowHolder.dateView.setText(value.getAsString("date").substring(5).replace("-", "/"));
					GradientDrawable morningDrawable = new GradientDrawable();
					GradientDrawable afternoonDrawable = new GradientDrawable();
					JSONObject morningSchedule = null;
					JSONObject afternoonSchedule = null;
					// Recycled rows may still hold a booking listener from another day, so both
					// are cleared, and only a bookable slot sets a new one.
					rowHolder.morningView.setOnClickListener(null);
					rowHolder.afternoonView.setOnClickListener(null);
					try {
						morningSchedule = new JSONObject(value.getAsString("morning_schedule"));
						// Visibility is reset because the recycled view may have been hidden by a
						// padded row, by state 3 or by the price rule.
						rowHolder.morningView.setVisibility(View.VISIBLE);
						// Keys 1 to 4 are checked in order, and the first non-empty one decides
						// the slot. Key 1 is the only bookable state, with a clickable red label.
						if (!TextUtils.isEmpty(morningSchedule.optString("1"))) {
							rowHolder.morningView.setTextColor(getResources().getColor(android.R.color.white));
							morningDrawable.setColor(Color.parseColor("#FC535A"));
							morningDrawable.setStroke(1, Color.parseColor("#FC535A"));
							// A price may have decimals. An empty one throws NumberFormatException,
							// caught below like a bad schedule.
							double prise = Double.parseDouble(value.getAsString("morning_prise"));
							rowHolder.morningView.setText(morningSchedule.optString("1"));
							rowHolder.morningView.setOnClickListener(new MorningBookClickListener(this, value, position));
							// For example, with a price of 120 the slot is hidden for type
							// hospital and shown for expert; with 50 it is the reverse.
							if (TextUtils.equals(bookingType, "hospital") && prise >= 100) {
								rowHolder.morningView.setVisibility(View.GONE);
							}else if (TextUtils.equals(bookingType, "expert") && prise < 100) {
								rowHolder.morningView.setVisibility(View.GONE);
							}
						} else if (!TextUtils.isEmpty(morningSchedule.optString("2"))) {
							rowHolder.morningView.setTextColor(Color.parseColor("#858585"));
							morningDrawable.setColor(getResources().getColor(android.R.color.transparent));
							morningDrawable.setStroke(1, Color.parseColor("#858585"));
							rowHolder.morningView.setText(" " + morningSchedule.optString("2") + " ");
						} else if (!TextUtils.isEmpty(morningSchedule.optString("3"))) {
							rowHolder.morningView.setVisibility(View.GONE);
						} else if (!TextUtils.isEmpty(morningSchedule.optString("4"))) {
							rowHolder.morningView.setTextColor(Color.parseColor("#858585"));
							morningDrawable.setColor(getResources().getColor(android.R.color.transparent));
							morningDrawable.setStroke(1, Color.parseColor("#858585"));
							rowHolder.morningView.setText(" " + morningSchedule.optString("4") + " ");
						}
						// The afternoon slot follows the same rules using afternoon_schedule and
						// afternoon_prise, with AfternoonBookClickListener as the booking handler.
						afternoonSchedule = new JSONObject(value.getAsString("afternoon_schedule"));
						rowHolder.afternoonView.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(afternoonSchedule.optString("1"))) {
							rowHolder.afternoonView.setTextColor(getResources().getColor(android.R.color.white));
							afternoonDrawable.setColor(Color.parseColor("#FC535A"));
							afternoonDrawable.setStroke(1, Color.parseColor("#FC535A"));
							double prise = Double.parseDouble(value.getAsString("afternoon_prise"));
							rowHolder.afternoonView.setText(afternoonSchedule.optString("1"));
							rowHolder.afternoonView.setOnClickListener(new AfternoonBookClickListener(this, value, position));
							if (TextUtils.equals(bookingType, "hospital") && prise >= 100) {
								rowHolder.afternoonView.setVisibility(View.GONE);
							}else if(TextUtils.equals(bookingType, "expert") && prise < 100){
								rowHolder.afternoonView.setVisibility(View.GONE);
							}
						} else if (!TextUtils.isEmpty(afternoonSchedule.optString("2"))) {
							rowHolder.afternoonView.setTextColor(Color.parseColor("#858585"));
							afternoonDrawable.setColor(getResources().getColor(android.R.color.transparent));
							afternoonDrawable.setStroke(1, Color.parseColor("#858585"));
							rowHolder.afternoonView.setText(" " + afternoonSchedule.optString("2") + " ");
						} else if (!TextUtils.isEmpty(afternoonSchedule.optString("3"))) {
							rowHolder.afternoonView.setVisibility(View.GONE);
						} else if (!TextUtils.isEmpty(afternoonSchedule.optString("4"))) {
							rowHolder.afternoonView.setTextColor(Color.parseColor("#858585"));
							afternoonDrawable.setColor(getResources().getColor(android.R.color.transparent));
							afternoonDrawable.setStroke(1, Color.parseColor("#858585"));
							rowHolder.afternoonView.setText(" " + afternoonSchedule.optString("4") + " ");
						}

						// Backgrounds are applied only after both slots are evaluated, so an
						// exception earlier in the row skips them.
						rowHolder.morningView.setBackground(morningDrawable);
						rowHolder.afternoonView.setBackground(afternoonDrawable);
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			return itemView;
		}

		public int getViewTypeCount() {
			return 4;
		}
	}
}
