/*
 * Fetches cover-image and advertisement data over HTTP and caches the raw JSON responses as files
 * in the activity's private directory. It also prefetches the images those responses point to into
 * Constants.CachePath as JPEG files. Both fetch methods are asynchronous: their success callbacks
 * parse the body, pass each image URL to loadImage, and write the body through cacheData. Cache
 * file names come from String.hashCode, keyed by request URL for JSON and by image URL for images,
 * so the same URL always maps to the same file. HTTP failures do nothing and leave earlier cached
 * files as they were.
 */
package com.zennotec.qdwireless.util;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wqutil_lib.SampleHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdImageUtils {

    protected Activity activity = null;

    public AdImageUtils(Activity activity) {
        this.activity = activity;
    }

    public void reLoadADData() {
        String url = "http://api.example/api/coverimg.php?screen=40&device=android";
        SampleHttpClient.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String rs = new String(responseBody);
                try {
                    JSONArray array = new JSONArray(rs);
                    JSONParser parser = new JSONParser();
                    List<ContentValues> list = parser.convertJSONArrayToList(array);
                    // A null or empty list overwrites the cached JSON with an empty string and
                    // returns before cacheData, so old cover data is cleared.
                    if (list == null || list.size() == 0) {
                        FileManager.saveFileToPrivateDir(activity, "http://api.example/api/coverimg.php?screen=40&device=android".hashCode() + ".json", "");
                        return;
                    }
                    loadImages(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cacheData("http://api.example/api/coverimg.php?screen=40&device=android".hashCode(), rs);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    public void loadImage(final String imgUrl) {
        // This name must match the one saveImageToSD builds, so an image already on disk is not
        // downloaded again; String.hashCode can be negative, giving names such as "-123.jpg".
        File file = new File(Constants.CachePath + imgUrl.hashCode() + ".jpg");
        if (file.exists()) {
            return;
        }
        ImageLoader.getInstance().loadImage(imgUrl, new MyImageLoaderListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                saveImageToSD(imageUri, loadedImage);
            }
        });
    }

    public void cacheADData() {
        String url = "http://api.example/api/coverimg.php?a=ads&screen=40&device=android";
        SampleHttpClient.get(url, null, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String rs = new String(responseBody);

                // The body is written before parsing, so even an unparsable response replaces the
                // cached ad JSON.
                FileManager.saveFileToPrivateDir(activity, "http://api.example/api/coverimg.php?a=ads&screen=40&device=android".hashCode() + ".json", rs);
                try {
                    JSONObject object = new JSONObject(rs);
                    // Only errcode 0 leads to an image download; a missing key or malformed JSON
                    // throws, and the catch drops it silently.
                    if (object.getInt("errcode") == 0) {
                        JSONObject adInfo = object.getJSONObject("ad");
                        long endTime = adInfo.getLong("end_time");
                        // end_time is multiplied by 1000, which treats it as seconds against the
                        // millisecond clock; an ad that has already ended is not prefetched.
                        if (endTime * 1000 > System.currentTimeMillis()) {
                            loadImage(adInfo.getString("url"));
                        }
                    }
                } catch (Exception e) {

                }
                cacheData("http://api.example/api/coverimg.php?a=ads&screen=40&device=android".hashCode(), rs);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private void loadImages(List<ContentValues> values) {
        for (ContentValues contentValues : values) {
            loadImage(contentValues.getAsString("url"));
        }
    }


    /**
     * Empty defaults let callers override only onLoadingComplete; a failed or cancelled load
     * writes no file, so the next loadImage call tries again.
     */
    abstract class MyImageLoaderListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

    }

    private boolean saveImageToSD(String imgUrl, Bitmap bm) {
        // 首先保存图片
        try {
            File dirFile = new File(Constants.CachePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File file = new File(Constants.CachePath + imgUrl.hashCode() + ".jpg");

            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting; the finally closes the stream even if
                // compression throws, and any exception makes the method return false.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    //缓存数据
    protected void cacheData(final int filename, final String data) {

        // The write runs on its own thread, so the caller returns before the file is written, and
        // a read right after may still see the old content.
        new Thread() {
            @Override
            public void run() {
                FileManager.saveFileToPrivateDir(activity, filename + ".json", data);
            }
        }.start();
    }
}
