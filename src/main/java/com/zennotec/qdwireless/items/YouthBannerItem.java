/*
 * Renders a carousel row for a RecyclerView adapter from a list of ContentValues records.
 * bindViewHolder turns each record into an image address and configures the holder's Banner with a
 * carousel page transformer, an image loader, the address list and a click handler. It then starts
 * autoplay with a three-second delay. A click maps the page position back into the same record
 * list to open that record's web address. BannerImageLoader inflates one page layout per image and
 * loads the address into it with rounded corners.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.youth.banner.Banner;

import app.adapters.ItemDelegate;

import java.util.ArrayList;
import java.util.List;

import app.util.NavHelper;
import app.util.RoundedCornersTransformation;

import app.ui.CarouselPageTransformer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.youth.banner.listener.OnBannerListener;

import com.youth.banner.loader.ImageLoader;

public class YouthBannerItem implements ItemDelegate {

    /**
     * Stored by reference, not copied. Click positions index straight into this list, so its order
     * must match the address list built at bind time.
     */
    private ArrayList<ContentValues> banners;
    private Context context;
    public YouthBannerItem(Context c,ArrayList<ContentValues> list)
    {
        banners = list;
        context = c;
    }
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<String> urls = new ArrayList<String>();
        for(ContentValues value : banners)
        {
            // Prefers cover and falls back to pic only when cover is absent or empty. A record
            // with neither still adds an empty entry, which keeps positions aligned with banners.
            String img = value.containsKey("cover") ? value.getAsString("cover") : "";
            if(img.isEmpty() && value.containsKey("pic")){
                img = value.getAsString("pic");
            }
            urls.add(img);
        }
        YouthBannerItemViewHolder youthBannerItemViewHolder = (YouthBannerItemViewHolder)holder;
        youthBannerItemViewHolder.banner.setPageTransformer(true,new CarouselPageTransformer());
        youthBannerItemViewHolder.banner.setBannerStyle(1);
        youthBannerItemViewHolder.banner.setImageLoader(new BannerImageLoader());
        youthBannerItemViewHolder.banner.setImages(urls);
        youthBannerItemViewHolder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position the banner reports is used directly as an index into banners.
                ContentValues value = banners.get(position);
                // Uses url when that key exists, otherwise link, even if that is absent.
                String url = value.containsKey("url") ? value.getAsString("url") : value.getAsString("link");
                NavHelper.openWebPage(context,url,true,false,value.getAsString("title"));
            }
        });
        youthBannerItemViewHolder.banner.isAutoPlay(true);
        youthBannerItemViewHolder.banner.setDelayTime(3000);
        // Called last, once the images, loader, listener and timing are all set.
        youthBannerItemViewHolder.banner.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.youth_banner_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new YouthBannerItemViewHolder(itemView);
    }


    public class YouthBannerItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        Banner banner;
        public YouthBannerItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * createImageView ignores path and inflates a fresh page with no parent. displayImage then
     * finds the itemImg ImageView inside that page and loads path into it.
     */
    public class BannerImageLoader implements ImageLoader<View> {
        @Override
        public View createImageView(Context context, Object path) {
            View imageLayout = LayoutInflater.from(context).inflate(R.layout.youth_banner_img_item,null);
            return imageLayout;
        }

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            ImageView img = (ImageView) imageView.findViewById(R.id.itemImg);
            // path is the string bindViewHolder put into urls. Corners are rounded with radius
            // argument 3, and the default picture shows while loading.
            Glide.with(context).load(path).transform(new RoundedCornersTransformation(context,3)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.default_pic).into(img);
        }
    }
}
