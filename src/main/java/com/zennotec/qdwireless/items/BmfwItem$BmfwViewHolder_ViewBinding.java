/*
 * Resolves the sixteen views of a BmfwViewHolder from its item view by id and clears them all on
 * unbind. These are the nested RecyclerView, two header text views, a LinearLayout, and a layout,
 * text, description and icon for each of three tabs.
 */
package com.zennotec.qdwireless.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class BmfwItem$BmfwViewHolder_ViewBinding implements Unbinder {
  private BmfwItem.BmfwViewHolder target;

  public BmfwItem$BmfwViewHolder_ViewBinding(BmfwItem.BmfwViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // layout or the view is of another class. The bmfw_item layout must therefore contain all
    // sixteen ids with matching view types.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleColorBg = Utils.findRequiredViewAsType(source, R.id.title_color_bg, "field 'titleColorBg'", TextView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'itemTitle'", TextView.class);
    // The field is typed LinearLayout, so the view with id gridView must be a LinearLayout or this
    // cast fails.
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridLayout'", LinearLayout.class);
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tab1'", RelativeLayout.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tab2'", RelativeLayout.class);
    target.tab3 = Utils.findRequiredViewAsType(source, R.id.tab3, "field 'tab3'", RelativeLayout.class);
    target.tabTxt1 = Utils.findRequiredViewAsType(source, R.id.tab_text1, "field 'tabTxt1'", TextView.class);
    target.tabTxt2 = Utils.findRequiredViewAsType(source, R.id.tab_text2, "field 'tabTxt2'", TextView.class);
    target.tabTxt3 = Utils.findRequiredViewAsType(source, R.id.tab_text3, "field 'tabTxt3'", TextView.class);
    target.tabDesc1 = Utils.findRequiredViewAsType(source, R.id.tab_desc1, "field 'tabDesc1'", TextView.class);
    target.tabDesc2 = Utils.findRequiredViewAsType(source, R.id.tab_desc2, "field 'tabDesc2'", TextView.class);
    target.tabDesc3 = Utils.findRequiredViewAsType(source, R.id.tab_desc3, "field 'tabDesc3'", TextView.class);
    target.tabIcon1 = Utils.findRequiredViewAsType(source, R.id.tab_icon1, "field 'tabIcon1'", ImageView.class);
    target.tabIcon2 = Utils.findRequiredViewAsType(source, R.id.tab_icon2, "field 'tabIcon2'", ImageView.class);
    target.tabIcon3 = Utils.findRequiredViewAsType(source, R.id.tab_icon3, "field 'tabIcon3'", ImageView.class);
  }

  @Override
  public void unbind() {
    BmfwItem.BmfwViewHolder target = this.target;
    // Guards against a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set back to null so the holder no longer refers to the views of the inflated
    // layout.
    target.recyclerView = null;
    target.titleColorBg = null;
    target.itemTitle = null;
    target.gridLayout = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tabTxt1 = null;
    target.tabTxt2 = null;
    target.tabTxt3 = null;
    target.tabDesc1 = null;
    target.tabDesc2 = null;
    target.tabDesc3 = null;
    target.tabIcon1 = null;
    target.tabIcon2 = null;
    target.tabIcon3 = null;
  }
}
