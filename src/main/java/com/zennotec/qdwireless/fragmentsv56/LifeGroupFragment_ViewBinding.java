/*
 * Binds LifeGroupFragment's viewPager field to the view with that id in the inflated layout,
 * throwing if it is absent. unbind clears the field once; a second call throws
 * IllegalStateException.
 */
package com.zennotec.qdwireless.fragmentsv56;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class LifeGroupFragment_ViewBinding implements Unbinder {
  private LifeGroupFragment target;

  public LifeGroupFragment_ViewBinding(LifeGroupFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LifeGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
