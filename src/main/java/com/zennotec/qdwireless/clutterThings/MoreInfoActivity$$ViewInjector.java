/*
 * Binds the MoreInfoActivity header title through ButterKnife. inject requires the view in source
 * and casts it to TextView, and reset nulls the field again.
 */
package com.zennotec.qdwireless.clutterThings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class MoreInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.clutterThings.MoreInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'mIndexHeadTitle'");
    target.mIndexHeadTitle = (TextView) view;
  }
  public static void reset(com.zennotec.qdwireless.clutterThings.MoreInfoActivity target) {
    target.mIndexHeadTitle = null;
  }
}
