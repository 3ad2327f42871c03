// Stand-in for baoyz's PullRefreshLayout (com.baoyz.pullrefreshlayout, not served by any
// registry), in the form the project calls it, with its OnPullListener: a layout hosting one
// content child; pulling the content down past a threshold (when the content is at its top)
// starts a refresh, shown by a spinner, and calls the OnRefreshListener.
package com.baoyz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class PullRefreshLayout extends ViewGroup {
    public static final int STYLE_MATERIAL = 0;

    /** onPull event while the finger drags: height is the current pull distance. */
    private static final int PULL_MOVE = 0;
    /** onPull event when the content goes back to its place. */
    private static final int PULL_RESET = 1;
    /** onPull event when a refresh starts: height is the distance the content is held at. */
    private static final int PULL_REFRESH = 2;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnPullListener {
        void onPull(int event, int height);
    }

    private final ProgressBar spinner;
    private final int spinnerSize;
    private final int refreshDistance;
    private final int touchSlop;
    private View target;
    private int refreshStyle = STYLE_MATERIAL;
    private boolean refreshing;
    private OnRefreshListener refreshListener;
    private OnPullListener pullListener;
    private int offset;
    private float downY;
    private boolean dragging;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        spinnerSize = (int) (40 * density);
        refreshDistance = (int) (64 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        addView(spinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnPullListener(OnPullListener listener) {
        pullListener = listener;
    }

    public void setRefreshStyle(int style) {
        refreshStyle = style;
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the refreshing state; the listener is not called from here. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            moveTo(refreshDistance);
            spinner.setVisibility(View.VISIBLE);
            notifyPull(PULL_REFRESH, refreshDistance);
        } else {
            spinner.setVisibility(View.GONE);
            moveTo(0);
            notifyPull(PULL_RESET, 0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner is drawn above the inflated content.
        removeView(spinner);
        addView(spinner);
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != spinner) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    private boolean canTargetScrollUp() {
        View t = getTarget();
        return t != null && t.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canTargetScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
                moveTo(pulled);
                notifyPull(PULL_MOVE, pulled);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= refreshDistance) {
                    setRefreshing(true);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    moveTo(0);
                    notifyPull(PULL_RESET, 0);
                }
                return true;
        }
        return false;
    }

    private void notifyPull(int event, int height) {
        if (pullListener != null) {
            pullListener.onPull(event, height);
        }
    }

    private void moveTo(int newOffset) {
        View t = getTarget();
        if (t != null) {
            t.offsetTopAndBottom(newOffset - offset);
        }
        offset = newOffset;
        spinner.setTranslationY(Math.max(0, newOffset - spinnerSize) / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View t = getTarget();
        if (t != null) {
            t.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
        spinner.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View child = getTarget();
        if (child != null) {
            child.layout(left, top + offset, left + child.getMeasuredWidth(), top + offset + child.getMeasuredHeight());
        }
        int spinnerLeft = (r - l - spinnerSize) / 2;
        spinner.layout(spinnerLeft, top, spinnerLeft + spinnerSize, top + spinnerSize);
    }
}
