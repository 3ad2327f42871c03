/*
 * Looks up a landing grid cell's icon and label by id and binds them into a
 * LandingGridViewItemAdapter.GridViewHolder. findRequiredView fails, naming the field, when either
 * id is missing; reset nulls both fields.
 */
package com.zennotec.qdwireless.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class LandingGridViewItemAdapter$GridViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.entity.LandingGridViewItemAdapter.GridViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.busGridImageView, "field 'busGridImageView'");
    target.busGridImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.busGridTextView, "field 'busGridTextView'");
    target.busGridTextView = (TextView) view;
  }

  public static void reset(com.zennotec.qdwireless.entity.LandingGridViewItemAdapter.GridViewHolder target) {
    target.busGridImageView = null;
    target.busGridTextView = null;
  }
}
