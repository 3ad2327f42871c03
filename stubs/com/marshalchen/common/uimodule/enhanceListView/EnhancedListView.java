// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.uimodule.enhanceListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped away: once enableSwipeToDismiss is called, a horizontal
 * swipe over a third of the width in the allowed direction hands the row's position to the
 * dismiss callback, seen before the rows' own children take the touch.
 */
public class EnhancedListView extends ListView {

    public interface OnDismissCallback {
        Undoable onDismiss(EnhancedListView listView, int position);
    }

    /** What a dismissal could undo. */
    public static abstract class Undoable {
        public abstract void undo();
    }

    public enum SwipeDirection {BOTH, START, END}

    public enum UndoStyle {SINGLE_POPUP, MULTILEVEL_POPUP, COLLAPSED_POPUP}

    private OnDismissCallback dismissCallback;
    private SwipeDirection swipeDirection = SwipeDirection.BOTH;
    private boolean swipeEnabled;
    private int swipingLayout;
    private float downX;
    private int downPosition = INVALID_POSITION;

    public EnhancedListView(Context context) {
        super(context);
    }

    public EnhancedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedListView setDismissCallback(OnDismissCallback callback) {
        dismissCallback = callback;
        return this;
    }

    public EnhancedListView setSwipeDirection(SwipeDirection direction) {
        swipeDirection = direction;
        return this;
    }

    /** The id of the part of a row that moves with the swipe. */
    public EnhancedListView setSwipingLayout(int swipingLayoutId) {
        swipingLayout = swipingLayoutId;
        return this;
    }

    public EnhancedListView setUndoStyle(UndoStyle undoStyle) {
        return this;
    }

    public EnhancedListView enableSwipeToDismiss() {
        swipeEnabled = true;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeEnabled && dismissCallback != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - downX;
                    boolean allowed = swipeDirection == SwipeDirection.BOTH
                            || (swipeDirection == SwipeDirection.START ? dx < 0 : dx > 0);
                    int position = downPosition;
                    downPosition = INVALID_POSITION;
                    if (position != INVALID_POSITION && allowed && Math.abs(dx) > getWidth() / 3f) {
                        dismissCallback.onDismiss(this, position);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
