/*
 * Wires the five views of a HeadNewsItemView row to its fields by resource id and clears them
 * again. The constructor looks each id up under source and stores the cast view, failing if a
 * required view is absent. unbind drops the target and nulls the same fields.
 */
package com.zennotec.qdwireless.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class HeadNewsItem$HeadNewsItemView_ViewBinding implements Unbinder {
    private HeadNewsItem.HeadNewsItemView target;

    public HeadNewsItem$HeadNewsItemView_ViewBinding(HeadNewsItem.HeadNewsItemView target, View source) {
        this.target = target;

        target.grideImg = Utils.findRequiredViewAsType(source, R.id.grideImg, "field 'grideImg'", ImageView.class);
        target.newsTitle = Utils.findRequiredViewAsType(source, R.id.newsTitle, "field 'newsTitle'", TextView.class);
        target.newsRead = Utils.findRequiredViewAsType(source, R.id.newsRead, "field 'newsRead'", TextView.class);
        target.newsDate = Utils.findRequiredViewAsType(source, R.id.newsDate, "field 'newsDate'", TextView.class);
        target.newsSource = Utils.findRequiredViewAsType(source, R.id.newsSource, "field 'newsSource'", TextView.class);
    }

    @Override
    public void unbind() {
        HeadNewsItem.HeadNewsItemView target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grideImg = null;
        target.newsTitle = null;
        target.newsRead = null;
        target.newsDate = null;
        target.newsSource = null;
    }
}
