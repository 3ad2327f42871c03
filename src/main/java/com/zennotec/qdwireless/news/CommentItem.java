/*
 * Renders one top-level comment and its replies as a row in a delegate-based RecyclerView list.
 * bindViewHolder fills the row from the comment's main ContentValues, loads the avatar with Glide,
 * and builds a nested list whose rows are SubCommentItem delegates. Clicks on the delete/report,
 * like and reply buttons, and clicks coming back from reply rows, all go to the one listener set
 * with setItemClickListener, which tells them apart by view and id argument. The holder captures
 * its default like icon and colour at creation so that recycled rows can be reset.
 */
package com.zennotec.qdwireless.news;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DelegateAdapter;
import app.adapters.ItemDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.items.SubCommentItem;
import com.zennotec.qdwireless.view.NotifyImageView;

import data.CommentData;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 评论条目渲染器
 */
public class CommentItem implements ItemDelegate, AdapterView.OnItemClickListener {
    private Context context;
    private CommentData dataSource;
    private AdapterView.OnItemClickListener itemClickListener;
    private DelegateAdapter subAdapter = null;
    private ArrayList<ItemDelegate> subItems;
    /**
     * The position from the last bind, or -1 before any bind; onItemClick reports it for reply
     * clicks.
     */
    private int position = -1;

    public CommentItem(Context context, CommentData dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new CommentViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.position = position;
        // The final copy is captured by the click listeners below, so each listener keeps the
        // position from the bind that set it.
        final int pos = position;
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        ContentValues item = dataSource.getMainComment();
        viewHolder.userName.setText(item.getAsString("userid"));
        viewHolder.postTime.setText(item.getAsString("time"));
        viewHolder.postContent.setText(item.getAsString("content"));
        viewHolder.agreeTxt.setText(item.getAsString("agree"));
        // The "face" URL loads as a bitmap, cached on disk in every form, with a loading
        // placeholder shown until it arrives.
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(item.getAsString("face"))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_loading_rec)
                .into(viewHolder.userHead);
        // is_self 是1 的话，说明是自己
        if (item.getAsInteger("is_self") == 1) {
            viewHolder.footerLayout.setVisibility(View.VISIBLE);
            viewHolder.btnDel.setText("删除");
        } else {
            viewHolder.btnDel.setText("举报");
        }

        // A liked comment gets the blue heart and tab colour; otherwise the holder's saved
        // defaults are restored, because a recycled holder may still show the liked style of
        // another comment.
        if (item.getAsInteger("is_agree")==1) {
            viewHolder.agreeIcon.setImageResource(R.mipmap.like_heart_blue_empty);
            viewHolder.agreeTxt.setTextColor(context.getResources().getColor(R.color.tab_text_color));
        } else {
            viewHolder.agreeIcon.setImageDrawable(viewHolder.defaultAgreeIcon);
            viewHolder.agreeTxt.setTextColor(viewHolder.defaultAgreeColor);
        }
        // All three buttons send the same call with id -1, so the listener tells the action apart
        // by the clicked view.
        viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, view, pos, -1);
                }
            }
        });
        viewHolder.agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, view, pos, -1);
                }
            }
        });
        viewHolder.btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, view, pos, -1);
                }
            }
        });
        ArrayList<ContentValues> subList = dataSource.getSubComments();
        // 初始化二级评论列表
        if (subList != null && subList.size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            viewHolder.subList.setLayoutManager(manager);
            // Nested scrolling is off so the inner list moves with the outer list instead of
            // scrolling on its own.
            viewHolder.subList.setNestedScrollingEnabled(false);
            viewHolder.subList.setHasFixedSize(true);
            subItems = new ArrayList<>();
            for (int i = 0; i < subList.size(); i++) {
                SubCommentItem subItem = new SubCommentItem(context, subList.get(i));
                subItem.setItemClickListener(this);
                subItems.add(subItem);
            }
            subAdapter = new DelegateAdapter(context, subItems);
            viewHolder.subList.setAdapter(subAdapter);
        } else {
            // Clearing the adapter keeps a recycled holder from showing the replies of an earlier
            // comment.
            viewHolder.subList.setAdapter(null);
        }
    }

    public CommentData getDataSource() {
        return dataSource;
    }

    public void setDataSource(CommentData dataSource) {
        this.dataSource = dataSource;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Passes a reply click on with this comment's position and uses the reply row's pos as the id;
     * a reply row sending pos 2 from the comment bound at 4 reaches the outer listener as position
     * 4, id 2.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapterView, view, position, pos);
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.btn_reply)
        TextView btnReply;
        @BindView(R.id.sub_list)
        RecyclerView subList;
        /**
         * The like icon and text colours as defined in the layout, captured once before any bind
         * changes them.
         */
        Drawable defaultAgreeIcon;
        ColorStateList defaultAgreeColor;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the two lines below read from the bound views.
            ButterKnife.bind(this, itemView);
            defaultAgreeIcon = agreeIcon.getDrawable();
            defaultAgreeColor = agreeTxt.getTextColors();
        }
    }
}
