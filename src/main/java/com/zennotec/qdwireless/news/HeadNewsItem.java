/*
 * Renders one headline news row from a ContentValues map into a RecyclerView holder and routes
 * taps on it. The list adapter asks for the layout id and builds a HeadNewsItemView from the
 * inflated view. It then calls bindViewHolder, which fills the title and a joined source line,
 * sizes the cover from the screen width, loads the cover with Glide and installs a click listener.
 * The holder's views are bound through ButterKnife when it is created.
 */
package com.zennotec.qdwireless.news;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennotec.qdwireless.R;

import app.adapters.ItemDelegate;

import java.util.Locale;

import app.util.RoundedCornersTransformation;
import app.util.NavHelper;

public class HeadNewsItem implements ItemDelegate {
    private Context context;
    private ContentValues data;

    /**
     * itemData is kept as given and read again on every bind and every click, so the map's
     * contents at that moment decide what is shown and where a tap goes.
     */
    public HeadNewsItem(Context context, ContentValues itemData) {
        this.context = context;
        this.data = itemData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_head_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new HeadNewsItemView(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeadNewsItemView viewHolder = (HeadNewsItemView) holder;
        viewHolder.newsTitle.setText(data.getAsString("title"));

        // Joins whichever of source, date and click are present, with " | " placed only between
        // parts; for source "A" and date "B" with no click, the text is "A | B".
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
            // The click count is placed before a fixed Chinese read-count suffix.
            sb.append(String.format(Locale.CHINESE, "%s阅读", data.getAsString("click")));
        }
        
        // newsSource is shown when any of the three keys is present, and cleared and hidden
        // otherwise, so a recycled row does not keep its old visibility and old text.
        if(sb.length() > 0) {
            viewHolder.newsSource.setVisibility(View.VISIBLE);
            viewHolder.newsSource.setText(sb.toString());
        } else {
            viewHolder.newsSource.setText("");
            viewHolder.newsSource.setVisibility(View.GONE);
        }

        // 封面高度按屏幕宽度（去掉两侧边距）的比例计算
        Point point = new Point();
        ((Activity)context).getWindowManager().getDefaultDisplay().getSize(point);
        // Cover height is the screen width minus 30dp, divided by 2.7 and truncated; with a
        // 1080-pixel width and dpToPx returning 90, this gives 990 / 2.7 = 366 pixels. The cast
        // requires context to be an Activity.
        int gridHeight = (int) ((point.x - NavHelper.dpToPx(context, 30.0F)) / 2.7);
        ViewGroup.LayoutParams itemlayoutParams = viewHolder.grideImg.getLayoutParams();
        itemlayoutParams.height = gridHeight;
        viewHolder.grideImg.setLayoutParams(itemlayoutParams);

        String cover = data.getAsString("cover");
        Glide
                .with(context)
                .load(cover)
                .transform(new RoundedCornersTransformation(context, 3))
                .placeholder(R.mipmap.default_loading_lr)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.grideImg);

        // A non-empty origin_url opens as a web page; a missing, null or empty one falls back to
        // the in-app news detail keyed by aid. The listener is set on every bind, replacing the
        // one left by the row's previous data.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = "";
                if(data.containsKey("origin_url")) {
                    link = data.getAsString("origin_url");
                }

                if(link == null || link.isEmpty()) {
                    String aid = data.getAsString("aid");
                    String title = data.getAsString("title");
                    NavHelper.startNewsDetail(context, aid, title, "", "");
                } else {
                    NavHelper.openWebPage(context, link, true, false, data.getAsString("title"));
                }

            }
        });
    }

    public class HeadNewsItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.grideImg)
        ImageView grideImg;
        @BindView(R.id.newsTitle)
        TextView newsTitle;
        @BindView(R.id.newsRead)
        TextView newsRead;
        @BindView(R.id.newsDate)
        TextView newsDate;
        @BindView(R.id.newsSource)
        TextView newsSource;
        public HeadNewsItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
