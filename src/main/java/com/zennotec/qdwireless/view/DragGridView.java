/*
 * A GridView whose items can be long-pressed and dragged to a new position. On touch down it
 * records the pressed cell, snapshots it into a bitmap and schedules a long-press runnable. If the
 * finger stays on the cell until that fires, the cell is hidden and the snapshot appears in a
 * separate translucent window that follows the finger. While dragging, onTouchEvent moves that
 * window, slides the cells in between with animations, reports each move to the listener and
 * auto-scrolls in the top and bottom quarters; lifting the finger shows the cell again and removes
 * the window.
 */
package com.zennotec.qdwireless.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class DragGridView extends GridView {
    // 禁用位置
    private int disabledPosition = AdapterView.INVALID_POSITION;
    /**
     * Dragging is set up on touch down only after setCanDrag(true).
     */
    private boolean canDrag = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;
    private ImageView dragImageView;
    /**
     * Adapter position of the dragged item; it is updated each time the item passes another cell.
     */
    private int dragPosition;
    private int statusBarHeight;
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    // 拖动的偏移量
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * touchOffset is the finger's distance from the cell's top-left corner; dragOffset turns grid
     * coordinates into screen coordinates.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    private View downView = null;
    private Bitmap dragBitmap;
    private long dragResponseMS = 500;// 长按时间
    /**
     * Set by longPressRunnable and cleared on finger up or cancel; onTouchEvent consumes events
     * only while it is true.
     */
    private boolean isDragging = false;
    /**
     * Handler that runs both the long-press and the auto-scroll runnables.
     */
    private Handler handler = new Handler();
    /**
     * Y limits at a quarter and three quarters of the grid height; beyond them the drag
     * auto-scrolls.
     */
    private int scrollUpBound;
    private int scrollDownBound;
    private OnChangeListener onChangeListener;

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getStatusBarHeight casts the context to Activity, so this view must be created with an
        // Activity context.
        statusBarHeight = getStatusBarHeight(context);
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    // 禁用位置
    public void setDisabledItemPoisition(int disabledItemPoisition) {
        // This position can neither start a drag nor act as a drop target in reorderItems.
        this.disabledPosition = disabledItemPoisition;
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    public void setOnChangeListener(OnChangeListener l) {
        this.onChangeListener = l;
    }

    public interface OnChangeListener {
        void onPositionChanged(int oldPosition, int newPosition);
    }

    // 状态栏高度
    private static int getStatusBarHeight(Context context) {
        // Reads the top of the visible window frame; if that is 0 it looks up the internal
        // status_bar_height dimension by reflection, and if that lookup throws it returns 0.
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int id = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    // 判断是否在View内部
    private boolean isInView(View v, int x, int y) {
        // Bounds are in this grid's coordinates and inclusive on every edge; a null view counts as
        // outside.
        if (v == null) return false;
        int left = v.getLeft();
        int top = v.getTop();
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    // 交换动画
    private void animateSwap(int fromIndex, int toIndex) {
        // fromIndex and toIndex are child indexes, not adapter positions.
        View firstView = getChildAt(fromIndex);
        View nextView = getChildAt(toIndex);
        float translateX = nextView.getLeft() - firstView.getLeft();
        float translateY = nextView.getTop() - firstView.getTop();
        // RELATIVE_TO_SELF values are fractions of the view's own size, so the pixel distance is
        // divided by it; e.g. a neighbour 120 px to the right of a 100 px cell gives 1.2.
        float toXDelta = (translateX * 1.0f) / firstView.getWidth();
        float toYDelta = (translateY * 1.0f) / firstView.getHeight();
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        // Only the drawing moves; the view's layout position is left unchanged.
        firstView.startAnimation(animation);
    }

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only if the press was not cancelled by moving off the cell or lifting the
            // finger; it hides the real cell so that only the floating snapshot is seen.
            isDragging = true;
            downView.setVisibility(View.INVISIBLE);
            createDragImage(dragBitmap, downX, downY);
        }
    };

    private void createDragImage(Bitmap dragBitmap, int downX, int downY) {
        // Fresh parameters for each drag; x and y give the screen position of the snapshot's
        // top-left corner.
        dragLayoutParams = new WindowManager.LayoutParams(); // 窗口参数
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // 偏移量
        dragLayoutParams.x = downX - touchOffsetX + dragOffsetX;
        // Window y starts below the status bar, so its height is subtracted; e.g. downY 300, cell
        // top 250, grid 200 px down the screen and a 50 px bar give y = 300 - 50 + 200 - 50 = 400.
        dragLayoutParams.y = downY - touchOffsetY + dragOffsetY - statusBarHeight;
        dragLayoutParams.alpha = 0.55f;//透明度
        // 窗口大小
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Neither focusable nor touchable, so touches keep going to the grid beneath the floating
        // snapshot.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(dragBitmap);// 显示拖动项的快照
        // The window stays until removeDragImage, which stopDrag calls on finger up or cancel.
        windowManager.addView(dragImageView, dragLayoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                dragPosition = pointToPosition(downX, downY);
                // A disabled position or setCanDrag(false) skips all drag setup, and the event is
                // dispatched as normal.
                if (canDrag && dragPosition != disabledPosition) {
                    // A press on empty space returns before anything is scheduled.
                    if (dragPosition == AdapterView.INVALID_POSITION) {
                        return super.dispatchTouchEvent(ev);
                    }
                    // Fires after dragResponseMS unless ACTION_MOVE off the cell, ACTION_UP or
                    // ACTION_CANCEL removes it first.
                    handler.postDelayed(longPressRunnable, dragResponseMS);
                    // The grid only holds views for visible items, so the child index is the
                    // position minus the first visible position.
                    downView = getChildAt(dragPosition - getFirstVisiblePosition());
                    touchOffsetY = downY - downView.getTop();
                    touchOffsetX = downX - downView.getLeft();
                    // 屏幕坐标与控件内坐标的偏移量
                    dragOffsetY = (int) (ev.getRawY() - downY);
                    dragOffsetX = (int) (ev.getRawX() - downX);

                    // Recomputed at each press from the grid's current height.
                    scrollUpBound = getHeight() / 4;
                    scrollDownBound = getHeight() * 3 / 4;

                    // The cache is copied into a new bitmap before it is destroyed, so the
                    // snapshot outlives the cache.
                    downView.setDrawingCacheEnabled(true);
                    // 复制一份拖动项的快照
                    dragBitmap = Bitmap.createBitmap(downView.getDrawingCache());
                    // 销毁快照，下次重新生成
                    downView.destroyDrawingCache();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Leaving the pressed cell before the delay cancels the pending long press; a null
                // downView counts as outside.
                if (!isInView(downView, x, y)) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancels any pending long press and auto-scroll; the drag itself ends in
                // onTouchEvent.
                handler.removeCallbacks(longPressRunnable);
                handler.removeCallbacks(scrollRunnable);
                break;
            default:
                break;
        }
        // Every event still goes through normal dispatch, which routes it on to onTouchEvent.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While dragging, every event is consumed here, so the grid's own scrolling and click
        // handling are bypassed.
        if (isDragging && dragImageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    updateDrag(moveX, moveY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // stopDrag reads dragPosition to find the cell to show again, before the flag
                    // is cleared.
                    stopDrag();
                    isDragging = false;
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void updateDrag(int moveX, int moveY) {
        // Same formula as in createDragImage, so the finger keeps the same spot on the snapshot.
        dragLayoutParams.x = moveX - touchOffsetX + dragOffsetX;
        dragLayoutParams.y = moveY - touchOffsetY + dragOffsetY - statusBarHeight;
        windowManager.updateViewLayout(dragImageView, dragLayoutParams);
        reorderItems(moveX, moveY);
        // Removing before posting keeps one scroll loop running instead of one per move event.
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int itemDscrollBy = 0;
            // Past the lower bound it scrolls by +20 px and reposts itself every 25 ms; past the
            // upper bound it scrolls by -20 px; in between the loop ends.
            if (moveY > scrollDownBound) {
                itemDscrollBy = 20;
                handler.postDelayed(scrollRunnable, 25);
            } else if (moveY < scrollUpBound) {
                itemDscrollBy = -20;
                handler.postDelayed(scrollRunnable, 25);
            } else {
                handler.removeCallbacks(scrollRunnable);
            }
            // Reorders again because scrolling moves cells under a finger that has not moved.
            reorderItems(moveX, moveY);
            smoothScrollBy(itemDscrollBy, 10);
        }
    };

    private void stopDrag() {
        // The cell to show again sits at the latest dragPosition; it is null if that cell has
        // scrolled out of view.
        View drapView = getChildAt(dragPosition - getFirstVisiblePosition());
        if (drapView != null) {
            drapView.setVisibility(View.VISIBLE);
        }
        removeDragImage();
    }

    private void reorderItems(int moveX, int moveY) {
        int tempPosition = pointToPosition(moveX, moveY);
        // Acts only when the finger is over a different, valid and enabled position.
        if (tempPosition != dragPosition
                && tempPosition != AdapterView.INVALID_POSITION
                && tempPosition != disabledPosition ) {
            // Moving forward, each cell from dragPosition + 1 to the target slides back one slot;
            // e.g. dragging 2 to 5 animates cells 3, 4 and 5 onto 2, 3 and 4. Moving backward
            // shifts cells forward in the same way.
            if (dragPosition < tempPosition) {
                for (int i = dragPosition + 1; i <= tempPosition; i++) {
                    animateSwap(i - getFirstVisiblePosition(),
                            i - 1 - getFirstVisiblePosition());
                }
            } else if (dragPosition >tempPosition) {
                for (int i = dragPosition -1;i >= tempPosition; i--) {
                    animateSwap(i - getFirstVisiblePosition(),
                            i + 1 - getFirstVisiblePosition());
                }
            }
            // The listener receives the old and new adapter positions; the grid changes no data
            // itself.
            if (onChangeListener != null) {
                onChangeListener.onPositionChanged(dragPosition, tempPosition);
            }
            // The target cell now stands for the dragged item and is hidden, while the cell it
            // left is shown again.
            getChildAt(tempPosition - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
            getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);

            // Later moves are measured from the new slot.
            dragPosition = tempPosition;
        }
    }

    private void removeDragImage() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }
}
