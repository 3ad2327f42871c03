/*
 * Binds NewsActivity's progress layout, SimpleHTabView and ViewPager by resource id, and nulls the
 * same three fields on unbind. The constructor fails if a required view is absent from source.
 * unbind may run only once, since a second call finds target already cleared and throws.
 */
package com.zennotec.qdwireless.news;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.view.SimpleHTabView;

public class NewsActivity_ViewBinding implements Unbinder {
    private NewsActivity target;

    public NewsActivity_ViewBinding(NewsActivity target, View source) {
        this.target = target;

        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
        target.simpleHTabView = Utils.findRequiredViewAsType(source, R.id.simpleHTabView, "field 'simpleHTabView'", SimpleHTabView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        NewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLayout = null;
        target.simpleHTabView = null;
        target.viewPager = null;
    }
}
