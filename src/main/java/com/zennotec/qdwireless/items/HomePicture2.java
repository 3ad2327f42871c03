/*
 * Binds a row of three home-screen pictures into a RecyclerView list as one ItemDelegate.
 * getLayoutId gives the row layout, createViewHolder wraps the inflated row in a
 * HomePicturesItemView, and bindViewHolder fills that holder. bindViewHolder loads the "pic" URLs
 * of the first three entries into the three image views and gives each view a tap handler that
 * opens the matching entry's "link". The entries list is held by reference and is read again each
 * time an image is tapped.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.zennotec.qdwireless.R;

import app.adapters.ItemDelegate;

import java.util.ArrayList;

import app.util.RoundedCornersTransformation;
import app.util.NavHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HomePicture2 implements ItemDelegate {
    private Context context;
    /**
     * Entries are keyed by "pic", "link" and "title". Only indices 0 to 2 are used, and any
     * further entries are ignored.
     */
    private ArrayList<ContentValues> pictures;
    public HomePicture2(Context context,ArrayList<ContentValues> pictures) {
        this.context=context;
        this.pictures=pictures;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomePicturesItemView itemView=(HomePicturesItemView)holder;
        // The views sit in the array in the same order as the list indices, so entry i goes to
        // image i.
        ImageView[] mPictures=new ImageView[]{itemView.iv1,itemView.iv2,itemView.iv3};
        int i = 0;
        // Images load only when there are at least three entries. With two entries, for example,
        // no load runs and the views keep whatever they showed before.
        if(pictures!=null&&pictures.size()>=3){

            for(i=0;i<3;i++){
                ImageView iv=mPictures[i];
                // The placeholder shows while each image loads. Caching stays on in memory and on
                // disk, for both the source and the transformed image.
                Glide.with(context)
                        .load(pictures.get(i).getAsString("pic"))
                        .transform(new RoundedCornersTransformation(context, 3))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_default)
                        .into(iv);
            }
        }

        // Listeners are set even when the list is short; a tap on an image with no matching
        // entry (or with a null list) does nothing.
        itemView.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pictures==null||pictures.size()<1) return;
                String url=pictures.get(0).getAsString("link");
                String title=pictures.get(0).getAsString("title");
                if(url!=null && !url.isEmpty()){
                    NavHelper.openWebPage(context,url,true,false,title);
                }
            }
        });
        itemView.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pictures==null||pictures.size()<2) return;
                String url=pictures.get(1).getAsString("link");
                String title=pictures.get(1).getAsString("title");
                if(url!=null && !url.isEmpty()){
                    NavHelper.openWebPage(context,url,true,false,title);
                }
            }
        });
        itemView.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pictures==null||pictures.size()<3) return;
                String url=pictures.get(2).getAsString("link");
                String title=pictures.get(2).getAsString("title");
                if(url!=null && !url.isEmpty()){
                    NavHelper.openWebPage(context,url,true,false,title);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_pictures2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new HomePicturesItemView(view);
    }

    /**
     * Holds one picture row. ButterKnife.bind fills its three image fields from the row view
     * through the matching binding class.
     */
    public class HomePicturesItemView extends RecyclerView.ViewHolder{
        @BindView(R.id.iv1)
        ImageView iv1;
        @BindView(R.id.iv2)
        ImageView iv2;
        @BindView(R.id.iv3)
        ImageView iv3;

        public HomePicturesItemView(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
