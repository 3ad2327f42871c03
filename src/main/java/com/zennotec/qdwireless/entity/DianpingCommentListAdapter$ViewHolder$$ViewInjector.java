/*
 * Binds and unbinds the five views of a comment row's holder. inject looks up each view by
 * resource id in the given source through the finder and casts it to its field's widget type.
 * reset sets the same five fields back to null.
 */
package com.zennotec.qdwireless.entity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class DianpingCommentListAdapter$ViewHolder$$ViewInjector {
  /**
   * Each findRequiredView call fails with an error naming the field when the id is absent from the
   * row layout, so the layout must keep all five ids, each with the widget type its cast expects.
   */
  public static void inject(ButterKnife.Finder finder, final DianpingCommentListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dianpingUserCommentUser, "field 'mDianpingUserCommentUser'");
    target.mDianpingUserCommentUser = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingUserCommentTime, "field 'mDianpingUserCommentTime'");
    target.mDianpingUserCommentTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingUserCommentRate, "field 'mDianpingUserCommentRate'");
    target.mDianpingUserCommentRate = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dianpingUserCommentComment, "field 'mDianpingUserCommentComment'");
    target.mDianpingUserCommentComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingUserCommentGridView, "field 'mDianpingUserCommentGridView'");
    target.mDianpingUserCommentGridView = (GridView) view;
  }

  /**
   * Clearing the references stops the holder from keeping the row's views alive.
   */
  public static void reset(DianpingCommentListAdapter.ViewHolder target) {
    target.mDianpingUserCommentUser = null;
    target.mDianpingUserCommentTime = null;
    target.mDianpingUserCommentRate = null;
    target.mDianpingUserCommentComment = null;
    target.mDianpingUserCommentGridView = null;
  }
}
