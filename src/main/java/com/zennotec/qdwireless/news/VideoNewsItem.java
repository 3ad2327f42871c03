package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.VideoPlayActivity;

import app.adapters.ItemDelegate;

import java.util.Locale;

import app.util.RoundedCornersTransformation;
import app.util.NavHelper;

/**
 * A video row of the news feed: title, cover and a "source | date | N阅读" line. A tap opens
 * origin_url as a web page when it is set, otherwise VideoPlayActivity with extra "nid" = aid
 * (VideoPlayActivity uses it as the news id for the video detail and its comments).
 */
public class VideoNewsItem implements ItemDelegate {
    private Context context;
    private ContentValues data;

    public VideoNewsItem(Context context, ContentValues itemData) {
        this.context = context;
        this.data = itemData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_video_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new VideoNewsItemView(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoNewsItemView viewHolder = (VideoNewsItemView) holder;
        viewHolder.newsTitle.setText(data.getAsString("title"));

        StringBuilder sb = new StringBuilder();
        if(data.containsKey("source")) {
            sb.append(data.getAsString("source"));
        }

        if(data.containsKey("date")) {
            if(sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(data.getAsString("date"));
        }

        if(data.containsKey("click")) {
            if(sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(String.format(Locale.CHINESE, "%s阅读", data.getAsString("click")));
        }
        viewHolder.newsSource.setText(sb.toString());

        String cover = data.getAsString("cover");
        Glide
                .with(context)
                .load(cover)
                .transform(new RoundedCornersTransformation(context, 3))
                .placeholder(R.mipmap.default_loading_lr)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.grideImg);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = "";
                if(data.containsKey("origin_url")) {
                    link = data.getAsString("origin_url");
                }

                if(link == null || link.isEmpty()) {
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("nid", data.getAsString("aid"));
                    context.startActivity(intent);
                } else {
                    NavHelper.openWebPage(context, link, true, false, data.getAsString("title"));
                }
            }
        });
    }

    /**
     * Filled by ButterKnife.bind through the generated binding class, so the fields stay
     * non-private.
     */
    public class VideoNewsItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.grideImg)
        ImageView grideImg;
        @BindView(R.id.newsTitle)
        TextView newsTitle;
        @BindView(R.id.newsSource)
        TextView newsSource;

        public VideoNewsItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
