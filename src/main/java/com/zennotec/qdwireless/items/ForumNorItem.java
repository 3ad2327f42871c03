/*
 * Binds one forum thread, held as a ContentValues row, into a list row showing title, author,
 * time, reply count, the author's avatar and one preview picture. The list code gets the layout
 * from getViewType, builds the holder with getViewHolder and then calls handleView, whose cast
 * relies on the holder having come from this class's getViewHolder. Tapping the row opens the
 * thread in a web screen through ToolsUtil.startWebAct.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.ToolsUtil;

import java.util.Locale;

public class ForumNorItem implements  RecycleItemInterface {
    /**
     * handleView reads this row by the keys subject, author, dateline, replies, avatar, pics and
     * tid.
     */
    private ContentValues data;

    private Context context;

    public ForumNorItem(Context context, ContentValues data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getViewType() {
        return R.layout.forum_nor_item;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        ForumNorItem.ForumItemView forumItemView = (ForumNorItem.ForumItemView) holder;
        forumItemView.title.setText(data.getAsString("subject"));
        forumItemView.nickname.setText(data.getAsString("author"));
        forumItemView.time.setText(data.getAsString("dateline"));
        // The reply count is placed before a fixed suffix, and a missing replies key is formatted
        // as the text null.
        forumItemView.comment.setText(String.format(Locale.CHINESE, "%s评论", data.getAsString("replies")));

        // Avatar options: one loading image is shown while loading, for an empty URI and on
        // failure, and loaded images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_loading_rec) // resource or drawable
                .showImageForEmptyUri(R.mipmap.ic_loading_rec) // resource or drawable
                .showImageOnFail(R.mipmap.ic_loading_rec) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        ImageLoader.getInstance().displayImage(data.getAsString("avatar"), forumItemView.headimgurl, options);

        // pics holds comma-separated image URLs, and only the first piece is loaded, so
        // "a.jpg,b.jpg" shows only a.jpg.
        String[] allPics = data.getAsString("pics").split(",");
        if (allPics.length >= 1) {
            Glide.with(context).load(allPics[0]).placeholder(R.mipmap.ic_loading_rec).into(forumItemView.iv1);
        }

        forumItemView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The thread id goes into the viewthread URL, and the row's subject becomes the
                // web screen's title.
                String url = String.format(Locale.CHINESE, "http://bbs.localnews.example/forum.php?mod=viewthread&tid=%s", data.getAsString("tid"));
                ToolsUtil.startWebAct(context, url, true, false, data.getAsString("subject"));
            }
        });
    }



    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ForumNorItem.ForumItemView(view);
    }

    private class ForumItemView extends RecyclerView.ViewHolder {

        ImageView iv1;
        RoundedImageView headimgurl;
        TextView nickname;
        TextView title;
        TextView time;
        TextView comment;

        public ForumItemView(View itemView) {
            super(itemView);
            iv1 = itemView.findViewById(R.id.iv_1);
            headimgurl = itemView.findViewById(R.id.tv_headimgurl);
            nickname = itemView.findViewById(R.id.tv_nickname);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            comment = itemView.findViewById(R.id.tv_comment);

        }
    }

}
