/*
 * Connects ShebaoActivity to its layout: the constructor finds the three EditTexts and the button
 * in the given view, stores them in the activity's fields and routes button clicks to btnClick;
 * unbind reverses all of this.
 */
package com.zennotec.qdwireless.common;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class ShebaoActivity_ViewBinding implements Unbinder {
  private ShebaoActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View btnClickView;

  public ShebaoActivity_ViewBinding(final ShebaoActivity target, View source) {
    this.target = target;

    View view;
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", EditText.class);
    target.realname = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realname'", EditText.class);
    target.idcard = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'idcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_click, "method 'btnClick'");
    btnClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive before the first
    // one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShebaoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNum = null;
    target.realname = null;
    target.idcard = null;

    btnClickView.setOnClickListener(null);
    btnClickView = null;
  }
}
