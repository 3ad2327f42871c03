/*
 * Wires the seven views of a LiveItemView row to its fields by resource id and clears them again
 * on unbind. Some field names differ from their ids: grideImg is read from liveCover and tvTitle
 * from newsTitle. The quoted strings name the field in the failure message when a required view is
 * missing.
 */
package com.zennotec.qdwireless.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class LiveItem$LiveItemView_ViewBinding implements Unbinder {
    private LiveItem.LiveItemView target;

    public LiveItem$LiveItemView_ViewBinding(LiveItem.LiveItemView target, View source) {
        this.target = target;

        target.grideImg = Utils.findRequiredViewAsType(source, R.id.liveCover, "field 'grideImg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.newsTitle, "field 'tvTitle'", TextView.class);
        target.statusTxt = Utils.findRequiredViewAsType(source, R.id.statusTxt, "field 'statusTxt'", TextView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
        target.itemDate = Utils.findRequiredViewAsType(source, R.id.itemDate, "field 'itemDate'", TextView.class);
        target.itemClick = Utils.findRequiredViewAsType(source, R.id.itemClick, "field 'itemClick'", TextView.class);
        target.itemCreate = Utils.findRequiredViewAsType(source, R.id.itemCreate, "field 'itemCreate'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveItem.LiveItemView target = this.target;
        // A second unbind throws, since target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grideImg = null;
        target.tvTitle = null;
        target.statusTxt = null;
        target.mainLayout = null;
        target.itemDate = null;
        target.itemClick = null;
        target.itemCreate = null;
    }
}
