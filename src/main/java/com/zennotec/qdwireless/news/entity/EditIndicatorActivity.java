/*
 * Shows the news tabs in two sections and writes their on-screen order back to the navigation
 * table. Visible tabs appear under one header and hidden tabs under a second. onStart rebuilds
 * lvData from two ordered queries each time the screen becomes visible. onPause saves every tab
 * row with a position_index equal to its row in the flattened list, keyed by name. The adapter
 * draws header and tab rows from the same lvData and tags each view with its type, so a recycled
 * view of the wrong type is inflated again.
 */
package com.zennotec.qdwireless.news.entity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EditIndicatorActivity extends ThemeAct implements View.OnClickListener {

	/**
	 * Flattened rows: a header marker, the visible tabs, a second header, then the hidden tabs.
	 * Each row's view_type tells the adapter which layout to use.
	 */
	List<ContentValues> lvData;

	LVAdapter adapter;
	DecimalFormat df;

	public EditIndicatorActivity() {
		lvData = new ArrayList<ContentValues>();
		// Uses the same two-digit padding as the seeding code, so saved indexes sort the same way
		// as the defaults.
		df = new DecimalFormat("#00");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zennotec_edit_indicator_act_layout);
		adapter = new LVAdapter();
		((ListView) findViewById(R.id.lv)).setAdapter(adapter);

	}

	@Override
	protected void onStart() {
		super.onStart();

		loadLvData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void loadLvData() {

		List<ContentValues> dbRes = DBHandler.getInstance(this).selectTableOrdered(DBHelper.NAVIGATION_TABLE_NAME,
				"isshow", "1", "position_index", "ASC");

		// Clearing first keeps repeated onStart calls from appending duplicate rows.
		lvData.clear();

		ContentValues sectionMine = new ContentValues();
		sectionMine.put("view_type", "section");
		sectionMine.put("name", "导航");
		lvData.add(sectionMine);

		// The view_type key is added to the query rows in memory only; onPause strips it again
		// before writing.
		for (ContentValues value : dbRes) {
			value.put("view_type", "item");
			lvData.add(value);
		}

		dbRes = DBHandler.getInstance(this).selectTableOrdered(DBHelper.NAVIGATION_TABLE_NAME, "isshow", "0",
				"position_index", "ASC");


		ContentValues sectionMore = new ContentValues();
		sectionMore.put("view_type", "section");
		sectionMore.put("name", "添加更多");
		lvData.add(sectionMore);

		for (ContentValues value : dbRes) {
			value.put("view_type", "item");
			lvData.add(value);
		}

		adapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {

		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		List<ContentValues> values = new ArrayList<ContentValues>();
		

		for (int i = 0; i < lvData.size(); i++) {
			ContentValues value = new ContentValues(lvData.get(i));
			// Header rows carry no database fields and are recognised only by their names.
			if (value.getAsString("name").equals("导航") || value.getAsString("name").equals("添加更多")) {
				continue;
			}
			value.remove("view_type");
			// The index counts header rows too. With two visible tabs and one hidden, the rows are
			// header 0, tabs 1 and 2, header 3 and hidden tab 4, so the tabs save as "01", "02"
			// and "04". The gaps are harmless because loadLvData only orders by this value.
			value.put("position_index", df.format(i));
			values.add(value);
		}

		// name is passed as the column that identifies which stored row each value set updates.
		DBHandler.getInstance(EditIndicatorActivity.this).updateTableByName(DBHelper.NAVIGATION_TABLE_NAME, values,
				"name");

	}

	class LVAdapter extends BaseAdapter {

		private final int SECTION = 0;
		private final int ITEM = 1;

		LVAdapter() {

		}

		@Override
		public int getCount() {
			return lvData.size();
		}

		@Override
		public Object getItem(int position) {
			return lvData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {

			ContentValues value = lvData.get(position);

			// Any row whose view_type is not "section" is drawn as an item.
			if (value == null || !value.getAsString("view_type").equals("section")) {

				return ITEM;
			}
			return SECTION;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int viewType = getItemViewType(position);			
			
			if (convertView == null) {
				if (viewType == SECTION) {
					convertView = LayoutInflater.from(EditIndicatorActivity.this).inflate(R.layout.zennotec_lv_section,
							parent, false);
				} else {
					convertView = LayoutInflater.from(EditIndicatorActivity.this).inflate(
							R.layout.zennotec_edit_indicator_lv_item, parent, false);
				}
			} else {
				// The tag set at the end of getView holds the type this view was built for. If it
				// differs from the type needed, the recycled view has the wrong layout and a fresh
				// one is inflated.
				final int oldViewType = (Integer) convertView.getTag();
				if (oldViewType != viewType) {
					if (viewType == SECTION) {
						convertView = LayoutInflater.from(EditIndicatorActivity.this).inflate(
								R.layout.zennotec_lv_section, parent, false);
					} else {
						convertView = LayoutInflater.from(EditIndicatorActivity.this).inflate(
								R.layout.zennotec_edit_indicator_lv_item, parent, false);
					}
				}
			}

			if (viewType == SECTION) {

				final TextView tv_section = (TextView) convertView.findViewById(R.id.tv_section);

				tv_section.setText(lvData.get(position).getAsString("name"));

			} else {
				final TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				final ImageView iv_sort = (ImageView) convertView.findViewById(R.id.drag_handle);

				tv_title.setText(lvData.get(position).getAsString("name"));
				
				// Position 1 is the first tab under the top header, and its drag handle is hidden.
				if(position==1){
					iv_sort.setVisibility(View.GONE);
				}else{
					iv_sort.setVisibility(View.VISIBLE);
				}

			}

			// Stores the type so the recycling check above can compare it the next time this view
			// is reused.
			convertView.setTag(viewType);
			

			return convertView;
		}

	}
}
