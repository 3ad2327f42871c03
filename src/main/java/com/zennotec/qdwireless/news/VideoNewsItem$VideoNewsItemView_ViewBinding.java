package com.zennotec.qdwireless.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

/**
 * Assigns each view of VideoNewsItemView by id. findRequiredViewAsType throws if a view is
 * missing or has the wrong type, so the layout must contain all three ids.
 */
public class VideoNewsItem$VideoNewsItemView_ViewBinding implements Unbinder {
    private VideoNewsItem.VideoNewsItemView target;

    public VideoNewsItem$VideoNewsItemView_ViewBinding(VideoNewsItem.VideoNewsItemView target, View source) {
        this.target = target;

        target.grideImg = Utils.findRequiredViewAsType(source, R.id.grideImg, "field 'grideImg'", ImageView.class);
        target.newsTitle = Utils.findRequiredViewAsType(source, R.id.newsTitle, "field 'newsTitle'", TextView.class);
        target.newsSource = Utils.findRequiredViewAsType(source, R.id.newsSource, "field 'newsSource'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoNewsItem.VideoNewsItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grideImg = null;
        target.newsTitle = null;
        target.newsSource = null;
    }
}
