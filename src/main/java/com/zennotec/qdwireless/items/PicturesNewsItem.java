/*
 * Shows one picture-set news article as a RecyclerView row with three thumbnails. The constructor
 * takes the article's ContentValues and a separate list of picture entries. getViewType supplies
 * the home_news_item_pic layout, and getViewHolder wraps it in a PicturesNewsItemView bound by
 * ButterKnife. handleView fills the title, counts and thumbnails, and a tap opens
 * HomeNewsImgContentActivity with the article's aid and title as extras.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import com.zennotec.qdwireless.news.HomeNewsImgContentActivity;

import java.util.ArrayList;
import java.util.Locale;

public class PicturesNewsItem implements RecycleItemInterface {
    private ContentValues data;
    private ArrayList<ContentValues> picList;
    private Context context;

    public PicturesNewsItem(Context context, ContentValues data, ArrayList<ContentValues> picList) {
        this.context = context;
        this.data = data;
        this.picList = picList;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        PicturesNewsItemView imgHolder = (PicturesNewsItemView) holder;
        imgHolder.newsTitle.setText(data.getAsString("title"));
        // share_num and click get fixed suffixes, e.g. click "340" shows as "340阅读".
        imgHolder.newsComment.setText(String.format(Locale.CHINESE, "%s分享", data.getAsString("share_num")));
        imgHolder.newsRead.setText(String.format(Locale.CHINESE, "%s阅读", data.getAsString("click")));

        // Index m of this array pairs with picList entry m, so iv1 shows the first picture.
        ImageView[] imgViews = new ImageView[]{imgHolder.iv1, imgHolder.iv2, imgHolder.iv3};
        // Thumbnails are set only when at least three pictures exist; with null or fewer entries
        // the image views are left as they are, and entries past the third are ignored.
        if (picList != null && picList.size() >= 3) {
            for (int m = 0; m < 3; m++) {
                ContentValues content = picList.get(m);
                ImageView view = imgViews[m];
                // Each picture's address comes from its img key; the loading drawable covers
                // loading, an empty address and failure, and results are cached in memory and on
                // disk.
                ImageLoader.getInstance().displayImage(content.getAsString("img"), view, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ic_loading)
                        .showImageForEmptyUri(R.drawable.ic_loading)
                        .showImageOnFail(R.drawable.ic_loading)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(0)).build()
                );
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openHomeNewsImgAct = new Intent();
                openHomeNewsImgAct.setClass(context, HomeNewsImgContentActivity.class);
                // aid and title travel as string extras under the same names the ContentValues
                // uses.
                openHomeNewsImgAct.putExtra("aid", data.getAsString("aid"));
                openHomeNewsImgAct.putExtra("title", data.getAsString("title"));
                context.startActivity(openHomeNewsImgAct);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new PicturesNewsItemView(v);
    }

    @Override
    public int getViewType() {
        return R.layout.home_news_item_pic;
    }

    public class PicturesNewsItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_1)
        ImageView iv1;
        @BindView(R.id.iv_2)
        ImageView iv2;
        @BindView(R.id.iv_3)
        ImageView iv3;
        @BindView(R.id.tv_title)
        TextView newsTitle;
        @BindView(R.id.tv_read)
        TextView newsRead;
        @BindView(R.id.tv_gentie)
        TextView newsComment;

        public PicturesNewsItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
