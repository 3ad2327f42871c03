/*
 * Binds the comment screen's list, title and back-button views from a view source onto the
 * matching activity fields, and clears those fields again on reset.
 */
package com.zennotec.qdwireless.dianping;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class DianpingCommentActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id stops the binding; the description string names the
   * field in that error, and each cast assumes the layout id holds that widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.dianping.DianpingCommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dianpingDetailRecommandListView, "field 'mDianpingDetailRecommandListView'");
    target.mDianpingDetailRecommandListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'indexHeadTitle'");
    target.indexHeadTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.indexHeadBackButton, "field 'indexHeadBackButton'");
    target.indexHeadBackButton = (ImageView) view;
  }

  /**
   * Drops the activity's references to all three views so it no longer holds them.
   */
  public static void reset(com.zennotec.qdwireless.dianping.DianpingCommentActivity target) {
    target.mDianpingDetailRecommandListView = null;
    target.indexHeadTitle = null;
    target.indexHeadBackButton = null;
  }
}
