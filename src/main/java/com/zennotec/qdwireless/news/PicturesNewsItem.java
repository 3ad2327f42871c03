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

import app.adapters.ItemDelegate;

import java.util.ArrayList;
import java.util.Locale;

import app.util.RoundedCornersTransformation;
import app.util.NavHelper;

/**
 * A picture-set row: title, share and read counts, and three thumbnails filled from the first
 * three entries of piclist (key "img"). A tap opens origin_url as a web page when it is set,
 * otherwise HomeNewsImgContentActivity with extras aid and title.
 */
public class PicturesNewsItem implements ItemDelegate {
    private Context context;
    private ContentValues data;
    private ArrayList<ContentValues> picList;

    public PicturesNewsItem(Context context, ContentValues itemData, ArrayList<ContentValues> piclist) {
        this.context = context;
        this.data = itemData;
        this.picList = piclist;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_news_item_pic;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new PicturesNewsItemView(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PicturesNewsItemView viewHolder = (PicturesNewsItemView) holder;
        viewHolder.newsTitle.setText(data.getAsString("title"));
        viewHolder.newsComment.setText(String.format(Locale.CHINESE, "%s分享", data.getAsString("share_num")));
        viewHolder.newsRead.setText(String.format(Locale.CHINESE, "%s阅读", data.getAsString("click")));

        ImageView[] imgViews = new ImageView[]{viewHolder.iv1, viewHolder.iv2, viewHolder.iv3};
        // Fewer than three pictures load none, as in the older row.
        if (picList != null && picList.size() >= 3) {
            for (int m = 0; m < 3; m++) {
                Glide
                        .with(context)
                        .load(picList.get(m).getAsString("img"))
                        .transform(new RoundedCornersTransformation(context, 3))
                        .placeholder(R.mipmap.default_loading_lr)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgViews[m]);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = "";
                if(data.containsKey("origin_url")) {
                    link = data.getAsString("origin_url");
                }

                if(link == null || link.isEmpty()) {
                    Intent intent = new Intent(context, HomeNewsImgContentActivity.class);
                    intent.putExtra("aid", data.getAsString("aid"));
                    intent.putExtra("title", data.getAsString("title"));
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
