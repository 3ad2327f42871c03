package com.zennotec.qdwireless.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.photo.PhotoView;
import com.zennotec.qdwireless.view.HackyViewPager;

/**
 * Shows pictures in a pager of zoomable views. Extra "data" is a Bundle with the String[] "imgs"
 * (picture URLs) and the int "index" of the first one shown.
 */
public class ImageGalleryActivity extends BaseActivity {

    private String[] imgs = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("data");
        int index = 0;
        if (data != null) {
            if (data.getStringArray("imgs") != null) {
                imgs = data.getStringArray("imgs");
            }
            index = data.getInt("index", 0);
        }

        HackyViewPager pager = new HackyViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(ImageGalleryActivity.this).load(imgs[position]).into(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (index >= 0 && index < imgs.length) {
            pager.setCurrentItem(index);
        }
    }
}
