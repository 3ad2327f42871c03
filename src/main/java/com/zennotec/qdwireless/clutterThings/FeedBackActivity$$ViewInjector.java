/*
 * Binds the seven views of the feedback screen to FeedBackActivity's fields through ButterKnife's
 * Finder, and unbinds them. inject looks up each id in source and casts the result to the field's
 * type. findRequiredView fails when a view is missing, and the quoted field name appears in that
 * error, so source must contain every id. reset nulls the same seven fields so the activity no
 * longer holds the views.
 */
package com.zennotec.qdwireless.clutterThings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class FeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.clutterThings.FeedBackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedbackUploadHeadBackButton, "field 'mFeedbackUploadHeadBackButton'");
    target.mFeedbackUploadHeadBackButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.feedbackUploadHeadTitle, "field 'mFeedbackUploadHeadTitle'");
    target.mFeedbackUploadHeadTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.feedbackUploadCommit, "field 'mFeedbackUploadCommit'");
    target.mFeedbackUploadCommit = (TextView) view;
    view = finder.findRequiredView(source, R.id.feedbackContent, "field 'mFeedbackContent'");
    target.mFeedbackContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.feedbackTel, "field 'mFeedbackTel'");
    target.mFeedbackTel = (EditText) view;
    view = finder.findRequiredView(source, R.id.feedbackEmail, "field 'mFeedbackEmail'");
    target.mFeedbackEmail = (EditText) view;
    // The tel row is kept as a plain View with no cast, since it is only used as a click target.
    view = finder.findRequiredView(source, R.id.feedbackTelLayout, "field 'feedbackTelLayout'");
    target.feedbackTelLayout = view;
  }
  public static void reset(com.zennotec.qdwireless.clutterThings.FeedBackActivity target) {
    target.mFeedbackUploadHeadBackButton = null;
    target.mFeedbackUploadHeadTitle = null;
    target.mFeedbackUploadCommit = null;
    target.mFeedbackContent = null;
    target.mFeedbackTel = null;
    target.mFeedbackEmail = null;
    target.feedbackTelLayout = null;
  }
}
