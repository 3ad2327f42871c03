/*
 * Shows the same auto-scrolling carousel row as BannerAdapter, but inflates recylerview_ads_item
 * and has no title view. It does not resize the pager, so the pager height comes from the layout.
 * Each bind gives the pager a new BannerPagerAdapter over the shared list, attaches the indicator,
 * and starts scrolling.
 */
package app.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.zennotec.qdwireless.R;

import java.util.ArrayList;

public class BannerOnlyAdapter implements ItemDelegate {

    private ArrayList<ContentValues> items;
    private Context context;

    /**
     * No constructor sets these, so both stay empty.
     */
    private String emptyTextA="",emptyTextB="";



    public BannerOnlyAdapter(Context context, ArrayList<ContentValues> items) {
        this.items = items;
        this.context = context;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        AutoScrollViewPager banner;
        CirclePageIndicator indicator;

        public BannerViewHolder(View container) {
            super(container);

            this.banner = (AutoScrollViewPager)container.findViewById(R.id.autoSrcollViewPager);
            this.indicator = (CirclePageIndicator)container.findViewById(R.id.pageIndicator);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BannerViewHolder vh = (BannerViewHolder)holder;

        // The pages change every 6000 ms, the same as in BannerAdapter.
        vh.banner.setInterval(6000);
        vh.banner.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        vh.banner.setDirection(AutoScrollViewPager.RIGHT);
        vh.banner.setStopScrollWhenTouch(true);

        // The adapter is rebuilt on every bind, so the pages follow the list as it is at bind
        // time.
        BannerPagerAdapter adapter = new BannerPagerAdapter(context, items);

        vh.banner.setAdapter(adapter);
        // This must come after setAdapter, because the indicator needs the pager's adapter to
        // exist.
        vh.indicator.setViewPager(vh.banner);
        vh.indicator.setSnap(true);
        vh.banner.startAutoScroll();

    }

    @Override
    public int getLayoutId() {
        return R.layout.recylerview_ads_item;
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new BannerViewHolder(view);
    }
}
