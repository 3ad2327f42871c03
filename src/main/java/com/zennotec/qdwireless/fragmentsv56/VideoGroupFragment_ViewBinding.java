/*
 * Binds a VideoGroupFragment's tab view, pager and search layout to its fields by resource id, and
 * routes clicks on the search layout to the fragment's btnClick. The constructor does the lookups,
 * and unbind clears the fields and the listener; unbind may run only once.
 */
package com.zennotec.qdwireless.fragmentsv56;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.SimpleHTabView;

public class VideoGroupFragment_ViewBinding implements Unbinder {
  private VideoGroupFragment target;

  /**
   * Kept so unbind can still detach the click listener after the target's searchLayout field has
   * been set to null.
   */
  private View viewSearchLayout;

  public VideoGroupFragment_ViewBinding(final VideoGroupFragment target, View source) {
    this.target = target;

    View view;
    target.simpleHTabView = Utils.findRequiredViewAsType(source, R.id.simpleHTabView, "field 'simpleHTabView'", SimpleHTabView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.save, "field 'viewPager'", ViewPager.class);
    // Looked up once as a plain View because it is both a field and a click source; castView then
    // throws if the layout's view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'btnClick'");
    target.searchLayout = Utils.castView(view, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    viewSearchLayout = view;
    // The debouncing listener drops rapid repeat clicks before passing the view on to btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VideoGroupFragment target = this.target;
    // A second unbind call throws here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleHTabView = null;
    target.viewPager = null;
    target.searchLayout = null;

    viewSearchLayout.setOnClickListener(null);
    viewSearchLayout = null;
  }
}
