/*
 * Shows an auto-scrolling advertisement pager as one RecyclerView row. getViewType supplies the
 * recylerview_ads_item layout, and getViewHolder wraps it in a ScrollAdsViewHolder. handleView
 * configures the pager, gives it a CAdsAdapter over the ad entries, links the circle indicator and
 * starts scrolling.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zennotec.qdwireless.R;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;

public class ScrollAdsItem implements RecycleItemInterface {
    private ArrayList<ContentValues> dataList;
    private Context context;

    public ScrollAdsItem(Context c, ArrayList<ContentValues> data) {
        this.dataList = data;
        this.context = c;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        ScrollAdsViewHolder viewHolder = (ScrollAdsViewHolder)holder;
        // Pages advance every 6000 ms, and scrolling pauses while the user touches the pager.
        viewHolder.autoScrollViewPager.setInterval(6000);
        viewHolder.autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        viewHolder.autoScrollViewPager.setDirection(AutoScrollViewPager.RIGHT);
        viewHolder.autoScrollViewPager.setStopScrollWhenTouch(true);
        // A new adapter is built on each bind; setViewPager needs the pager to have an adapter, so
        // it is set first.
        CAdsAdapter cAdsAdapter = new CAdsAdapter(context, dataList);
        viewHolder.autoScrollViewPager.setAdapter(cAdsAdapter);
        viewHolder.pageIndicator.setViewPager(viewHolder.autoScrollViewPager);
        viewHolder.pageIndicator.setSnap(true);
        viewHolder.autoScrollViewPager.startAutoScroll();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new ScrollAdsViewHolder(v);
    }


    @Override
    public int getViewType() {
        return R.layout.recylerview_ads_item;
    }
}
