// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// a ListView whose rows are swiped away: a horizontal fling of a third of the width in the set
// direction hands the row to the dismiss callback.
package com.marshalchen.common.uimodule.enhanceListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class EnhancedListView extends ListView {
    public enum SwipeDirection { BOTH, START, END }

    public enum UndoStyle { SINGLE_POPUP, MULTILEVEL_POPUP, COLLAPSED_POPUP }

    public interface OnDismissCallback {
        Undoable onDismiss(EnhancedListView listView, int position);
    }

    public static abstract class Undoable {
        public abstract void undo();
    }

    private OnDismissCallback dismissCallback;
    private SwipeDirection direction = SwipeDirection.BOTH;
    private boolean swipeEnabled;
    private int swipingLayout;
    private float downX;
    private int downPosition = INVALID_POSITION;

    public EnhancedListView(Context context) { super(context); }

    public EnhancedListView(Context context, AttributeSet attrs) { super(context, attrs); }

    public EnhancedListView setDismissCallback(OnDismissCallback callback) { dismissCallback = callback; return this; }

    public EnhancedListView setSwipingLayout(int id) { swipingLayout = id; return this; }

    public EnhancedListView setUndoStyle(UndoStyle style) { return this; }

    public EnhancedListView enableSwipeToDismiss() { swipeEnabled = true; return this; }

    public EnhancedListView setSwipeDirection(SwipeDirection d) { direction = d; return this; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeEnabled && dismissCallback != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
                float dx = ev.getX() - downX;
                boolean far = Math.abs(dx) > getWidth() / 3f;
                boolean allowed = direction == SwipeDirection.BOTH || (direction == SwipeDirection.START) == (dx < 0);
                int position = downPosition;
                downPosition = INVALID_POSITION;
                if (far && allowed) {
                    dismissCallback.onDismiss(this, position);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
