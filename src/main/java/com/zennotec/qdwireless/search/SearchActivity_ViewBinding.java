/*
 * Connects SearchActivity to its layout: finds the three views its fields need, failing if any is
 * absent, and sends clicks on the back and clear buttons to SearchActivity.OnClick through
 * debouncing listeners. The button views are kept so unbind can detach their listeners and drop
 * every reference; a second unbind throws.
 */
package com.zennotec.qdwireless.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View backView;

  private View clearView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_history_layout, "field 'historyLayout'", LinearLayout.class);
    target.hotLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_hot_layout, "field 'hotLayout'", LinearLayout.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.activity_search_input, "field 'searchInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_search_back_btn, "method 'OnClick'");
    backView = view;
    // Both buttons share one handler method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_search_history_clear_btn, "method 'OnClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyLayout = null;
    target.hotLayout = null;
    target.searchInput = null;

    backView.setOnClickListener(null);
    backView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
