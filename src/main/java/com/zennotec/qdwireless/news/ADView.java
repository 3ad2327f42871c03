package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * An advertisement row of the news list: one picture per ad (img), each tagged with its url.
 */
public class ADView extends LinearLayout {

    public ADView(Context context) {
        super(context);
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageData(List<ContentValues> list) {
        removeAllViews();
        for (ContentValues cv : list) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setTag(cv.getAsString("url"));
            addView(iv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            ImageLoader.getInstance().displayImage(cv.getAsString("img"), iv,
                    ImageLoaderHelper.getDefaultDisplayImageOptions());
        }
    }

    /** The url of the ad shown first (all of the row's ads are shown side by side), or "". */
    public String getCurrentUrl() {
        return getChildCount() > 0 && getChildAt(0).getTag() != null ? (String) getChildAt(0).getTag() : "";
    }
}
