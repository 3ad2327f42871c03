package com.zennotec.qdwireless.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

/**
 * Assigns each view of PicturesNewsItemView by id. findRequiredViewAsType throws if a view is
 * missing or has the wrong type, so the layout must contain all six ids.
 */
public class PicturesNewsItem$PicturesNewsItemView_ViewBinding implements Unbinder {
    private PicturesNewsItem.PicturesNewsItemView target;

    public PicturesNewsItem$PicturesNewsItemView_ViewBinding(PicturesNewsItem.PicturesNewsItemView target, View source) {
        this.target = target;

        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
        target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
        target.newsTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'newsTitle'", TextView.class);
        target.newsRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'newsRead'", TextView.class);
        target.newsComment = Utils.findRequiredViewAsType(source, R.id.tv_gentie, "field 'newsComment'", TextView.class);
    }

    @Override
    public void unbind() {
        PicturesNewsItem.PicturesNewsItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv1 = null;
        target.iv2 = null;
        target.iv3 = null;
        target.newsTitle = null;
        target.newsRead = null;
        target.newsComment = null;
    }
}
