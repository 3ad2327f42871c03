/*
 * Runs process-wide setup when the app starts and holds state shared with the rest of the app.
 * onCreate installs a crash handler that writes device details and stack traces to files, starts a
 * background copy of bundled news-page assets into private storage, configures the image loader,
 * initializes the news pager factory and opens the database, seeding it once. On first run it also
 * asks a server for a per-device number, sending an identifier taken from the device ID,
 * ANDROID_ID or a UUID kept in a file. The reply is stored in shared preferences, where the static
 * getDaodaoNum reads and caches it; other code reaches the database through getDaoSession.
 */
package com.zennotec.qdwireless;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.frontia.FrontiaApplication;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zennotec.qdwireless.news.NewsPagerFactory;
import com.zennotec.qdwireless.util.Constants;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import com.wq.db_lib.DaoMaster;
import com.wq.db_lib.DaoSession;
import com.wq.wq_lib.FileManager;
import com.wq.wq_lib.S;
import com.wq.wq_lib.SPHelper;
import com.wq.wqutil_lib.SampleHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.UUID;

import org.apache.http.Header;

/**
 * App tasks various system level initial tasks</br>
 * <p/>
 * 1.A more rich CrashHandler</br>
 * 2.Init NewsPagerFactory</br>
 * 3.A Default ImageLoaderConfiguration</br>
 * 4.Init Baidu Frontia</br>
 * 5.Init Smart DB
 */
public class SmartApplication extends Application {
    public static final String TAG = "SmartApplication";
    public Vibrator mVibrator;

    /**
     * Cache filled lazily by getDaodaoNum; it stays null or empty until a non-empty value is found
     * in preferences.
     */
    public static String daodaoNum = null;
    /**
     * Cache for getDeviceID; if the telephony service returns null it stays null, so the next call
     * queries again.
     */
    private static String deviceID = null;
    public static String village_id = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        /* Make custom crash handler */
        CrashHandler crashHandler = new CrashHandler(this, Constants.CachePath);

        // The crash handler built above registers itself as the default handler in its
        // constructor, so no reference needs to be kept. The steps below run in order on the main
        // thread, except the asset copy, which starts its own thread, and the server request,
        // whose result arrives in a callback.
        FrontiaApplication.initFrontiaApplication(this);
        copyNewsPageResource();
        initImageLoader(this);
        NewsPagerFactory.init(this);
        getDaoDaoNumFromServer();

