/*
 * Splits the item list into pages of up to 12 and shows each page as a grid backed by
 * HomeGridAdapter, caching each page view by position. When a page is first built, it measures
 * every cell to size the pager's own layout height for a four-column grid. A cached page is added
 * back to the container when the pager asks for that position again, and destroyItem only detaches
 * it.
 */
package home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.BmfwModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import entity.ContentItem;

public class HomePagerAdapter extends PagerAdapter {
    private BmfwModel bmfwModel = null;
    private Context context;
    private ArrayList<ContentItem> items = null;
    private HomeGridAdapter.LoadMode mode = HomeGridAdapter.LoadMode.NET;
    private HashMap<String, View> viewCache = null;

    public HomePagerAdapter(Context context, ArrayList<ContentItem> items, HomeGridAdapter.LoadMode loadMode) {
        this.context = context;
        this.items = items;
        this.viewCache = new HashMap<>();
        this.bmfwModel = new BmfwModel(null, context);
        this.mode = loadMode;
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    // Each page holds up to 12 items.
    public int getCount() {
        // Integer division, then rounding up: 25 items give 2 full pages plus a remainder, so 3
        // pages; 24 items give 2.
        int fullPages = Integer.parseInt("" + this.items.size() / 12);
        if (this.items.size() % 12 != 0) {
            return fullPages + 1;
        }
        return fullPages;
    }

    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = this.viewCache.get("" + position);
        if (view != null) {
            viewGroup.addView(view);
            return view;
        }
        // Page 2 covers items 24 to 35, clipped to the list size, e.g. to items 24 to 29 when
        // there are 30.
        int start = position * 12;
        int end = start + 12;
        if (end > this.items.size()) {
            end = this.items.size();
        }
        List<ContentItem> subList = this.items.subList(start, end);
        View inflate = View.inflate(this.context, R.layout.home_gride, null);
        GridView gridView = (GridView) inflate.findViewById(R.id.home_gride);
        HomeGridAdapter homeGridAdapter = new HomeGridAdapter(subList, this.context, this.bmfwModel, this.mode);
        gridView.setAdapter(homeGridAdapter);
        int count = homeGridAdapter.getCount();
        int totalHeight = 0;
        for (int cell = 0; cell < count; cell++) {
            // Calling getView here also fills the grid adapter's view cache, so the grid later
            // reuses these measured cells.
            View cellView = homeGridAdapter.getView(cell, null, gridView);
            cellView.measure(0, 0);
            totalHeight += cellView.getMeasuredHeight();
        }
        // Sizes the pager to the rows of a four-column grid.
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // count is at least 1 on any page that getCount reports, since the last page holds the
        // remainder.
        int averageHeight = totalHeight / count;
        int lastRowCells = count % 4;
        int rows = count / 4;
        if (lastRowCells != 0) {
            rows++;
        }
        // E.g. 10 cells with an average height of 50 give 3 rows and a height of 150.
        int height = averageHeight * rows;
        // The height only grows across pages, unless the whole list fits on one page, in which
        // case it is set as computed.
        if (layoutParams.height < height || this.items.size() < 12) {
            layoutParams.height = height;
        }
        viewGroup.setLayoutParams(layoutParams);
        this.viewCache.put("" + position, inflate);
        viewGroup.addView(inflate);
        return inflate;
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
