/*
 * Connects the three image fields of a HomePicture2 picture-row holder to their views in the row
 * layout, and later clears them. The constructor fills the fields once. unbind may run only once,
 * because a second call finds the target already cleared and throws.
 */
package com.zennotec.qdwireless.items;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class HomePicture2$HomePicturesItemView_ViewBinding implements Unbinder {
  private HomePicture2.HomePicturesItemView target;

  public HomePicture2$HomePicturesItemView_ViewBinding(HomePicture2.HomePicturesItemView target,
      View source) {
    this.target = target;

    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomePicture2.HomePicturesItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
  }
}
