/*
 * A horizontal scroll view for a tab strip that brings a tab back to the middle when it drifts
 * near either edge.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HTabView extends HorizontalScrollView{
	public HTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * tab靠近边缘时滚动到中间
	 */
	public void scrollToCenter(int left, int itemWidth) {
		// x is the tab's centre in visible coordinates; e.g. left 500, scrollX 200 and width 100
		// give 350.
		int x = left - getScrollX() + itemWidth/2;
		// Scrolls only when that centre lies within two tab widths of either edge, and then puts
		// it at the middle of the view.
		if((x > getWidth() - 2*itemWidth) || x < 2*itemWidth){
			int scroll = x - getWidth()/2 + getScrollX();
			smoothScrollTo(scroll, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Keeps the selected tab (its left edge and width) in view.
	 */
	public void scrollBar(int left, int width) {
		scrollToCenter(left, width);
	}
}
