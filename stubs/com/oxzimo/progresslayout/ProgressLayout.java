// Stand-in for oxzimo's ProgressLayout (com.oxzimo.progresslayout, not served by any registry): a
// FrameLayout over its content that shows a spinner while loading and an error text on failure.
package com.oxzimo.progresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressLayout extends FrameLayout {
    private ProgressBar progressBar;
    private TextView errorView;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        progressBar = new ProgressBar(getContext());
        errorView = new TextView(getContext());
        errorView.setText("加载失败");
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView.setVisibility(View.GONE);
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void showError() {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
