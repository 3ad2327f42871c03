/*
 * Shows a paged list of forum topics kept in the local "retie" table, with the banner header
 * managed by the base class above it. A refresh parses a JSON array whose first element holds
 * banner entries and whose later elements become list rows. parserADData renames the banner fields
 * into the keys that the banner click listener and the base class read. Loading more reads the
 * next 20 rows from the local table, newest "stime" first, using pageNum as a shared cursor that
 * refreshLvData resets to 1. Taps on rows or banners open a topic web page or the image browser,
 * using the ContentValues stored as each view's tag.
 */
package com.zennotec.qdwireless.news;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.entity.ADListFragment;
import com.zennotec.qdwireless.news.entity.CommunityWebActivity;
import com.zennotec.qdwireless.news.entity.DBHandler;
import com.zennotec.qdwireless.news.entity.ImageBrowserActivity;
import com.zennotec.qdwireless.qdt.entity.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NewsFragmentItemRT extends ADListFragment {
	/**
	 * Next page to read from "retie", starting at 1. getStoredLvDataFromDB and loadMoreData
	 * advance it, and refreshLvData resets it.
	 */
	private int pageNum = 1;

	public NewsFragmentItemRT() {

	}

	/**
	 * Passes the request address and the cache table selection to the base class. Android
	 * recreates fragments through the no-argument constructor, so these arguments are not supplied
	 * on that path.
	 */
	@SuppressLint("ValidFragment")
	public NewsFragmentItemRT(String url, String tableName, String columnName, String columnValue) {
		super(url, tableName, columnName, columnValue);
	}

	@Override
	public String getType() {
		return "NewsFragmentItemRT";
	}

	@Override
	protected void loadFirstPageData() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Banner entries use the keys set by parserADData: "id" holds the topicId and "memo" holds the
	 * boardId, so they map back to topic_id and board_id for the topic page.
	 */
	@Override
	protected AdapterView.OnItemClickListener getADItemListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {		
				ContentValues value = (ContentValues) view.getTag();
				// A missing newstype also takes the topic branch, because equals is called on the
				// literal.
				if (!"pic".equals(value.getAsString("newstype"))) {
					ContentValues intentValue = new ContentValues();
					intentValue.put("topic_id", value.getAsString("id"));
					intentValue.put("board_id", value.getAsString("memo"));
					intentValue.put("subject", value.getAsString("title"));
					Intent intent = new Intent(NewsFragmentItemRT.this.getActivity(), CommunityWebActivity.class);
					intent.putExtra("data", intentValue);
					LauncherHelper.startActivity(NewsFragmentItemRT.this.getActivity(), intent);
				} else {
					Intent intent = new Intent(NewsFragmentItemRT.this.getActivity(), ImageBrowserActivity.class);
					intent.putExtra("id", value.getAsString("id"));
					LauncherHelper.startActivity(NewsFragmentItemRT.this.getActivity(), intent);
				}
			}
		};
	}

	/**
	 * List rows keep the server's own keys (topicId, boardId), so the lookups differ from the
	 * banner listener. The tag is set in LvAdapter.getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		ContentValues value = (ContentValues) view.getTag();
		Intent intent = new Intent(getActivity(), CommunityWebActivity.class);
		
		ContentValues intentValue = new ContentValues();
		intentValue.put("topic_id", value.getAsString("topicId"));
		intentValue.put("board_id", value.getAsString("boardId"));
		intentValue.put("subject", value.getAsString("title"));
		
		intent.putExtra("data", intentValue);
		LauncherHelper.startActivity(getActivity(), intent);
	}

	/**
	 * Reloads only when the list or the banner set is empty, so a fragment that already holds both
	 * is not refreshed again.
	 */
	public void loadInitData() {
		if (lvData.size() == 0 || adData.size() == 0) {
			refreshLvData();
		}		
	}
	
	@Override
	protected void refreshLvData() {
		// Resets the cursor before the base refresh, so later page reads start again from the
		// first page.
		pageNum = 1;
		super.refreshLvData();
	}
	
	@Override
	protected List<ContentValues> parserRefreshData(String data) {
		List<ContentValues> lvRes = null, res;
		JSONParser jsonParser = new JSONParser();

		try {
			JSONArray jsonArray = new JSONArray(data);
			JSONArray adArray = jsonArray.getJSONArray(0);
			// Banners are applied before the rows are converted, so a failure while converting
			// rows still leaves the new banners shown.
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

	@Override
	protected void parserADData(JSONParser jparser, JSONArray adArray) {
		List<ContentValues> adRes = jparser.convertJSONArrayToList(adArray);
		if (adRes != null) {
			adData.clear();
			for (ContentValues value : adRes) {
				String topicId = value.getAsString("topicId");
				String titile = value.getAsString("title");
				String club = value.getAsString("club");
				String boardId = value.getAsString("boardId");
				String image = value.getAsString("url");
				String date = value.getAsString("2013-1-1");
				String bigType = value.getAsString("big");
				String repeateNum = value.getAsString("reply_num");
				String author = value.getAsString("author");
				ContentValues adValue = new ContentValues();
				adValue.put("id", topicId);
				adValue.put("subject", titile);
				adValue.put("cate", club);
				adValue.put("memo", boardId);
				adValue.put("img", image);		
				adValue.put("date", date);
				adValue.put("newstype", bigType);
				adValue.put("url", author);
				adValue.put("cnm", repeateNum);
				adData.add(adValue);
			}
			adAdapter.notifyDataSetChanged();
			
			// With no entries, the header keeps whatever visibility it already had.
			if (adData.size() > 0) {
				adGallery.setSelection(0);
				ad.setVisibility(View.VISIBLE);
				ad_tv_title.setText(adData.get(0).getAsString("subject"));
			}
			
			adIndicator.removeAllViews();
			for (int i = 0; i < adData.size(); i ++) {
				ImageView pointView = new ImageView(getActivity());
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
		}
	}
	
	@Override
	protected void loadMoreData() {
		// Reads the next page of 20 rows from the local table instead of parsing a response. The
		// cursor advances only when a page is non-empty, so an exhausted table keeps asking for
		// the same page.
		List<ContentValues> res = DBHandler.getInstance(getActivity()).selectTableByPage("retie", pageNum, 20, "stime", "DESC");
		if (res != null && res.size() > 0) {
			pageNum ++;
			for (int i = 0; i < res.size(); i++) {
				lvData.add(res.get(i));
			}
			lvAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void getStoredLvDataFromDB() {
		lvData.clear();
		// The post-increment reads page pageNum and leaves the cursor on the next page. For
		// example, after refreshLvData sets it to 1, this reads page 1 and loadMoreData then asks
		// for page 2.
		List<ContentValues> dbRes = DBHandler.getInstance(getActivity()).selectTableByPage("retie", pageNum ++, 20, "stime", "DESC");
		for (ContentValues value : dbRes) {
			lvData.add(value);
		}
		lvAdapter.notifyDataSetChanged();
	}

	/**
	 * Stamps each row with a distinct decreasing "stime" (e.g. base 1000 gives 1000, 999, 998)
	 * so the DESC sort keeps rows from one batch apart, then replaces any stored rows with the
	 * same topicId before inserting.
	 */
	protected void storeLvDataInDB(List<ContentValues> data) {
		long currentTime = System.currentTimeMillis();
		
		List<String> columnValues = new ArrayList<String>();
		int i = 0;
		for (ContentValues value : data) {
			columnValues.add(value.getAsString("topicId"));
			value.put("stime", String.valueOf(currentTime - i++));
		}
		DBHandler.getInstance(getActivity()).deleteTableByNames("retie", "topicId", columnValues);
		DBHandler.getInstance(getActivity()).insertTableByName("retie", data);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return new LvAdapter();
	}

	/**
	 * Binds lvData rows to the item layout and stores each row's ContentValues as the view tag,
	 * which onItemClick reads back.
	 */
	class LvAdapter extends BaseAdapter {
		public int getCount() {
			return lvData.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ContentValues value = lvData.get(position);
			
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.zennotec_forty_eight_item, null);
			}
			
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);		
			TextView tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			TextView tv_huitie = (TextView) convertView.findViewById(R.id.tv_huitie);		
			
			tv_title.setText(value.getAsString("title"));
			// The colour span starts at index 3, the length of the three-character label prefix,
			// so only the author name is tinted. The reply count below uses the same offset.
			Spannable span = new SpannableString("作者:" + value.getAsString("author"));
			span.setSpan(new ForegroundColorSpan(Color.rgb(169, 191, 205)), 3, span.length(), 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_author.setText(span);
			
			Spannable span2 = new SpannableString("回复:" + value.getAsString("reply_num"));
			span2.setSpan(new ForegroundColorSpan(Color.rgb(239, 154, 64)), 3, span2.length(), 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_huitie.setText(span2);
			
			convertView.setTag(value);
			return convertView;
		}
	}
}
