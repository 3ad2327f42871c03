/*
 * Shows the user's favorite channels as a three-column grid inside a sliding-up panel, with an
 * auto-scrolling ad banner laid over the top of the grid. Grid entries come from the favorites
 * table, ordered by index, with a fixed add tile appended last. They are reloaded on attach, on an
 * "updateItem" broadcast, on an activity result and after a delete. Ad entries are first read from
 * a private cache file and then requested over HTTP, and each parsed response overwrites that
 * cache. The grid's scroll offset drives the banner's translation, and the banner's measured
 * height feeds the grid's item decoration.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.AddChannelClassicalActivity;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.DaoDaoActivity;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.SmartApplication;
import com.zennotec.qdwireless.entity.DataEntity;
import com.zennotec.qdwireless.util.DBService;
import com.zennotec.qdwireless.util.LaunchDelegate;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import com.zennotec.qdwireless.view.DividerItemDecoration;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.viewpagerindicator.CirclePageIndicator;
import com.wq.db_lib.FavoriteTable;
import com.wq.db_lib.FavoriteTableDao;
import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wq_lib.S;
import com.wq.wq_lib.SPHelper;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

public class TabFragment2 extends Fragment implements View.OnClickListener {

	/**
	 * Argument key for the floating button's visibility; only an explicit false hides the button.
	 */
	public static final String PARAMS_FB_STATUS = "isHideFloatActionButton";
	/**
	 * Argument key for the panel height in pixels, used instead of getPanelHeight when present.
	 */
	public static final String PARAMS_PANNEL_HEIGHT = "PARAMS_PANNEL_HEIGHT";
	public static final String TAG = "TabFragment";
	public static final int ADD_CHANNEL_REQUEST_CODE = 1;

	protected SlidingUpPanelLayout mLayout;
	protected RecyclerView rlv;
	protected TextView tv_history;
	protected FloatingActionButton iv_daodao;

	protected List<DataEntity> lvData = new ArrayList<>();
	protected MyAdapter adapter;

	protected ProgressDialog pd;

	protected AutoScrollViewPager autoScrollViewPager;
	protected AdAdapter adAdapter;
	protected ArrayList<ContentValues> adData = new ArrayList<>();
	protected CirclePageIndicator pageIndicator;

	/**
	 * Row count of the grid at the last layout pass, ceil(items / 3); a change in it makes the
	 * layout listener resync the header offset.
	 */
	private int lastRow = 0;
	/**
	 * Total vertical scroll of the grid in pixels; the header is translated up by this amount.
	 */
	private int mCurrentScroll = 0;
	/**
	 * Measured banner height in pixels; it stays 0 until the header's first non-empty layout.
	 */
	private int headerHeight = 0;
	/**
	 * Extra bottom space under the last grid row, in dp, converted with the display density when
	 * used.
	 */
	private int footerHeight = 92;
	private View header;
	/**
	 * Kept so onDetach can unregister the receiver from the same activity it was registered on.
	 */
	private Activity activity;

	/**
	 * The boolean becomes the floating-button flag and pannelHeight the panel height, both read
	 * back in onViewCreated.
	 */
	public static TabFragment2 newInstance(boolean param1, int pannelHeight) {
		TabFragment2 fragment = new TabFragment2();
		Bundle args = new Bundle();
		args.putBoolean(PARAMS_FB_STATUS, param1);
		args.putInt(PARAMS_PANNEL_HEIGHT, pannelHeight);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Loads the grid list before the view exists, so the adapter already has data when it is
		// attached in onViewCreated.
		refreshGridViewData(activity);
	}

	private void refreshGridViewData(Activity activity) {
		// Reads all favorites sorted ascending by Index, so grid order follows the stored indices.
		List<FavoriteTable> favoriteList = DBService.getInstance(activity).getSession().getFavoriteTableDao().queryBuilder().orderAsc(FavoriteTableDao.Properties.Index).list();
		lvData.clear();
		for (FavoriteTable favoriteTable : favoriteList) {
			lvData.add(new DataEntity(favoriteTable));
		}
		// The add tile is always appended last, so the grid is never empty.
		lvData.add(new DataEntity(11, "ic_input_add", "添加到常用", null, AddChannelClassicalActivity.class.getName(), null, false));
		// For example, 5 favorites plus the add tile give 6 items, which is 2 rows; 7 items give
		// 3.
		lastRow = (int) Math.ceil(lvData.size() / 3.0f);

	}

	public TabFragment2() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab, container, false);
	}

	public boolean getPanelStatus() {
		return SlidingUpPanelLayout.PanelState.EXPANDED == mLayout.getPanelState();
	}

	public void expandPanel(boolean expand) {
		if (expand) {
			mLayout.expandPanel();
		} else {
			mLayout.collapsePanel();
		}
	}

	/**
	 * Leaves 300 dp of screen above the panel: 1920 px at density 3 is 640 dp, minus 300 gives 340
	 * dp, which is 1020 px.
	 */
	protected int getPanelHeight() {
		int h = getResources().getDisplayMetrics().heightPixels;
		float density = getResources().getDisplayMetrics().density;
		int dp_h = (int) (h / density);
		return (int) ((dp_h - 300) * density);
	}

	/**
	 * Returns true only when the stored day-of-year already equals today's, then stores today. The
	 * first call on a day returns false and later calls that day return true.
	 */
	private boolean canExpandPannel() {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		boolean expandedToday = SPHelper.getSpIntValue(getActivity(), TAG, "pannel_tag") == today;
		SPHelper.saveSpValue(getActivity(), TAG, "pannel_tag", today);
		return expandedToday;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		iv_daodao = (FloatingActionButton) getView().findViewById(R.id.iv_daodao);
		iv_daodao.setOnClickListener(this);
		// Without arguments, or without the key (default true), the button stays visible.
		iv_daodao.setVisibility(null != getArguments() && !getArguments().getBoolean(PARAMS_FB_STATUS, true) ? View.GONE : View.VISIBLE);

		mLayout = (SlidingUpPanelLayout) getView().findViewById(R.id.sliding_layout);
		// The first view of the day opens collapsed and expands after a 4 second delay; later
		// views that day open expanded at once.
		if (canExpandPannel()) {
			mLayout.expandPanel();
		} else {
			mLayout.collapsePanel();
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					mLayout.expandPanel();
				}
			}.sendEmptyMessageDelayed(0, 4000);
		}
		// Uses the height passed through newInstance, falling back to the computed height when the
		// arguments or the key are absent.
		mLayout.setPanelHeight((null == getArguments() ? getPanelHeight() : getArguments().getInt(PARAMS_PANNEL_HEIGHT, getPanelHeight())));
		mLayout.setOverlayed(true);
		mLayout.setCoveredFadeColor(Color.RED);
		mLayout.setPanelSlideListener(new com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelExpanded(View panel) {
				// Re-enables the grid each time the panel reaches the expanded state.
				rlv.setEnabled(true);
			}

			@Override
			public void onPanelCollapsed(View panel) {
			}

			@Override
			public void onPanelAnchored(View panel) {
				Log.i("TabFragment", "onPanelAnchored");
			}

			@Override
			public void onPanelHidden(View panel) {
				Log.i("TabFragment", "onPanelHidden");
			}
		});

		tv_history = (TextView) getView().findViewById(R.id.tv_history);
		tv_history.setOnClickListener(this);

		rlv = (RecyclerView) getView().findViewById(R.id.grid_recycledview);
		// Three columns; the row arithmetic in refreshGridViewData and the item decoration assume
		// this width.
		rlv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		((androidx.recyclerview.widget.SimpleItemAnimator) rlv.getItemAnimator()).setSupportsChangeAnimations(true);
		adapter = new MyAdapter();
		rlv.setAdapter(adapter);

		// Must run after rlv is set, because initHeader adds listeners and the decoration to the
		// grid.
		initHeader(savedInstanceState);
		getADData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pd = new ProgressDialog(getActivity());
		pd.setMessage(getString(R.string.loading));

		activity = getActivity();
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateItem");
		// Registered on the activity rather than the fragment; onDetach unregisters it through the
		// stored activity field.
		activity.registerReceiver(updateItemReceiver, filter);
	}

	private void initHeader(Bundle savedInstanceState) {
		header = getView().findViewById(R.id.header);

		autoScrollViewPager = (AutoScrollViewPager) getView().findViewById(R.id.autoSrcollViewPager);
		pageIndicator = (CirclePageIndicator) getView().findViewById(R.id.pageIndicator);

		// Auto-scroll only starts once parseADData has loaded at least one ad.
		autoScrollViewPager.setInterval(6000);
		autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
		autoScrollViewPager.setDirection(AutoScrollViewPager.RIGHT);
		autoScrollViewPager.setStopScrollWhenTouch(true);
		adAdapter = new AdAdapter();
		autoScrollViewPager.setAdapter(adAdapter);
		pageIndicator.setViewPager(autoScrollViewPager);
		pageIndicator.setSnap(true);

		rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Accumulates scroll deltas so the header moves in step with the grid, as if it
				// were part of the list.
				mCurrentScroll += dy;
				header.setTranslationY(-mCurrentScroll);
			}
		});

		rlv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				try {
					// When the row count changes, the accumulated delta may no longer match the
					// real offset, so it is replaced by the grid's own scroll offset, clamped at
					// 0.
					int currentRow = (int) Math.ceil(lvData.size() / 3.0f);
					if (lastRow != currentRow) {
						mCurrentScroll = rlv.computeVerticalScrollOffset();
						if (mCurrentScroll <= 0) {
							mCurrentScroll = 0;
						}
						header.setTranslationY(-mCurrentScroll);
					}
					lastRow = currentRow;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Waits for the first layout with a non-zero height, then records it and adds the
				// decoration only once, since the listener removes itself.
				int height = header.getHeight();
				if (height > 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					headerHeight = height;
					rlv.addItemDecoration(new MyGridItemDecoration(getActivity()));
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
						header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			}
		});
		header.setTranslationY(-mCurrentScroll);
	}

	class MyGridItemDecoration extends DividerItemDecoration {

		public MyGridItemDecoration(Context context) {
			super(context);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int childIndex = parent.getChildLayoutPosition(view);
			// Number of items in an incomplete last row; 0 means the last row is full.
			int bottomChildCount = lvData.size() % 3;

			outRect.top = headerHeight;
			// Top-row items get a top offset equal to the banner height, so the banner overlays
			// empty space instead of tiles.
			if (childIndex < 3) {// 第一行
				outRect.set(0, headerHeight, 1, 1);
			} else {
				// Marks the last row for footer space: with 7 items the remainder is 1 and only
				// position 6 qualifies; with 6 items it is 0 and positions 3 to 5 qualify.
				if (childIndex >= (adapter.getItemCount() - (bottomChildCount == 0 ? 3 : bottomChildCount))) {

					int h = (int) (footerHeight * getResources().getDisplayMetrics().density);
					outRect.set(0, 0, 1, h);
				} else {
					// Every other item gets only a 1 px right and bottom gap as a divider.
					outRect.set(0, 0, 1, 1);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the grid from the database only when the returned result code equals 1.
		if (resultCode == ADD_CHANNEL_REQUEST_CODE) {
			refreshGridViewData(getActivity());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("TranslationY", mCurrentScroll);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	class AdAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView tagged with its ad values, which the click listener
			// reads back.
			ImageView iv = new ImageView(getActivity());
			ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
			iv.setLayoutParams(lp);
			iv.setTag(adData.get(position));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Loads the "pic" URL with memory and disk caching; the loading drawable is shown
			// while loading, for an empty URI and on failure.
			ImageLoader.getInstance().displayImage(adData.get(position).getAsString("pic"), iv, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading).showImageForEmptyUri(R.drawable.ic_loading).showImageOnFail(R.drawable.ic_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build());
			container.addView(iv);
			iv.setOnClickListener(getADListener());
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private void loadCacheData() {
		final String localUrl = "http://news.example/api/scroll.php";
		// The cache file name is the URL's hash code plus ".json", the same name parseADData
		// writes.
		String data = FileManager.readFileFromPrivateDir(getActivity(), localUrl.hashCode() + ".json");
		if (null != data && data.length() > 0) {
			parseADData(data);
		}
	}

	private void getADData() {
		// Cached ads are shown first, then the network response replaces them on success; failures
		// only use the handler's default behavior.
		loadCacheData();
		final String url = "http://news.example/api/scroll.php";
		SampleHttpClient.post(url, null, new SimpleHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data = new String(responseBody);
				parseADData(data);
			}
		});
	}

	private void parseADData(String data) {
		try {
			// The raw text is cached only after it parses as a JSON array, so a malformed response
			// leaves the previous cache in place.
			JSONArray json = new JSONArray(data);
			String localUrl = "http://news.example/api/scroll.php";
			FileManager.saveFileToPrivateDir(getActivity(), localUrl.hashCode() + ".json", data);
			List<ContentValues> resList = JSONParser.convertJSONArrayToList(json);
			// An empty or null list leaves the current ads untouched; any exception is logged and
			// ignored.
			if (null != resList && resList.size() > 0) {
				adData.clear();
				adData.addAll(resList);
				adAdapter.notifyDataSetChanged();
				autoScrollViewPager.startAutoScroll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the host start or stop the banner's auto-scroll.
	 */
	public void toggleADAutoScroll(boolean autoScroll) {
		if (autoScroll) {
			autoScrollViewPager.startAutoScroll();
		} else {
			autoScrollViewPager.stopAutoScroll();
		}
	}

	private BroadcastReceiver updateItemReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("updateItem".equals(action)) {
				// Any sender of an "updateItem" broadcast causes a full reload of the grid from
				// the database.
				refreshGridViewData(getActivity());
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onDetach() {
		activity.unregisterReceiver(updateItemReceiver);
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses the dialog that a tile tap shows before launching its target.
		pd.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_history:
			Intent intent = new Intent(getActivity(), CustomerWebAct.class);
			intent.putExtra("actionBarTitle", "往期回顾");
			intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
			intent.putExtra("dataUri", "http://news.example/hd/hdlb.html");
			startActivity(intent);
			break;
		case R.id.iv_daodao:
			startActivity(new Intent(getActivity(), DaoDaoActivity.class));
			break;
		default:
			break;
		}

	}

	class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
		/**
		 * True while the grid is in delete mode; toggled by a long press or by any tile tap while
		 * active.
		 */
		private boolean deleteTag = false;

		@Override
		public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_grid_view_item, viewGroup, false);
			return new ViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, final int position) {
			DataEntity data = lvData.get(position);
			// Resolves the icon by drawable name; an unknown name yields resource id 0.
			int imageResourceId = getResources().getIdentifier(data.getIconName(), "drawable", getActivity().getPackageName());
			viewHolder.iv.setImageResource(imageResourceId);
			viewHolder.tv.setText(data.getTitle());
			viewHolder.parentView.setTag(data);

			viewHolder.tv_label.setText(data.getLabelText());
			viewHolder.tv_label.setTextColor(data.getLabelTextColor());
			viewHolder.tv_label.setBackgroundColor(data.getLabelBGColor());

			if (data.getLabelMark()) {
				viewHolder.tv_label.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_label.setVisibility(View.GONE);
			}

			// The delete badge appears only in delete mode and only for entries that allow
			// deletion.
			viewHolder.iv_delete.setVisibility((deleteTag && data.getDeleteIcon()) ? View.VISIBLE : View.GONE);
			viewHolder.iv_delete.setTag(data);
			viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DataEntity deleteData = (DataEntity) v.getTag();
					// Rows are keyed by the hash code of the title, so deletion uses that same
					// key.
					DBService.getInstance(getActivity()).getSession().getFavoriteTableDao().deleteByKey((long) deleteData.getTitle().hashCode());
					// Shifts every later row's INDEX down by one, keeping the stored order
					// contiguous after the removal.
					DBService.getInstance(getActivity()).getSession().getDatabase().execSQL("update `FAVORITE_TABLE` set `INDEX` = `INDEX` - 1 where `INDEX` > " + deleteData.getIndex());
					// Clears the session's cached entities so the reload below reads the updated
					// rows.
					DBService.getInstance(getActivity()).getSession().clear();
					lvData.remove(deleteData);
					// The grid is reloaded so its entities carry the shifted indices.
					int row = lastRow;
					refreshGridViewData(getActivity());
					// Restores the old row count, which the reload just overwrote, so the layout
					// listener can still detect the change and resync the header.
					lastRow = row;
					adapter.notifyDataSetChanged();
				}
			});

			viewHolder.parentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap while in delete mode only leaves delete mode and launches nothing.
					if (deleteTag) {
						showOrHideDeleteTag();
					} else {
						if (!pd.isShowing())
							pd.show();
						DataEntity dataEntity = (DataEntity) v.getTag();
						int index = lvData.indexOf(dataEntity);

						// A marked entry has its label cleared and persisted, and an
						// "updateItemOther" broadcast is sent before the launch.
						if (dataEntity.getLabelMark()) {
							notifyItemChanged(index);
							Intent intent = new Intent("updateItemOther");
							getActivity().sendBroadcast(intent);

							dataEntity.setLabelMark(false);
							DBService.getInstance(getActivity()).getSession().getFavoriteTableDao().update(dataEntity);
						}
						LaunchDelegate.launchMode(TabFragment2.this, dataEntity, 1);
					}
				}
			});

			// The long-press listener is set only on views bound outside delete mode; a long press
			// vibrates for 100 ms and enters delete mode.
			if (!deleteTag) {
				viewHolder.parentView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						((SmartApplication) (getActivity().getApplication())).mVibrator.vibrate(100);
						((ViewGroup) v.getParent()).setSelected(true);
						showOrHideDeleteTag();
						return true;
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return (null == lvData) ? 0 : lvData.size();
		}

		private void showOrHideDeleteTag() {
			// Flipping the flag rebinds every item so all delete badges show or hide together.
			deleteTag = !deleteTag;
			adapter.notifyDataSetChanged();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			View parentView;
			ImageView iv, iv_delete;
			TextView tv_label, tv;

			public ViewHolder(View itemView) {
				super(itemView);
				parentView = itemView.findViewById(R.id.content_parent);
				iv = (ImageView) itemView.findViewById(R.id.imageView);
				tv_label = (TextView) itemView.findViewById(R.id.tv_label);
				tv = (TextView) itemView.findViewById(R.id.tv_title);
				iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
			}
		}
	}

	protected View.OnClickListener getADListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentValues value = (ContentValues) v.getTag();
				S.i(value.toString());

				// Opens the ad link only when a non-empty "link" exists; a missing title becomes
				// an empty bar title.
				if (value.containsKey("link") && value.getAsString("link").length() > 0) {
					Intent intent = new Intent(getActivity(), CustomerWebAct.class);
					intent.putExtra("dataUri", value.getAsString("link"));
					intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
					intent.putExtra("SHOW_SHOUCANG_ACTION_BUTTON", true);
					intent.putExtra("actionBarTitle", (value.containsKey("title") ? value.getAsString("title") : ""));
					startActivity(intent);
				}
			}
		};
	}

	private int dip2Px(float dip) {
		// Adds 0.5 before truncating to round: 7 dp at density 1.5 is 10.5, giving 11 px.
		return (int) (dip * getActivity().getResources().getDisplayMetrics().density + 0.5f);
	}

	private int getItemWidth() {
		// One third of the screen width in pixels, with integer division dropping any remainder.
		return getActivity().getResources().getDisplayMetrics().widthPixels / 3;
	}
}
