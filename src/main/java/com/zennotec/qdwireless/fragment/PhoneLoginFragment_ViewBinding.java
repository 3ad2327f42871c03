/*
 * Connects three login buttons in the inflated fragment view to the target fragment's wxLogin,
 * qqLogin and sinaLogin handlers, and keeps each found view so that unbind can later detach its
 * listener. The constructor does all the binding, and unbind undoes it exactly once.
 */
package com.zennotec.qdwireless.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class PhoneLoginFragment_ViewBinding implements Unbinder {
  private PhoneLoginFragment target;

  private View view2131296809;

  private View view2131296797;

  private View view2131296802;

  public PhoneLoginFragment_ViewBinding(final PhoneLoginFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the handler in the error Butter Knife raises if source has no
    // view with this id, so a missing button fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.wx_login, "method 'wxLogin'");
    view2131296809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login, "method 'qqLogin'");
    view2131296797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sina_login, "method 'sinaLogin'");
    view2131296802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sinaLogin(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind call throw here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296809.setOnClickListener(null);
    view2131296809 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
  }
}
