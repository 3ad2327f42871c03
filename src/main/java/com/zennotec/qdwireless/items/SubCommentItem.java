/*
 * Displays one reply in a comment thread from a ContentValues record and passes its button taps to
 * a listener. bindViewHolder fills the texts and avatar, labels the footer button delete or report
 * from "is_self", and styles the agree button from "is_agree". Taps go to an
 * AdapterView.OnItemClickListener with a null parent, the bind-time position, and an action code
 * in the id argument; when no listener is set they are dropped. The holder records the layout's
 * own agree icon and text color when it is built, so a reused row can be put back to the unagreed
 * look.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.NotifyImageView;

import app.adapters.ItemDelegate;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SubCommentItem implements ItemDelegate {
    private Context context;
    private ContentValues values;
    /**
     * Read when a tap happens, not when the row is bound, so a listener set after binding still
     * receives taps.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public SubCommentItem(Context context, ContentValues values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubCommentViewHolder viewHolder = (SubCommentViewHolder) holder;
        // The "userid" value is what appears as the name.
        viewHolder.userName.setText(values.getAsString("userid"));
        viewHolder.postTime.setText(values.getAsString("time"));
        viewHolder.postContent.setText(values.getAsString("content"));
        viewHolder.agreeTxt.setText(values.getAsString("agree"));
        Glide.with(context).asBitmap().load(values.getAsString("face")).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_loading_rec).into(viewHolder.userHead);

        // "is_self" and "is_agree" must both be present, since each Integer is unboxed for the
        // comparison.
        if (values.getAsInteger("is_self") == 1) {
            // The user's own comment offers delete; any other comment keeps the report button.
            viewHolder.footerLayout.setVisibility(View.VISIBLE);
            viewHolder.btnDel.setText("删除");
        } else {
            viewHolder.btnDel.setText("举报");
        }

        // A comment the user has already agreed with gets the alternate icon and text color; any
        // other gets the layout's own back, as a reused row may hold an agreed one's.
        if (values.getAsInteger("is_agree") == 1) {
            viewHolder.agreeIcon.setImageResource(R.mipmap.like_heart_blue_empty);
            viewHolder.agreeTxt.setTextColor(context.getResources().getColor(R.color.tab_text_color));
        } else {
            viewHolder.agreeIcon.setImageDrawable(viewHolder.defaultAgreeIcon);
            viewHolder.agreeTxt.setTextColor(viewHolder.defaultAgreeColor);
        }

        viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Action code in the id argument: 0 for delete on the user's own reply, 2 for
                    // report on anyone else's.
                    itemClickListener.onItemClick(null, v, position, values.getAsInteger("is_self") == 1 ? 0 : 2);
                }
            }
        });

        viewHolder.agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Code 1 marks an agree tap, whether or not the reply is already agreed.
                    itemClickListener.onItemClick(null, v, position, 1);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.sub_comment_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new SubCommentViewHolder(view);
    }


    /**
     * Replaces any earlier listener; passing null stops taps from being reported.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public class SubCommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_head)
        NotifyImageView userHead;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.post_time)
        TextView postTime;
        @BindView(R.id.post_content)
        TextView postContent;
        @BindView(R.id.agree_btn)
        LinearLayout agreeBtn;
        @BindView(R.id.agree_txt)
        TextView agreeTxt;
        @BindView(R.id.agree_icon)
        ImageView agreeIcon;
        @BindView(R.id.footer_layout)
        RelativeLayout footerLayout;
        @BindView(R.id.btn_del)
        TextView btnDel;
        /**
         * Taken from the freshly inflated layout, before any bind changes the icon or color.
         */
        Drawable defaultAgreeIcon;
        ColorStateList defaultAgreeColor;

        public SubCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultAgreeIcon = agreeIcon.getDrawable();
            defaultAgreeColor = agreeTxt.getTextColors();
        }
    }
}
