/*
 * Shows a topic page: a header image followed by a list built from the sections of a JSON answer,
 * where each section gives an optional intro row, a title row and its news rows. getData starts
 * the refresh and requests the page by id, and its handler passes the text to parserData.
 * parserData rebuilds lvData and tells ZhuanTiAdapter to redraw. Each ContentValues row carries an
 * ItemType that picks its layout and binder. The same row is stored as its view's tag, which both
 * view recycling and onItemClick read back.
 */
package com.zennotec.qdwireless.news.entity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.LauncherHelper;
import com.zennotec.qdwireless.news.NewsContentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhuanTiActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	RefreshListView lv;

	List<ContentValues> lvData = new ArrayList<ContentValues>();
	ZhuanTiAdapter adapter = null;
	String id = null;

	ImageView headerView;

	ImageLoader imageLoader = null;

	/**
	 * The five row kinds are numbered 0 to 4 so they serve directly as adapter view types;
	 * getViewTypeCount must stay equal to their count.
	 */
	final int ItemTypeSpeintro = 0;
	final int ItemTypeSection = 1;
	final int ItemTypePic = 2;
	final int ItemTypeNews = 3;
	final int ItemTypeNewsNoPic = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zennotec_zhuan_ti_activity);
		imageLoader = ImageLoader.getInstance();
		// The topic id from the intent is reused for every refresh.
		id = getIntent().getStringExtra("id");
		headerView = new ImageView(this);
		int w = getResources().getDisplayMetrics().widthPixels;
		// Header height follows screen width: at 1080 px wide, 1080 × rate is about 213.7, which
		// is cast to 213, and minus 1 gives 212 px.
		float rate = 0.19784173F;
		headerView.setScaleType(ImageView.ScaleType.FIT_XY);
		headerView.setLayoutParams(new AbsListView.LayoutParams(w, (int) (w * rate) - 1));
		lv = (RefreshListView) findViewById(R.id.lv);
		// Added before setAdapter, which older platform versions require for header views.
		lv.addHeaderView(headerView);
		lv.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getData(id);
			}

			@Override
			public void scrollToEnd() {

			}
		});
		adapter = new ZhuanTiAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		getData(id);
	}

	private void parserData(String data) {
		// The list is emptied and redrawn before parsing; rows appended before any parse error
		// stay in lvData.
		lvData.clear();
		adapter.notifyDataSetChanged();
		try {
			JSONArray array = new JSONArray(data);
			// Only the first element of the answer array is read, and its headimage URL is loaded
			// into the header view.
			JSONObject json = array.getJSONObject(0);
			json.getString("title");
			String headimage = json.getString("headimage");
			imageLoader.displayImage(headimage, this.headerView);
			JSONArray sections = json.getJSONArray("sections");

			for (int i = 0; i < sections.length(); i++) {

				String speintro = sections.getJSONObject(i).getString("speintro");
				// An intro row is added only for a non-empty speintro, while a title row is added
				// for every section.
				if (speintro.length() > 0) {
					ContentValues value = new ContentValues();
					value.put("ItemType", ItemTypeSpeintro);
					value.put("speintro", speintro);
					lvData.add(value);
				}

				String spetitle = sections.getJSONObject(i).getString("spetitle");
				ContentValues value = new ContentValues();
				value.put("ItemType", ItemTypeSection);
				value.put("spetitle", spetitle);
				lvData.add(value);
				JSONArray datas = sections.getJSONObject(i).getJSONArray("data");
				for (int j = 0; j < datas.length(); j++) {
					JSONObject jb = datas.getJSONObject(j);
					ContentValues value1 = new ContentValues();
					// A row without a channel counts as channel "1". Channel "2" becomes a picture
					// row even when litpic is present; otherwise the presence of litpic picks the
					// news layout with or without a thumbnail.
					String channel = "1";
					if (jb.has("channel")) {
						channel = jb.getString("channel");
					}
					if (channel.equals("2")) {
						value1.put("ItemType", ItemTypePic);
					} else {
						if (jb.has("litpic")) {
							value1.put("ItemType", ItemTypeNews);
						} else {
							value1.put("ItemType", ItemTypeNewsNoPic);
						}
					}
					value1.put("id", jb.getString("id"));
					value1.put("title", jb.getString("title"));
					value1.put("text", jb.getString("text"));
					value1.put("cnm", jb.getString("cnm"));
					value1.put("time", jb.getString("time"));
					// Missing litpic and imgurls are stored as empty strings, so the binders read
					// "" rather than null for them.
					if (jb.has("litpic")) {
						value1.put("litpic", jb.getString("litpic"));
					} else {
						value1.put("litpic", "");
					}
					if (jb.has("imgurls")) {
						value1.put("imgurls", jb.getString("imgurls"));
					} else {
						value1.put("imgurls", "");
					}
					lvData.add(value1);
				}
			}
			adapter.notifyDataSetChanged();
			lv.onRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
			lv.onRefreshComplete();
		}
	}

	private void getData(String id) {
		// Shows the refresh state before the request; each reply path in the handler below, and in
		// parserData, ends it again.
		lv.refresh();
		final String url = "http://app.portal.example/plus/view2.php?aid=" + id;
		ServerRequest.sendPostRequest(this, 0, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String data = (String) msg.obj;
				// A null obj is treated as a failed request and only ends the refresh.
				if (msg.obj != null) {
					parserData(data);
				} else {
					lv.onRefreshComplete();
				}
			}
		}, url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down and closes the screen through finishAct.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void finishAct() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions 0 and 1 are skipped. The row's data is then read from the view's tag set in
		// getView, so the header offset never enters any index math.
		if (arg2 == 0 || arg2 == 1) {
			return;
		}

		ContentValues value = (ContentValues) arg1.getTag();
		int type = value.getAsInteger("ItemType");
		Intent intent;
		// Picture rows open the image browser with their id and title; the other news rows pass
		// the whole row as "data".
		if (type == ItemTypePic) {
			intent = new Intent(this, ImageBrowserActivity.class);
			intent.putExtra("id", value.getAsString("id"));
			intent.putExtra("title", value.getAsString("title"));
		} else {
			intent = new Intent(this, NewsContentActivity.class);
			intent.putExtra("data", value);
		}
		LauncherHelper.startActivity(this, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	class ZhuanTiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lvData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return lvData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getItemViewType(int position) {
			// The stored ItemType doubles as the view type, so it must lie in 0..4 to fit the five
			// types reported by getViewTypeCount.
			return lvData.get(position).getAsInteger("ItemType");
		}

		@Override
		public int getViewTypeCount() {
			return 5;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Only the three news kinds are clickable; intro and section rows return false, which
			// is why areAllItemsEnabled is false.
			int type = lvData.get(position).getAsInteger("ItemType");
			if (type == ItemTypeNews || type == ItemTypePic || type == ItemTypeNewsNoPic) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Inflates without a parent; an unknown type returns null.
		 */
		private View inflaterViewByType(int type) {
			View view = null;
			switch (type) {
			case ItemTypeSpeintro:
				view = LayoutInflater.from(ZhuanTiActivity.this)
						.inflate(R.layout.zennotec_zhuanti_speintro, null);
				break;

			case ItemTypeSection:
				view = LayoutInflater.from(ZhuanTiActivity.this)
						.inflate(R.layout.zennotec_zhuanti_section, null);
				break;

			case ItemTypePic:
				view = LayoutInflater.from(ZhuanTiActivity.this)
						.inflate(R.layout.zennotec_news_item_pic, null);
				break;

			case ItemTypeNews:
				view = LayoutInflater.from(ZhuanTiActivity.this)
						.inflate(R.layout.zennotec_zhuanti_news_lv_item, null);
				break;
			case ItemTypeNewsNoPic:
				view = LayoutInflater.from(ZhuanTiActivity.this)
						.inflate(R.layout.zennotec_zhuan_ti_item, null);
				break;
			default:
				break;
			}
			return view;
		}

		private void dataViewByType(int type, View convertView, ContentValues value) {
			// Any view left GONE is made visible again before binding.
			if (convertView.getVisibility() == View.GONE) {
				convertView.setVisibility(View.VISIBLE);
			}
			switch (type) {
			case ItemTypeSpeintro:
				dataSpeintroView(convertView, value);
				break;
			case ItemTypeSection:
				dataSectionView(convertView, value);
				break;
			case ItemTypePic:
				dataPicView(convertView, value);
				break;
			case ItemTypeNews:
				dataNewsView(convertView, value);
				break;
			case ItemTypeNewsNoPic:
				dataNewsNoPicView(convertView, value);
				break;
			default:
				break;
			}
		}

		private void dataSpeintroView(View convertView, ContentValues value) {
			TextView tv_spetitle = (TextView) convertView.findViewById(R.id.tv_title);
			String speintro = value.getAsString("speintro");
			// The leading spaces indent the first line of the intro text.
			tv_spetitle.setText("           " + speintro);
		}

		private void dataSectionView(View convertView, ContentValues value) {
			// The section layout's root is cast directly, so it must itself be a TextView.
			TextView tv = (TextView) convertView;
			String section = value.getAsString("spetitle");
			tv.setText(section);
		}

		private void dataPicView(View convertView, ContentValues value) {
			String title = value.getAsString("title");
			String imageUrls = value.getAsString("imgurls");
			String[] urls = null;
			// imgurls is split on '|'. For example, "/a.jpg|/b.jpg" loads two images with the
			// fixed host prefix and clears the third. An empty value clears all three, so a
			// recycled row does not keep old pictures.
			if (imageUrls != null && imageUrls.length() > 0) {
				urls = imageUrls.split("\\|");
			}
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			ImageView iv1 = (ImageView) convertView.findViewById(R.id.iv_1);
			ImageView iv2 = (ImageView) convertView.findViewById(R.id.iv_2);
			ImageView iv3 = (ImageView) convertView.findViewById(R.id.iv_3);
			// Only tv_title is null-checked here; the three image views must exist in the layout.
			if (tv_title != null) {
				tv_title.setText(title);
			}
			ImageView[] ivs = { iv1, iv2, iv3 };
			for (int i = 0; i < ivs.length; i++) {
				if (urls != null && i < urls.length) {
					imageLoader.displayImage("http://app.portal.example" + urls[i], ivs[i]);
				} else {
					ivs[i].setImageDrawable(null);
				}
			}
		}

		private void dataNewsView(View convertView, ContentValues value) {
			ImageView ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
			TextView tv_gentie = (TextView) convertView.findViewById(R.id.tv_gentie);

			imageLoader.displayImage(value.getAsString("litpic"), ivLogo);
			tv_title.setText(value.getAsString("title"));

			String memo = value.getAsString("text");

			// The length cap is computed only while the shared value is zero, so the first bound
			// news row fixes it for all later rows. w is the display width less G.dip2px of 100.
			// The cap is w doubled, less the measured width of "99-99", divided by the text size,
			// then minus 2. For example, w 900 px, a measure of 100 px and text size 40 px give
			// (1800−100)/40 = 42.5, which is cut to 42, leaving a cap of 40 characters.
			if (G.textLength == 0) {
				int display_w = ZhuanTiActivity.this.getResources().getDisplayMetrics().widthPixels;
				int w = display_w - G.dip2px(ZhuanTiActivity.this, 100);
				Paint paint = tv_memo.getPaint();
				G.textLength = (int) ((w * 2 - paint.measureText("99-99")) / paint.getTextSize()) - 2;
			}
			InputFilter inputFilter[] = new InputFilter[1];
			// The length filter truncates the memo to that many characters when the text is set.
			inputFilter[0] = new InputFilter.LengthFilter(G.textLength);
			tv_memo.setFilters(inputFilter);
			tv_memo.setText(memo);

			tv_gentie.setText(value.getAsString("cnm") + "  跟帖");

		}

		private void dataNewsNoPicView(View convertView, ContentValues value) {
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(value.getAsString("title"));
			TextView tv_gentie = (TextView) convertView.findViewById(R.id.tv_gentie);
			tv_gentie.setText("回帖：" + value.getAsString("cnm"));
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_time.setText(value.getAsString("time"));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemType = getItemViewType(position);
			ContentValues value = lvData.get(position);
			// A recycled view is reused only when the ItemType in its tag matches the row's;
			// otherwise a fresh layout is inflated.
			if (convertView == null) {
				convertView = inflaterViewByType(itemType);
			} else {
				ContentValues tagValue = (ContentValues) convertView.getTag();
				int tagType = tagValue.getAsInteger("ItemType");
				if (tagType != itemType) {
					convertView = inflaterViewByType(itemType);
				}
			}
			dataViewByType(itemType, convertView, value);
			// The tag is set after binding, and it is what both recycling and onItemClick read
			// back.
			convertView.setTag(value);
			return convertView;
		}
	}
}
