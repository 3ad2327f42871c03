/*
 * Wires the four views of a head-news holder to its fields and clears them again. The constructor
 * looks up each id in source and casts it to the field's type, and the quoted field name is used
 * in the error if a view is missing. unbind nulls the four fields and the target reference, so a
 * second call throws.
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

public class HeadNewsItem$HeadNewsItemView_ViewBinding implements Unbinder {
  private HeadNewsItem.HeadNewsItemView target;

  @UiThread
  public HeadNewsItem$HeadNewsItemView_ViewBinding(HeadNewsItem.HeadNewsItemView target,
      View source) {
    this.target = target;

    target.grideImg = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'grideImg'", ImageView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'newsTitle'", TextView.class);
    target.newsRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'newsRead'", TextView.class);
    target.newsComment = Utils.findRequiredViewAsType(source, R.id.tv_gentie, "field 'newsComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadNewsItem.HeadNewsItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.grideImg = null;
    target.newsTitle = null;
    target.newsRead = null;
    target.newsComment = null;
  }
}
