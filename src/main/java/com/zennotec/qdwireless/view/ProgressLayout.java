package com.zennotec.qdwireless.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A FrameLayout that shows either its content (the children from the layout), a progress
 * indicator, or an error text, which a tap retries where a retry listener is set. The callers
 * name the same few actions in several ways; each of those names is here.
 */
public class ProgressLayout extends FrameLayout {

    private ProgressBar progressView;
    private TextView errorView;
    private View.OnClickListener retryListener;
    /** An error was shown since the last start or end of a load. */
    private boolean failed;

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the progress and error views once and shows the content.
     */
    public void reset() {
        if (progressView == null) {
            progressView = new ProgressBar(getContext());
            addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            errorView = new TextView(getContext());
            errorView.setGravity(Gravity.CENTER);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        failed = false;
                        retryListener.onClick(v);
                    }
                }
            });
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        show(false, false);
    }

    public void setup() {
        reset();
    }

    public void initialize() {
        reset();
    }

    public void init() {
        reset();
    }

    public void initLayout() {
        reset();
    }

    public void initLoading() {
        reset();
    }

    public void initView() {
        reset();
    }

    /**
     * true (a load starts) shows the progress indicator over hidden content; false (the load ends)
     * shows the content, or keeps the error that the load showed.
     */
    public void setLoading(boolean loading) {
        if (progressView == null) {
            reset();
        }
        show(loading, failed && !loading);
        failed = false;
    }

    public void showLoading(boolean loading) {
        setLoading(loading);
    }

    public void showProgress(boolean loading) {
        setLoading(loading);
    }

    public void showLoading() {
        setLoading(true);
    }

    /** Its callers pass true as the load starts and false when it ends. */
    public void setContentShown(boolean shown) {
        setLoading(shown);
    }

    public void showError() {
        if (progressView == null) {
            reset();
        }
        errorView.setText(retryListener == null ? "加载失败" : "加载失败，点击重试");
        show(false, true);
        failed = true;
    }

    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    private void show(boolean loading, boolean error) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == progressView) {
                child.setVisibility(loading ? VISIBLE : GONE);
            } else if (child == errorView) {
                child.setVisibility(error ? VISIBLE : GONE);
            } else {
                child.setVisibility(loading || error ? INVISIBLE : VISIBLE);
            }
        }
    }
}
