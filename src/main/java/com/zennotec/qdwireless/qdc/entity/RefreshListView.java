package com.zennotec.qdwireless.qdc.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a refresh head: pulling down from the top by more than PULL_DISTANCE px and
 * letting go asks the listener to refresh; reaching the last row asks it for the next page.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();

		void scrollToEnd();
	}

	public interface RefreshScrollListener {
		void onScrollStateChanged(AbsListView view, int scrollState, int firstVisiableItem);

		void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount);
	}

	private static final int PULL_DISTANCE = 80;
	private final TextView head;
	private OnRefreshListener refreshListener;
	private RefreshScrollListener scrollListener;
	private boolean refreshable = true, refreshing = false;
	private float downY = -1, lastY = -1;
	private int firstVisible = 0;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		head = new TextView(context);
		head.setText("正在刷新...");
		head.setPadding(0, 20, 0, 20);
		head.setGravity(android.view.Gravity.CENTER);
		head.setVisibility(View.GONE);
		addHeaderView(head, null, false);
		super.setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRreshScrollListener(RefreshScrollListener listener) {
		scrollListener = listener;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public void showRefreshingHead() {
		refreshing = true;
		head.setVisibility(View.VISIBLE);
	}

	public void onRefreshComplete() {
		refreshing = false;
		head.setVisibility(View.GONE);
	}

	/** Handles a lift of the finger that this list did not receive (the pager took it). */
	public void touchMissing() {
		release();
	}

	private void release() {
		if (refreshable && !refreshing && downY >= 0 && lastY - downY > PULL_DISTANCE
				&& firstVisible == 0 && refreshListener != null) {
			showRefreshingHead();
			refreshListener.onRefresh();
		}
		downY = -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0)
				downY = ev.getY();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = ev.getY();
			release();
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState, firstVisible);
		if (scrollState == SCROLL_STATE_IDLE && refreshListener != null
				&& getLastVisiblePosition() == getCount() - 1)
			refreshListener.scrollToEnd();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
