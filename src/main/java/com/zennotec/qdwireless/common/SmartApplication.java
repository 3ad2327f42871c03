/*
 * Starts the application but defers most SDK and data setup until the user has accepted the
 * privacy statement. onCreate reads the is_confirm_privacy flag that SplashActivity writes and,
 * when it is set, calls initAfterPrivacy; otherwise SplashActivity calls it after the user agrees.
 * initAfterPrivacy starts push, image loading, the greenDAO session, the X5 web environment,
 * sharing and push registration, then installs this object as the default uncaught-exception
 * handler. Until that call, vibrator and getDaoSession stay null.
 */
package com.zennotec.qdwireless.common;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zennotec.qdwireless.main.RootActivity;
import com.zennotec.qdwireless.model.DaoMaster;
import com.zennotec.qdwireless.model.DaoOpenHelper;
import com.zennotec.qdwireless.model.DaoSession;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;

import boot.AppBootstrap;

import app.util.PrefsUtil;
import app.util.PushHelper;
import app.util.ShareHelper;

import org.android.agoo.huawei.HuaWeiRegister;
import org.greenrobot.greendao.database.Database;

import startup.StartupInitializer;

public class SmartApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler {
    public Vibrator vibrator;

    private DaoSession daoSession = null;

    private Thread.UncaughtExceptionHandler defaultHandler = null;

    private void initDatabase() {
        // Gets a writable database named smartQD from DaoOpenHelper and wraps it in the new
        // session that getDaoSession returns.
        Database db = new DaoOpenHelper(this, "smartQD").getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        // The flag is written before clear runs, so this first-run step happens at most once while
        // the preference survives.
        if (!PrefsUtil.getBoolean2(this, "SmartApplication", "DataInited")) {
            PrefsUtil.putBoolean2(this, "SmartApplication", "DataInited", true);
            daoSession.clear();
        }
    }

    private void initSdks() {
        UMConfigure.setLogEnabled(true);

        PushHelper.preInit(this);
        HuaWeiRegister.register(this);
        // In the main process registration runs on a new background thread; in any other process
        // it runs inline on the caller's thread.
        if (UMUtils.isMainProgress(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.register(getApplicationContext());
                }
            }).start();
        } else {
            PushHelper.register(getApplicationContext());
        }
    }

    public final DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is in place when AppBootstrap
        // receives this application.
        AppBootstrap.attach(this);
    }

    public void initAfterPrivacy() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        initImageLoader(this);
        initDatabase();

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("standopen", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);

        ShareHelper.initSdks(this);
        initSdks();
        // Set after the SDKs start, so this handler wraps any default handler they installed.
        Thread.UncaughtExceptionHandler prior = Thread.getDefaultUncaughtExceptionHandler();
        // If initAfterPrivacy runs twice in one process, the current default is already this
        // object; storing it would make uncaughtException call itself without end.
        if (prior != this) {
            defaultHandler = prior;
        }
        Thread.setDefaultUncaughtExceptionHandler(SmartApplication.this);
        StartupInitializer.init(this);
    }

    public void initImageLoader(Context context) {
        // Worked sizes: the disk cache is 50 × 1024 × 1024 = 52,428,800 bytes, the memory cache is
        // 8 × 1024 × 1024 = 8,388,608 bytes, and the thread priority is Thread.NORM_PRIORITY − 2 =
        // 3. LIFO loads the newest request first, and only one decoded size per image is kept in
        // memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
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

    @Override
    public void onCreate() {
        super.onCreate();
        // Reads the same preference file and key that the privacy dialog's agree button writes in
        // SplashActivity, defaulting to false, so a fresh install skips all deferred setup here.
        boolean ret = PrefsUtil.getBooleanOr(this, SplashActivity.class.toString(), "is_confirm_privacy", false);
        if (ret) {
            initAfterPrivacy();
        }
    }

    @Override
    public void uncaughtException(Thread arg0, Throwable arg1) {
        Log.e("SmartApplication", "Uncaught exception in thread " + arg0.getName(), arg1);
        // When another handler existed, it alone handles the crash and no restart happens here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(arg0, arg1);
            return;
        }
        // The restart intent goes out first, since System.exit does not return.
        Intent intent = new Intent(this, RootActivity.class);
        // NEW_TASK is needed because an Application context starts this activity; CLEAR_TOP
        // removes activities above any existing RootActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.exit(0);
    }
}
