/*
 * Connects a NewsCol2Item holder's fields to the views of a two-column news row: two titles, two
 * cover images, two tappable column layouts and two play icons. The constructor looks up each view
 * by id and needs it present with the stated type. unbind clears the target reference first and
 * then nulls every field, so a second call throws.
 */
package com.zennotec.qdwireless.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class NewsCol2Item$NewsCol2ItemView_ViewBinding implements Unbinder {
  private NewsCol2Item.NewsCol2ItemView target;

  public NewsCol2Item$NewsCol2ItemView_ViewBinding(NewsCol2Item.NewsCol2ItemView target,
      View source) {
    this.target = target;

    target.newsTitle1 = Utils.findRequiredViewAsType(source, R.id.newsTitle1, "field 'newsTitle1'", TextView.class);
    target.newsTitle2 = Utils.findRequiredViewAsType(source, R.id.newsTitle2, "field 'newsTitle2'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.news1 = Utils.findRequiredViewAsType(source, R.id.news1, "field 'news1'", LinearLayout.class);
    target.news2 = Utils.findRequiredViewAsType(source, R.id.news2, "field 'news2'", LinearLayout.class);
    // The play icons use the ids iv_play1 and iv_play2, while the fields are named ivPlay1 and
    // ivPlay2.
    target.ivPlay1 = Utils.findRequiredViewAsType(source, R.id.iv_play1, "field 'ivPlay1'", ImageView.class);
    target.ivPlay2 = Utils.findRequiredViewAsType(source, R.id.iv_play2, "field 'ivPlay2'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsCol2Item.NewsCol2ItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTitle1 = null;
    target.newsTitle2 = null;
    target.iv1 = null;
    target.iv2 = null;
    target.news1 = null;
    target.news2 = null;
    target.ivPlay1 = null;
    target.ivPlay2 = null;
  }
}
