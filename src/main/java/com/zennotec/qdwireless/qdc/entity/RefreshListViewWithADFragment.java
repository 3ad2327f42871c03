/*
 * Shows a paged list of posts loaded from dataUrl plus a page number, with an image carousel as a
 * list header. onRefresh asks for page 1 with request code 0, and scrollToEnd asks for the next
 * page with code 1. parserMsg parses the JSON reply: for code 0 it replaces the list from "list"
 * and the carousel from "header", and for code 1 it appends "list". The carousel is a ViewPager
 * over adData, kept in step with a row of dot indicators and a title taken from each entry's
 * "name". Tapping a carousel image or a list row opens NewsDetialAct with that entry.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshListViewWithADFragment extends RefreshListViewFragment {
	protected ViewPager vp;
	protected LinearLayout adIndicator;
	protected TextView ad_tv_title;
	protected View ad;
	PagerAdapter adAdapter;
	ImageLoader imageLoader;
	List<ContentValues> adData = new ArrayList<ContentValues>();
	/**
	 * Index of the highlighted dot; written only by changeIndicator.
	 */
	int current_indicator_position = 0;
	/**
	 * Carousel page size in pixels, set in initAD and used by instantiateItem for every page.
	 */
	int w = 0, h = 0;
	/**
	 * Last page merged into lvData; starts at 1.
	 */
	private int page = 1;
	/**
	 * True while a next-page request (code 1) is pending.
	 */
	private boolean loadingMore = false;
	private EditText et_search;
	/**
	 * Scrolls the list back to its top on any message it receives.
	 */
	Handler lvScrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			lv.scrollTo(0, 0);

		}

	};

	View searchHeaderView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		imageLoader = ImageLoader.getInstance();

	}

	/**
	 * Rebuilds one 18 dp square dot per carousel entry and highlights the first, to match the
	 * pager reset to item 0 in parserMsg. It does not reset current_indicator_position. With no
	 * entries the title keeps its old text.
	 */
	private void syncADIndicator() {
		adIndicator.removeAllViews();
		int size = BasicUiUtils.dip2px(getActivity(), 18);
		for (int i = 0; i < adData.size(); i++) {
			ImageView pointView = new ImageView(getActivity());
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
			pointView.setScaleType(ImageView.ScaleType.FIT_XY);
			pointView.setLayoutParams(lp);
			if (i == 0) {
				pointView.setImageResource(R.drawable.qdclub_feature_point_cur);
			} else {
				pointView.setImageResource(R.drawable.qdclub_feature_point);
			}
			adIndicator.addView(pointView);
		}
		if (adData.size() > 0) {
			ad_tv_title.setText(adData.get(0).getAsString("name"));
		}

	}

	/**
	 * Loads only when the list is empty, so selecting the fragment again keeps data already
	 * loaded.
	 */
	public void selected() {

		if (lvData.size() == 0 ) {
			onRefresh();
		}
	}

	private void initAD() {
		ad = LayoutInflater.from(getActivity()).inflate(R.layout.qdclub_ad_view, null);
		w = getResources().getDisplayMetrics().widthPixels;
		 // Height is 0.53125 of the screen width plus 2 px; for a width of 1080, (int) 573.75 + 2
		 // gives 575.
		 h = (int) (w * 0.53125) + 2;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w,h);
		ad.setLayoutParams(lp);
		// Hidden until a refresh brings at least one carousel entry.
		ad.setVisibility(View.GONE);
		adIndicator = (LinearLayout) ad.findViewById(R.id.ad_indicator);
		vp = (ViewPager) ad.findViewById(R.id.ad);
		ad_tv_title = (TextView) ad.findViewById(R.id.tv_ad_title);
		adAdapter = new ADAdapter();
		vp.setAdapter(adAdapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				changeIndicator(position);
				// position is bounded by getCount, which is adData.size(), so the lookup stays in
				// range.
				ad_tv_title.setText(adData.get(position).getAsString("name"));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		if (adData.size() > 0) {
			vp.setCurrentItem(0, false);
			ad_tv_title.setText(adData.get(0).getAsString("name"));
		}
		// The carousel becomes a list header and is followed by a fixed footer, both added before
		// RefreshListViewFragment sets the adapter.
		lv.addHeaderView(ad);
		View footView = LayoutInflater.from(getActivity()).inflate(R.layout.qdclub_foot_view, null);
		lv.addFooterView(footView);
	}
	private void initSearchHeader() {
		// When scrolling stops with position 1 first on screen, the top of the second visible
		// child is checked. More than 40 px scrolls to position 1; otherwise position 2 is
		// scrolled to the top edge.
		lv.onRreshScrollListener(new RefreshListView.RefreshScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState, int firstVisiableItem) {

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					if (firstVisiableItem == 1) {
						if (lv.getChildAt(firstVisiableItem).getTop() > 40) {
							lv.smoothScrollToPosition(1);

						} else {

							lv.smoothScrollToPositionFromTop(2, 0);
						}
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisiableItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		searchHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.qdclub_search_head2, null);
		et_search = (EditText) searchHeaderView.findViewById(R.id.et_search);
		et_search.setHint("\u641c\u7d22\u5e16\u5b50");
		ImageView iv_search = (ImageView) searchHeaderView
				.findViewById(R.id.iv_search);
		ImageView iv_clear = (ImageView) searchHeaderView
				.findViewById(R.id.iv_clear);
		ImageView iv_fatie = (ImageView) searchHeaderView
				.findViewById(R.id.iv_fatie);
		iv_fatie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(),FaTieAct.class));
			}
		});
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				et_search.setText("");
			}
		});
		// The query is passed as typed, even when empty, under "query" in a ContentValues sent as
		// extra "data".
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchResultAct.class);
				ContentValues searchValue = new ContentValues();
				searchValue.put("query", et_search.getText().toString());
				intent.putExtra("data", searchValue);
				getActivity().startActivity(intent);
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean state = false;
				// Only a key-down event, or an editor action that comes without an event, counts.
				if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED
						|| actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_NONE
						|| actionId == EditorInfo.IME_ACTION_PREVIOUS || actionId == EditorInfo.IME_ACTION_PREVIOUS)
						&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
					state = true;
					Intent intent = new Intent(getActivity(),
							SearchResultAct.class);
					ContentValues searchValue = new ContentValues();
					searchValue.put("query", v.getText().toString());
					intent.putExtra("data", searchValue);
					getActivity().startActivity(intent);
				}
				return state;
			}
		});
		searchHeaderView.setVisibility(View.GONE);
	}

	/**
	 * Highlights the dot at index and clears all the others; an index past the child count
	 * highlights none.
	 */
	private void changeIndicator(int index) {
		for (int i = 0; i < adIndicator.getChildCount(); i++) {
			ImageView curView = (ImageView) adIndicator.getChildAt(i);
			if (i == index) {
				curView.setImageResource(R.drawable.qdclub_feature_point_cur);
			} else {
				curView.setImageResource(R.drawable.qdclub_feature_point);
			}
		}
		current_indicator_position = index;
	}

	/**
	 * Builds a fresh ImageView for each page from the matching adData entry.
	 */
	class ADAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adData.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removes the page object that instantiateItem returned for this position.
			View v = (View) object;
			if (v != null) {
				container.removeView(v);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ContentValues value = adData.get(position);
			String link = value.getAsString("pic");
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
			ImageView iv = new ImageView(getActivity());
			iv.setClickable(true);
			// The tag carries the entry so the click listener can send it on without holding
			// position.
			iv.setTag(value);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ContentValues value = (ContentValues) v.getTag();
					Intent intent = new Intent(getActivity(),
							NewsDetialAct.class);
					intent.putExtra("data", value);
					startActivity(intent);

				}
			});
			// The view id is the hash of the "pic" link, so two entries with the same link get the
			// same id; a null link throws here.
			iv.setId(link.hashCode());
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(link, iv);
			// Inserted at index 0; removal above goes by the page object, not by position in the child list.
			container.addView(iv, 0);
			return iv;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged in parserMsg destroy and rebuild every
			// page, so the pager shows the new adData instead of old images.
			return POSITION_NONE;
		}
	}

	@Override
	public void onRefresh() {
		// Reset so that the next scrollToEnd asks for page 2.
		page = 1;
		getActData(page, 0);
	}

	/**
	 * The page number is appended to dataUrl as text, so dataUrl must end where the number
	 * belongs. requestCode comes back as msg.what in parserMsg.
	 */
	private void getActData(int page, int requestCode) {
		ServerRequest.sendGetRequest(getActivity(), requestCode,
				new WeakReference<Handler>(handler), dataUrl + page, null);
	}

	@Override
	public void scrollToEnd() {
		Logs.d("scroll---to--end");
		// Paging does not start until a first page is present or while a page request is pending;
		// page only advances once the next page has arrived.
		if (lvData.size() > 0 && !loadingMore) {
			loadingMore = true;
			getActData(page + 1, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {

		// The tag is the ContentValues that dataItemView put on the row.
		ContentValues value = (ContentValues) v.getTag();
		Intent intent = new Intent(getActivity(), NewsDetialAct.class);
		intent.putExtra("data", value);
		startActivity(intent);
	}

	@Override
	protected int getItemView() {
		return R.layout.qdclub_shou_ye_fragment_lv_item;
	}

	@Override
	protected void dataItemView(View view, ContentValues value) {

		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_title.setText(value.getAsString("name"));
		tv_name.setText(value.getAsString("author"));
		long currentTime = System.currentTimeMillis() / 1000;
		// intime is in epoch seconds. Long.valueOf throws on a missing or non-numeric value, and a
		// time equal to now or in the future shows the same label as a very recent one.
		long serverTime = Long.valueOf(value.getAsString("intime"));
		// Age in seconds chooses the label. For example, 45 gives the fixed "recent" text, 150
		// gives 2 minutes, 7200 gives 2 hours, and 200000 gives 200000 / 3600 / 24 = 2 days, each
		// with its fixed suffix string.
		if (currentTime - serverTime > 0) {

			if (currentTime - serverTime < 61) {
				tv_time.setText("\u521a\u521a");
			} else if (currentTime - serverTime < 3600) {

				tv_time.setText((currentTime - serverTime) / 60 + "\u5206\u949f\u524d");
			} else if (currentTime - serverTime < 3600 * 24) {
				tv_time.setText((currentTime - serverTime) / 3600 + "\u5c0f\u65f6\u524d");
			} else {
				tv_time.setText((currentTime - serverTime) / 3600 / 24 + "\u5929\u524d");
			}
		} else {
			tv_time.setText("\u521a\u521a");
		}

		// click_num is read as a string, so any count is shown as received.
		tv_count.setText(value.getAsString("click_num") + "/"
				+ value.getAsString("reply_num"));

		imageLoader.displayImage(value.getAsString("pic"), iv);
		view.setTag(value);
	}

	@Override
	protected void addHeader() {

		super.addHeader();
		// initAD needs lv, which onCreateView has inflated by the time addHeader is called.
		initAD();
	}

	@Override
	protected void parserMsg(android.os.Message msg) {
		String obj = (String) msg.obj;
		// The refresh indicator stops on every reply, including a failure with a null obj.
		lv.onRefreshComplete();
		// Cleared even on failure, so a later scrollToEnd can ask for the same page again.
		if (msg.what == 1)
			loadingMore = false;
		if (obj != null) {
			try {

				JSONObject json = new JSONObject(obj);
				// getJSONArray throws when "list" is absent; the catch below then leaves both
				// lists unchanged.
				JSONArray newsArray = json.getJSONArray("list");
				List<ContentValues> newRes = JSONParser
						.convertJSONArrayToList(newsArray);
				Logs.d("msg--" + msg.what + "   " + newRes.size());
				switch (msg.what) {
				case 0:
					if (newRes != null) {
						// Cleared and refilled in place, since the adapter holds this same list.
						lvData.clear();
						lvData.addAll(newRes);
					}
					// A reply without "header" throws here after lvData was already replaced, so
					// the carousel and the list adapter are not notified.
					JSONArray adArray = json.getJSONArray("header");
					List<ContentValues> adRes = JSONParser
							.convertJSONArrayToList(adArray);
					if (adRes != null) {
						adData.clear();
						adData.addAll(adRes);
					}
					adAdapter.notifyDataSetChanged();
					// Returns to the first carousel page so it matches the dot highlighted by
					// syncADIndicator.
					vp.setCurrentItem(0, false);
					syncADIndicator();
					if (adData.size() > 0) {
						ad.setVisibility(View.VISIBLE);
						// the search header only exists once initSearchHeader() has run
						if (searchHeaderView != null)
							searchHeaderView.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					lv.setSelection(2);
					break;
				case 1:
					if (newRes != null) {
						// Appended rows show after adapter.notifyDataSetChanged below.
						lvData.addAll(newRes);
						page++;
					}
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
