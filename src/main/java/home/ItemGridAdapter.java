/*
 * Binds a list of ContentItems to grid tiles that show a remotely loaded image, a title and a
 * badge; convertView is reused, so the image, title and badge are all set again on each call.
 */
package home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import entity.ContentItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennotec.qdwireless.R;

public class ItemGridAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<ContentItem> items = null;

    public ItemGridAdapter(Context context, ArrayList<ContentItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        // Returns null rather than the item; click handlers read items from their own list by
        // position.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public android.view.View getView(int position, android.view.View view, android.view.ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent, so the grid does not receive the layout params of the
            // tile's root.
            view = View.inflate(this.context, R.layout.bmfw_grid_tile, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.item_grid_img);
        TextView titleView = (TextView) view.findViewById(R.id.item_grid_text);
        // The badge is shown only when the count is positive and hidden otherwise, so a recycled
        // view does not keep a badge shown earlier.
        View badgeView = (TextView) view.findViewById(R.id.img_tip);
        ContentItem contentItem = this.items.get(position);
        String imageUrl = contentItem.getImageUrl();
        String title = contentItem.getTitle();
        if (contentItem.getBadgeCount() > 0) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.INVISIBLE);
        }
        // Loading into the same ImageView replaces any earlier request on a recycled tile; the
        // placeholder shows until the image arrives.
        com.bumptech.glide.Glide.with(this.context).load(imageUrl)
                .placeholder(R.mipmap.ic_loading_rec).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        titleView.setText(title);
        return view;
    }
}
