/*
 * Finds the header row's background image, title and "more" text in an inflated layout by id and
 * stores them in the holder's fields, then clears them on unbind. Each lookup goes through
 * ButterKnife's Utils.findRequiredViewAsType, which throws if the id is absent or the view has
 * another type.
 */
package com.zennotec.qdwireless.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SectionHeaderItem$SectionHeaderItemView_ViewBinding implements Unbinder {
  private SectionHeaderItem.SectionHeaderItemView a;

  public SectionHeaderItem$SectionHeaderItemView_ViewBinding(SectionHeaderItem.SectionHeaderItemView a, View source) {
    this.a = a;
    a.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    a.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    a.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
  }

  /**
   * The holder reference is nulled before the fields, so a second call finds it null and throws.
   */
  @Override
  public void unbind() {
    SectionHeaderItem.SectionHeaderItemView a = this.a;
    if (a == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
    this.a = null;
    a.bg = null;
    a.title = null;
    a.more = null;
    }
  }
}
