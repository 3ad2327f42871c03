/*
 * Extends the cached list fragment with a swipeable banner header added above the list: a Gallery
 * of images, a title line and a row of dot indicators. Banner entries live in adData. A refresh
 * first restores them from "ad_cache_data" for this fragment's column value, then takes them from
 * index 0 of the response's "data" array, and writes them back once the refresh message is
 * handled. List rows are cached by deleting every row for the column value and inserting the new
 * ones. Subclasses supply the banner click listener and may reshape the banner entries.
 */
package com.zennotec.qdwireless.news.entity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.qdt.entity.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ADListFragment extends CacheListFragment {
	/**
	 * Banner entries shared by ADAdapter, the selection listener and the dot code. Each entry
	 * needs "img" for its image and "subject" for its title.
	 */
	protected List<ContentValues> adData = new ArrayList<ContentValues>();
	protected View ad; // ad header view
	protected Gallery adGallery;
	/**
	 * Badge that is visible only for banner entries whose newstype is "pic".
	 */
	private ImageView iv_tuji;
	protected TextView ad_tv_title;
	protected BaseAdapter adAdapter;
	/**
	 * Holds one dot per banner entry, and changeIndicator relies on child i matching entry i.
	 */
	protected LinearLayout adIndicator;
	protected abstract AdapterView.OnItemClickListener getADItemListener();

	public ADListFragment() {
	}

	public ADListFragment(String url, String tableName, String columnName, String columnValue) {
		super(url, tableName, columnName, columnValue);
	}

	public String getType() {
		return "ADListFragment";
	}

	/**
	 * If banners are already held when the view is built again, the header and first title are
	 * shown right away instead of waiting for a refresh.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		if (adData.size() > 0) {
			ad.setVisibility(View.VISIBLE);
			ad_tv_title.setText(adData.get(0).getAsString("subject"));
		}
		
		if (lvData.size() > 0) {
		}
		
		return rootView;
	}
	
	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		initAD();
	}
	
	/**
	 * Sizes the header to the screen width with height = width * 0.53125. For example, 720 px wide
	 * gives 382 px (382.5 truncated). The header starts hidden and becomes visible only once
	 * banners exist.
	 */
	private void initAD() {
		ad = LayoutInflater.from(getActivity()).inflate(R.layout.zennotec_ad_view, null);
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = (int)(width * 0.53125);	// banner height follows the screen width
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);
		ad.setLayoutParams(lp);
		ad.setVisibility(View.GONE);
		adIndicator = (LinearLayout) ad.findViewById(R.id.ad_indicator);
		adGallery = (Gallery) ad.findViewById(R.id.ad);
		ad_tv_title = (TextView) ad.findViewById(R.id.tv_ad_title);
		iv_tuji = (ImageView) ad.findViewById(R.id.iv_tuji);
		adAdapter = new ADAdapter();
		adGallery.setAdapter(adAdapter);
		// The listener comes from the subclass and receives the tapped banner view, whose tag
		// ADAdapter sets to the entry's ContentValues.
		adGallery.setOnItemClickListener(getADItemListener());
		adGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Keeps the dots, the "pic" badge and the title in step with the banner swiped
				// into view.
				changeIndicator(position);
				ContentValues value = adData.get(position);
				if (!"pic".equals(value.getAsString("newstype"))) {
					iv_tuji.setVisibility(View.GONE);
				} else {
					iv_tuji.setImageResource(R.drawable.zennotec_headview_cell_picture_set);
					iv_tuji.setVisibility(View.VISIBLE);
				}
				ad_tv_title.setText(value.getAsString("subject"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		if (adData.size() > 0) {
			adGallery.setSelection(0);
			ad_tv_title.setText(adData.get(0).getAsString("subject"));
		}
		
		// As a list header the banner shifts list positions by one. The subclasses' item clicks
		// read rows from the view tag, so they are unaffected.
		lv.addHeaderView(ad);
	}

	/**
	 * Index of the last selected banner, written by changeIndicator.
	 */
	int current_indicator_position = 0;
	/**
	 * Marks the dot at position as current and every other dot as plain. A position past the dot
	 * count leaves all dots plain.
	 */
	private void changeIndicator(int position) {
		for (int i = 0; i < adIndicator.getChildCount(); i ++) {
			ImageView curView = (ImageView) adIndicator.getChildAt(i);
			if (i == position) {
				curView.setImageResource(R.drawable.qdt_feature_point_cur);				
			} else {
				curView.setImageResource(R.drawable.qdt_feature_point);
			}
		}
		current_indicator_position = position;
	}

	/**
	 * Cached banners load before the base refresh, and the dots are rebuilt afterwards so their
	 * count matches whatever adData then holds.
	 */
	@Override
	protected void refreshLvData() {
		getStoredAdDataFromDB();
		super.refreshLvData();
		initADIndicator();
	}
	
	/**
	 * After the base handles the refresh result, caches whatever adData holds and rebuilds the
	 * dots to match.
	 */
	@Override
	protected void handleRefreshMessage(Message msg) {
		super.handleRefreshMessage(msg);
		storeAdDataInDB(adData);
		initADIndicator();
	}
	
	@Override
	protected void storeLvDataInDB(List<ContentValues> data) {
		if (cacheTableName != null && cacheTableColumnName != null && cacheTableColumnValue != null) {
			DBHandler.getInstance(getActivity()).deleteTableByName(cacheTableName, cacheTableColumnName, cacheTableColumnValue);
			List<ContentValues> values = new ArrayList<ContentValues>();
			for (ContentValues value : data) {
				if (!value.containsKey("ads")) {
					value.put("ads", " ");
				}
				if (!value.containsKey("imgs")) {
					value.put("imgs", " ");
				}
				value.put("type", cacheTableColumnValue);
				values.add(value);
			}
			DBHandler.getInstance(getActivity()).insertTableByName(cacheTableName, values);
		}
	}
	/**
	 * Same replace-all pattern for banners in "ad_cache_data", keyed by "type". It also writes
	 * "type" into the live adData entries.
	 */
	protected void storeAdDataInDB(List<ContentValues> data) {		
		if (cacheTableColumnValue != null) {
			DBHandler.getInstance(getActivity()).deleteTableByName("ad_cache_data", "type", cacheTableColumnValue);
			List<ContentValues> values = new ArrayList<ContentValues>();
			for (ContentValues value : data) {
				value.put("type", cacheTableColumnValue);
				values.add(value);
			}
			DBHandler.getInstance(getActivity()).insertTableByName("ad_cache_data", values);
		}
	}
	
	/**
	 * Restores this fragment's banners from the cache. The adAdapter check is needed because the
	 * adapter exists only after initAD has run.
	 */
	private void getStoredAdDataFromDB() {
		if (cacheTableColumnValue != null) {
			adData.clear();
			List<ContentValues> dbRes = DBHandler.getInstance(getActivity()).selectTable("ad_cache_data", "type", cacheTableColumnValue);
			for (ContentValues value : dbRes) {
				adData.add(value);
			}
			if (adAdapter != null) {
				adAdapter.notifyDataSetChanged();
			}
			if (adData.size() > 0) {
				ad.setVisibility(View.VISIBLE);
				adGallery.setSelection(0);
				ad_tv_title.setText(adData.get(0).getAsString("subject"));
			}
		}
	}

	@Override
	protected List<ContentValues> parserLoadMoreData(String data) {
		List<ContentValues> lvRes = null;
		JSONParser jsonParser = new JSONParser();

		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			lvRes = jsonParser.convertJSONArrayToList(jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (lvRes == null || lvRes.size() <= 0) {
			lvRes = null;
		}

		return lvRes;
	}

	@Override
	protected List<ContentValues> parserRefreshData(String data) {
		List<ContentValues> lvRes = null, res;
		JSONParser jsonParser = new JSONParser();

		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			JSONArray adArray = jsonArray.getJSONArray(0);
			parserADData(jsonParser, adArray);
			res = jsonParser.convertJSONArrayToList(jsonArray, 1);
		} catch (Exception e) {
			e.printStackTrace();
			return lvRes;
		}

		if (res != null && res.size() > 0) {
			lvRes = res;
		}
		
		return lvRes;
	}
	
	/**
	 * Rebuilds one 18x18 dot per banner, the first marked current. It stops early if the fragment
	 * has no activity, leaving fewer dots than entries.
	 */
	protected void initADIndicator() {
		if (adIndicator != null) {
			adIndicator.removeAllViews();
			for (int i = 0; i < adData.size(); i ++) {
				Activity act = getActivity();
				if (act == null) return;
				
				ImageView pointView = new ImageView(act);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(18, 18);	
				pointView.setScaleType(ImageView.ScaleType.FIT_XY);
				pointView.setLayoutParams(lp);
				if (i == 0) {		
					pointView.setImageResource(R.drawable.qdt_feature_point_cur);
				} else {
					pointView.setImageResource(R.drawable.qdt_feature_point);
				}
				adIndicator.addView(pointView);
			}
			
			if (adData.size() > 0) {
				ad.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Replaces adData with a new list holding the parsed entries, and keeps the old banners if
	 * conversion returns null. ADAdapter reads the adData field on every call, so the new list is
	 * seen after notifyDataSetChanged.
	 */
	protected void parserADData(JSONParser jparser, JSONArray adArray) {
		List<ContentValues> res = jparser.convertJSONArrayToList(adArray);
		if (res != null) {
			adData = new ArrayList<ContentValues>(res);
		}
		adAdapter.notifyDataSetChanged();
		if (adData.size() > 0) {
			adGallery.setSelection(0);
			ad_tv_title.setText(adData.get(0).getAsString("subject"));
		}
	}

	/**
	 * Shows each banner's "img" through imageLoader and stores the entry as the view tag for click
	 * handling. getItem returns the position, not the entry.
	 */
	class ADAdapter extends BaseAdapter {
		public int getCount() {
			return adData.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.zennotec_ad_view_item, null);
				Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
				convertView.setLayoutParams(params);
			}
			
			ImageView iv = (ImageView) convertView.findViewById(R.id.imgView);
			String imageUrl = adData.get(position).getAsString("img");
			imageLoader.displayImage(imageUrl, iv);
			
			convertView.setTag(adData.get(position));
			return convertView;
		}
	}
}
