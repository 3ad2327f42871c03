/*
 * Finds the topic block's grid, banner image, title bar, bar title and guide-link container by id
 * and assigns them to the holder's fields. The grid is looked up as a ListGridView, and a missing
 * id or a view of another type makes the lookup throw. On unbind all five fields are set back to
 * null.
 */
package com.zennotec.qdwireless.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ListGridView;

public class SubjectItem$SubjectViewHolder_ViewBinding implements Unbinder {
  private SubjectItem.SubjectViewHolder a;

  public SubjectItem$SubjectViewHolder_ViewBinding(SubjectItem.SubjectViewHolder a, View source) {
    this.a = a;
    a.listGridView = Utils.findRequiredViewAsType(source, R.id.list_grid_view, "field 'listGridView'", ListGridView.class);
    a.topImageView = Utils.findRequiredViewAsType(source, R.id.top_image_view, "field 'topImageView'", ImageView.class);
    a.subjectBar = Utils.findRequiredViewAsType(source, R.id.subject_bar, "field 'subjectBar'", RelativeLayout.class);
    a.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    a.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", LinearLayout.class);
  }

  /**
   * Nulling the holder reference first means a repeated call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SubjectItem.SubjectViewHolder a = this.a;
    if (a == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
    this.a = null;
    a.listGridView = null;
    a.topImageView = null;
    a.subjectBar = null;
    a.barTitle = null;
    a.guideLayout = null;
    }
  }
}
