/*
 * Shows one plain news article as a RecyclerView row. getViewType supplies the home_news_item
 * layout, and getViewHolder wraps the inflated row in a NormalNewsItemView whose fields
 * ButterKnife fills. handleView writes the article's ContentValues into those fields. It also
 * makes a tap pass the article's detail address and title to ToolsUtil.startWebAct.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.ToolsUtil;

import java.util.Locale;

public class NormalNewsItem implements RecycleItemInterface {
    private ContentValues data;
    private Context context;

    public NormalNewsItem(Context context, ContentValues data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only if the holder came from this item's getViewHolder;
        // RecyclerViewAdapter gives each row its own view type, which keeps that pairing.
        NormalNewsItemView newsHolder = (NormalNewsItemView) holder;
        newsHolder.newsTitle.setText(data.getAsString("title"));
        // Counts are shown as text plus a suffix, e.g. share_num "12" becomes "12分享"; a missing
        // key gives null, which String.format prints as "null".
        newsHolder.newsComment.setText(String.format(Locale.CHINESE, "%s分享", data.getAsString("share_num")));
        newsHolder.newsRead.setText(String.format(Locale.CHINESE, "%s阅读", data.getAsString("click")));
        // The loading drawable shows while loading, for an empty address and on failure; a corner
        // radius of 0 keeps the cover square, and the bitmap is cached in memory and on disk.
        ImageLoader.getInstance().displayImage(data.getAsString("cover"), newsHolder.grideImg, new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loading)
                .showImageForEmptyUri(R.drawable.ic_loading)
                .showImageOnFail(R.drawable.ic_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build()
        );
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail address is built at click time from the article's aid value.
                String url = "http://portal.example/app/news/detail?id=" + data.getAsString("aid");
                ToolsUtil.startWebAct(context, url, true, false, data.getAsString("title"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new NormalNewsItemView(v);
    }

    @Override
    public int getViewType() {
        return R.layout.home_news_item;
    }

    public class NormalNewsItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_logo)
        ImageView grideImg;
        @BindView(R.id.tv_title)
        TextView newsTitle;
        @BindView(R.id.tv_read)
        TextView newsRead;
        @BindView(R.id.tv_gentie)
        TextView newsComment;

        public NormalNewsItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
