/*
 * Holds the auto-scroll pager and circle page indicator of an ad row, looked up by id once when
 * the holder is created; ScrollAdsItem casts its holders to this type.
 */
package com.zennotec.qdwireless.items;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zennotec.qdwireless.R;
import com.viewpagerindicator.CirclePageIndicator;

class ScrollAdsViewHolder extends RecyclerView.ViewHolder{
    AutoScrollViewPager autoScrollViewPager;
    CirclePageIndicator pageIndicator;
    public ScrollAdsViewHolder(View v){
        super(v);
        autoScrollViewPager = (AutoScrollViewPager) v.findViewById(R.id.autoSrcollViewPager);
        pageIndicator = (CirclePageIndicator)v.findViewById(R.id.pageIndicator);

    }
}
