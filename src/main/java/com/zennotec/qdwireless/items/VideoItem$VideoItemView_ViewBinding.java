/*
 * Finds the video card's container, cover image, title, click count, share count and time views by
 * id and assigns them to the holder's fields. The container must be a RelativeLayout and the cover
 * an ImageView, and a missing id or a view of another type makes the lookup throw. On unbind all
 * six fields are set back to null.
 */
package com.zennotec.qdwireless.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class VideoItem$VideoItemView_ViewBinding implements Unbinder {
  private VideoItem.VideoItemView a;

  public VideoItem$VideoItemView_ViewBinding(VideoItem.VideoItemView a, View source) {
    this.a = a;
    a.hotSubjectLayout = Utils.findRequiredViewAsType(source, R.id.hot_subject_layout, "field 'hotSubjectLayout'", RelativeLayout.class);
    a.itemImg = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'itemImg'", ImageView.class);
    a.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    a.itemClick = Utils.findRequiredViewAsType(source, R.id.item_click, "field 'itemClick'", TextView.class);
    a.itemShare = Utils.findRequiredViewAsType(source, R.id.item_share, "field 'itemShare'", TextView.class);
    a.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
  }

  /**
   * The holder reference goes to null first, so calling this twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    VideoItem.VideoItemView a = this.a;
    if (a == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
    this.a = null;
    a.hotSubjectLayout = null;
    a.itemImg = null;
    a.itemTitle = null;
    a.itemClick = null;
    a.itemShare = null;
    a.itemTime = null;
    }
  }
}
