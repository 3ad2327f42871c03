/*
 * Binds the views of DianpingDetailActivity from a source that ButterKnife's Finder searches.
 * inject looks up each id, casts the result to the field's declared type and stores it on the
 * target. It also wires the back button's click to the target's finishactivity. reset later sets
 * the same 24 fields back to null, so it pairs with a prior inject call on the same target.
 * Because inject dereferences every field right after lookup, the layout given as source must
 * contain all of these ids.
 */
package com.zennotec.qdwireless.dianping;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class DianpingDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description naming the field, and for the back button the
   * method too. The finder uses that text when the id is absent, so a missing view fails here
   * during inject rather than later as a null field in the activity.
   */
  public static void inject(ButterKnife.Finder finder, final DianpingDetailActivity target, Object source) {
    View view;
    // The back button is the only view whose lookup serves both a field and a click binding, so
    // its description names both.
    view = finder.findRequiredView(source, R.id.dianpingHeadBackButton, "field 'mDianpingHeadBackButton' and method 'finishactivity'");
    target.mDianpingHeadBackButton = (ImageView) view;
    // The anonymous listener captures the final target and forwards every click to finishactivity.
    // Clicks therefore reach the activity's method even though the binding is set up from this
    // static helper.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.finishactivity();
        }
      });
    view = finder.findRequiredView(source, R.id.addToFavHeadView, "field 'mAddToFavHeadView'");
    target.mAddToFavHeadView = (TextView) view;
    view = finder.findRequiredView(source, R.id.shareHeadImageView, "field 'mShareHeadImageView'");
    target.mShareHeadImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dianpingIndexHead, "field 'mDianpingIndexHead'");
    target.mDianpingIndexHead = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailItemName, "field 'mDianpingDetailItemName'");
    target.mDianpingDetailItemName = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailItemImageView, "field 'mDianpingDetailItemImageView'");
    target.mDianpingDetailItemImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailImageNum, "field 'mDianpingDetailImageNum'");
    target.mDianpingDetailImageNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailItemRate, "field 'mDianpingDetailItemRate'");
    target.mDianpingDetailItemRate = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailInfoLayout, "field 'mDianpingDetailInfoLayout'");
    target.mDianpingDetailInfoLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailAddress, "field 'mDianpingDetailAddress'");
    target.mDianpingDetailAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailTel, "field 'mDianpingDetailTel'");
    target.mDianpingDetailTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailTelLayout, "field 'mDianpingDetailTelLayout'");
    // No cast is needed here because mDianpingDetailTelLayout is declared as a plain View. The
    // same holds for the three layout fields further down.
    target.mDianpingDetailTelLayout = view;
    view = finder.findRequiredView(source, R.id.dianpingDetailPrice, "field 'mDianpingDetailPrice'");
    target.mDianpingDetailPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailKouwei, "field 'mDianpingDetailKouwei'");
    target.mDianpingDetailKouwei = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailHuanjing, "field 'mDianpingDetailHuanjing'");
    target.mDianpingDetailHuanjing = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingDetailFuwu, "field 'mDianpingDetailFuwu'");
    target.mDianpingDetailFuwu = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingUserRecommand, "field 'mDianpingUserRecommand'");
    target.mDianpingUserRecommand = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingUserRecommandUser, "field 'mDianpingUserRecommandUser'");
    target.mDianpingUserRecommandUser = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingUserRecommandTime, "field 'mDianpingUserRecommandTime'");
    target.mDianpingUserRecommandTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingUserRecommandRate, "field 'mDianpingUserRecommandRate'");
    target.mDianpingUserRecommandRate = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dianpingUserRecommandComment, "field 'mDianpingUserRecommandComment'");
    target.mDianpingUserRecommandComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingUserRecommandLayout, "field 'mDianpingUserRecommandLayout'");
    target.mDianpingUserRecommandLayout = view;
    view = finder.findRequiredView(source, R.id.dianpingUserRecommandCommentLayout, "field 'mDianpingUserRecommandCommentLayout'");
    target.mDianpingUserRecommandCommentLayout = view;
    view = finder.findRequiredView(source, R.id.dianpingDetailMainLayout, "field 'mDianpingDetailMainLayout'");
    target.mDianpingDetailMainLayout = view;
  }

  /**
   * Clears only the field references. The click listener set on the back button view in inject is
   * not removed here, so it stays on that view object.
   */
  public static void reset(DianpingDetailActivity target) {
    target.mDianpingHeadBackButton = null;
    target.mAddToFavHeadView = null;
    target.mShareHeadImageView = null;
    target.mDianpingIndexHead = null;
    target.mDianpingDetailItemName = null;
    target.mDianpingDetailItemImageView = null;
    target.mDianpingDetailImageNum = null;
    target.mDianpingDetailItemRate = null;
    target.mDianpingDetailInfoLayout = null;
    target.mDianpingDetailAddress = null;
    target.mDianpingDetailTel = null;
    target.mDianpingDetailTelLayout = null;
    target.mDianpingDetailPrice = null;
    target.mDianpingDetailKouwei = null;
    target.mDianpingDetailHuanjing = null;
    target.mDianpingDetailFuwu = null;
    target.mDianpingUserRecommand = null;
    target.mDianpingUserRecommandUser = null;
    target.mDianpingUserRecommandTime = null;
    target.mDianpingUserRecommandRate = null;
    target.mDianpingUserRecommandComment = null;
    target.mDianpingUserRecommandLayout = null;
    target.mDianpingUserRecommandCommentLayout = null;
    target.mDianpingDetailMainLayout = null;
  }
}
