/*
 * Connects HomeGroupFragment to its inflated layout: the constructor looks up the tab strip,
 * search box and pager in the source view, stores them in the target's fields and routes search
 * box clicks to btnClick. unbind reverses this exactly once, clearing the fields and the listener.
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

public class HomeGroupFragment_ViewBinding implements Unbinder {
  private HomeGroupFragment target;

  private View searchLayoutView;

  public HomeGroupFragment_ViewBinding(final HomeGroupFragment target, View source) {
    this.target = target;

    View view;
    target.simpleHTabView = Utils.findRequiredViewAsType(source, R.id.simpleHTabView, "field 'simpleHTabView'", SimpleHTabView.class);
    // The required lookups throw if the id is missing from the layout, using this description in
    // the message.
    view = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'btnClick'");
    target.searchLayout = Utils.castView(view, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    searchLayoutView = view;
    // The debouncing listener filters out repeated rapid clicks before calling btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeGroupFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleHTabView = null;
    target.searchLayout = null;
    target.viewPager = null;

    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
