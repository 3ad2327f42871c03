/*
 * Binds FavFragment's five view fields. inject looks up each field by its layout ID with
 * findRequiredView on the given source and casts the view to the field's type. reset sets the same
 * five fields back to null. The main layout is stored as a plain View with no cast.
 */
package com.zennotec.qdwireless.fragments;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.marshalchen.common.uimodule.cooldraganddrop.CoolDragAndDropGridView;
import com.marshalchen.common.uimodule.viewpagerindicator.CirclePageIndicator;
import com.zennotec.qdwireless.R;

public class FavFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FavFragment target, Object source) {
    View view;
    // The quoted text names the field in the error findRequiredView reports when the ID is not in
    // source.
    view = finder.findRequiredView(source, R.id.favAdViewpager, "field 'favAdViewpager'");
    target.favAdViewpager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.favAdViewPagerIndicator, "field 'favAdViewPagerIndicator'");
    target.favAdViewPagerIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.favGridView, "field 'favGridView'");
    target.favGridView = (CoolDragAndDropGridView) view;
    view = finder.findRequiredView(source, R.id.favFragmentScrollView, "field 'favFragmentScrollView'");
    target.favFragmentScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.favFragmentMainLayout, "field 'favFragmentMainLayout'");
    target.favFragmentMainLayout = view;
  }

  /**
   * Reached through ButterKnife.reset in onDestroyView, so the fragment stops referencing the
   * destroyed views.
   */
  public static void reset(FavFragment target) {
    target.favAdViewpager = null;
    target.favAdViewPagerIndicator = null;
    target.favGridView = null;
    target.favFragmentScrollView = null;
    target.favFragmentMainLayout = null;
  }
}
