/*
 * Binds a FunctionViewHolder's auto-scrolling pager and its circle page indicator from the item
 * view by id, and clears both on unbind.
 */
package com.zennotec.qdwireless.items;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zennotec.qdwireless.R;
import com.viewpagerindicator.CirclePageIndicator;

public class FunctionsItem$FunctionViewHolder_ViewBinding implements Unbinder {
  private FunctionsItem.FunctionViewHolder target;

  public FunctionsItem$FunctionViewHolder_ViewBinding(FunctionsItem.FunctionViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if either id is missing or its view has another class, so the
    // layout must supply both.
    target.autoGridePager = Utils.findRequiredViewAsType(source, R.id.auto_gride_pager, "field 'autoGridePager'", AutoScrollViewPager.class);
    target.autoGrideIndicator = Utils.findRequiredViewAsType(source, R.id.auto_gride_indicator, "field 'autoGrideIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    FunctionsItem.FunctionViewHolder target = this.target;
    // A second unbind throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoGridePager = null;
    target.autoGrideIndicator = null;
  }
}
