/*
 * Keeps a list of cars for traffic-violation lookups and shows it in a swipeable RecyclerView.
 * prepareData loads the list from a private JSON file. If the stored CACHE_DATE is not today, it
 * refreshes every car through getCarInfo, which moves down lvData one request at a time, and
 * cacheData writes the list and today's date once the chain ends. Adding a car (through
 * AddCarActivity) or deleting one (through the swipe button) also calls cacheData. mResultCode
 * becomes RESULT_OK after a deletion or an OK result from CarInfoActivity, and back or home
 * reports it to the caller.
 */
package com.zennotec.qdwireless;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.zennotec.qdwireless.model.StatService;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.data.adapter.MyUnderSwipeableItemAdapter;
import com.zennotec.qdwireless.entity.CarEntity;
import com.zennotec.qdwireless.fragment.LoginFragment;
import com.zennotec.qdwireless.util.DBService;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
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
import org.json.JSONObject;

public class WeiZhangActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = WeiZhangActivity.class.getName();

	/**
	 * Request codes that onActivityResult uses to tell an added car from a details screen that was
	 * closed.
	 */
	private final int ADD_CAR_REQUEST_CODE = 0, CAR_INFO_REQUEST_CODE = 1;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private RecyclerViewSwipeManager mRecyclerViewSwipeManager;
	private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
	private RecyclerView.Adapter mWrappedAdapter;
	private ImageView iv_add;
	private ProgressLayout progress_layout;
	private int mResultCode = RESULT_CANCELED;
	/**
	 * Passed to the adapter. Each change made to it here is followed by a notify call on that
	 * adapter.
	 */
	private List<CarEntity> lvData = new ArrayList<CarEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_zhang);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
		progress_layout.init();
		// Hidden at first; prepareData shows it only when a network refresh starts.
		progress_layout.showProgress(false);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
		// Blocks vertical scrolling while a swipe animation is running.
		mRecyclerViewTouchActionGuardManager
				.setInterceptVerticalScrollingWhileAnimationRunning(true);
		mRecyclerViewTouchActionGuardManager.setEnabled(true);
		mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();
		final MyUnderSwipeableItemAdapter myItemAdapter = new MyUnderSwipeableItemAdapter(
				lvData);
		myItemAdapter.setEventListener(new MyUnderSwipeableItemAdapter.EventListener() {
			@Override
			public void onItemRemoved(int position) {
			}

			@Override
			public void onItemPinned(int position) {
			}

			@Override
			public void onItemViewClicked(View v) {
				int position = mRecyclerView.getChildAdapterPosition(v);
				// A view that is detached or being removed has no adapter position, so clicks on
				// it are ignored.
				if (position != RecyclerView.NO_POSITION) {
					CarEntity carEntity = myItemAdapter.getItem(position);
					S.i(position + "ss");
					// Tapping a row that is pinned open slides it closed instead of opening its
					// details.
					if (carEntity.isPinnedToSwipeLeft()) {
						carEntity.setPinnedToSwipeLeft(false);
						myItemAdapter.notifyItemChanged(position);
					} else {
						Intent intent = new Intent(WeiZhangActivity.this,
								CarInfoActivity.class);
						intent.putExtra("data", carEntity);
						startActivityForResult(intent, CAR_INFO_REQUEST_CODE);
					}

				}
			}

			@Override
			public void onUnderSwipeableViewButtonClicked(View v) {
				int position = mRecyclerView.getChildAdapterPosition(v);
				S.i(position + "ss");
				if (position != RecyclerView.NO_POSITION) {
					CarEntity carEntity = myItemAdapter.getItem(position);
					// Deleting a car changes the saved favorites, so the caller is told with
					// RESULT_OK.
					mResultCode = RESULT_OK;
					// favorites are keyed by the hash of the full plate number, as CarInfoActivity
					// stores it (upper case)
					DBService
							.getInstance(WeiZhangActivity.this)
							.getSession()
							.getFavoriteTableDao()
							.deleteByKey(
									("鲁" + carEntity.getPlateNum().toUpperCase()).hashCode()
											+ 0L);
					DBService.getInstance(WeiZhangActivity.this).getSession()
							.clear();
					// The row is removed and the adapter told before the list is re-cached, so the
					// file matches what is on screen. "+ 0L" above widens the int hash to the long
					// key.
					lvData.remove(position);
					myItemAdapter.notifyItemRemoved(position);
					cacheData();
				}
			}

		});
		mAdapter = myItemAdapter;
		mWrappedAdapter = mRecyclerViewSwipeManager
				.createWrappedAdapter(myItemAdapter); // wrap for swiping
		GeneralItemAnimator animator = new SwipeDismissItemAnimator();
		// Change animations are turned off, so notifyItemChanged redraws a row without the
		// cross-fade.
		animator.setSupportsChangeAnimations(false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mWrappedAdapter); // requires *wrapped*
													// adapter
		mRecyclerView.setItemAnimator(animator);
		mRecyclerView
				.addItemDecoration(new SimpleListDividerDecorator(
						getResources().getDrawable(R.drawable.list_divider),
						true));
		mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
		mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);
		prepareData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "违章");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "违章");
	}

	/**
	 * Reads the file cacheData writes. A missing or unreadable file throws before clear(), which
	 * leaves lvData as it was. Only the day of the year is compared: a cache saved on day 45 and
	 * read on day 46 starts a refresh that begins with the first car.
	 */
	private void prepareData() {
		String cacheData = FileManager
				.readFileFromPrivateDir(
						this,
						"http://api.portal.example/wzcx/wzcx.php".hashCode()
								+ ".json");
		S.i(cacheData);
		try {
			JSONArray array = new JSONArray(cacheData);
			lvData.clear();
			for (int i = 0; i < array.length(); i++) {
				lvData.add(new CarEntity(array.getJSONObject(i)));
			}
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (getToday() != SPHelper.getSpIntValue(this, TAG, "CACHE_DATE")
				&& lvData.size() > 0) {
			progress_layout.showProgress(true);
			getCarInfo(lvData.get(0));
		}

	}

	/**
	 * Does nothing for a car that has left the list, for example one deleted while an earlier
	 * request was in flight.
	 */
	private void getCarInfo(final CarEntity carEntity) {
		if (lvData.indexOf(carEntity) != -1) {
			RequestParams params = new RequestParams();
			params.add("carnum", carEntity.getPlateNum());
			params.add("evin", carEntity.getEvin());
			params.add("from", "wuxianqingdao");
			params.add("os", "android");
			// Pads the type to two digits, so 2 is sent as "02".
			params.add("cartype",
					String.format("%02d", carEntity.getCarType()));
			params.add("guestid", LoginFragment.getGuestureid(this));
			SampleHttpClient.get("http://api.portal.example/wzcx/wzcx.php", params,
					new SimpleHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Each callback finds the car's index again and then requests the next
							// car. With three cars the chain runs 0, 1, 2; at index 2 (size − 1),
							// or if the car was removed (−1), it caches the list and hides the
							// progress overlay.
							int index = lvData.indexOf(carEntity);
							String res = new String(responseBody);
							handleCarInfoResult(carEntity, res);
							if (index != -1 && index < lvData.size() - 1) {
								getCarInfo(lvData.get(index + 1));
							} else {
								cacheData();
								progress_layout.showProgress(false);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							int index = lvData.indexOf(carEntity);
							// A failed request skips that car and goes on, so one bad plate does
							// not stop the rest of the refresh.
							if (index != -1 && index < lvData.size() - 1) {
								getCarInfo(lvData.get(index + 1));
							} else {
								cacheData();
								progress_layout.showProgress(false);
							}
						}
					});
		}
	}

	/**
	 * Writes every car's toJSON into the same file prepareData reads and stamps today's day
	 * number. Because of this, adding or deleting a car also marks the cache as current for the
	 * day.
	 */
	private void cacheData() {
		JSONArray jsonArray = new JSONArray();
		for (CarEntity car : lvData) {
			jsonArray.put(car.toJSON());
		}
		S.i(jsonArray.toString());
		FileManager.saveFileToPrivateDir(
				this,
				"http://api.portal.example/wzcx/wzcx.php".hashCode()
						+ ".json", jsonArray.toString());
		SPHelper.saveSpValue(this, TAG, "CACHE_DATE", getToday());
	}

	/**
	 * Returns 1 to 365 (366 in leap years), with no year attached.
	 */
	private int getToday() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Replaces the car's violation list with the response's "wzcx" array. If the car has left the
	 * list, the index is -1 and set throws, and the catch swallows it.
	 */
	private void handleCarInfoResult(CarEntity carEntity, String res) {
		try {
			int position = lvData.indexOf(carEntity);
			JSONObject jobj = new JSONObject(res);
			JSONArray jarray = jobj.getJSONArray("wzcx");
			carEntity.setWzInfo(JSONParser.convertJSONArrayToList(jarray));
			lvData.set(position, carEntity);
			mAdapter.notifyItemChanged(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_wei_zhang, menu);
		MenuItem action = menu.findItem(R.id.action_settings);
		// The add button lives in the menu item's action view, so its clicks go to onClick rather
		// than to onOptionsItemSelected.
		iv_add = (ImageView) action.getActionView().findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.setResult(mResultCode);
			this.finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed(), which finishes the activity.
		this.setResult(mResultCode);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new car arrives as the Parcelable "data" extra, is added to the end of the list and is
		// cached straight away.
		if (requestCode == ADD_CAR_REQUEST_CODE && resultCode == RESULT_OK) {
			CarEntity carEntity = (CarEntity) data
					.getParcelableExtra("data");
			S.i(carEntity.toString());
			lvData.add(carEntity);
			mAdapter.notifyItemInserted(lvData.size() - 1);
			cacheData();
		}
		// A details screen returning OK only raises the flag this activity will report; the list
		// is not reloaded.
		if (requestCode == CAR_INFO_REQUEST_CODE && resultCode == RESULT_OK) {
			mResultCode = RESULT_OK;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			Intent addCarIntent = new Intent(this, AddCarActivity.class);
			// ContentValues is used as a set of the plate numbers already listed. Every value is
			// an empty string, and equal plates collapse into one key.
			ContentValues value = new ContentValues();
			for (CarEntity carEntity : lvData) {
				value.put(carEntity.getPlateNum(), "");
			}
			addCarIntent.putExtra("data", value);
			startActivityForResult(addCarIntent, ADD_CAR_REQUEST_CODE);
			break;

		}
	}
}
