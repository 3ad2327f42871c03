/*
 * Watches touch events on their way to its children and, on a fast horizontal swipe, asks a
 * MenuListener to open the left or right menu before taking over the gesture.
 * onInterceptTouchEvent records the position of the first touch. On each move it compares the
 * travel from that point and the horizontal velocity against fixed thresholds. Once it opens a
 * menu, interceptFlag makes it return true, so later events go to onTouchEvent instead of the
 * children. The flag is cleared on the next down, on up, or when the tracked pointer lifts.
 */
package com.zennotec.qdwireless.news.entity;

import android.content.Context;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;

/**
 * 继承自LinearLayout，用于实现手势判定。
 */
public class GestureLayout extends LinearLayout {

	/**
	 * 触屏点上无相应id
	 */
	private static final int INVALID_POINTER = -1;

	protected int mActivePointerId = INVALID_POINTER;

	private float mLastMotionX;// 点下操作事件的x坐标
	private float mLastMotionY;

	private MenuListener mMenuListener = null; /* 菜单监听器 */
	private boolean interceptFlag = false;/* 拦截flag，是否拦截事件，默认false */
	/**
	 * Created on the first intercepted event and fed every intercepted event after that.
	 */
	private VelocityTracker mVelocityTracker = null;/* 速率控制器 */

	public GestureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 为自定义控件设置菜单监听器。
	 * @param listener
	 */
	public void setMenuListener(MenuListener listener) {
		mMenuListener = listener;
	}

	/**
	 * 在事件分发过程中，如果执行到ViewGroup中此方法返回true，则后续不会调用子view的onTouch方法，而是
	 * 直接调用此ViewGroup的onTouch方法。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {// 第一个点按下时触发
			
			final int index = MotionEventCompat.getActionIndex(ev);
			// Only this pointer's coordinates are used for the swipe test until it lifts.
			mActivePointerId = MotionEventCompat.getPointerId(ev, index);

			if (mActivePointerId != INVALID_POINTER) {
				mLastMotionX = MotionEventCompat.getX(ev, index);
				mLastMotionY = MotionEventCompat.getY(ev, index);

				interceptFlag = false;
			}

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final int activePointerId = mActivePointerId;
			// An index of -1 means the tracked pointer is gone. getPointerIndex then resets
			// mActivePointerId and this move is ignored.
			final int pointerIndex = getPointerIndex(ev, activePointerId);
			if (pointerIndex != -1) {

				final float x = MotionEventCompat.getX(ev, pointerIndex);
				final float xDiff = x - mLastMotionX;
				final float y = MotionEventCompat.getY(ev, pointerIndex);
				final float yDiff = y - mLastMotionY;
				// A unit of 1000 gives the velocity in pixels per second.
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) VelocityTrackerCompat.getXVelocity(mVelocityTracker, mActivePointerId);

				// Example: xDiff -30, yDiff 5 and velocity -2000 px/s pass both tests (25 > 10 and
				// 2000 > 1600), and because xDiff is negative the right menu is requested. The
				// !interceptFlag test stops a second open while the same gesture continues.
				if (!interceptFlag && (Math.abs(xDiff) - Math.abs(yDiff)) > 10 && Math.abs(velocityX) > 1600) {
					// 如果当前的滑动事件通过拦截事件判定，即此次事件为滑动事件
					if (xDiff > 0 && mMenuListener != null && mMenuListener.canOpenLeft()) {
						// 打开左侧菜单
						mMenuListener.openMenuLeft(ev);
						interceptFlag = true;
					}
					if (xDiff < 0 && mMenuListener != null && mMenuListener.canOpenRight()) {
						// 打开右侧菜单
						mMenuListener.openMenuRight(ev);
						interceptFlag = true;
					}
				}
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			interceptFlag = false;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			final int sPointerIndex = MotionEventCompat.getActionIndex(ev);
			final int sPointerId = MotionEventCompat.getPointerId(ev, sPointerIndex);

			if (sPointerId == mActivePointerId) {
				interceptFlag = false;
			}
			break;
		}
		case MotionEvent.ACTION_HOVER_ENTER:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		// Once interceptFlag is set, returning true diverts the rest of the gesture from the
		// children to this layout.
		return super.onInterceptTouchEvent(ev) || interceptFlag;
	}

	private int getPointerIndex(MotionEvent ev, int id) {
		int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
		if (activePointerIndex == -1) {
			mActivePointerId = INVALID_POINTER;
		}
		return activePointerIndex;
	}

	/**
	 * 始终消费触摸事件。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * 菜单监听器。
	 */
	public static interface MenuListener {
		void openMenuLeft(MotionEvent ev);
		void openMenuRight(MotionEvent ev);
		boolean canOpenLeft();
		boolean canOpenRight();

	}
}
