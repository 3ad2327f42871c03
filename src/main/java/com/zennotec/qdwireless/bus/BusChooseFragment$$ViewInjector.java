/*
 * Binds the four views of the fragment's layout to its fields by resource id, and clears those
 * fields again. inject runs once the layout is inflated, and reset runs when the view is torn
 * down.
 */
package com.zennotec.qdwireless.bus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class BusChooseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.bus.BusChooseFragment target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted string names the
    // field in that error, so every view here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.busChooseRealTime, "field 'busChooseRealTime'");
    target.busChooseRealTime = (ImageView) view;
    view = finder.findRequiredView(source, R.id.busChooseMap, "field 'busChooseMap'");
    target.busChooseMap = (ImageView) view;
    view = finder.findRequiredView(source, R.id.indexHeadBackButton, "field 'indexHeadBackButton'");
    target.indexHeadBackButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'indexHeadTitle'");
    target.indexHeadTitle = (TextView) view;
  }

  /**
   * Nulls every bound field so the fragment holds no views once its view hierarchy is gone.
   */
  public static void reset(com.zennotec.qdwireless.bus.BusChooseFragment target) {
    target.busChooseRealTime = null;
    target.busChooseMap = null;
    target.indexHeadBackButton = null;
    target.indexHeadTitle = null;
  }
}
