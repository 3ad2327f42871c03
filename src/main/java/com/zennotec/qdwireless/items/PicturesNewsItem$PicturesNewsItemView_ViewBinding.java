/*
 * Wires the views of a PicturesNewsItem row holder. The constructor finds the title, read-count
 * and share-count text views and the three image views by id in the row view and stores them in
 * the holder. unbind() nulls all six fields again, so the holder's views must not be used after
 * it.
 */
package com.zennotec.qdwireless.items;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class PicturesNewsItem$PicturesNewsItemView_ViewBinding implements Unbinder {
  private PicturesNewsItem.PicturesNewsItemView target;

  @UiThread
  public PicturesNewsItem$PicturesNewsItemView_ViewBinding(PicturesNewsItem.PicturesNewsItemView target,
      View source) {
    this.target = target;

    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'newsTitle'", TextView.class);
    target.newsRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'newsRead'", TextView.class);
    target.newsComment = Utils.findRequiredViewAsType(source, R.id.tv_gentie, "field 'newsComment'", TextView.class);
    // iv_1 to iv_3 become iv1 to iv3, which PicturesNewsItem fills in that order from its picture
    // list.
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicturesNewsItem.PicturesNewsItemView target = this.target;
    // Throws on a second call, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTitle = null;
    target.newsRead = null;
    target.newsComment = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
  }
}
