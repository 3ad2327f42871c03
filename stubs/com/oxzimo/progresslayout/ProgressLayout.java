// Stand-in for com.oxzimo.progresslayout.ProgressLayout (a layout that covers its content with a
// progress or error view), which no registry serves. Only the members the project calls.
package com.oxzimo.progresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressLayout extends FrameLayout {
    private ProgressBar progress;
    private TextView error;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        progress = new ProgressBar(getContext());
        error = new TextView(getContext());
        error.setText("加载失败");
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        showProgress(false);
    }

    public void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        error.setVisibility(View.GONE);
    }

    public void showError() {
        progress.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

}
