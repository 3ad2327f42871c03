/*
 * Binds the eight view fields of a VideoListItem row holder to the views in its inflated layout,
 * and clears them again. The constructor finds each view by id under the source view and casts it
 * to the field's type. A missing view fails with the quoted field name. unbind nulls the same
 * fields and may run only once.
 */
package com.zennotec.qdwireless.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.NotifyImageView;

public class VideoListItem$VideoListItemView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind sets it to null, which is how a second unbind call is detected.
   */
  private VideoListItem.VideoListItemView target;

  @UiThread
  public VideoListItem$VideoListItemView_ViewBinding(VideoListItem.VideoListItemView target,
      View source) {
    this.target = target;

    // Each lookup must find a view of the given type. The id and the target field name differ
    // here: gridImg fills grideImg.
    target.grideImg = Utils.findRequiredViewAsType(source, R.id.gridImg, "field 'grideImg'", ImageView.class);
    target.coverLayout = Utils.findRequiredViewAsType(source, R.id.coverLayout, "field 'coverLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.itemDate = Utils.findRequiredViewAsType(source, R.id.itemDate, "field 'itemDate'", TextView.class);
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.itemHead, "field 'itemHead'", NotifyImageView.class);
    target.itemNickname = Utils.findRequiredViewAsType(source, R.id.itemNickname, "field 'itemNickname'", TextView.class);
    target.itemClick = Utils.findRequiredViewAsType(source, R.id.itemClick, "field 'itemClick'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoListItem.VideoListItemView target = this.target;
    // A repeated unbind fails loudly here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grideImg = null;
    target.coverLayout = null;
    target.tvTitle = null;
    target.mainLayout = null;
    target.itemDate = null;
    target.itemHead = null;
    target.itemNickname = null;
    target.itemClick = null;
  }
}
