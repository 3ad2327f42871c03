/*
 * Shows one video entry as a tappable card with cover, title, click and share counts and creation
 * time, all read from one ContentValues record. bindViewHolder gives the card a pressed-state
 * background from ShapeBuilder, loads the cover with rounded corners through Glide, and fills the
 * texts. A tap starts VideoPlayActivity with the record's "cid" as the "nid" extra. Like the other
 * items, it supplies its layout id and builds its ButterKnife-bound holder in createViewHolder.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.VideoPlayActivity;

import app.adapters.ItemDelegate;

import app.util.ShapeBuilder;
import app.util.RoundedCornersTransformation;

public class VideoItem implements ItemDelegate {
    private ContentValues values;
    private Context context;

    public VideoItem(Context context, ContentValues values) {
        this.context = context;
        this.values = values;
    }

    public class VideoItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.hot_subject_layout)
        RelativeLayout hotSubjectLayout;
        @BindView(R.id.item_img)
        ImageView itemImg;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_click)
        TextView itemClick;
        @BindView(R.id.item_share)
        TextView itemShare;
        @BindView(R.id.item_time)
        TextView itemTime;

        public VideoItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoItemView videoHolder = (VideoItemView) holder;

        // A new selector is built on every bind, so each card owns its own StateListDrawable:
        // white normally and grey when pressed, with a grey stroke of 1 and corner radius 10.
        StateListDrawable selector = ShapeBuilder.create()
                .setNormalColor(0xffffffff)
                .setCornerRadius(10)
                .setStroke(1, "#d6d6d6")
                .setPressedColorHex("#d6d6d6")
                .buildSelector();

        videoHolder.hotSubjectLayout.setBackground(selector);
        Glide.with(context).load(values.getAsString("cover")).transform(new RoundedCornersTransformation(context ,3)).placeholder(R.mipmap.ic_loading_ver).into(videoHolder.itemImg);
        videoHolder.itemTitle.setText(values.getAsString("title"));
        // Counts and time are shown exactly as the strings stored in the record, with no
        // formatting.
        videoHolder.itemClick.setText(values.getAsString("click"));
        videoHolder.itemShare.setText(values.getAsString("share"));
        videoHolder.itemTime.setText(values.getAsString("create_time"));

        videoHolder.hotSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read from values when the card is tapped, so it matches the item
                // this holder was last bound to.
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("nid", values.getAsString("cid"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new VideoItemView(view);
    }
}
