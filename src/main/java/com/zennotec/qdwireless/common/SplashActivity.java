/*
 * Shows the splash screen and routes the user onward, either through a privacy-consent dialog or
 * after an advert and a three-second timer. initViews checks consent. Without it the dialog
 * appears, and agreeing runs the application's deferred setup, stores the flag and opens
 * RootActivity. With it, loadAd fetches the advert JSON for showAd and SplashHandler schedules
 * message 0. That message, the skip button or a tap on a live advert ends the splash. skipToNext
 * opens RootActivity, with a permitted shortcut target stacked on top, unless a task rooted at
 * RootActivity already runs.
 */
package com.zennotec.qdwireless.common;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.LuKuangDetialActivity;
import com.zennotec.qdwireless.NewsActivity;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.main.RootActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import event.FragmentEventListener;

import http.ResponseHandler;

import app.util.AppConfig;
import app.util.HttpHelper;
import app.util.NavHelper;
import app.util.PrefsUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener, FragmentEventListener {

    /**
     * Holds this activity until it is destroyed; onDestroy removes message 0 so a pending timer
     * does not run skipToNext on a finished screen.
     */
    private SplashHandler handler = new SplashHandler(this);
    protected ImageView adImage = null;
    /**
     * Stays empty until showAd finds an unexpired advert, and openAdLink ignores taps while it is
     * empty.
     */
    protected String adUrl = "";
    /** The screens that the app's home-screen shortcuts open. */
    private static final List<String> SHORTCUT_TARGETS = Arrays.asList(CustomerWebAct.class.getName(),
            LuKuangDetialActivity.class.getName(), NewsActivity.class.getName());

    /**
     * Each block catches its own exceptions, so a missing class or field on a given Android
     * version only logs a stack trace and onCreate continues.
     */
    private void disableHiddenApiWarning() {
        // 通过反射关闭hidden api警告弹窗
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Either the user model's policy flag or the stored is_confirm_privacy flag counts as consent.
     */
    private boolean isPrivacyConfirmed() {
        if (UserModel.sharedInstance(this).isConfirmPolicy()) {
            return true;
        }
        return PrefsUtil.getBooleanOr(this, SplashActivity.class.toString(), "is_confirm_privacy", false);
    }

    /**
     * The empty override swallows the back key, so back does not close the splash.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onEvent(String type, Object reserved) {

    }

    @Override
    public void onClick(View v) {
        // The two checks are independent; a view has one id, so at most one action runs.
        if (v.getId() == R.id.btn_ad) {
            openAdLink();
        }
        if (v.getId() == R.id.btn_skip) {
            skipToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow();

        disableHiddenApiWarning();

        // Passes the launch intent's data URI to the UMLink handler; all three callbacks are
        // empty, so this screen uses no link or install parameters.
        MobclickLink.handleUMLinkURI(this, getIntent().getData(), new UMLinkListener() {
            @Override
            public void onLink(String url, HashMap<String, String> paramsMap) {
            }

            @Override
            public void onInstall(HashMap<String, String> customParams, Uri uri) {
            }

            @Override
            public void onError(String message) {

            }
        });
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        initViews();

        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // 底部inset等于导航栏高度时，记录导航栏为显示状态
                boolean navShown = insets != null
                        && insets.getSystemWindowInsetBottom() == NavHelper.getNavigationBarHeight(SplashActivity.this);
                // Written on every insets pass under the "standopen" preference file, so the
                // stored value follows the latest layout.
                PrefsUtil.putBoolean2(SplashActivity.this, "standopen", "is_nav_show", navShown);
                return insets;
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        super.onDestroy();
    }

    private static class SplashHandler extends Handler {

        SplashActivity activity = null;

        public SplashHandler(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is used: the three-second splash timer posted by initViews.
            switch (msg.what) {
                case 0:
                    if (this.activity != null) {
                        activity.skipToNext();
                    }
                    break;
                default:
            }
        }
    }

    @TargetApi(29)
    private boolean isActivityOnTop(Class<?> clazz) {
        // Resolves the class to a component, then scans at most ten running tasks for one whose
        // base activity is that component. For RootActivity, a match means the main screen already
        // exists, and skipToNext then just finishes.
        boolean bReturn = false;
        Intent intent = new Intent(this, clazz);
        // 获取对应intent的ComponentName
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        if (componentName != null) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(10);
            // 查找以该activity为根的任务栈
            for (ActivityManager.RunningTaskInfo appTask : appTasks) {
                if (appTask.baseActivity.equals(componentName)) {
                    bReturn = true;
                    break;
                }
            }
        }
        return bReturn;
    }
    /**
     * 展示隐私政策弹框：点击取消退出，点击同意则完成初始化并进入主页，书名号中的文字高亮为链接
     */
    private void showPrivacyDialog() {

        // Worked example for "a《b》c《d》": the first pair gives begin 1 and end 3, so the link
        // covers "《b" (1 to 3) and the colour covers "《b》" (1 to 4); the last pair gives 5 and 7
        // in the same way.
        String str = getResources().getString(R.string.privacy_statement);
        int beginIdx = str.indexOf("《");
        int endIdx = str.indexOf("》");
        SpannableString text = new SpannableString(str);
        // The link span ends at the closing mark's index, so that mark is coloured but not
        // clickable.
        text.setSpan(new URLSpan("http://city.portal.example/support/privacy.html"), beginIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), beginIdx, endIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // lastIndexOf picks the final pair; if the string holds only one pair, the second link
        // lands on the same title as the first.
        beginIdx = str.lastIndexOf("《");
        endIdx = str.lastIndexOf("》");
        text.setSpan(new URLSpan("https://city.portal.example/support/privacy_policy.html"), beginIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), beginIdx, endIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);
        dialogBuilder.setView(view);
        TextView viewTv = view.findViewById(R.id.privacy_tv);
        viewTv.setText(text);
        viewTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Back presses and outside touches cannot dismiss the dialog, so one of its two buttons
        // must be chosen.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        Window window = dialog.getWindow();

        View viewAgree = view.findViewById(R.id.privacy_confirm);
        viewAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SmartApplication.onCreate skipped deferred setup because the flag was not yet
                // stored, so after dismissing, setup runs here for the current process before the
                // flag is written and RootActivity opens.
                dialog.dismiss();
                ((SmartApplication) getApplication()).initAfterPrivacy();
                PrefsUtil.putBoolean2(SplashActivity.this, SplashActivity.class.toString(), "is_confirm_privacy", true);
                openRootActivity();
                finish();
            }
        });

        view.findViewById(R.id.privacy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the process without storing consent, so the dialog appears again on the
                // next launch unless the user model reports consent.
                System.exit(0);
                finish();
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // The dialog is as wide as the screen minus 200 pixels (1080 px gives 880 px), and its
        // height wraps the content.
        window.setLayout(w - 200, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_bg);
    }
    protected void openRootActivity() {

        Intent intent = new Intent(this, RootActivity.class);
        // A home-screen shortcut names its screen in TARGET_COMPONENT_NAME: it opens over the root.
        // Any other screen named there is not opened.
        String target = getIntent().getStringExtra("TARGET_COMPONENT_NAME");
        // startActivities puts RootActivity at the bottom and the target on top with all of the
        // splash intent's extras, so back from the target returns to the root.
        if (target != null && SHORTCUT_TARGETS.contains(target))
            startActivities(new Intent[]{intent, new Intent().setClassName(this, target).putExtras(getIntent())});
        else
            startActivity(intent);
        finish();
    }

    protected void skipToNext() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        // When a task rooted at RootActivity already runs, finishing alone avoids opening a second
        // one.
        boolean bTop = isActivityOnTop(RootActivity.class);
        if (!bTop) {
            openRootActivity();
        }
        else {
            finish();
        }
    }

    protected void loadAd() {
        // On failure nothing changes: the default image stays and the three-second timer still
        // ends the splash.
        HttpHelper.getNoCache("https://api.portal.example/api/coverimg.php?a=ads&screen=40&device=android", null, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String response = new String(binaryData);
                showAd(response);
            }
        });
    }

    protected void initViews() {

        findViewById(R.id.btn_skip).setOnClickListener(this);
        adImage = (ImageView) findViewById(R.id.btn_ad);
        adImage.setOnClickListener(this);

        if (!isPrivacyConfirmed()) {
            showPrivacyDialog();
        } else {
            loadAd();
            // After 3000 ms, message 0 calls skipToNext unless the skip button or an advert tap
            // removes it first.
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    protected void openAdLink() {
        // A tap before showAd has stored an advert link does nothing, and the timer keeps running.
        if (!TextUtils.isEmpty(adUrl)) {
            if (handler != null) {
                handler.removeMessages(0);
            }
            // addParentStack places the parent activities declared for CustomerWebAct in the
            // manifest beneath the web page.
            Intent intent = new Intent(this, CustomerWebAct.class);
            intent.putExtra("dataUri", adUrl);
            intent.putExtra("actionBarTitle", "智慧青岛");
            TaskStackBuilder taskStackBuilder = null;
            taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addParentStack(CustomerWebAct.class);
            taskStackBuilder.addNextIntent(intent);
            taskStackBuilder.startActivities();
            finish();
        }
    }

    protected void showAd(String result) {
        // An empty response leaves the image untouched; every other failure below falls back to
        // the bundled splash image.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int errcode = json.getInt("errcode");
                if (errcode == 0) {
                    JSONObject ad = json.getJSONObject("ad");
                    long end_time = ad.getLong("end_time");
                    // end_time is read as seconds and scaled to milliseconds before it is compared
                    // with the clock: end_time 100 becomes 100000 ms, and the advert shows only
                    // while the current time is earlier.
                    if (end_time * 1000 > System.currentTimeMillis()) {
                        String imgUrl = ad.getString("url");
                        // The file name depends only on the URL's hashCode, which may be negative:
                        // a hashCode of -42 gives CACHE_DIR + "-42.jpg". The file is only read
                        // here, and Glide loads the URL when the file is absent.
                        String imgName = AppConfig.CACHE_DIR + imgUrl.hashCode() + ".jpg";
                        File file = new File(imgName);
                        if (file.exists()) {
                            adImage.setImageURI(Uri.fromFile(file));
                        } else {
                            Glide.with(this).load(ad.getString("url")).into(adImage);
                        }
                        // Set only for a live advert, which is what lets a later tap open
                        // CustomerWebAct.
                        adUrl = ad.getString("adurl");
                    } else {
                        adImage.setBackgroundResource(R.mipmap.splash);
                    }
                } else {
                    adImage.setBackgroundResource(R.mipmap.splash);
                }

            } catch (Exception e) {
                adImage.setBackgroundResource(R.mipmap.splash);
            }
        }
    }
}
