/*
 * Binds the image view of one banner page holder by its layout ID with findRequiredView, and reset
 * clears that field again.
 */
package com.zennotec.qdwireless.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class FavFragment$ViewPagerViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FavFragment.ViewPagerViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.favViewPagerImage, "field 'favViewPagerImage'");
    target.favViewPagerImage = (ImageView) view;
  }

  public static void reset(FavFragment.ViewPagerViewHolder target) {
    target.favViewPagerImage = null;
  }
}
