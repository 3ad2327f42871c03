/*
 * Wires the views of a NormalNewsItem row holder. The constructor finds the logo image and the
 * title, read-count and share-count text views in the row view by id and stores them in the
 * holder's fields. unbind() sets those fields back to null and may run only once per binding.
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

public class NormalNewsItem$NormalNewsItemView_ViewBinding implements Unbinder {
  private NormalNewsItem.NormalNewsItemView target;

  @UiThread
  public NormalNewsItem$NormalNewsItemView_ViewBinding(NormalNewsItem.NormalNewsItemView target,
      View source) {
    this.target = target;

    target.grideImg = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'grideImg'", ImageView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'newsTitle'", TextView.class);
    target.newsRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'newsRead'", TextView.class);
    target.newsComment = Utils.findRequiredViewAsType(source, R.id.tv_gentie, "field 'newsComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalNewsItem.NormalNewsItemView target = this.target;
    // A second unbind() finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grideImg = null;
    target.newsTitle = null;
    target.newsRead = null;
    target.newsComment = null;
  }
}
