/*
 * Wraps one list row, held as ContentValues built from a JSON record, as an ItemDelegate for
 * DelegateAdapter. The adapter inflates the layout from getLayoutId and wraps it with
 * createViewHolder. It then calls bindViewHolder, which shows the title, category label and cover
 * image and makes the row open its url in a web page.
 */
package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;

import app.adapters.ItemDelegate;

import app.util.NavHelper;
import app.util.RoundedCornersTransformation;
import app.util.ShapeBuilder;

public class VrItem implements ItemDelegate {
    private Context context;
    private ContentValues values;

    public VrItem(Context context, ContentValues values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_vr;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        VrItemView holder = (VrItemView) _holder;
        // A new rounded blue background is built on each bind and set on the category label.
        GradientDrawable btnNormal = ShapeBuilder
                .create()
                .setNormalColorHex("#FF1976D2")
                .setCornerRadius(5)
                .buildNormal();
        holder.statusTxt.setBackground(btnNormal);
        holder.tvTitle.setText(values.getAsString("title"));
        holder.statusTxt.setText(values.getAsString("catname"));
        // Glide shows the placeholder until the cover loads, and rounds the cover's corners.
        Glide.with(context)
                .load(values.getAsString("cover"))
                .transform(new RoundedCornersTransformation(context, 2))
                .placeholder(R.mipmap.holder)
                .into(holder.grideImg);
        // The listener is set again on every bind because holders are reused across rows. It reads
        // url and title from this item's values when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHelper.openWebPage(context, values.getAsString("url"), true, false, values.getAsString("title"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v) {
        return new VrItemView(v);
    }

    public class VrItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.grideImg)
        ImageView grideImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.statusTxt)
        TextView statusTxt;

        public VrItemView(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
