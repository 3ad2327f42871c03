/*
 * Shows the pictures of one article, identified by the aid intent extra, as a swipeable pager with
 * a caption and a save button. onCreate sends the detail request, and its reply is parsed by
 * parsePictures into items, each holding a link and an optional memo. ImagePagerAdapter draws one
 * zoomable image per item and records it in imageViews by position. The page listener keeps
 * memoText in step with the selected page, and the save button reads the bitmap of the current
 * page's recorded view. items and imageViews are the state shared by the request callback, the
 * adapter and the listeners.
 */
package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.photo.PhotoView;
import com.zennotec.qdwireless.view.HackyViewPager;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.ToastUtil;
import app.util.NavHelper;
import app.util.DebugLog;
import app.util.ApiClient;
import app.util.LogUtil;

import http.ResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewsImgContentActivity extends BaseActivity {
    ProgressLayout progressLayout;
    TextView memoText;
    LinePageIndicator pageIndicator;
    private HackyViewPager viewPager;
    /**
     * Pictures in reply order; the pager's page count and the caption lookup both index into this
     * list.
     */
    private List<ContentValues> items = new ArrayList<ContentValues>();
    private ImagePagerAdapter pagerAdapter = null;
    /**
     * Maps each page position to the PhotoView created for it; instantiateItem fills it and the
     * save button reads it.
     */
    private HashMap<Integer, ImageView> imageViews = null;
    private ImageView saveButton = null;

    private void loadPictures(String aid) {
        // Only errcode 0 leads to parsing. Any other code shows errmsg as a toast and leaves the
        // progress layout as it was, while malformed JSON or a failed request switches it to the
        // error state.
        ApiClient.getInstance(this).fetchNewsDetail(aid, new ResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decoded with the platform's default charset.
                String response = new String(bytes);
                DebugLog.log(HomeNewsImgContentActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("errcode");
                    if(code == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        JSONArray picArray = dataObj.getJSONArray("piclist");
                        parsePictures(picArray);
                    } else {
                        String error = jsonObject.getString("errmsg");
                        ToastUtil.showShortToast(HomeNewsImgContentActivity.this, error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressLayout.showError();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressLayout.showError();
            }
        });
    }

    private void parsePictures(JSONArray picArray) {
        try {
            for(int index = 0; index < picArray.length(); index++){
                ContentValues cv = new ContentValues();

                JSONObject pic = picArray.getJSONObject(index);
                // img is required for every entry while desc is optional, so an item may have no
                // memo and read back as null.
                cv.put("link", pic.getString("img"));
                if(pic.has("desc")) {
                    cv.put("memo", pic.getString("desc"));
                }

                items.add(cv);
            }

            // The caption is set here for page 0, since after that only page changes update it
            // through the listener.
            if (items.size() > 0) {
                memoText.setText(items.get(0).getAsString("memo"));
            }
            pagerAdapter.notifyDataSetChanged();
            pageIndicator.notifyDataSetChanged();

            progressLayout.showProgress(false);
        } catch (Exception e) {
            // Any failure, such as an entry without img, keeps the items already added and still
            // refreshes the pager before showing the error state.
            e.printStackTrace();
            pagerAdapter.notifyDataSetChanged();
            progressLayout.showError();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_img_content_activity);

        progressLayout = (ProgressLayout) this.findViewById(R.id.progressLayout);
        progressLayout.initLayout();
        progressLayout.showProgress(true);

        memoText = (TextView) this.findViewById(R.id.memo);
        setupTitle(getIntent().getStringExtra("title"), null);
        memoText.setMovementMethod(ScrollingMovementMethod.getInstance());

        viewPager = (HackyViewPager)findViewById(R.id.pager);
        pageIndicator = (LinePageIndicator)findViewById(R.id.line);

        String aid = getIntent().getStringExtra("aid");
        // Sends the request at once; its reply is handled in the callback by parsePictures, which
        // notifies pagerAdapter and pageIndicator set up below.
        loadPictures(aid);

        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards the lookup of the selected item's memo while the list is still empty.
                if (items.size() > 0) {
                    memoText.setText(items.get(position).getAsString("memo"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pageIndicator.setViewPager(viewPager);

        saveButton = (ImageView)this.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pages the adapter has instantiated are in imageViews, so a missing entry
                // makes the tap do nothing.
                ImageView imageView = imageViews.get(viewPager.getCurrentItem());
                if (imageView == null) {
                    return;
                }
                // The drawing cache is turned on just long enough to take the bitmap of what the
                // view currently shows and pass it to saveBitmap.
                imageView.setDrawingCacheEnabled(true);
                Bitmap bitmap = imageView.getDrawingCache();
                NavHelper.saveBitmap(HomeNewsImgContentActivity.this, bitmap);
                imageView.setDrawingCacheEnabled(false);
            }
        });

        imageViews = new HashMap<Integer, ImageView>();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button closes the activity; other items go to the base class.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtil.logString("");
            // Each page is a new PhotoView showing the placeholder until ImageLoader delivers the
            // picture. The same placeholder stands for loading, an empty link and a failed load,
            // and results are cached in memory and on disk with EXIF orientation applied.
            ContentValues cv = items.get(position);

            PhotoView photoView = new PhotoView(container.getContext());
            photoView.enable();
            photoView.setImageResource(R.drawable.default_loading_lr);
            String link = cv.getAsString("link");
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            container.addView(photoView);
            
            ImageLoader.getInstance().displayImage(
                    link,
                    photoView,
                    new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.default_loading_lr)
                            .showImageForEmptyUri(R.drawable.default_loading_lr)
                            .showImageOnFail(R.drawable.default_loading_lr)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .build()
            );

            // 记录每页的图片控件，保存按钮按当前页取图
            imageViews.put(position, photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so it is removed from the container directly.
            container.removeView((View) object);
        }
    }
}
