/*
 * Shows the ad rotation as a full-screen DialogFragment that dismisses itself when the rotation
 * ends. onAttach creates the handler and loads cached ad JSON into adList, keeping ads whose
 * window, in seconds, contains the current time and whose image file exists. onCreateView then
 * requests fresh data, which only downloads missing images and rewrites the JSON cache for a later
 * show, and it starts the rotation. showNext and the handler pass control back and forth through
 * delayed CHANGE messages until FINISH dismisses the dialog. This order matters: showNext needs
 * the handler that onAttach creates.
 */
package com.wq.splash_lib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 启动界面(闪屏)的Fragment实现
 */
public class SplashFragment extends DialogFragment implements ViewSwitcher.ViewFactory {

    /**
     * Ad list endpoint; its hashCode names the private JSON cache file read in onAttach and
     * written by cacheData.
     */
    private static final String AD = "http://cover.news.example/api/coverimg.php?screen=40&device=android";
    /**
     * External image directory, under a different folder from SplashAct's, so the two do not share
     * downloaded images.
     */
    public static final String CachePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "Android/data/" + "com.zennotec.qdwireless"
            + "/file/";

    private ImageSwitcher adSwitcher;
    private ImageView iv_bg;

    private final int CHANGE = 0;
    private final int FINISH = -1;
    private List<ContentValues> adList = new ArrayList<ContentValues>();

    /**
     * Milliseconds each image waits before it is shown, and the wait before FINISH.
     */
    private final int CHANGE_DELAY = 2500;
    private int index = 0;
    /**
     * Application context kept from onAttach so the background save in cacheData does not depend
     * on the activity.
     */
    private Context appContext;

    public SplashFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen theme without a title bar, so the dialog covers the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the dialog enter and exit animations each time the fragment starts.
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
        // Must come before onCreateView, whose showNext call posts to switchHandler.
        initHandler();
        // 显示上次缓存的广告数据
        String cacheData = FileManager.readFileFromPrivateDir(activity, AD.hashCode() + ".json");
        if (cacheData.length() > 0) {
            handleJSONData(cacheData);
        }
    }

    private Handler switchHandler = null;

    private void initHandler() {
        switchHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CHANGE:
                        // Clears any other queued CHANGE before showing this one, so only one
                        // chain runs.
                        removeMessages(CHANGE);
                        String imageFilePath = (String) msg.obj;
                        adSwitcher.setImageURI(Uri.fromFile(new File(imageFilePath)));
                        showNext();
                        break;
                    case FINISH:
                        removeMessages(CHANGE);
                        removeMessages(FINISH);
                        // Dismissing the dialog ends the splash; no activity is started here.
                        dismiss();
                        break;
                }
            }

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_splash, container, false);
        iv_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
        adSwitcher = (ImageSwitcher) rootView.findViewById(R.id.iv_sw);
        adSwitcher.setFactory(this);

        // 重新加载网络上的广告数据
        reLoadADData();

        // index is not reset here; it begins at 0 for each new fragment instance.
        showNext();
        S.i("");
        return rootView;
    }

    private void showNext() {
        // With three valid ads, images appear at 2.5 s, 5 s and 7.5 s and FINISH dismisses at 10
        // s; with none, dismissal comes after 2.5 s.
        if (index < adList.size()) {
            String filePath = CachePath
                    + adList.get(index)
                            .getAsString("url").hashCode()
                    + ".jpg";
            Message msg = switchHandler.obtainMessage(CHANGE, filePath);

            if (index == 0) {
                adSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.biz_ad_fade_in_fast));
            } else {
                adSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.base_slide_right_in));
            }
            switchHandler.sendMessageDelayed(msg, CHANGE_DELAY);
            index++;
        } else {
            switchHandler.sendEmptyMessageDelayed(FINISH, CHANGE_DELAY);
        }
    }

    protected void handleJSONData(String data) {
        S.i(data);
        try {
            JSONArray jarray = new JSONArray(data);
            adList.clear();
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject json = jarray.getJSONObject(i);
                String filePath = CachePath
                        + json.getString("url")
                                .hashCode() + ".jpg";

                // Times are compared in seconds: with begin_time 100, end_time 200 and a clock of
                // 150000 ms (150 s), the ad passes and is added once if its file exists.
                if (json.getLong("begin_time") < System
                        .currentTimeMillis() / 1000
                        && json.getLong("end_time") > System
                                .currentTimeMillis() / 1000) {
                    if (new File(filePath).exists()) {
                        adList.add(JSONParser.convertJsonToContentValue(json));
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 重新加载广告数据
     */
    private void reLoadADData() {
        SampleHttpClient.get(AD, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                try {
                    JSONArray jarray = new JSONArray(json);
                    new JSONParser();
                    List<ContentValues> res = JSONParser.convertJSONArrayToList(jarray);
                    // A null or empty list returns before downloading or caching, so the old cache
                    // remains.
                    if (res == null || res.size() == 0) {
                        return;
                    }
                    // Image downloads are started before the JSON is cached; both finish
                    // asynchronously.
                    loadImages(res);
                    cacheData(json);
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
            // Requests only the urls whose image file is missing.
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
     * Creates the directory only when it is missing, names the file from the callback's URI hash,
     * saves it as JPEG at quality 100, and returns false on any exception.
     */
    private boolean saveImageToSD(String s, Bitmap bitmap) {
        boolean flag = false;
        try {
            File f = new File(CachePath);
            if (!f.exists()) {
                f.mkdirs();
            }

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

    protected void cacheData(final String data) {
        new Thread() {
            @Override
            public void run() {
                // The application context stays valid after the fragment is detached, and the save
                // runs on a separate thread after the response.
                FileManager.saveFileToPrivateDir(appContext, AD.hashCode() + ".json", data);
            }
        }.start();
    }

    /**
     * No-op defaults let callers override only onLoadingComplete; failed downloads leave no file,
     * so that ad stays out of later rotations.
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
     * Called by the ImageSwitcher for its child views; each child fills the frame and FIT_XY
     * stretches the image to it.
     */
    @Override
    public View makeView() {
        ImageView iv = new ImageView(getActivity());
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
