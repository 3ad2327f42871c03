/*
 * ViewPager that, once it decides to intercept a gesture, asks its parent to stop intercepting so
 * outer scrolling views cannot take the swipe.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WQViewPager extends ViewPager {

	boolean interceptTag = false;

	public WQViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		interceptTag = super.onInterceptTouchEvent(event);
		if (interceptTag) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return interceptTag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always runs super.onTouchEvent and reports consumption as ViewPager decides, so a
		// gesture that no child consumes still reaches this pager.
		return super.onTouchEvent(event);
	}
}
