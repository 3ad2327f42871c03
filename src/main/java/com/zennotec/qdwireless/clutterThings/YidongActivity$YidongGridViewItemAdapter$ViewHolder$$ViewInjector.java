/*
 * Binds the image and text views of one grid cell to a ViewHolder, and reset clears both
 * references. It runs through ButterKnife.inject(this, view) in the ViewHolder constructor, with
 * the inflated cell as source. Both ids must therefore exist in the cell layout, not in the
 * activity layout.
 */
package com.zennotec.qdwireless.clutterThings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class YidongActivity$YidongGridViewItemAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.clutterThings.YidongActivity.YidongGridViewItemAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yidongGridImageView, "field 'mYidongGridImageView'");
    target.mYidongGridImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.yidongGridTextView, "field 'mYidongGridTextView'");
    target.mYidongGridTextView = (TextView) view;
  }

  public static void reset(com.zennotec.qdwireless.clutterThings.YidongActivity.YidongGridViewItemAdapter.ViewHolder target) {
    target.mYidongGridImageView = null;
    target.mYidongGridTextView = null;
  }
}
