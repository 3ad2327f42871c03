/*
 * Binds the three views YidongActivity uses and clears them again. inject looks up each view by id
 * in the source, casts it to the field's type and stores it on the target. reset nulls the same
 * three fields so the target stops holding those views.
 */
package com.zennotec.qdwireless.clutterThings;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class YidongActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.clutterThings.YidongActivity target, Object source) {
    View view;
    // If the id is missing, findRequiredView fails instead of leaving the field null. The quoted
    // text names the field in that failure.
    view = finder.findRequiredView(source, R.id.yidongFragmentGridView, "field 'convinienceFragmentGridView'");
    target.convinienceFragmentGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.indexHeadBackButton, "field 'mIndexHeadBackButton'");
    target.mIndexHeadBackButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'mIndexHeadTitle'");
    target.mIndexHeadTitle = (TextView) view;
  }

  public static void reset(com.zennotec.qdwireless.clutterThings.YidongActivity target) {
    target.convinienceFragmentGridView = null;
    target.mIndexHeadBackButton = null;
    target.mIndexHeadTitle = null;
  }
}
