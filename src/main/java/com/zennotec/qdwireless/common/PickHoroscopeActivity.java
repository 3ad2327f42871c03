/*
 * Lists the twelve signs built from three parallel arrays and marks the one whose name matches the
 * saved preference. Tapping a row stores that sign's title, date range and icon name in
 * preferences and closes the screen with RESULT_OK. The static getters read those same keys back
 * for other screens.
 */
package com.zennotec.qdwireless.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.StatService;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtil;
import com.zennotec.qdwireless.view.DividerItemDecoration;

public class PickHoroscopeActivity extends BaseActivity {
	protected RecyclerView recyclerView;
	protected HoroscopeAdapter adapter;
	/**
	 * Holds one ContentValues per sign with the keys title, date, icon and isChecked. It is built
	 * once in onCreate and read by the adapter.
	 */
	protected List<ContentValues> items = new ArrayList<ContentValues>();

	/**
	 * The three arrays must stay the same length and in the same order: entry i of each describes
	 * the same sign, and the loop in onCreate is bounded by signNames.length.
	 */
	protected String[] signNames = new String[]{"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
	protected String[] signDates = new String[]{"3.21-4.19", "4.20-5.20", "5.21-6.21", "6.22-7.22", "7.23-8.22", "8.23-9.22", "9.23-10.23", "10.24-11.22", "11.23-12.21", "12.22-1.19", "1.20-2.18", "2.19-3.20"};
	protected String[] signIcons = new String[]{"icon_baiyang", "icon_jinniu", "icon_shuangzi", "icon_juxie", "icon_shizi", "icon_chunv", "icon_tianping", "icon_tianxie", "icon_sheshou", "icon_mojie", "icon_shuiping", "icon_shuangyu"};

	public static final String getSavedHoroscope(Context context) {
		return PrefsUtil.getString2(context, "PickHoroscopeActivity", "horoscope");
	}

	/**
	 * Returns the saved date-range text, for example "3.21-4.19" for the first sign.
	 */
	public static final String getSavedDate(Context context) {
		return PrefsUtil.getString2(context, "PickHoroscopeActivity", "date");
	}

	/**
	 * The older copy's names, which WeatherFragment calls: the saved sign and its icon's drawable name.
	 */
	public static final String getHoroscope(Context context) {
		return getSavedHoroscope(context);
	}

	public static final String getIcon(Context context) {
		return PrefsUtil.getString2(context, "PickHoroscopeActivity", "icon");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_horoscope);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, getResources().getColor(R.color.white)));

		String horoscope = getSavedHoroscope(this);
		for (int i = 0; i < signNames.length; i++) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("title", signNames[i]);
			contentValues.put("date", signDates[i]);
			contentValues.put("icon", signIcons[i]);
			// Only a sign whose name equals the saved title is marked. If nothing matches, every
			// row shows the blank icon.
			contentValues.put("isChecked", horoscope.equals(signNames[i]));
			items.add(contentValues);
		}

		adapter = new HoroscopeAdapter();
		recyclerView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pick_horoscope, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name, so each visit is counted
		// from resume to pause.
		StatService.onPageEnd(this, "选择星座页面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "选择星座页面");
	}

	class HoroscopeAdapter extends RecyclerView.Adapter<HoroscopeAdapter.HoroscopeViewHolder> {

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(HoroscopeViewHolder holder, int position) {
			ContentValues item = items.get(position);
			holder.titleView.setText(item.getAsString("title"));
			holder.iconView.setImageResource(item.getAsBoolean("isChecked") ? R.drawable.icon_horoscope_checked : R.drawable.icon_horoscope_blank);

			// The tag lets the click handler read the row that is bound at click time instead of
			// capturing the position.
			holder.itemView.setTag(item);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentValues item = (ContentValues) v.getTag();
					// All three keys are written before the result is set. Because the screen then
					// closes, the checked marks in the list are never redrawn.
					PrefsUtil.putString2(v.getContext(), "PickHoroscopeActivity", "horoscope", item.getAsString("title"));
					PrefsUtil.putString2(v.getContext(), "PickHoroscopeActivity", "date", item.getAsString("date"));
					PrefsUtil.putString2(v.getContext(), "PickHoroscopeActivity", "icon", item.getAsString("icon"));
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		}

		@Override
		public HoroscopeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Passing the parent with false applies the parent's layout params without attaching
			// the view, which the RecyclerView does itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horoscope, parent, false);
			return new HoroscopeViewHolder(view);
		}

		public class HoroscopeViewHolder extends RecyclerView.ViewHolder {
			ImageView iconView;
			TextView titleView;

			public HoroscopeViewHolder(View itemView) {
				super(itemView);
				iconView = (ImageView) itemView.findViewById(R.id.iconView);
				titleView = (TextView) itemView.findViewById(R.id.titleText);
			}
		}
	}
}
