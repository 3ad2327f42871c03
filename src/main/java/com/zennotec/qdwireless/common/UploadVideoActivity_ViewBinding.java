/*
 * Wires UploadVideoActivity's annotated fields and click handler to views found under a root view,
 * and undoes that wiring on unbind. The constructor looks up each required view by id, casts it
 * and assigns it straight into the activity's fields, so it must run after the layout is inflated.
 * The back and upload buttons both forward clicks to btnClick; their views are kept so unbind can
 * detach the listeners.
 */
package com.zennotec.qdwireless.common;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.videoview.UniversalMediaController;
import com.zennotec.qdwireless.videoview.UniversalVideoView;

public class UploadVideoActivity_ViewBinding implements Unbinder {
  private UploadVideoActivity target;

  private View backBtnView;
  private View uploadBtnView;

  /**
   * The quoted strings only name the field or method in the error raised when a required view is
   * missing or has the wrong type.
   */
  public UploadVideoActivity_ViewBinding(final UploadVideoActivity target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", UniversalVideoView.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
    target.uploadTipMsg = Utils.findRequiredViewAsType(source, R.id.upload_tip_msg, "field 'uploadTipMsg'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressMsg = Utils.findRequiredViewAsType(source, R.id.progress_msg, "field 'progressMsg'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'btnClick'");
    backBtnView = view;
    // The debouncing listener filters rapid repeat clicks before handing the view to btnClick,
    // which tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_btn, "method 'btnClick'");
    uploadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UploadVideoActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.editTitle = null;
    target.mMediaController = null;
    target.mVideoLayout = null;
    target.uploadTipMsg = null;
    target.headerLayout = null;
    target.progressLayout = null;
    target.progressBar = null;
    target.progressMsg = null;

    // Listeners are removed from the retained views so they no longer call back into the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    uploadBtnView.setOnClickListener(null);
    uploadBtnView = null;
  }
}
