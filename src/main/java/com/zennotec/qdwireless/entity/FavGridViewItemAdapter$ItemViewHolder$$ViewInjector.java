/*
 * Looks up a favourite tile's four views by id and binds them into a
 * FavGridViewItemAdapter.ItemViewHolder: the icon, the main text, the delete button and the detail
 * text. findRequiredView fails with the quoted field name when an id is missing, so
 * fav_gridview_item must hold all four. reset nulls the fields so the holder stops referencing the
 * views.
 */
package com.zennotec.qdwireless.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class FavGridViewItemAdapter$ItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.entity.FavGridViewItemAdapter.ItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.favGridViewImage, "field 'favGridViewImage'");
    target.favGridViewImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.favGridViewText, "field 'favGridViewText'");
    target.favGridViewText = (TextView) view;
    view = finder.findRequiredView(source, R.id.favGridDel, "field 'favGridDel'");
    target.favGridDel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.favGridViewTextDetail, "field 'favGridViewTextDetail'");
    target.favGridViewTextDetail = (TextView) view;
  }

  public static void reset(com.zennotec.qdwireless.entity.FavGridViewItemAdapter.ItemViewHolder target) {
    target.favGridViewImage = null;
    target.favGridViewText = null;
    target.favGridDel = null;
    target.favGridViewTextDetail = null;
  }
}