        // The session is assigned here, so getDaoSession returns null to any caller that runs
        // before onCreate reaches this step.
        initDB();
    }

    /**
     * LIFO processing loads the most recently requested images first; NORM_PRIORITY - 2 gives
     * loader threads priority 3, and the disk cache is 50 * 1024 * 1024 = 52428800 bytes, with
     * file names derived from MD5.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCacheSizePercentage(30)
                .memoryCache(new LruMemoryCache(8 * 1024 * 1024))
                .memoryCacheSize(8 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Does nothing once a number is stored. Otherwise it picks a uid and sends it with a=new and
     * an empty token; the reply body becomes the stored number.
     */
    private void getDaoDaoNumFromServer() {

        S.i(this.getDaodaoNum(this));
        if (TextUtils.isEmpty(this.getDaodaoNum(this))) {
            S.i(this.getDaodaoNum(this));
            String user_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            S.i(user_id);
            String device_id = getDeviceID(this);
            S.i(device_id);
            String uid = "";
            RequestParams params = new RequestParams();
            params.add("token", "");
            params.add("a", "new");

            // Order of preference: device ID, then ANDROID_ID only if the device ID is empty, then
            // a UUID from the file, then a new random UUID. For example, device_id "111111" fails
            // isNormal and goes straight to the UUID branch, and ANDROID_ID is never checked.
            if (TextUtils.isEmpty(device_id)) {
                if (TextUtils.isEmpty(user_id)) {
                    if (TextUtils.isEmpty(readUUID())) {
                        // A new UUID is generated only when the file gives nothing; saveUUID keeps
                        // it so later runs send the same uid.
                        uid = UUID.randomUUID().toString();
                        saveUUID(uid);
                    } else {
                        uid = readUUID();
                    }
                } else {
                    if (isNormal(user_id)) {
                        uid = user_id;
                    } else {
                        if (TextUtils.isEmpty(readUUID())) {
                            uid = UUID.randomUUID().toString();
                            saveUUID(uid);
                        } else {
                            uid = readUUID();
                        }
                    }
                }
            } else {
                if (isNormal(device_id)) {
                    uid = device_id;
                } else {
                    if (TextUtils.isEmpty(readUUID())) {
                        uid = UUID.randomUUID().toString();
                        saveUUID(uid);
                    } else {
                        uid = readUUID();
                    }
                }
            }
            params.add("uid", uid);
            S.i(params.toString());
            // Nothing handles failure here, so after a failed request the number stays unset and
            // the request is repeated on the next launch, because the empty check above passes
            // again.
            SampleHttpClient.get("http://8848.portal.example/feedbackuser.php",
                    params,
                    new SimpleHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Decoded with the platform default charset, and the whole body is
                            // stored as is, with no parsing or trimming.
                            String res = new String(responseBody);
                            S.i(res);

                            // The static cache is not updated here, but it is still empty, so the
                            // next getDaodaoNum call reads the new value from preferences.
                            saveDaoDaoNum(res);

                        }
                    });
        }
    }

    private final void saveDaoDaoNum(String ddnum) {
        SPHelper.saveSpValue(this, "DD_SP_FILE", "DAO_DAO_NUM", ddnum);
    }

    /**
     * Static so any class with a Context can read the number; a non-empty value is cached for the
     * life of the process and is not read from preferences again.
     */
    public static final String getDaodaoNum(Context context) {
        if (daodaoNum == null || "".equals(daodaoNum))
            daodaoNum = SPHelper.getSpStringValue(context, "DD_SP_FILE", "DAO_DAO_NUM");
        return daodaoNum;
    }

    /**
     * Needs a Context that offers the telephony service; the result may be null or empty, which
     * the caller above treats as absent.
     */
    public static final String getDeviceID(Context context) {
        if (deviceID == null) {
            TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = tm.getDeviceId();
        }
        return deviceID;
    }
    //------------------ Smart DB-----------
    private DaoSession mDaoSession = null;

    /**
     * The seed rows in Constants.GridViewDataSets are inserted only on the first run. The flag is
     * saved after the insert, so a failed insert is retried on the next run. clear() empties the session's
     * identity cache after the bulk insert.
     */
    private final void initDB() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "smartQD", null);
        SQLiteDatabase db = helper.getWritableDatabase();

        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
        if (!SPHelper.getSpBoolenValue(this, "SmartApplication", "DataInited")) {
            mDaoSession.getFavoriteTableDao().insertInTx(Constants.GridViewDataSets);
            SPHelper.saveSpValue(this, "SmartApplication", "DataInited", true);
            mDaoSession.clear();
        }
    }

    public final DaoSession getDaoSession() {
        return mDaoSession;
    }


    /* A more rich CrashHandler */
    class CrashHandler implements Thread.UncaughtExceptionHandler {
        private String filePath;
        private Thread.UncaughtExceptionHandler mDefaultHandler;
        private Context mContext;

        public CrashHandler(Context context, String crashFilePath) {
            mContext = context;
            filePath = crashFilePath;
            File dir = new File(crashFilePath);
            // The directory is created before any crash, so writing the report later does not
            // depend on the folder already existing.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // 获取系统默认的异常处理器
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 将当前实例设为系统默认的异常处理器
            Thread.setDefaultUncaughtExceptionHandler(this);

        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            handleException(ex);
            // Passing the exception to the earlier handler keeps the platform's normal crash
            // behavior after the report is written; if there was none, the thread just ends here.
            if (mDefaultHandler != null) {

                mDefaultHandler.uncaughtException(thread, ex);
            }

        }

        /**
         * The report is the device info map's text followed by the stack trace text. filePath is
         * joined to the file name with no separator, so the crash path has to end with one.
         */
        private boolean handleException(Throwable ex) {
            if (ex == null) {
                return false;
            }

            Writer stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // Walks the cause chain and prints each cause after the top-level trace.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String result = stringWriter.toString();
            StringBuffer sb = new StringBuffer();

            ContentValues info = collectDeviceInfo(mContext);
            sb.append(info.toString());
            sb.append(result);
            FileManager.saveToFlie(filePath + getFileName(), sb.toString(), false);
            return true;

        }

        private String getFileName() {
            Date date = new Date(System.currentTimeMillis());
            // The file name uses the locale date format, so it may contain spaces depending on
            // the device locale; slashes and colons are replaced with dashes.
            return date.toLocaleString().replace('/', '-').replace(':', '-') + ".crash";
        }

        /**
         * Keys include a trailing colon so they read as labels in the report. getPackageInfo is
         * the first call that can throw, so if it fails the map is returned empty and the report
         * holds only the trace.
         */
        private ContentValues collectDeviceInfo(Context ctx) {
            ContentValues value = new ContentValues();
            try {
                PackageManager pm = ctx.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);

                String versionName = pi.versionName;

                value.put("APP_version:", versionName);
                value.put("Model:", Build.MODEL);
                value.put("SDK_INT:", Build.VERSION.SDK_INT);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }
    }


    /**
     * Copies every file under the news_page_resource asset folder into the flat private files
     * directory, using the same file name. Each file is read and written as text content.
     */
    private void copyNewsPageResource() {

        /* Create a thread for assets io operation. */
        new Thread() {
            public void run() {
                try {
                    // list() can throw IOException, and so can a failed read partway through;
                    // either one stops the whole loop, and the files still missing are copied on a
                    // later launch.
                    String[] fnames = SmartApplication.this.getResources().getAssets().
                            list("news_page_resource");

                    for (int i = 0; i < fnames.length; i++) {
                        File file = new File(SmartApplication.this
                                .getFilesDir() + File.separator + fnames[i]);
                        // Files already present are skipped, so a file added to the assets later
                        // or left uncopied by an interrupted run is still copied.
                        if (!file.exists()) {
                            String content = FileManager.readFileFromAssets(SmartApplication.this,
                                    "news_page_resource" + File.separator + fnames[i]);
                            FileManager.saveFileToPrivateDir(SmartApplication.this,
                                    fnames[i], content);
                        } else {
                            // skip a file that was already copied
                            continue;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Returns true if any character differs from the first: "0000" gives false and "0001" gives
     * true. The string must be non-empty, since charAt(0) is read first; callers pass a value only
     * after an isEmpty check.
     */
    private boolean isNormal(String user_id) {
        boolean isNormal = false;
        char f = user_id.charAt(0);
        for (int i = 1; i < user_id.length(); i++) {
            char temp = user_id.charAt(i);
            if (!TextUtils.equals(String.valueOf(f), String.valueOf(temp))) {
                isNormal = true;
                break;
            }
        }
        return isNormal;
    }

    /**
     * Uses the hidden .smart folder on external storage when it is mounted, otherwise the app
     * files directory; readUUID must choose the same way. An existing uuid file is not
     * overwritten.
     */
    private void saveUUID(String uid) {
        String path = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.getExternalStorageDirectory().exists()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.smart";
        } else {
            path = this.getFilesDir().getAbsolutePath() + "/.smart";
        }
        File folderName = new File(path);
        if (!folderName.exists()) {
            folderName.mkdirs();
        }
        File file = new File(folderName + File.separator + "uuid");
        if (!file.exists()) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(uid.getBytes());
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Must resolve the same path as saveUUID. Returns "" when the file is missing, and null when
     * the file is empty. The file stream is closed after reading.
     */
    private String readUUID() {
        String uuid = "";
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.getExternalStorageDirectory().exists()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.smart";
        } else {
            path = this.getFilesDir().getAbsolutePath() + "/.smart";
        }
        File file = new File(path + File.separator + "uuid");
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            uuid = bufferedReader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return uuid;
    }

}
