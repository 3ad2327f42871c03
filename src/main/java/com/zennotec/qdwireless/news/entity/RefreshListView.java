package com.zennotec.qdwireless.news.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener to refresh (refresh() shows it as refreshing until
 * onRefreshComplete) and to load more when its last row comes into view.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();

		void scrollToEnd();
	}

	private OnRefreshListener listener;
	private boolean refreshing;

	public RefreshListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		refreshing = true;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && listener != null && !refreshing && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			listener.scrollToEnd();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** The pager kept the end of a touch: this list has no pull state to reset. */
	public void touchMissing() {
	}
}
