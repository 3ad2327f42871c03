package com.zennotec.qdwireless.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

/**
 * Assigns each view of NormalNewsItemView by id. findRequiredViewAsType throws if a view is
 * missing or has the wrong type, so the layout must contain all four ids.
 */
public class NormalNewsItem$NormalNewsItemView_ViewBinding implements Unbinder {
    private NormalNewsItem.NormalNewsItemView target;

    public NormalNewsItem$NormalNewsItemView_ViewBinding(NormalNewsItem.NormalNewsItemView target, View source) {
        this.target = target;

        target.grideImg = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'grideImg'", ImageView.class);
        target.newsTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'newsTitle'", TextView.class);
        target.newsRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'newsRead'", TextView.class);
        target.newsComment = Utils.findRequiredViewAsType(source, R.id.tv_gentie, "field 'newsComment'", TextView.class);
    }

    @Override
    public void unbind() {
        NormalNewsItem.NormalNewsItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grideImg = null;
        target.newsTitle = null;
        target.newsRead = null;
        target.newsComment = null;
    }
}
