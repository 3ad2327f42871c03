/*
 * Shows a home-screen section that turns a list of ContentValues rows into ContentItems and
 * displays them in an auto-scrolling pager of grid pages with a circle indicator. bindViewHolder
 * converts the rows, sets up the pager, gives it a HomePagerAdapter in NET load mode and attaches
 * the indicator. The holder's two views are bound by ButterKnife when it is created.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zennotec.qdwireless.R;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import home.HomeGridAdapter;
import home.HomePagerAdapter;

import entity.ContentItem;

import java.util.ArrayList;

public class FunctionsItem implements ItemDelegate {

    private Context context;
    private ArrayList<ContentValues> items;

    public FunctionsItem(Context context, ArrayList<ContentValues> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FunctionViewHolder gviewHolder = (FunctionViewHolder) viewHolder;
        // Rebuilt on every bind from the current contents of items.
        ArrayList<ContentItem> grideData = new ArrayList<>();
        try {
            // Keys read per row are id, name, icon (passed twice), link, islogin, allow_share and
            // tip_num, along with a fixed 1.
            for(ContentValues values : items){
                ContentItem item = new ContentItem(
                        values.getAsInteger("id"),
                        values.getAsString("name"),
                        values.getAsString("icon"),
                        values.getAsString("icon"),
                        values.getAsString("link"),
                        1,
                        values.getAsInteger("islogin"),
                        values.getAsInteger("allow_share")
                );
                item.setTipNum(values.getAsInteger("tip_num"));
                grideData.add(item);
            }
        }catch (Exception e){
            // A failing row ends the loop and the error is reported to MobclickAgent. Rows
            // converted before it are still shown, and the rows after it are dropped.
            MobclickAgent.reportError(context, e);
        }

        // Above 12 items the indicator is made visible; e.g. 13 shows it. With 12 or fewer, its
        // visibility is left as the layout or an earlier bind set it.
        if (grideData.size() > 12) {
            gviewHolder.autoGrideIndicator.setVisibility(View.VISIBLE);
        }

        // Pages advance every 6000 ms, moving right. Auto-scroll stops while the pager is touched,
        // and a swipe at the first or last page is handed to the parent.
        gviewHolder.autoGridePager.setInterval(6000);
        gviewHolder.autoGridePager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        gviewHolder.autoGridePager.setDirection(AutoScrollViewPager.RIGHT);
        gviewHolder.autoGridePager.setStopScrollWhenTouch(true);
        gviewHolder.autoGridePager.setAdapter(new HomePagerAdapter(context, grideData, HomeGridAdapter.LoadMode.NET));
        // The indicator is attached after the adapter is set, so it can read the page count from
        // the pager.
        gviewHolder.autoGrideIndicator.setViewPager(gviewHolder.autoGridePager);
        gviewHolder.autoGrideIndicator.setSnap(true);
        // onPageSelected(0) puts the indicator's mark on the first page to match the new adapter.
        gviewHolder.autoGrideIndicator.onPageSelected(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.functions_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new FunctionViewHolder(itemView);
    }

    public class FunctionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.auto_gride_pager)
        AutoScrollViewPager autoGridePager;
        @BindView(R.id.auto_gride_indicator)
        CirclePageIndicator autoGrideIndicator;
        public FunctionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
