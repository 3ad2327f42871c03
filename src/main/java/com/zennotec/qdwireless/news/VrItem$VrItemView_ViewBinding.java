/*
 * Finds the row view's image and two text views by id and stores them in a VrItemView's fields.
 * unbind nulls those three fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.zennotec.qdwireless.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class VrItem$VrItemView_ViewBinding implements Unbinder {
  private VrItem.VrItemView target;

  public VrItem$VrItemView_ViewBinding(VrItem.VrItemView target, View source) {
    this.target = target;

    target.grideImg = Utils.findRequiredViewAsType(source, R.id.grideImg, "field 'grideImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.statusTxt = Utils.findRequiredViewAsType(source, R.id.statusTxt, "field 'statusTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    VrItem.VrItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grideImg = null;
    target.tvTitle = null;
    target.statusTxt = null;
  }
}
