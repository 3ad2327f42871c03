/*
 * Fills a BmfwGrideViewHolder's icon and title fields from its item view by id and clears them on
 * unbind. Either lookup throws IllegalStateException if the layout lacks that id or the view has
 * another class.
 */
package com.zennotec.qdwireless.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class BmfwGrideItem$BmfwGrideViewHolder_ViewBinding implements Unbinder {
  private BmfwGrideItem.BmfwGrideViewHolder target;

  public BmfwGrideItem$BmfwGrideViewHolder_ViewBinding(BmfwGrideItem.BmfwGrideViewHolder target,
      View source) {
    this.target = target;

    target.itemImage = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'itemImage'", ImageView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.tvMenuTitle, "field 'itemText'", TextView.class);
  }

  @Override
  public void unbind() {
    BmfwGrideItem.BmfwGrideViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw instead of running twice.
    this.target = null;

    target.itemImage = null;
    target.itemText = null;
  }
}
