/*
 * Runs a splash screen that shows cached ad images one after another in an ImageSwitcher, then
 * opens the main activity by class name and finishes. On each start, onStart parses the cached ad
 * JSON into adList, keeping only ads inside their time window whose image file already exists. It
 * then asks the server for a fresh list, which only rewrites the JSON cache and downloads missing
 * images for a later start. The rotation is a chain: showNext posts one delayed CHANGE message,
 * and the handler shows that image and calls showNext again until the list runs out and FINISH is
 * posted. The fields index and adList are the state that showNext and the handler share.
 */
package com.wq.splash_lib;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wq_lib.S;
import com.zennotec.qdwireless.R;
import com.wq.wqutil_lib.SampleHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 * 
 * 从服务器读取广告信息并缓存 然后轮流显示广告
 */
public class SplashAct extends AppCompatActivity implements ViewSwitcher.ViewFactory {

    /**
     * Switcher from the layout whose child views come from makeView; each CHANGE message sets its
     * image from a file path.
     */
    private ImageSwitcher adSwitcher;
    private ImageView iv_bg;
    
    /**
     * Ad list endpoint; its hashCode also names the private JSON cache file, so a different string
     * makes onStart miss the earlier cache.
     */
    private static final String AD = "http://app.news.example/shoujikehuduan/mdi_get_img212.php?screen=35";
    /**
     * Message codes for switchHandler: a CHANGE message carries an image file path in obj, and
     * FINISH carries nothing.
     */
    private final int CHANGE = 0;
    private final int FINISH = -1;
    /**
     * Ads queued for the current rotation, read by showNext through each entry's "url" key; only
     * handleJSONData rebuilds it.
     */
    private List<ContentValues> adList = new ArrayList<ContentValues>();
    
    /**
     * External directory for downloaded ad images; each file is named by the url's String.hashCode
     * plus ".jpg", so a name can start with a minus sign.
     */
    public static final String CachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "Android/data/" + "com.zennotec.qd" + "/file/";
    
