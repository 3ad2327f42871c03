/*
 * Supplies the pages of the banner carousel. Each page is an ImageView made on demand in
 * instantiateItem and added to the ViewPager. Glide loads it from the item's "cover" URL, or from
 * "pic" when "cover" is missing or empty, with rounded corners. destroyItem removes the page
 * again, and isViewFromObject works because instantiateItem returns the view itself as the page
 * key. Tapping a page opens the item's "url", or else its "link", in CustomerWebAct, titled with
 * the item's "title".
 */
package app.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zennotec.qdwireless.R;

import com.zennotec.qdwireless.common.CustomerWebAct;

import java.util.ArrayList;

import app.util.NavHelper;
import app.util.LogUtil;

public class BannerPagerAdapter extends PagerAdapter {

    private ArrayList<ContentValues> items;
    private Context context;

    public BannerPagerAdapter(Context context, ArrayList<ContentValues> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        int w = context.getResources().getDisplayMetrics().widthPixels - NavHelper.dpToPx(context, 20);
        // This uses the same 52% of (screen width − 20 dp) as BannerAdapter, so each image matches
        // the height the pager was given.
        int h = (w * 52 / 100);

        ImageView imageView = new ImageView(context);
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = h;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // position is trusted to be in range; getCount keeps it below items.size().
        ContentValues item = items.get(position);

        String imgUrl = item.containsKey("cover") ? item.getAsString("cover") : "";
        // Worked example: {cover: "", pic: "p.jpg"} loads p.jpg. An item with neither key passes
        // an empty string to Glide, which shows only the placeholder.
        if (imgUrl.isEmpty()) imgUrl = item.containsKey("pic") ? item.getAsString("pic") : "";

        // The corner radius is 10 dp converted to pixels, so the rounding looks the same across
        // screen densities.
        int radius = NavHelper.dpToPx(context, 10);
        com.bumptech.glide.Glide.with(context)
                .load(imgUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))
                        .placeholder(R.mipmap.ic_loading_big)
                )
                .into(imageView);

        // The page must be added to the container before it is returned, or the ViewPager has
        // nothing to display.
        container.addView(imageView);

        // The listener keeps only the position and looks up the item when tapped, so it sees the
        // list as it is at that moment.
        imageView.setOnClickListener(createClickListener(position));

        return imageView;
    }

    protected View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentValues item = items.get(position);
                LogUtil.logString(item.toString());

                String url = item.containsKey("url") ? item.getAsString("url") : "";
                // "url" is preferred, and "link" is used only when "url" is missing or empty.
                if (url.isEmpty()) url = item.containsKey("link") ? item.getAsString("link") : "";

                // An item with neither "url" nor "link" does nothing when tapped.
                if (!url.isEmpty()) {
                    Intent intent = new Intent(context, CustomerWebAct.class);
                    intent.putExtra("dataUri", url);
                    intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
                    intent.putExtra("SHOW_SHOUCANG_ACTION_BUTTON", true);
                    String title = item.containsKey("title") ? item.getAsString("title") : "";
                    intent.putExtra("actionBarTitle", title);
                    context.startActivity(intent);
                }
            }
        };
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the ImageView itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is removed as a View, because instantiateItem always returns one.
        container.removeView((View) object);
    }
}
