/*
 * Connects a comment row's view fields to the views in its layout and later releases them. The
 * constructor looks up each id in the row view and assigns the result, type-checked, to the
 * matching holder field. unbind detaches the holder and nulls every field so the views are no
 * longer held. It can succeed only once for each binding.
 */
package com.zennotec.qdwireless.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.NotifyImageView;

public class CommentItem$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentItem.CommentViewHolder target;

  public CommentItem$CommentViewHolder_ViewBinding(CommentItem.CommentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", NotifyImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.postTime = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'postTime'", TextView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'postContent'", TextView.class);
    target.agreeBtn = Utils.findRequiredViewAsType(source, R.id.agree_btn, "field 'agreeBtn'", LinearLayout.class);
    target.agreeTxt = Utils.findRequiredViewAsType(source, R.id.agree_txt, "field 'agreeTxt'", TextView.class);
    target.agreeIcon = Utils.findRequiredViewAsType(source, R.id.agree_icon, "field 'agreeIcon'", ImageView.class);
    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'footerLayout'", RelativeLayout.class);
    target.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btnDel'", TextView.class);
    target.btnReply = Utils.findRequiredViewAsType(source, R.id.btn_reply, "field 'btnReply'", TextView.class);
    target.subList = Utils.findRequiredViewAsType(source, R.id.sub_list, "field 'subList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommentItem.CommentViewHolder target = this.target;
    // A second unbind fails here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared after target is detached, so the holder no longer keeps the row's views
    // reachable.
    target.userHead = null;
    target.userName = null;
    target.postTime = null;
    target.postContent = null;
    target.agreeBtn = null;
    target.agreeTxt = null;
    target.agreeIcon = null;
    target.footerLayout = null;
    target.btnDel = null;
    target.btnReply = null;
    target.subList = null;
  }
}
