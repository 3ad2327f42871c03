// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.uimodule.cooldraganddrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A grid whose items can be dragged: startDragAndDrop, called while a finger is down on an
 * item (from a long press), picks that item up; moving reports the item under the finger and
 * lifting drops it there.
 */
public class CoolDragAndDropGridView extends SpanVariableGridView {

    public interface DragAndDropListener {
        void onDragItem(int from);

        void onDraggingItem(int from, int to);

        void onDropItem(int from, int to);

        boolean isDragAndDropEnabled(int position);
    }

    private DragAndDropListener listener;
    private ScrollingStrategy scrollingStrategy;
    private int downPosition = INVALID_POSITION;
    private int dragFrom = INVALID_POSITION;
    private int dragOver = INVALID_POSITION;

    public CoolDragAndDropGridView(Context context) {
        super(context);
    }

    public CoolDragAndDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragAndDropListener(DragAndDropListener listener) {
        this.listener = listener;
    }

    public void setScrollingStrategy(ScrollingStrategy scrollingStrategy) {
        this.scrollingStrategy = scrollingStrategy;
    }

    public void startDragAndDrop() {
        if (listener == null || downPosition == INVALID_POSITION || !listener.isDragAndDropEnabled(downPosition)) {
            return;
        }
        dragFrom = dragOver = downPosition;
        listener.onDragItem(dragFrom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        }
        return dragFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        }
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int over = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (over != INVALID_POSITION && over != dragOver) {
                    dragOver = over;
                    listener.onDraggingItem(dragFrom, over);
                }
                if (scrollingStrategy != null) {
                    scrollingStrategy.performScrolling((int) ev.getY(), this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = dragFrom;
                int to = over != INVALID_POSITION ? over : dragOver;
                dragFrom = dragOver = INVALID_POSITION;
                listener.onDropItem(from, to);
                break;
        }
        return true;
    }
}
