/*
 * Sets up process-wide services once, in onCreate: it copies bundled web template assets into
 * internal storage, opens the local database and publishes its DAO master and session through
 * static fields, configures the image loader, installs a crash handler, starts the map engine and
 * loads the emoji parser. Static fields give other code access to the database, the map manager
 * and this instance; m_bKeyRight holds the result of the map key check reported to
 * MyGeneralListener. getInstance returns null until initBaiduMap has run within onCreate.
 */
package com.zennotec.qdwireless;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.marshalchen.common.commonUtils.basicUtils.CrashHandler;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.UniversalImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennotec.qdwireless.models.generate.DaoMaster;
import com.zennotec.qdwireless.models.generate.DaoSession;
import com.zennotec.qdwireless.socialUtils.chat.EmojiParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DefaultApplication extends FrontiaApplication {

    /**
     * Assigned in initBaiduMap, not at the start of onCreate, so getInstance returns null during
     * the earlier setup steps.
     */
    public static DefaultApplication mDemoApp;
    public static final String strKey = "YOUR_BAIDU_MAP_KEY";
    public static BMapManager mBMapManager = null;
    public boolean m_bKeyRight = true;
    /**
     * volatile makes a reassignment of the list visible to other threads; changes made inside the
     * list are not covered by it.
     */
    public static volatile ArrayList<HashMap<String, String>> chatList = new ArrayList<HashMap<String, String>>();

    /**
     * These stay null until getDbUtils has run inside onCreate.
     */
    public static DaoMaster daoMaster;
    public static DaoSession daoSession;
    public static SQLiteDatabase db;
    DaoMaster.DevOpenHelper dbHelper;


    /**
     * Built once, when the instance is created, from the external storage root; createCatch
     * creates this directory.
     */
    public final String QdClubCachePath = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Android/data/com.zennotec.bbs/file/";

    @Override
    public void onCreate() {
        super.onCreate();

        // The template files are copied first, before any other setup step runs.
        initQdClub();
        getDbUtils();


        DisplayImageOptions displayImageOptions = UniversalImageLoader.getDefaultImageOptionsBuilder().showImageOnLoading(R.drawable.wz_car_type_placeholder).build();

        ImageLoaderConfiguration config = UniversalImageLoader.getDefaultImageLoaderConfigurationBuilder(getApplicationContext()).defaultDisplayImageOptions(displayImageOptions).build();

        ImageLoader.getInstance().init(config);

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext(), "/crash/", "程式出现异常，请重新打开");

        initBaiduMap();

        EmojiParser.getInstance(getApplicationContext());
    }

    public void getDbUtils() {
        // getWritableDatabase creates or opens "qdwireless-db"; DaoMaster wraps that open database
        // and newSession gives the session shared through the static field.
        dbHelper = new DaoMaster.DevOpenHelper(this, "qdwireless-db", null);
        db = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    void initBaiduMap() {
        mDemoApp = this;
        // 如果使用 地图 SDK，请初始化 BMapManager
        try {
            // Failures are logged and swallowed so map setup cannot stop the application from
            // starting.
            initEngineManager(this);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }
    }

    public void initEngineManager(Context context) throws Exception {

        // 如果使用 地图 SDK，请初始化 BMapManager
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        // Key validity is also reported to MyGeneralListener, which records it in m_bKeyRight.
        if (!mBMapManager.init(strKey,
                new MyGeneralListener())) {
        }
    }

    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    public static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
        }

        /**
         * Any non-zero code marks the key as rejected and zero marks it accepted; both go through
         * getInstance, so mDemoApp must already be set.
         */
        @Override
        public void onGetPermissionState(int iError) {
            // 非零值表示key验证未通过
            if (iError != 0) {
                DefaultApplication.getInstance().m_bKeyRight = false;
            } else {
                DefaultApplication.getInstance().m_bKeyRight = true;
            }
        }
    }

    public static DefaultApplication getInstance() {
        return mDemoApp;
    }

    private void initQdClub() {
        copyResource();
    }

    /**
     * copyTemplate handles IOException itself, so only other exceptions reach this catch, and one
     * of them skips the remaining copies.
     */
    private void copyResource() {
        try {
            copyTemplate("qdclub_topic_template_new.html");
            copyTemplate("style.css");
            copyTemplate("club-style.css");
            copyTemplate("content_button_note@2x.png");
            copyTemplate("content_button_write@2x.png");
            copyTemplate("jquery-1.4.min.js");
            copyTemplate("content_title_background.png");
            copyTemplate("vote_option_background.png");
            copyTemplate("contentview_play.png");
            copyTemplate("contentview_play@2x.png");
            copyTemplate("vote_multi_option_selected.png");
            copyTemplate("vote_multi_submit.png");
            copyTemplate("vote_multi_option.png");
            copyTemplate("content_title_background@2x.png");
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }
    }

    private void copyTemplate(String fileName) {
        // getFilesDir is the directory openFileOutput writes into, so the existence check looks
        // where the copy will land.
        String filePath = getFilesDir() + File.separator + fileName;
        // A file already present is kept as is, even when the bundled asset has changed.
        if (!isFileExists(filePath)) {
            AssetManager am = null;
            am = getAssets();
            try {
                InputStream is = am.open(fileName);
                FileOutputStream os = null;
                os = openFileOutput(fileName, MODE_PRIVATE);
                // Copies in 1024-byte chunks; read returns -1 at end of stream, and writing only
                // length bytes keeps a short final chunk from carrying stale buffer data.
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                is.close();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isFileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * MEDIA_MOUNTED means the external storage is mounted with read and write access.
     */
    private boolean checkSD() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    /**
     * Creates the given directory and the cache directory if absent, plus an empty .nomedia file
     * that tells media scanners to skip the cache directory's images.
     */
    private void createCatch(String imageSavePath) {
        File p = new File(imageSavePath);
        if (!p.exists()) {
            p.mkdirs();
        }
        File md = new File(QdClubCachePath);
        if (!md.exists()) {
            md.mkdirs();
        }
        File f = new File(QdClubCachePath + ".nomedia");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
