/*
 * Finds the nine views of a sub-comment row by id and assigns them to the holder's fields: avatar,
 * name, time, content, the agree button with its text and icon, the footer, and the delete/report
 * button. The avatar is looked up as a NotifyImageView, and a missing id or a view of another type
 * makes the lookup throw. On unbind every field is set back to null.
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
import com.zennotec.qdwireless.view.NotifyImageView;

public class SubCommentItem$SubCommentViewHolder_ViewBinding implements Unbinder {
  private SubCommentItem.SubCommentViewHolder a;

  public SubCommentItem$SubCommentViewHolder_ViewBinding(SubCommentItem.SubCommentViewHolder a, View source) {
    this.a = a;
    a.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", NotifyImageView.class);
    a.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    a.postTime = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'postTime'", TextView.class);
    a.postContent = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'postContent'", TextView.class);
    a.agreeBtn = Utils.findRequiredViewAsType(source, R.id.agree_btn, "field 'agreeBtn'", LinearLayout.class);
    a.agreeTxt = Utils.findRequiredViewAsType(source, R.id.agree_txt, "field 'agreeTxt'", TextView.class);
    a.agreeIcon = Utils.findRequiredViewAsType(source, R.id.agree_icon, "field 'agreeIcon'", ImageView.class);
    a.footerLayout = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'footerLayout'", RelativeLayout.class);
    a.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btnDel'", TextView.class);
  }

  /**
   * The holder reference is cleared before its fields, so a second call finds it null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    SubCommentItem.SubCommentViewHolder a = this.a;
    if (a == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
    this.a = null;
    a.userHead = null;
    a.userName = null;
    a.postTime = null;
    a.postContent = null;
    a.agreeBtn = null;
    a.agreeTxt = null;
    a.agreeIcon = null;
    a.footerLayout = null;
    a.btnDel = null;
    }
  }
}
