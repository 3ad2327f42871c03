/*
 * Finds a NewsGroupFragment's progress layout, tab view and pager in its view and assigns them to
 * its fields; unbind sets them back to null and throws if called a second time.
 */
package com.zennotec.qdwireless.news;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.view.SimpleHTabView;

public class NewsGroupFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private NewsGroupFragment target;

    public NewsGroupFragment_ViewBinding(NewsGroupFragment target, View source) {
        this.target = target;

        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
        target.simpleHTabView = Utils.findRequiredViewAsType(source, R.id.simpleHTabView, "field 'simpleHTabView'", SimpleHTabView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        NewsGroupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLayout = null;
        target.simpleHTabView = null;
        target.viewPager = null;
    }
}
