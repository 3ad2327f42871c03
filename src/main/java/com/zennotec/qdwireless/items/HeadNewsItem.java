/*
 * Binds a headline news row showing title, share count and read count as text, plus a cover image
 * whose height follows the screen width. The holder's fields are filled by ButterKnife.bind, so
 * each @BindView id must exist in home_news_item_head. handleView measures the display through the
 * Activity's window manager, so the context passed in must be an Activity. Tapping the row opens
 * the article detail page in a web screen, keyed by aid.
 */
package com.zennotec.qdwireless.items;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 头图新闻item
 */

public class HeadNewsItem implements RecycleItemInterface {

    private ContentValues data;
    private Context context;

    public HeadNewsItem(Context context, ContentValues data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getViewType() {
        return R.layout.home_news_item_head;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        HeadNewsItemView headNewsItemView = (HeadNewsItemView) holder;

        headNewsItemView.newsTitle.setText(data.getAsString("title"));
        // The share count goes into tv_gentie through the newsComment field, and the click count
        // goes into tv_read.
        headNewsItemView.newsComment.setText(String.format(Locale.CHINESE, "%s分享", data.getAsString("share_num")));
        headNewsItemView.newsRead.setText(String.format(Locale.CHINESE, "%s阅读", data.getAsString("click")));
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        // Cover height is the screen width minus 30dp of margin, divided by 2.7 and truncated: on
        // a 1080px-wide screen where 30dp is 90px, (1080 - 90) / 2.7 = 366.6, giving 366.
        int h = (int) ((point.x - ToolsUtil.dip2px(context, 30)) / 2.7);
        ViewGroup.LayoutParams lp = headNewsItemView.grideImg.getLayoutParams();  //取控件当前的布局参数
        lp.height = h;
        headNewsItemView.grideImg.setLayoutParams(lp);
        // RoundedBitmapDisplayer with radius 0 draws the cover with square corners, and the
        // loading drawable also covers an empty URI and a failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loading)
                .showImageForEmptyUri(R.drawable.ic_loading)
                .showImageOnFail(R.drawable.ic_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        ImageLoader.getInstance().displayImage(data.getAsString("cover"), headNewsItemView.grideImg, options);
        headNewsItemView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The article id is appended to the detail URL, and the news title becomes the web
                // screen's title.
                String url = "http://city.localnews.example/app/news/detail?id=" + data.getAsString("aid");
                ToolsUtil.startWebAct(context, url, true, false, data.getAsString("title"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new HeadNewsItemView(view);
    }

    public class HeadNewsItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_1)
        ImageView grideImg;

        @BindView(R.id.tv_title)
        TextView newsTitle;

        @BindView(R.id.tv_gentie)
        TextView newsComment;

        @BindView(R.id.tv_read)
        TextView newsRead;

        public HeadNewsItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