    /**
     * Milliseconds each queued image waits before it is shown, and also the wait before FINISH.
     */
    private final int CHANGE_DELAY = 2000;
    /**
     * Position in adList of the next image to post; onStart resets it.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        adSwitcher = (ImageSwitcher) findViewById(R.id.iv_sw);
        adSwitcher.setFactory(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the splash cannot be left early; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Drops any CHANGE or FINISH still queued from an earlier start, so a restart does not run
        // two chains at once and index 0 matches an empty queue.
        switchHandler.removeCallbacksAndMessages(null);
        index = 0;
        // 显示上次缓存的广告数据
        String cacheData = FileManager.readFileFromPrivateDir(this, AD.hashCode() + ".json");
        if (cacheData.length() > 0) {
            handleJSONData(cacheData);
        }
        
        // 重新加载网络上的广告数据
        reLoadADData();

        // With an empty adList this posts FINISH at once, so the main screen opens after 2000 ms.
        showNext();
    }

    /**
     * At most one message is pending because each CHANGE posts the next one through showNext. With
     * two valid ads adList holds 8 entries, so images appear at 2 s, 4 s … 16 s and FINISH runs at
     * 18 s.
     */
    private Handler switchHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE:
                    String imageFilePath = (String) msg.obj;
                    adSwitcher.setImageURI(Uri.fromFile(new File(imageFilePath)));
                    showNext();
                    break;
                case FINISH:
                    // Removes any queued CHANGE so no image is set after the activity starts
                    // finishing.
                    removeMessages(CHANGE);
                    try {
                        // The target class is found by name at run time; if it is missing the
                        // error is printed but finish still runs, closing the splash.
                        startActivity(new Intent(SplashAct.this,
                                Class.forName("com.zennotec.qd.MainActivity")));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;
            }
        }

    };

    private void showNext() {
        // File name is built the same way as in handleJSONData and loadImages; the first image
        // fades in and later ones slide in from the right.
        if (index < adList.size()) {
            String filePath = CachePath
                    + adList.get(index)
                            .getAsString("url").hashCode()
                    + ".jpg";
            Message msg = switchHandler.obtainMessage(CHANGE, filePath);
            if (index == 0) {
                adSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.biz_ad_fade_in_fast));
            } else {
                adSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.base_slide_right_in));
            }

            // index moves on right after posting, so the next call picks the following entry.
            switchHandler.sendMessageDelayed(msg, CHANGE_DELAY);
            index++;
        } else {
            switchHandler.sendEmptyMessageDelayed(FINISH, CHANGE_DELAY);
        }
    }

    /**
     * A JSONException from a bad element or a missing key stops the loop but keeps the entries
     * added before it, because the list was cleared first.
     */
    protected void handleJSONData(String data) {
        try {
            S.i(data);
            JSONArray jarray = new JSONArray(data);
            adList.clear();
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject json = jarray.getJSONObject(i);
                String filePath = CachePath
                        + json.getString("url")
                                .hashCode() + ".jpg";
                // Here begin_time and end_time are compared with milliseconds. An ad inside its
                // window whose image file exists is added four times; any other ad is skipped.
                if (json.getLong("begin_time") < System.currentTimeMillis()
                        && json.getLong("end_time") > System
                                .currentTimeMillis() && new File(filePath).exists()) {
                    // 2份 每张显示两次
                    adList.add(JSONParser.convertJsonToContentValue(json));
                    adList.add(JSONParser.convertJsonToContentValue(json));
                    // 有缓存 需要再添加两份
                    adList.add(JSONParser.convertJsonToContentValue(json));
                    adList.add(JSONParser.convertJsonToContentValue(json));
                }
            }
            S.i(adList.size()+"");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 重新加载广告数据
     */
    private void reLoadADData() {
        // onSuccess decodes the body with the platform default charset before parsing.
        SampleHttpClient.get(AD, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                try {
                    JSONArray jarray = new JSONArray(json);
                    new JSONParser();
                    List<ContentValues> res = JSONParser.convertJSONArrayToList(jarray);
                    // A null or empty result returns before caching, so the previous JSON file
                    // stays in use; onFailure does nothing either.
                    if (res == null || res.size() == 0) {
                        return;
                    }
                    // The JSON is cached before any image arrives; ads whose image never downloads
                    // are dropped by the file check on the next start.
                    cacheData(json);
                    loadImages(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /*
     * 根据返回的json结果,解析出url,然后请求图片
     */
    private void loadImages(List<ContentValues> res) {

        for (ContentValues result : res) {
            String url = result.getAsString("url");
            // Only urls whose image file is missing are requested.
            if (!new File(CachePath + url.hashCode() + ".jpg").exists()) {

                ImageLoader.getInstance().loadImage(url, new MyImageLoaderListener() {

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // 图片下载完成 缓存
                        saveImageToSD(s, bitmap);
                    }

                });
            }
        }
    }

    /**
     * The file is named from the URI string the callback receives, hashed like the url in
     * loadImages; it is saved as JPEG at quality 100, and any exception yields false.
     */
    private boolean saveImageToSD(String s, Bitmap bitmap) {
        boolean flag = false;
        try {
            S.i("图片下载完成");
            // The parent directory is created first when CachePath does not exist.
            new File(CachePath).mkdirs();
            String filePath = CachePath + s.hashCode() + ".jpg";
            OutputStream outputStream = new FileOutputStream(new File(filePath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * The write runs on a new thread so file I/O stays off the UI thread.
     */
    protected void cacheData(final String data) {
        new Thread() {
            @Override
            public void run() {
                FileManager.saveFileToPrivateDir(SplashAct.this, AD.hashCode() + ".json", data);
            }
        }.start();
    }

    /**
     * Empty defaults let callers override only onLoadingComplete; failed or cancelled downloads
     * leave no file, so that ad stays out until a later download succeeds.
     */
    abstract class MyImageLoaderListener implements ImageLoadingListener {
        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        }

        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    }

    /**
     * Called by the ImageSwitcher for its child views; FIT_XY stretches each image to fill the
     * frame whatever its aspect ratio.
     */
    @Override
    public View makeView() {
        ImageView iv = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setClickable(true);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchHandler.removeCallbacks(null);
            }
        });
        return iv;
    }

}
