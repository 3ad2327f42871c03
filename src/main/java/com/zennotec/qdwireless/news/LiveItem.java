/*
 * Renders one live-event row from a ContentValues map and opens its url when tapped.
 * bindViewHolder gives two labels rounded backgrounds built with ShapeBuilder. It then fills the
 * title, status, start time, interest count and creation time, and loads the cover through Glide
 * with rounded corners and a wide placeholder. The holder binds its views through ButterKnife when
 * created.
 */
package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennotec.qdwireless.R;

import app.adapters.ItemDelegate;

import java.util.Locale;

import app.util.ShapeBuilder;
import app.util.RoundedCornersTransformation;
import app.util.NavHelper;

public class LiveItem implements ItemDelegate {
    private Context context;
    private ContentValues data;

    public LiveItem(Context context, ContentValues itemData) {
        this.context = context;
        this.data = itemData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.trend_activity_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new LiveItemView(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveItemView viewHolder = (LiveItemView) holder;

        // New backgrounds are built on every bind, starting with a solid blue with corner radius 5
        // behind the status text.
        GradientDrawable drawable = ShapeBuilder.create()
                .setNormalColorHex("#FF1976D2")
                .setCornerRadius(5)
                .buildNormal();
        viewHolder.statusTxt.setBackground(drawable);

        // White at alpha 100 of 255, about 39 percent opaque, behind the start time.
        int alpha = 100;
        int red = 255;
        int green = 255;
        int blue = 255;
        GradientDrawable timeBack = ShapeBuilder.create()
                .setNormalColor(Color.argb(alpha, red, green, blue))
                .setCornerRadius(5)
                .buildNormal();
        viewHolder.itemDate.setBackground(timeBack);

        viewHolder.tvTitle.setText(data.getAsString("title"));
        viewHolder.statusTxt.setText(data.getAsString("status_message"));
        viewHolder.itemDate.setText(data.getAsString("start_time"));

        // The interest count string is placed before a fixed Chinese suffix.
        String clickAmount = data.getAsString("click");
        String clickText = String.format(Locale.CHINESE, "%s人感兴趣", clickAmount);
        viewHolder.itemClick.setText(clickText);

        viewHolder.itemCreate.setText(data.getAsString("add_time"));

        String indexPicUrl = data.getAsString("cover");
        // Corner radius passed to the transformation; the placeholder shows until the cover loads,
        // and results are kept in both the memory and disk caches.
        int radius = 2;
        Glide.with(context)
                .load(indexPicUrl)
                .transform(new RoundedCornersTransformation(context, radius))
                .placeholder(R.mipmap.default_loading_wide)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.grideImg);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike HeadNewsItem, there is no fallback: a tap always opens the url value,
                // titled with the row's title.
                NavHelper.openWebPage(context, data.getAsString("url"), true, false, data.getAsString("title"));
            }
        });
    }

    public class LiveItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.mainLayout)
        LinearLayout mainLayout;
        @BindView(R.id.liveCover)
        ImageView grideImg;
        @BindView(R.id.newsTitle)
        TextView tvTitle;
        @BindView(R.id.statusTxt)
        TextView statusTxt;
        @BindView(R.id.itemDate)
        TextView itemDate;
        @BindView(R.id.itemClick)
        TextView itemClick;
        @BindView(R.id.itemCreate)
        TextView itemCreate;
        public LiveItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
