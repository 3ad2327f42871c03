/*
 * Renders one subject card for a horizontal list. It sizes the card to a third of the usable
 * screen width, loads the entry's "pic" image, and on tap opens the entry's "link" page with its
 * "title". ScrollSubjectItem creates one of these for each entry in its inner list.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.zennotec.qdwireless.R;

import app.adapters.ItemDelegate;

import app.util.RoundedCornersTransformation;
import app.util.NavHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HotSubjectItem implements ItemDelegate {
    private Context context;
    private ContentValues item;
    public HotSubjectItem(Context context, ContentValues item) {
        this.context=context;
        this.item=item;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotSubjectItemView itemView= (HotSubjectItemView) holder;
        // 3 columns width
        int size=(context.getResources().getDisplayMetrics().widthPixels-NavHelper.dpToPx(context,45))/3;

        // The card, its top area and the image all get the same width so they line up, while each
        // height wraps its content.
        android.view.ViewGroup.LayoutParams layoutParams3=itemView.hotSubjectLayout.getLayoutParams();
        layoutParams3.width=size;
        layoutParams3.height= RelativeLayout.LayoutParams.WRAP_CONTENT;
        itemView.hotSubjectLayout.setLayoutParams(layoutParams3);

        android.view.ViewGroup.LayoutParams layoutParams=itemView.topLayout.getLayoutParams();
        layoutParams.width=size;
        layoutParams.height= RelativeLayout.LayoutParams.WRAP_CONTENT;
        itemView.topLayout.setLayoutParams(layoutParams);

        android.view.ViewGroup.LayoutParams layoutParams2=itemView.itemImg.getLayoutParams();
        layoutParams2.width=size;
        layoutParams2.height= RelativeLayout.LayoutParams.WRAP_CONTENT;
        itemView.itemImg.setLayoutParams(layoutParams2);
        // With adjustViewBounds on and a wrapped height, the image height follows the picture's
        // own aspect ratio at the fixed width.
        itemView.itemImg.setAdjustViewBounds(true);
        itemView.itemImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context)
                .load(item.getAsString("pic"))
                .transform(new RoundedCornersTransformation(context, 3))
                .placeholder(R.drawable.ic_default)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemView.itemImg);

        itemView.hotSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link and title are read from the stored entry each time the card is tapped.
                NavHelper.openWebPage(context, item.getAsString("link"), true, true, item.getAsString("title"));
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_scroll_subject;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new HotSubjectItemView(view);
    }

    public class HotSubjectItemView extends RecyclerView.ViewHolder {

        @BindView(R.id.hotSubjectLayout)
        RelativeLayout hotSubjectLayout;
        @BindView(R.id.topLayout)
        RelativeLayout topLayout;
        @BindView(R.id.itemImg)
        ImageView itemImg;
        public HotSubjectItemView(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
