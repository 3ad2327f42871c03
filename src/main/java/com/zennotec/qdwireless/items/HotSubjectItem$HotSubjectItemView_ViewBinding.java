/*
 * Connects a HotSubjectItem holder's outer layout, top layout and image fields to their views in
 * the item layout, and later clears them. Each lookup needs the id to be present with the stated
 * view type. unbind nulls every field and throws if called a second time, since the first call
 * clears the target reference.
 */
package com.zennotec.qdwireless.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class HotSubjectItem$HotSubjectItemView_ViewBinding implements Unbinder {
  private HotSubjectItem.HotSubjectItemView target;

  public HotSubjectItem$HotSubjectItemView_ViewBinding(HotSubjectItem.HotSubjectItemView target,
      View source) {
    this.target = target;

    target.hotSubjectLayout = Utils.findRequiredViewAsType(source, R.id.hotSubjectLayout, "field 'hotSubjectLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.itemImg, "field 'itemImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    HotSubjectItem.HotSubjectItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotSubjectLayout = null;
    target.topLayout = null;
    target.itemImg = null;
  }
}
