/*
 * Shows one RecyclerView row holding an auto-scrolling image carousel with a page indicator, built
 * from a list of ContentValues. createViewHolder finds the pager, the indicator and the title view
 * in banner_item. bindViewHolder sizes the pager from the screen width and sets its scrolling
 * behaviour. It then gives the pager a new BannerPagerAdapter over the same list, attaches the
 * indicator and starts auto-scroll.
 */
package app.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.zennotec.qdwireless.R;

import java.util.ArrayList;

import app.util.NavHelper;

public class BannerAdapter implements ItemDelegate {

    private ArrayList<ContentValues> items;
    private Context context;
    /**
     * Both stay empty when the two-argument constructor is used.
     */
    private String firstText="",secondText="";

    public BannerAdapter(Context context, ArrayList<ContentValues> items) {
        this.items = items;
        this.context = context;
    }

    public BannerAdapter(Context context, ArrayList<ContentValues> items,String firstText,String secondText) {
        this.items = items;
        this.context = context;
        this.firstText=firstText;
        this.secondText=secondText;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        AutoScrollViewPager banner;
        CirclePageIndicator indicator;
        TextView title;

        public BannerViewHolder(View container) {
            super(container);

            this.banner = (AutoScrollViewPager)container.findViewById(R.id.autoSrcollViewPager);
            this.indicator = (CirclePageIndicator)container.findViewById(R.id.pageIndicator);
            this.title=(TextView)container.findViewById(R.id.title);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BannerViewHolder vh = (BannerViewHolder)holder;

        ViewGroup.LayoutParams lp = vh.banner.getLayoutParams();
        // Worked example: on a 1080 px wide screen at density 3, 20 dp is 60 px, so w = 1020. The
        // pager height is then 1020 * 52 / 100 = 530, because integer division drops the .4.
        int w = context.getResources().getDisplayMetrics().widthPixels - NavHelper.dpToPx(context, 20);
        lp.height = (w * 52 / 100);
        vh.banner.setLayoutParams(lp);
        // The interval is in milliseconds, so the page advances every six seconds.
        vh.banner.setInterval(6000);
        vh.banner.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        vh.banner.setDirection(AutoScrollViewPager.RIGHT);
        vh.banner.setStopScrollWhenTouch(true);

        // A new pager adapter is made on every bind, so a rebound row rebuilds its pages from the
        // current contents of items.
        BannerPagerAdapter adapter = new BannerPagerAdapter(context, items);

        vh.banner.setAdapter(adapter);
        // The pager must already have its adapter here, because CirclePageIndicator reads the
        // adapter when it is attached.
        vh.indicator.setViewPager(vh.banner);
        vh.indicator.setSnap(true);
        // Auto-scroll starts last, once the adapter and indicator are in place.
        vh.banner.startAutoScroll();
    }

    @Override
    public int getLayoutId() {
        return R.layout.banner_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new BannerViewHolder(view);
    }
}
