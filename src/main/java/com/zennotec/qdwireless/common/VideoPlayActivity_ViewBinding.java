/*
 * Binds VideoPlayActivity to its layout: looks up thirteen required views by id, assigns them into
 * the activity's fields, and attaches click listeners that all forward to btnClick. The collect
 * button is both a field and a click source, so its view is found once, cast to ImageView for the
 * field and kept for unbind. The comment, similar and go-back views only receive listeners; the
 * activity gets no field for them. unbind reverses all of this in one call.
 */
package com.zennotec.qdwireless.common;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.videoview.UniversalMediaController;
import com.zennotec.qdwireless.videoview.UniversalVideoView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  private View collectBtnView;
  private View firstClickView;
  private View secondClickView;
  private View thirdClickView;

  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", UniversalVideoView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
    // The field headerLayout is bound to the view with id header_relative_layout, not
    // header_layout, so a rename on either side must keep this pairing.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_relative_layout, "field 'headerLayout'", RelativeLayout.class);
    target.commentsLayout = Utils.findRequiredViewAsType(source, R.id.comments_layout, "field 'commentsLayout'", LinearLayout.class);
    target.commentsEmptyLayout = Utils.findRequiredViewAsType(source, R.id.comments_empty_layout, "field 'commentsEmptyLayout'", LinearLayout.class);
    target.commentInput = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'commentInput'", EditText.class);
    View view;
    // The description names both the field and the method, since one missing view would break both
    // bindings.
    view = Utils.findRequiredView(source, R.id.collect_btn, "field 'collectBtn' and method 'btnClick'");
    // castView checks the view already found against ImageView instead of searching the hierarchy
    // again.
    target.collectBtn = Utils.castView(view, R.id.collect_btn, "field 'collectBtn'", ImageView.class);
    collectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.commentNumberTxt = Utils.findRequiredViewAsType(source, R.id.comment_number_txt, "field 'commentNumberTxt'", TextView.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.videoDate = Utils.findRequiredViewAsType(source, R.id.video_date, "field 'videoDate'", TextView.class);
    // These three views are held only by the binding, in firstClickView, secondClickView and
    // thirdClickView, so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.comment_layout, "method 'btnClick'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.similar_layout, "method 'btnClick'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_back_btn, "method 'btnClick'");
    thirdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  /**
   * Nulls every field assigned in the constructor, then detaches all four listeners; calling it
   * twice throws because target is already null.
   */
  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mMediaController = null;
    target.mVideoLayout = null;
    target.headerLayout = null;
    target.commentsLayout = null;
    target.commentsEmptyLayout = null;
    target.commentInput = null;
    target.collectBtn = null;
    target.commentNumberTxt = null;
    target.rlv = null;
    target.bottomLayout = null;
    target.videoTitle = null;
    target.videoDate = null;

    // Detaching the listeners stops the retained views from calling btnClick on the released
    // activity.
    collectBtnView.setOnClickListener(null);
    collectBtnView = null;
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;
  }
}
