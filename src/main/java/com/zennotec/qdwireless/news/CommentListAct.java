/*
 * Shows the comments of one news item, whose id arrives as the "id" intent extra, in a
 * pull-to-refresh list. Each row of lvData is one thread: a list of ContentValues whose last
 * element is the comment shown at the top of the row, while the earlier elements are drawn beneath
 * it as numbered, quoted floors. refreshData posts to the comment list endpoint and replaces the
 * rows with the parsed threads. A long press on a row whose last comment is marked as the user's
 * own opens a confirm dialog, and a successful delete removes that row. loadMoreData pages further
 * by sending the last shown Com_id as the minimum id.
 */
package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.UserModel;
import app.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListAct extends BaseActivity implements AbsListView.OnScrollListener {
	/**
	 * Holds one entry per list row; the adapter and the long-press handler read each entry through
	 * its last element. Shared by the adapter and every network callback.
	 */
	List<ArrayList<ContentValues>> lvData = new ArrayList<ArrayList<ContentValues>>();
	MyAdapter adapter;
	ListView lv;
	/**
	 * News id taken from the intent; it is sent as Com_news_id in every request.
	 */
	String id = null;
	/**
	 * Paging cursor for loadMoreData; starting at "-1" lets the first call go ahead unless the
	 * last comment's id is itself "-1".
	 */
	private String Com_id = "-1";
	Toolbar toolbar;
	ProgressLayout mProgressLayout;

	PullRefreshLayout mPullRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comment_list_act);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
		mProgressLayout.init();
		lv = (ListView) findViewById(R.id.list_view);

		mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mPullRefreshLayout.setRefreshStyle(0);
		mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The adapter reads lvData through this field, so it picks up the new list;
				// refreshData's callback then clears and refills it.
				lvData = new ArrayList<ArrayList<ContentValues>>();
				refreshData();
			}
		});
		id = getIntent().getStringExtra("id");
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		// The full-screen progress is shown only for this first load; the request callbacks hide
		// it or switch it to the error state.
		mProgressLayout.showProgress(true);
		refreshData();
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The thread's last element is the row's own comment, so ownership and id are read
				// from it.
				ArrayList<ContentValues> list = lvData.get(position);
				if (list.size() > 0) {
					ContentValues values = list.get(list.size() - 1);

					// Only comments the server flags with Com_ismine "y", in any case, offer
					// deletion.
					if (values.getAsString("Com_ismine").equalsIgnoreCase("y")) {
						delComment(values.getAsString("Com_id"), position);
					}
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	/**
	 * Asks for confirmation, then posts the comment id, the news id and the user token to the
	 * delete endpoint. On success the row is found again by matching com_id against each thread's
	 * last element, so the right row goes even if lvData changed since the long press.
	 */
	private void delComment(final String com_id, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除评论？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				RequestParams params = new RequestParams();
				UserModel userModel = new UserModel(CommentListAct.this);
				params.put("Com_comment_id", com_id);
				params.put("Com_news_id", id);
				params.put("token", userModel.getToken());
				SampleHttpClient.post(Constant.COMMENT_DEL_URL, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int i, Header[] headers, byte[] content) {
						String str = new String(content);
						try {
							JSONObject json = new JSONObject(str);
							// Only a "result" of "success" counts; otherwise the server's "error"
							// text is shown when present.
							if ("success".equals(json.getString("result"))) {

								ToastUtil.show(CommentListAct.this, "删除成功");
								for (int k = 0; k < lvData.size(); k++) {
									ArrayList<ContentValues> l = lvData.get(k);
									if (l.size() > 0 && com_id.equals(l.get(l.size() - 1).getAsString("Com_id"))) {
										lvData.remove(k);
										// Stops at the first match, so only one row is removed
										// even if ids repeat.
										break;
									}
								}
								adapter.notifyDataSetChanged();
							} else {

								ToastUtil.show(CommentListAct.this, json.has("error") ? json.getString("error") : "删除失败!");
							}

						} catch (Exception e) {
							// A reply that cannot be parsed is only reported to the error tracker,
							// and the user sees no message.
							MobclickAgent.reportError(CommentListAct.this, e);
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						ToastUtil.show(CommentListAct.this, "删除失败!");
					}
				});
			}
		});
		builder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "新闻评论页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "新闻评论页面");
	}

	/**
	 * Maps each thread in lvData to one row, using the position as the item id.
	 */
	class MyAdapter extends BaseAdapter {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.comment_list_item, parent, false);
			}
			LinearLayout container = (LinearLayout) convertView.findViewById(R.id.container_rl);
			TextView commentId = (TextView) convertView.findViewById(R.id.commentId);
			TextView commentTime = (TextView) convertView.findViewById(R.id.commentTime);
			TextView commentInfo = (TextView) convertView.findViewById(R.id.commentInfo);
			// A recycled row still holds the floors built for an earlier thread, so they are
			// cleared before this thread's floors are built.
			container.removeAllViews();
			ArrayList<ContentValues> list = lvData.get(position);
			ContentValues newest = list.get(list.size() - 1);
			commentId.setText(newest.getAsString("Com_user"));
			commentTime.setText(newest.getAsString("Com_news_time"));
			commentInfo.setText(newest.getAsString("Com_text"));
			// Only threads that hold earlier comments show the floor area.
			if (list.size() > 1) {
				container.setVisibility(View.VISIBLE);
				build(container, list);
			} else {
				container.setVisibility(View.GONE);
			}
			convertView.setTag(list);
			return convertView;
		}

		/**
		 * Draws a thread's earlier comments, indices 0 to c-1, as floors. Up to six of them, from
		 * index m down to 0, are nested: each new floor goes into the container of the one before
		 * it, so index 0 ends up innermost. Floors from index 6 onward are added flat to the outer
		 * container.
		 */
		private final void build(LinearLayout parent, ArrayList<ContentValues> list) {
			LinearLayout p = parent;
			int c = list.size() - 1;
			// m is min(5, c-1). Size 4 gives c=3 and m=2, which nests floors 2, 1 and 0 with no
			// flat floors. Size 9 gives c=8 and m=5, which nests 5 down to 0 and stacks 6 and 7
			// flat.
			int m = c > 5 ? 5 : c - 1;
			// the first floors are nested inside each other, the rest are stacked flat
			for (int i = m; i >= 0; i--) {
				LinearLayout v = buildFloor(list.get(i), i);
				p.addView(v);
				// The next floor goes inside this floor's own container, and each nested level
				// gets 4 px padding.
				p = (LinearLayout) v.findViewById(R.id.container_rl);
				p.setPadding(4, 4, 4, 4);
			}
			for (int i = 6; i < c; i++) {
				LinearLayout v = buildFloor(list.get(i), i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// A negative top margin pulls each flat floor up 5 px onto the one above it.
				lp.setMargins(0, -5, 0, 0);
				v.setLayoutParams(lp);
				parent.addView(v);
			}
		}

		/**
		 * Inflates one floor with no parent, so the caller's addView sets its layout. The label
		 * shows i+1, so floor 0 reads 1.
		 */
		private final LinearLayout buildFloor(ContentValues item, int i) {
			LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.lou_ceng_layout, null);
			TextView louCengName = (TextView) container.findViewById(R.id.tv_name_louceng);
			TextView louCengIndex = (TextView) container.findViewById(R.id.tv_index_louceng);
			TextView louCengContent = (TextView) container.findViewById(R.id.tv_content_louceng);
			louCengName.setText(item.getAsString("Com_user"));
			louCengContent.setText(item.getAsString("Com_text"));
			louCengIndex.setText(String.valueOf(i + 1));
			return container;
		}
	}

	/**
	 * Loads the first page, with an empty Com_minid and Com_num 20. The reply must be a JSON array
	 * of arrays; each inner array becomes one thread through JSONParser, and null results are
	 * skipped. lvData is cleared only after the reply parses as an array, so a failed request
	 * leaves the current rows in place.
	 */
	private void refreshData() {
		mPullRefreshLayout.setRefreshing(true);
		RequestParams params = new RequestParams();
		UserModel userModel = new UserModel(this);
		params.put("Com_news_id", id);
		params.put("Com_num", "20");
		params.put("Com_minid", "");
		params.put("token", userModel.getToken());
		SampleHttpClient.post(Constant.COMMENT_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
				String temp = new String(arg2);
				try {
					JSONArray localObject = new JSONArray(temp);
					JSONParser localJSONParser = new JSONParser();
					lvData.clear();
					for (int i = 0; i < localObject.length(); i++) {
						ArrayList<ContentValues> localArrayList = localJSONParser.convertJSONArrayToList(localObject.getJSONArray(i));
						if (localArrayList != null) {
							lvData.add(localArrayList);
						}
					}
					adapter.notifyDataSetChanged();
					// The pull spinner is stopped on every path: parse success, parse error and
					// request failure.
					mPullRefreshLayout.setRefreshing(false);
				} catch (Exception e) {
					e.printStackTrace();
					mPullRefreshLayout.setRefreshing(false);
					mProgressLayout.showError();
				}
				mProgressLayout.showProgress(false);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				mPullRefreshLayout.setRefreshing(false);
				mProgressLayout.showError();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Asks for the next page after the last comment of the last thread and appends the parsed
	 * threads to lvData. It needs lvData to be non-empty and its last thread to hold at least one
	 * element.
	 */
	private void loadMoreData() {
		ArrayList<ContentValues> list = lvData.get(lvData.size() - 1);
		String com_id = list.get(list.size() - 1).getAsString("Com_id");
		// Com_id remembers the cursor already sent. For example, if a load ends with Com_id 120, a
		// second call while 120 is still last returns here without a request.
		if (com_id.equals(Com_id)) {
			return;
		}
		Com_id = com_id;
		RequestParams params = new RequestParams();
		params.put("Com_news_id", id);
		params.put("Com_num", "20");
		params.put("Com_minid", Com_id);
		SampleHttpClient.post(Constant.COMMENT_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
				String temp = new String(arg2);
				try {
					JSONArray localObject = new JSONArray(temp);
					JSONParser localJSONParser = new JSONParser();
					for (int i = 0; i < localObject.length(); i++) {
						ArrayList<ContentValues> localArrayList = localJSONParser.convertJSONArrayToList(localObject.getJSONArray(i));
						if (localArrayList != null) {
							lvData.add(localArrayList);
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					mProgressLayout.showError();
				}
				mProgressLayout.showProgress(false);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				mProgressLayout.showError();
			}
		});
	}
}
