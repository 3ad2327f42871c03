/*
 * Finds the Banner view by id inside a YouthBannerItem holder's layout and assigns it to the
 * holder's banner field, failing if it is absent. unbind clears that field and the stored holder;
 * a second unbind throws.
 */
package com.zennotec.qdwireless.items;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.youth.banner.Banner;

public class YouthBannerItem$YouthBannerItemViewHolder_ViewBinding implements Unbinder {
  private YouthBannerItem.YouthBannerItemViewHolder target;

  @UiThread
  public YouthBannerItem$YouthBannerItemViewHolder_ViewBinding(
      YouthBannerItem.YouthBannerItemViewHolder target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    YouthBannerItem.YouthBannerItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
