/*
 * Binds and unbinds the six views of a list row's holder. inject finds each view by resource id in
 * the source through the finder and casts it to its field's widget type. reset sets the same six
 * fields to null.
 */
package com.zennotec.qdwireless.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class DianpingListAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with an error that names the field when an id is missing, so a layout
   * change must keep all six ids. Each view must also have the widget type its cast expects.
   */
  public static void inject(ButterKnife.Finder finder, final DianpingListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dianpingListItemImageView, "field 'mDianpingListItemImageView'");
    target.mDianpingListItemImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dianpingListItemName, "field 'mDianpingListItemName'");
    target.mDianpingListItemName = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingListItemRate, "field 'mDianpingListItemRate'");
    target.mDianpingListItemRate = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dianpingListItemPrice, "field 'mDianpingListItemPrice'");
    target.mDianpingListItemPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingListItemLocation, "field 'mDianpingListItemLocation'");
    target.mDianpingListItemLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingListItemType, "field 'mDianpingListItemType'");
    target.mDianpingListItemType = (TextView) view;
  }

  /**
   * Dropping the references lets the holder stop keeping the row's views.
   */
  public static void reset(DianpingListAdapter.ViewHolder target) {
    target.mDianpingListItemImageView = null;
    target.mDianpingListItemName = null;
    target.mDianpingListItemRate = null;
    target.mDianpingListItemPrice = null;
    target.mDianpingListItemLocation = null;
    target.mDianpingListItemType = null;
  }
}
