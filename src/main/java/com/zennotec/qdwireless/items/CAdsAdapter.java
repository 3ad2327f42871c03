/*
 * Pages through a list of ad entries, one full-size ImageView per page. Each page loads the
 * entry's "cover" image with Glide and shows a loading placeholder until it arrives. Tapping a
 * page opens CustomerWebAct with the entry's "url". Pages are added to and removed from the
 * ViewPager container directly, and the view itself serves as the page key.
 */
package com.zennotec.qdwireless.items;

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

public class CAdsAdapter extends PagerAdapter{

    private ArrayList<ContentValues> adData = null;

    private Context ctx = null;

    public CAdsAdapter(Context ctx, ArrayList<ContentValues> adData)
    {
        this.ctx = ctx;
        // The list is stored by reference, so later changes to it show up in getCount and in
        // clicks.
        this.adData = adData;
    }

    @Override
    public int getCount() {
        return adData.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(ctx);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CENTER_CROP fills the page and trims the image edges, whatever the image's aspect ratio.
        Glide.with(ctx).load(adData.get(position).getAsString("cover")).placeholder(R.mipmap.ic_loading_big).into(imageView);
        container.addView(imageView);
        imageView.setOnClickListener(getADListener(position));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem, so only pages the pager keeps stay in the
        // container.
        container.removeView((View)object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so a page matches only when it is that
        // same view.
        return view == ((View)object);
    }

    /**
     * The listener captures the index rather than the entry, so the entry is read from the list at
     * click time.
     */
    protected View.OnClickListener getADListener(final int index)
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues lData = adData.get(index);
                S.i(lData.toString());
                // A missing or empty "url" makes the tap do nothing. A missing "title" gives an
                // empty action bar title.
                if(lData.containsKey("url") && lData.getAsString("url").length() > 0){
                    Intent lnIntent = new Intent(ctx, CustomerWebAct.class);
                    lnIntent.putExtra("dataUri",lData.getAsString("url"));
                    lnIntent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON",true);
                    lnIntent.putExtra("SHOW_SHOUCANG_ACTION_BUTTON",true);
                    lnIntent.putExtra("actionBarTitle", lData.containsKey("title") ? lData.getAsString("title") : "");
                    ctx.startActivity(lnIntent);
                }
            }
        };
    }

}
