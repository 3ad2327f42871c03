/*
 * Shows the pictures of one news item as a swipeable, zoomable gallery, with a caption for the
 * current picture. onCreate sets up the action bar with the intent's title, starts a request for
 * the item named by the intent's aid, and wires up the pager, indicator and download button. The
 * response is parsed into pageData, which MyPagerAdapter reads for its pages and the page listener
 * reads for captions. Each page is an ImageView with a PhotoViewAttacher. Tapping a picture shows
 * or hides the action bar and caption together, and the download button saves what the current
 * page shows to the gallery.
 */
package com.zennotec.qdwireless.main;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.oxzimo.progresslayout.ProgressLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.news.HackyViewPager;
import com.zennotec.qdwireless.util.LogUtil;
import com.zennotec.qdwireless.util.RequestUtils;
import com.zennotec.qdwireless.util.ToastUtil;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.viewpagerindicator.LinePageIndicator;
import com.wq.wq_lib.S;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class HomeNewsImgContentActivity extends BaseActivity {
    /**
     * Shows a spinner until the pictures arrive, and an error view when the request or its parsing
     * fails.
     */
    ProgressLayout progress_layout;
    TextView tv_content;

    LinePageIndicator mIndicator;
    /**
     * Each entry holds a picture URL under link and, when the server sends one, a caption under
     * memo. The list only grows and is filled from the response.
     */
    private List<ContentValues> pageData = new ArrayList<>();
    private HackyViewPager viewpager;
    private MyPagerAdapter adapter = null;
    /**
     * Maps each pager position to the ImageView last created for it, so the download button can
     * find the current picture.
     */
    private HashMap<Integer, ImageView> viewList = null;
    private ImageButton downloadBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);

        progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
        progress_layout.init();
        progress_layout.showProgress(true);

        tv_content = (TextView) findViewById(R.id.tv_content);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.base_action_bar_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.mipmap.black));

        // Lets long captions scroll inside the text view.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        viewpager = (HackyViewPager) findViewById(R.id.pager);
        mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
        // The request is asynchronous. Its callbacks use adapter and mIndicator, which are set
        // further down this method.
        getPicData(getIntent().getStringExtra("aid"));
        adapter = new MyPagerAdapter();
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Guards against a page event before any data has arrived. An entry without memo
                // sets null, which leaves the caption empty.
                if (pageData.size() > 0) {
                    tv_content.setText(pageData.get(i).getAsString("memo"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mIndicator.setViewPager(viewpager);

        downloadBtn = (ImageButton) findViewById(R.id.download);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries are never removed in destroyItem; it is null if the page was never
                // instantiated.
                ImageView curImg = viewList.get(viewpager.getCurrentItem());
                if (curImg == null) {
                    return;
                }
                // Turns on the drawing cache to grab the view's bitmap as it is drawn, then turns
                // it off again after saving.
                curImg.setDrawingCacheEnabled(true);
                Bitmap bitmap = curImg.getDrawingCache();

                ToolsUtil.saveImageToGallery(HomeNewsImgContentActivity.this, bitmap);

                curImg.setDrawingCacheEnabled(false);
            }
        });

        // Created after the pager is wired up. Pages are only instantiated once pageData has
        // entries, and that first happens in the response handler.
        viewList = new HashMap<Integer, ImageView>();
    }

    /**
     * Fetches the picture list for the given aid. An errcode of 0 means success and the pictures
     * are parsed. Any other code shows errmsg as a toast, and a malformed body or a network
     * failure shows the error view.
     */
    private void getPicData(String aid) {
        RequestUtils.SharedInstance(this).getHomeNewsDetail(aid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                LogUtil.info(HomeNewsImgContentActivity.this, content);

                try {
                    JSONObject jj = new JSONObject(content);

                    if (jj.getInt("errcode") == 0) {

                        JSONArray array = jj.getJSONObject("data").getJSONArray("piclist");
                        parserImageStringData(array);
                    } else {
                        ToastUtil.show(HomeNewsImgContentActivity.this, jj.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress_layout.showError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progress_layout.showError();
            }
        });
    }

    /**
     * Copies img and the optional desc from each element into pageData. It then shows the first
     * caption and refreshes the pager and indicator before hiding the spinner. An element without
     * img throws; the catch keeps the entries added before it and shows the error view.
     */
    private void parserImageStringData(JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                ContentValues item = new ContentValues();
                JSONObject obj = array.getJSONObject(i);

                item.put("link", obj.getString("img"));
                if (obj.has("desc")) {
                    item.put("memo", obj.getString("desc"));
                }

                pageData.add(item);
            }

            if (pageData.size() > 0) {
                tv_content.setText(pageData.get(0).getAsString("memo"));
            }

            adapter.notifyDataSetChanged();
            mIndicator.notifyDataSetChanged();
            progress_layout.showProgress(false);
        } catch (Exception err) {
            err.printStackTrace();
            adapter.notifyDataSetChanged();
            progress_layout.showError();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_browser, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the gallery.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows pageData, so it is zero until the response arrives.
            return pageData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            S.i("");

            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            S.i("");
            final ContentValues item = pageData.get(position);
            final ImageView img = new ImageView(container.getContext());
            // Shows the loading drawable until the image loader delivers the picture.
            img.setImageResource(R.drawable.ic_loading);
            final String url = item.getAsString("link");

            final PhotoViewAttacher attacher = new PhotoViewAttacher(img);
            // The tag lets the load listener reach this attacher.
            img.setTag(attacher);

            attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping the picture hides or shows the action bar and caption together, based on the
            // caption's current visibility.
            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    if (tv_content.getVisibility() == View.GONE) {
                        getSupportActionBar().show();
                        tv_content.setVisibility(View.VISIBLE);
                    } else {
                        getSupportActionBar().hide();
                        tv_content.setVisibility(View.GONE);
                    }
                }
            });

            container.addView(img);

            // Caches in memory and on disk, applies EXIF orientation, and uses the loading
            // drawable while loading, for an empty URL and on failure.
            ImageLoader.getInstance().displayImage(url, img, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_loading)
                    .showImageForEmptyUri(R.drawable.ic_loading)
                    .showImageOnFail(R.drawable.ic_loading).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).build(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Refreshes the attacher after the new bitmap is set so its zoom and fit match
                    // the picture's size.
                    PhotoViewAttacher attacher = (PhotoViewAttacher) view.getTag();
                    attacher.update();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            // The latest view created for a position is kept, so a recreated page replaces the
            // old one.
            viewList.put(position, img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
