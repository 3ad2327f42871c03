/*
 * Looks up the three views of a recommendation row by id in the source and binds them into a
 * DianpingRecommandListAdapter.ViewHolder; reset clears those fields again. findRequiredView fails
 * with the quoted field description when an id is absent, so the row layout must contain all three
 * ids.
 */
package com.zennotec.qdwireless.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class DianpingRecommandListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.entity.DianpingRecommandListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dianpingRecommandItemImageView, "field 'mDianpingRecommandItemImageView'");
    target.mDianpingRecommandItemImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dianpingRecommandItemName, "field 'mDianpingRecommandItemName'");
    target.mDianpingRecommandItemName = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingRecommandItemTuijian, "field 'mDianpingRecommandItemTuijian'");
    target.mDianpingRecommandItemTuijian = (TextView) view;
  }

  /**
   * Drops the view references so the holder no longer keeps the row's views alive.
   */
  public static void reset(com.zennotec.qdwireless.entity.DianpingRecommandListAdapter.ViewHolder target) {
    target.mDianpingRecommandItemImageView = null;
    target.mDianpingRecommandItemName = null;
    target.mDianpingRecommandItemTuijian = null;
  }
}
