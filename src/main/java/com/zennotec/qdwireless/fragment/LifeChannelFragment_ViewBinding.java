/*
 * Connects the fragment's bound fields to views in its inflated layout and routes clicks on the
 * three tab views to the fragment's onClick. The constructor assigns every field and click
 * handler. unbind then clears the fields and listeners, and can run only once.
 */
package com.zennotec.qdwireless.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.viewpagerindicator.CirclePageIndicator;

public class LifeChannelFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  private LifeChannelFragment target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View couponListTabView;

  private View nearbyTabView;

  private View moreTabView;

  public LifeChannelFragment_ViewBinding(final LifeChannelFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type makes the constructor
    // throw, and the quoted name identifies the field in the error.
    target.autoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.coupon_pagerview, "field 'autoScrollViewPager'", AutoScrollViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'pageIndicator'", CirclePageIndicator.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv_fragment_survey_list, "field 'rlv'", RecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.mapBtn = Utils.findRequiredViewAsType(source, R.id.map_btn, "field 'mapBtn'", ImageView.class);
    target.reclayout = Utils.findRequiredViewAsType(source, R.id.recommend_article_list, "field 'reclayout'", LinearLayout.class);
    target.loadMoreLayout = Utils.findRequiredViewAsType(source, R.id.load_more_layout, "field 'loadMoreLayout'", RelativeLayout.class);
    target.loadMoreTip = Utils.findRequiredViewAsType(source, R.id.load_more_tip, "field 'loadMoreTip'", TextView.class);
    target.loadMoreProgress = Utils.findRequiredViewAsType(source, R.id.load_more_progress, "field 'loadMoreProgress'", ProgressBar.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.coupon_list_tab, "method 'onClick'");
    couponListTabView = view;
    // The debouncing listener ignores a rapid repeat click. All three tabs call the same onClick,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nearby_tab, "method 'onClick'");
    nearbyTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_tab, "method 'onClick'");
    moreTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LifeChannelFragment target = this.target;
    // The check runs before anything is cleared, so a repeated call fails without changing any
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoScrollViewPager = null;
    target.pageIndicator = null;
    target.rlv = null;
    target.pullRefreshLayout = null;
    target.progressLayout = null;
    target.mapBtn = null;
    target.reclayout = null;
    target.loadMoreLayout = null;
    target.loadMoreTip = null;
    target.loadMoreProgress = null;
    target.scrollLayout = null;

    // Detaching the listeners stops these views from calling the fragment once its fields are
    // null.
    couponListTabView.setOnClickListener(null);
    couponListTabView = null;
    nearbyTabView.setOnClickListener(null);
    nearbyTabView = null;
    moreTabView.setOnClickListener(null);
    moreTabView = null;
  }
}
