package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.content.Context;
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

import java.util.Locale;

import app.util.RoundedCornersTransformation;
import app.util.NavHelper;

/**
 * One plain news row (title, share and read counts, one cover) from a ContentValues map. A tap
 * opens origin_url as a web page when it is set, otherwise the article detail screen by aid.
 */
public class NormalNewsItem implements ItemDelegate {
    private Context context;
    private ContentValues data;

    public NormalNewsItem(Context context, ContentValues itemData) {
        this.context = context;
        this.data = itemData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_news_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new NormalNewsItemView(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalNewsItemView viewHolder = (NormalNewsItemView) holder;
        viewHolder.newsTitle.setText(data.getAsString("title"));
        viewHolder.newsComment.setText(String.format(Locale.CHINESE, "%s分享", data.getAsString("share_num")));
        viewHolder.newsRead.setText(String.format(Locale.CHINESE, "%s阅读", data.getAsString("click")));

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
                    String aid = data.getAsString("aid");
                    String title = data.getAsString("title");
                    NavHelper.startNewsDetail(context, aid, title, "", "");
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
