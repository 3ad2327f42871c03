/*
 * Supplies one grid cell of a video list to a RecyclerView adapter through the ItemDelegate
 * contract: layout id, holder factory and binding step. Each instance wraps a single record of
 * ContentValues. bindViewHolder sizes the cover area from the screen width, fills the title,
 * nickname, date and play count texts, and loads the avatar and cover images with Glide. It also
 * makes the whole row open VideoPlayActivity for the record's id. The inner holder relies on
 * ButterKnife to fill its annotated fields when it is built.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.VideoPlayActivity;
import com.zennotec.qdwireless.view.NotifyImageView;

import app.adapters.ItemDelegate;

import java.util.Locale;

import app.util.NavHelper;
import app.util.RoundedCornersTransformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class VideoListItem implements ItemDelegate {
    private Context context;
    /**
     * One record per item. The keys read are title, nickname, create_time, click, avatar, cover
     * and id.
     */
    private ContentValues values;
    public VideoListItem(Context c, ContentValues cv)
    {
        this.context = c;
        this.values = cv;
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoListItemView videoListItemView = (VideoListItemView)holder;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Cover height is half the screen width minus 18dp, scaled by 4/3, with integer division
        // truncating at each step. For example, if 18dp converts to 54px on a 1080px-wide screen,
        // the height is (540-54)*4/3 = 648px.
        int width = (dm.widthPixels/2  - NavHelper.dpToPx(context,18))*4/3;
        ViewGroup.LayoutParams lp = videoListItemView.coverLayout.getLayoutParams();
        lp.height = width;
        videoListItemView.coverLayout.setLayoutParams(lp);
        videoListItemView.tvTitle.setText(values.getAsString("title"));
        videoListItemView.itemNickname.setText(values.getAsString("nickname"));
        videoListItemView.itemDate.setText(values.getAsString("create_time"));
        // The play count is inserted as text after formatting, so a missing click value shows as
        // "null" before the suffix.
        videoListItemView.itemClick.setText(String.format(Locale.CHINESE,"%s次播放",values.getAsString("click")));
        // The avatar shows the default drawable until it loads. Memory caching stays on and Glide
        // picks the disk cache strategy.
        Glide.with(context).load(values.getAsString("avatar")).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.default_avatar).into(videoListItemView.itemHead);
        // The cover gets rounded corners, built with radius argument 2, and shows the default news
        // picture while loading.
        Glide.with(context).load(values.getAsString("cover")).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new RoundedCornersTransformation(context,2)).placeholder(R.drawable.default_journalism).into(videoListItemView.grideImg);

        // Each bind sets a new listener that replaces any earlier one, so a recycled holder opens
        // the record it was bound to most recently.
        videoListItemView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoListItem.this.context,VideoPlayActivity.class);
                // The video id travels to the player as a String extra under "nid".
                intent.putExtra("nid",VideoListItem.this.values.getAsString("id"));
                VideoListItem.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pretty_video;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new VideoListItemView(itemView);
    }


    /**
     * Holder whose fields are null until ButterKnife.bind in the constructor fills them through
     * the generated binding class.
     */
    public class VideoListItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.gridImg)
        ImageView grideImg;
        @BindView(R.id.coverLayout)
        RelativeLayout coverLayout;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.mainLayout)
        LinearLayout mainLayout;
        @BindView(R.id.itemDate)
        TextView itemDate;
        @BindView(R.id.itemHead)
        NotifyImageView itemHead;
        @BindView(R.id.itemNickname)
        TextView itemNickname;
        @BindView(R.id.itemClick)
        TextView itemClick;
        public VideoListItemView(View view)
        {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
