/*
 * Sets NewsItemFragment's rlv and pullRefreshLayout from views found under a root view, and nulls
 * them again on unbind. The constructor is reached through ButterKnife.bind and fails when a
 * required view is missing or has the wrong type.
 */
package com.zennotec.qdwireless.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;

public class NewsItemFragment_ViewBinding implements Unbinder {
    private com.zennotec.qdwireless.fragment.NewsItemFragment target;

    @UiThread
    public NewsItemFragment_ViewBinding(com.zennotec.qdwireless.fragment.NewsItemFragment target, View source) {
        this.target = target;
        target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
        target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullRefresh, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.zennotec.qdwireless.fragment.NewsItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind call hit the check above and throw.
        this.target = null;

        target.rlv = null;
        target.pullRefreshLayout = null;
    }
}
