/*
 * Builds grid cells from ContentValues rows. Each cell shows a cover image from "cover" and a
 * count text from "pv", and a tap opens "url" through the app's link handler. Each cell is
 * inflated once per position and cached, so later changes to a row are not shown in a cell already
 * built.
 */
package home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import app.util.NavHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennotec.qdwireless.R;

public class LifeGridAdapter extends BaseAdapter {
    protected String tag = "HomeLifeGrideAdapter";
    private Context context = null;
    private List<ContentValues> items = null;
    private int spacing = 0;
    private HashMap<String, View> viewCache = null;

    public LifeGridAdapter(List<ContentValues> list, Context context) {
        this.items = list;
        this.context = context;
        this.viewCache = new HashMap<>();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public android.view.View getView(int position, android.view.View view, android.view.ViewGroup viewGroup) {
        // The recycled view argument is ignored, and a cached cell is returned first.
        View cachedView = this.viewCache.get("" + position);
        if (cachedView != null) {
            return cachedView;
        }
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.home_life_gride_item, viewGroup, false);
        ImageView coverView = (ImageView) itemView.findViewById(R.id.gride_item_img);
        // FIT_XY stretches the cover to fill the view, ignoring its aspect ratio.
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        ContentValues values = this.items.get(position);
        // Read once when the cell is built, so the listener opens the url the row had at that
        // time.
        final String url = values.getAsString("url");
        ((TextView) itemView.findViewById(R.id.pv_text)).setText(values.getAsString("pv"));
        Point point = new Point();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getSize(point);
        int itemWidth = (point.x - NavHelper.dpToPx(this.context, 20.0F)) / 3;
        com.bumptech.glide.Glide.with(this.context)
                .load(values.getAsString("cover")).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_loading_rec).into(coverView);
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NavHelper.openLink(url, LifeGridAdapter.this.context);
            }
        });
        // Stored after the listener is attached; entries are never evicted while the adapter
        // lives.
        this.viewCache.put("" + position, itemView);
        return itemView;
    }

    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }
}
