/*
 * Binds a forum thread row with three preview pictures, using the same getViewType, getViewHolder
 * and handleView sequence as the single-picture forum row. Text fields and the avatar come from
 * the row's ContentValues, and the first three comma-separated entries of pics fill three image
 * views. A tap opens the thread page in a web screen titled with the subject.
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

public class ForumPicsItem implements  RecycleItemInterface {
    private ContentValues data;

    private Context context;

    public ForumPicsItem(Context context, ContentValues data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getViewType() {
        return R.layout.forum_pics_item;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        ForumItemView forumItemView = (ForumItemView) holder;
        forumItemView.title.setText(data.getAsString("subject"));
        forumItemView.nickname.setText(data.getAsString("author"));
        forumItemView.time.setText(data.getAsString("dateline"));
        // The replies value is placed before a fixed suffix, and a missing key is formatted as the
        // text null.
        forumItemView.comment.setText(String.format(Locale.CHINESE, "%s评论", data.getAsString("replies")));


        // Unlike the single-picture row, only a failure image is set here, with no loading or
        // empty-URI image, and caching stays on for both memory and disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.ic_loading_rec)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(data.getAsString("avatar"), forumItemView.headimgurl, options);

        String[] allPics = data.getAsString("pics").split(",");

        // The three views load only when pics splits into at least three pieces, so "a,b" leaves
        // all three untouched and "a,b,c,d" ignores d.
        if (allPics.length >= 3) {
            Glide.with(context).load(allPics[0]).placeholder(R.mipmap.ic_loading_rec).into(forumItemView.iv1);
            Glide.with(context).load(allPics[1]).placeholder(R.mipmap.ic_loading_rec).into(forumItemView.iv2);
            Glide.with(context).load(allPics[2]).placeholder(R.mipmap.ic_loading_rec).into(forumItemView.iv3);
        }
        forumItemView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The thread id is put into the viewthread URL, and the subject becomes the web
                // screen's title.
                String url = String.format(Locale.CHINESE, "http://bbs.localnews.example/forum.php?mod=viewthread&tid=%s", data.getAsString("tid"));
                ToolsUtil.startWebAct(context, url, true, false, data.getAsString("subject"));
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ForumItemView(view);
    }

    /**
     * Holder for forum_pics_item, in which each view is looked up once by id and reused on every
     * rebind.
     */
    private class ForumItemView extends RecyclerView.ViewHolder {

        ImageView iv1;
        ImageView iv2;
        ImageView iv3;
        ImageView headimgurl;
        TextView nickname;
        TextView title;
        TextView time;
        TextView comment;

        public ForumItemView(View itemView) {
            super(itemView);
            iv1 = itemView.findViewById(R.id.iv_1);
            iv2 = itemView.findViewById(R.id.iv_2);
            iv3 = itemView.findViewById(R.id.iv_3);
            headimgurl = (RoundedImageView) itemView.findViewById(R.id.tv_headimgurl);
            nickname = itemView.findViewById(R.id.tv_nickname);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            comment = itemView.findViewById(R.id.tv_comment);

        }
    }

}
