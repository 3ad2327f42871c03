/*
 * Supplies ad pages for a ViewPager, one ImageView per ContentValues record, loading the record's
 * pic URL through Glide and opening its link in CustomerWebAct when tapped. instantiateItem adds
 * the image to the container and returns that same image as the page key. isViewFromObject
 * compares the key by identity, and destroyItem removes the image again.
 */
package com.zennotec.qdwireless.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.wq.wq_lib.S;

import java.util.ArrayList;

public class AdAdapter extends PagerAdapter {

    private ArrayList<ContentValues> adData=null;

    private Context ctx;

    public AdAdapter(Context ctx,ArrayList<ContentValues> adData)
    {this.ctx=ctx;this.adData=adData;}

    @Override
    public int getCount() {
        return adData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(ctx);
        image.setLayoutParams(new ViewPager.LayoutParams());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(ctx).load(adData.get(position).getAsString("pic"))
                .placeholder(R.mipmap.ic_loading_big).into(image);

        container.addView(image);

        // The listener keeps only the position and reads the record from adData at click time, so
        // it sees whatever record sits at that index when tapped.
        image.setOnClickListener(getADListener(position));
        return image;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected View.OnClickListener getADListener(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues ad = adData.get(index);
                S.i(ad.toString());
                // A record with no link key, or with an empty link, does nothing on tap. A record
                // without a title gets an empty action bar title.
                if(ad.containsKey("link") && ad.getAsString("link").length() > 0){
                    Intent i =new Intent(ctx,CustomerWebAct.class);
                    i.putExtra("dataUri",ad.getAsString("link"));
                    i.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON",true);
                    i.putExtra("SHOW_SHOUCANG_ACTION_BUTTON",true);
                    i.putExtra("actionBarTitle",ad.containsKey("title")?ad.getAsString("title"):"");
                    ctx.startActivity(i);
                }
            }
        };
    }

}
