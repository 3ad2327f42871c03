/*
 * Connects SearchResultActivity to its layout: fills searchInput, tabUnder and the three tab
 * labels from required views, and sends clicks on the back button and the three tab containers to
 * SearchResultActivity.OnClick through debouncing listeners. The clickable views are kept so
 * unbind can clear their listeners. unbind also nulls every bound field and the target, and throws
 * if called twice.
 */
package com.zennotec.qdwireless.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  private View backView;

  private View tab1View;

  private View tab2View;

  private View tab3View;

  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.activity_search_input, "field 'searchInput'", EditText.class);
    // Found without a type check because the field is a plain View; SearchResultActivity casts its
    // layout params to RelativeLayout ones.
    target.tabUnder = Utils.findRequiredView(source, R.id.activity_search_tab_under, "field 'tabUnder'");
    target.searchTab1Txt = Utils.findRequiredViewAsType(source, R.id.activity_search_tab_1_txt, "field 'searchTab1Txt'", TextView.class);
    target.searchTab2Txt = Utils.findRequiredViewAsType(source, R.id.activity_search_tab_2_txt, "field 'searchTab2Txt'", TextView.class);
    target.searchTab3Txt = Utils.findRequiredViewAsType(source, R.id.activity_search_tab_3_txt, "field 'searchTab3Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_search_back_btn, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The tab containers, not the label TextViews bound above, receive the clicks; OnClick tells
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.activity_search_tab_1, "method 'OnClick'");
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_search_tab_2, "method 'OnClick'");
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_search_tab_3, "method 'OnClick'");
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // A null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInput = null;
    target.tabUnder = null;
    target.searchTab1Txt = null;
    target.searchTab2Txt = null;
    target.searchTab3Txt = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // handlers after unbind.
    backView.setOnClickListener(null);
    backView = null;
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
  }
}
