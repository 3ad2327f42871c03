/*
 * Shows a swipeable gallery of zoomable images, with a caption under the current page. The image
 * entries come from the "infos" extra as a JSON array string or, when that is absent, from a
 * network request keyed by the "id" extra. Both paths end in parserImageStringData, which fills
 * pageData and refreshes the pager adapter and the line indicator. MyPagerAdapter reads pageData
 * to build one zoomable ImageView per page and loads its link in the background. Tapping any image
 * shows or hides the toolbar and the caption together.
 */
package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennotec.qdwireless.view.HackyViewPager;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.viewpagerindicator.LinePageIndicator;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowserAct extends BaseActivity {
    private Toolbar toolbar;
    ProgressLayout progress_layout;
    TextView tv_content;
    TextView tv_comment;
    private HackyViewPager viewpager;
    /**
     * Each entry holds a required "link" and an optional "memo". The adapter, the page listener
     * and the parser all share this list, and the code here only ever appends to it.
     */
    private List<ContentValues> pageData=new ArrayList<ContentValues>();
    LinePageIndicator mIndicator;
    private MyPagerAdapter adapter=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        progress_layout=(ProgressLayout)findViewById(R.id.progress_layout);
        // The progress view stays up until parsing succeeds, which hides it, or fails, which
        // switches it to the error view.
        progress_layout.init();
        progress_layout.showProgress(true);

        tv_content=(TextView) findViewById(R.id.tv_content);
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.base_action_bar_back);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.base_action_bar_back);

        viewpager=(HackyViewPager) findViewById(R.id.pager);
        mIndicator = (LinePageIndicator) findViewById(R.id.indicator);

        // Adapter and indicator are bound while pageData is still empty, so the pager shows no
        // pages until parserImageStringData adds entries and notifies them.
        adapter=new MyPagerAdapter();
        viewpager.setAdapter(adapter);
        mIndicator.setViewPager(viewpager);

        final String infos=getIntent().getStringExtra("infos");
        String id=getIntent().getStringExtra("id");
        // When both extras are present, "infos" wins and "id" is ignored.
        if(infos==null){
            getPicData(id);
        }else{
            parserImageStringData(infos);
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Keeps the caption in step with the visible page. getAsString returns null for an
                // entry without "memo", which leaves the caption empty.
                tv_content.setText(pageData.get(position).getAsString("memo"));
            }
        });



    }



    /**
     * Asks for one entry whose minid is the id plus one, so an id of "41" sends minid=42; id must
     * parse as an int. The "imgs" array of the first returned element is turned back into a string
     * and handed to the same parser used for the "infos" extra. A JSON error or an HTTP failure
     * shows the error view.
     */
    private void getPicData(String id) {
        SampleHttpClient.post("http://app.news-portal.example/shoujikehuduan/mdi_piclist2.php?num=1&type=jdxw&minid="+(Integer.parseInt(id)+1),
                null, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                S.i(result);
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    String arrayString = jsonArray.getJSONObject(0).getJSONArray("imgs").toString();
                    parserImageStringData(arrayString);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress_layout.showError();
                }
            }
            public void onFailure(int statusCode, Header[] headers,  byte[] responseBody, Throwable error) {
                progress_layout.showError();
            }
        });
    }

    /**
     * Each object must have "link", or getString throws and the catch runs. Entries added before
     * the failing one stay in pageData, and the adapter is still notified, so those pages can show
     * behind the error view.
     */
    private void parserImageStringData(String arrayString) {
        try {
            JSONArray jsonArray=new JSONArray(arrayString);
            for(int i=0;i<jsonArray.length();i++){
                ContentValues map=new ContentValues();
                JSONObject obj=jsonArray.getJSONObject(i);
                map.put("link", obj.getString("link"));
                if(obj.has("memo"))
                    map.put("memo", obj.getString("memo"));
                pageData.add(map);
            }
            if(pageData.size()>0){
                // The first caption is set here because onPageSelected does not fire for the
                // initial page.
                tv_content.setText(pageData.get(0).getAsString("memo"));
            }
            adapter.notifyDataSetChanged();
            // The indicator has to be told separately, because notifying the adapter does not
            // redraw it.
            mIndicator.notifyDataSetChanged();
            progress_layout.showProgress(false);
        } catch (Exception e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
            progress_layout.showError();
        }
    }




    private void setTvComment(String cnm){
        // A null, empty or literal "NULL" count is shown as 0.
        if(cnm==null||cnm.equals("")||cnm.equals("NULL")){
            cnm="0";
        }
        tv_comment.setText(cnm+"跟帖");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds pages on demand from pageData; its count follows the list size.
     */
    class MyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return pageData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            S.i("");
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {
            S.i("");
            ContentValues map=pageData.get(position);
            // Each call makes a new ImageView showing the loading drawable until the real image
            // arrives.
            ImageView imageview=new ImageView(container.getContext());
            imageview.setImageResource(R.drawable.ic_loading);
            final String link=map.getAsString("link");
            PhotoViewAttacher photo=new PhotoViewAttacher(imageview);
            // The attacher is stored as the view's tag so the load callback can find it from the
            // view alone.
            imageview.setTag(photo);
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // The caption's visibility is the single state for this toggle, so the action
                    // bar and the caption always switch together.
                    if(tv_content.getVisibility()==View.GONE){
                        getSupportActionBar().show();
                        tv_content.setVisibility(View.VISIBLE);
                    }else{
                        getSupportActionBar().hide();
                        tv_content.setVisibility(View.GONE);
                    }
                }
            });
            container.addView(imageview);

            // The same drawable covers loading, an empty link and a failed load. Images are cached
            // in memory and on disk, so swiping back to a page does not fetch it again.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_loading)
                    .showImageForEmptyUri(R.drawable.ic_loading)
                    .showImageOnFail(R.drawable.ic_loading)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();

            ImageLoader.getInstance().displayImage(link, imageview, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    PhotoViewAttacher photo=(PhotoViewAttacher) view.getTag();
                    // Makes the attacher recompute its zoom matrix for the new bitmap's size;
                    // without this the old placeholder's scale would apply.
                    photo.update();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            return imageview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the same view that instantiateItem added and returned as the page key.
            container.removeView((View)object);
        }

    }
}
