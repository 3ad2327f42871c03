/*
 * Shows a home-screen row of three pictures built from a list of ContentValues. Each of the first
 * three rows supplies a pic URL for one image, plus a link and a title that are opened when that
 * image is tapped. bindViewHolder loads the images with rounded corners through Glide and sets one
 * click handler per image. Each handler reads its row from items when the tap happens.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemDelegate;
import app.util.NavHelper;
import app.util.RoundedCornersTransformation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HomePicture1 implements ItemDelegate {

    private Context context;
    private ArrayList<ContentValues> items;

    public HomePicture1(Context context, ArrayList<ContentValues> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomePicturesItemView hViewHolder = (HomePicturesItemView) viewHolder;
        // The array index matches the row index, so iv1 shows row 0, iv2 row 1 and iv3 row 2.
        ImageView[] ivArr  = new ImageView[]{hViewHolder.iv1, hViewHolder.iv2, hViewHolder.iv3};
        // Images load only when there are at least three rows. With two rows, for example, no
        // image is loaded, yet the first two handlers still open their links.
        if(items != null && items.size() >= 3){
            for (int ig = 0; ig <3; ig++ ){
                ImageView iv = ivArr[ig];
                // Corner radius 3 is passed to RoundedCornersTransformation. ic_default shows
                // until the picture arrives, and both the source and the result are cached on
                // disk.
                Glide.with(context).load(items.get(ig).getAsString("pic"))
                        .transform(new RoundedCornersTransformation(context, 3))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_default)
                        .into(iv);
            }
        }

        // Each handler returns if its row index is past the end of the list, and opens nothing
        // when the link is null or empty.
        hViewHolder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items == null || items.size() <= 0) return;
                String link = items.get(0).getAsString("link");
                String title = items.get(0).getAsString("title");
                if (link != null && !link.isEmpty()) {
                    // The row's title goes to the web page, and the true argument is fixed here
                    // rather than read from the row.
                    NavHelper.openWebPage(context, link, true, false, title);
                }
            }
        });
        hViewHolder.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // size <= 1 means there is no row 1, e.g. a list with one entry.
                if (items == null || items.size() <= 1) return;
                String link = items.get(1).getAsString("link");
                String title = items.get(1).getAsString("title");
                if (link != null && !link.isEmpty()) {
                    NavHelper.openWebPage(context, link, true, false, title);
                }
            }
        });
        hViewHolder.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // size <= 2 means there is no row 2, e.g. a list with two entries.
                if (items == null || items.size() <= 2) return;
                String link = items.get(2).getAsString("link");
                String title = items.get(2).getAsString("title");
                if (link != null && !link.isEmpty()) {
                    NavHelper.openWebPage(context, link, true, false, title);
                }
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.home_picture1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new HomePicturesItemView(itemView);
    }

    /**
     * ButterKnife assigns iv1 to iv3 in the constructor from the home_grid_pic ids.
     */
    public class HomePicturesItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.home_grid_pic1)
        ImageView iv1;
        @BindView(R.id.home_grid_pic2)
        ImageView iv2;
        @BindView(R.id.home_grid_pic3)
        ImageView iv3;

        public HomePicturesItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
