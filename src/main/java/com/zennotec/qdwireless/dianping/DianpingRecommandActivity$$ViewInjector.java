/*
 * Binds the recommendation screen's list, title and back-button views onto the matching activity
 * fields, and clears them again on reset.
 */
package com.zennotec.qdwireless.dianping;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class DianpingRecommandActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id stops the binding with the given field description;
   * the casts assume the layout ids hold these widget types.
   */
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.dianping.DianpingRecommandActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dianpingDetailRecommandListView, "field 'mDianpingDetailRecommandListView'");
    target.mDianpingDetailRecommandListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'indexHeadTitle'");
    target.indexHeadTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.indexHeadBackButton, "field 'indexHeadBackButton'");
    target.indexHeadBackButton = (ImageView) view;
  }

  /**
   * Drops the activity's references to all three views.
   */
  public static void reset(com.zennotec.qdwireless.dianping.DianpingRecommandActivity target) {
    target.mDianpingDetailRecommandListView = null;
    target.indexHeadTitle = null;
    target.indexHeadBackButton = null;
  }
}
