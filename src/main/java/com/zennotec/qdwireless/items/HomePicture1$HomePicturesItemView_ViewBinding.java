/*
 * Fills the three image fields of a HomePicturesItemView from the home_grid_pic ids and clears
 * them on unbind. A missing id, or a view that is not an ImageView, throws IllegalStateException.
 */
package com.zennotec.qdwireless.items;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class HomePicture1$HomePicturesItemView_ViewBinding implements Unbinder {
  private HomePicture1.HomePicturesItemView target;

  public HomePicture1$HomePicturesItemView_ViewBinding(HomePicture1.HomePicturesItemView target,
      View source) {
    this.target = target;

    target.iv1 = Utils.findRequiredViewAsType(source, R.id.home_grid_pic1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.home_grid_pic2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.home_grid_pic3, "field 'iv3'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomePicture1.HomePicturesItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat unbind throw instead of running twice.
    this.target = null;

    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
  }
}
