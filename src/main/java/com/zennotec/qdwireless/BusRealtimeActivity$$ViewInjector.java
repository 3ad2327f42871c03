/*
 * Binds the bus activity's layout views to its annotated fields and clears them again. inject
 * looks up each id in source through the finder and assigns the result, casting where the field
 * has a narrower type than View; reset sets the same ten fields back to null. ButterKnife.inject
 * in the activity reaches this class after setContentView has inflated the layout.
 */
package com.zennotec.qdwireless;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.romainpiel.shimmer.ShimmerTextView;

public class BusRealtimeActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is not present in source, so every view listed here must
   * exist in the inflated layout; the quoted string names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.BusRealtimeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.busChooseLayout, "field 'busChooseLayout'");
    target.busChooseLayout = view;
    view = finder.findRequiredView(source, R.id.content_frame, "field 'content_frame'");
    target.content_frame = view;
    view = finder.findRequiredView(source, R.id.busChooseRealTime, "field 'busChooseRealTime'");
    target.busChooseRealTime = view;
    view = finder.findRequiredView(source, R.id.busChooseMap, "field 'busChooseMap'");
    target.busChooseMap = view;
    view = finder.findRequiredView(source, R.id.indexHeadBackButton, "field 'indexHeadBackButton'");
    target.indexHeadBackButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'indexHeadTitle'");
    target.indexHeadTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.busRealtimeShimmerTextView, "field 'busRealtimeShimmerTextView'");
    target.busRealtimeShimmerTextView = (ShimmerTextView) view;
    view = finder.findRequiredView(source, R.id.busRealtimeShimmerLayout, "field 'busRealtimeShimmerLayout'");
    target.busRealtimeShimmerLayout = view;
    // The field name differs from the id here, matching the @InjectView annotation on
    // mBusTelLayout.
    view = finder.findRequiredView(source, R.id.busTelLayout, "field 'mBusTelLayout'");
    target.mBusTelLayout = view;
    view = finder.findRequiredView(source, R.id.busTelLayoutjiaoyun, "field 'mBusTelLayoutjiaoyun'");
    target.mBusTelLayoutjiaoyun = view;
  }

  /**
   * After reset, any use of these fields throws NullPointerException until inject runs again.
   */
  public static void reset(com.zennotec.qdwireless.BusRealtimeActivity target) {
    target.busChooseLayout = null;
    target.content_frame = null;
    target.busChooseRealTime = null;
    target.busChooseMap = null;
    target.indexHeadBackButton = null;
    target.indexHeadTitle = null;
    target.busRealtimeShimmerTextView = null;
    target.busRealtimeShimmerLayout = null;
    target.mBusTelLayout = null;
    target.mBusTelLayoutjiaoyun = null;
  }
}
