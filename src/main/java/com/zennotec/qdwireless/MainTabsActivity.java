/*
 * Hosts the app's three-tab home screen: a ViewPager of three fragments kept in step with three
 * checkable tab icons, plus a toolbar whose navigation icon is a drawn weather badge. onCreate
 * sets up the toolbar, pager and tabs, then starts or stops push according to the saved setting,
 * checks for an app update, runs a mission and sends a one-time launcher shortcut. A reported
 * update leads to a confirm dialog, then a download that reports back through a Handler, then a
 * signature check, then the package installer. Fragments report back through
 * onFragmentInteraction, which redraws the weather badge or expands the first tab's panel.
 */
package com.zennotec.qdwireless;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.Theme;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.common.SplashActivity;
import com.devspark.appmsg.AppMsg;
import com.zennotec.qdwireless.util.MetaHelper;
import com.zennotec.qdwireless.fragment.FragmentInteractionListener;
import com.zennotec.qdwireless.fragment.TabFragment;
import com.zennotec.qdwireless.fragment.TabItemFragment;
import com.zennotec.qdwireless.fragment.WeatherFragment;
import com.zennotec.qdwireless.service.DownloadService;
import com.zennotec.qdwireless.main.SettingActivity;
import com.zennotec.qdwireless.util.Constants;
import com.zennotec.qdwireless.util.MissionHelper;
import com.zennotec.qdwireless.util.UpdateChecker;
import com.zennotec.qdwireless.view.CheckableImageView;
import com.zennotec.qdwireless.view.MaterialDialog;
import com.wq.wq_lib.DisplayHelper;
import com.wq.wq_lib.S;
import com.wq.wq_lib.SPHelper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class MainTabsActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CheckableImageView.OnCheckChangedListener, FragmentInteractionListener {

    private LinearLayout tabGroup;
    private CheckableImageView tab1;
    private CheckableImageView tab2;
    private CheckableImageView tab3;
    private ViewPager viewPager;
    private ImageView iv_daodao;
    private Toolbar toolbar;
    private TabFragment tabFragment;
    protected ProgressBar updatePD;// 更新数据框的进度条
    protected MaterialDialog materialDialog;
    protected TextView tv_progress;// 更新数据中的进度控制
    protected AppMsg am;

    /**
     * Time of the last back press that only showed the exit toast; 0 means there has been none
     * yet.
     */
    private long timePoint = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // A placeholder badge is drawn until WeatherFragment reports real data through
        // onFragmentInteraction.
        setUpWeatherIcon(R.drawable.icon_weather_qing, "--℃");
        wzProgressDia = new com.afollestad.materialdialogs.MaterialDialog.Builder(this).cancelable(false)
                .content(R.string.loading).progress(true, 0).build();
        // MyAdapter.getItem returns this instance for page 0; instantiateItem may later replace it
        // with a fragment restored by the FragmentManager.
        tabFragment = TabFragment.newInstance(false, getPanelHeight());
        viewPager = (ViewPager) findViewById(R.id.vPager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 covers all three pages, so none is destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // Tapping the weather badge looks up WeatherFragment among the first tab's child fragments
        // and starts it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WeatherFragment) tabFragment.getChildFragmentManager().findFragmentById(R.id.fragment_weather)).startWeather();
            }
        });
        initTabs();
        initPush();
        checkForUpdate();
        MissionHelper.doMission(this, "mis_16", null);
        // addShortcut writes this flag, so the shortcut broadcast goes out only once until the
        // app's preferences are cleared.
        if (!SPHelper.getSpBoolenValue(this, "ShotCutConf", "shotcout", false)) {
            addShortcut(this);
        }
    }

    /**
     * Asks the launcher, through the INSTALL_SHORTCUT broadcast, to add an icon that opens
     * SplashActivity, then records the flag that onCreate checks. Setting "duplicate" to true lets
     * the launcher add the icon even when one already exists.
     */
    public void addShortcut(Context context) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        ApplicationInfo appInfo = context.getApplicationInfo();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        shortcut.putExtra("duplicate", true);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(this, SplashActivity.class));
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, appInfo.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        context.sendBroadcast(shortcut);
        SPHelper.saveSpValue(this, "ShotCutConf", "shotcout", true);

    }

    private void initNetNotify() {
        // The offline message attaches to the view with id container, and its remove button
        // cancels it.
        am = AppMsg.makeText(this, getString(R.string.network_offline), new AppMsg.Style(-1, R.color.off_line_color), R.layout.msg_offline_layout);
        am.getView().findViewById(R.id.remove_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                am.cancel();
            }
        });
        am.setParent(R.id.container);
    }

    private void checkForUpdate() {
        new UpdateChecker.Builder(this)
                .setListener(new UpdateChecker.Listener() {

                    @Override
                    public void onFinish(ContentValues arg, boolean isUpdate) {
                        // The dialog views must exist before showDownLoadDia runs, because its
                        // positive callback shows materialDialog and writes to updatePD and
                        // tv_progress.
                        if (isUpdate) {
                            initUpdateDia();
                            showDownLoadDia(arg.getAsString("vername"), arg.getAsString("alert"), arg.getAsString("url"));
                        }
                    }

                    @Override
                    public void onError(String arg) {
                    }

                }).setUrl("http://api.service.example/api/update.php").create()
                .check();
    }

    private void showDownLoadDia(final String vername, String alert, final String url) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this).theme(Theme.LIGHT)
                .title(R.string.new_version_notify)
                .content(alert)
                .callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        super.onPositive(dialog);
                        materialDialog.show();
                        // Download progress arrives through a Messenger that wraps this Handler. A
                        // message with what 0 carries the downloaded File in obj; what 2 carries
                        // bytes so far in arg1 and the total in arg2.
                        Handler handler = new Handler() {
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 0:// 下载成功
                                        if (materialDialog.isShowing()) {
                                            materialDialog.dismiss();
                                        }
                                        // A file that fails the signature check is deleted, and
                                        // the installer is never opened.
                                        if (!isSignedLikeThisApp((File) msg.obj)) {
                                            ((File) msg.obj).delete();
                                            break;
                                        }
                                        Intent installAPKIntent = new Intent(
                                                Intent.ACTION_VIEW);
                                        installAPKIntent.setDataAndType(
                                                Uri.fromFile((File) msg.obj),
                                                "application/vnd.android.package-archive");
                                        startActivity(installAPKIntent);
                                        break;
                                    case 2:// 下载进度
                                        if (materialDialog.isShowing()) {
                                            // For example, arg1 5242880 and arg2 10485760 give 50
                                            // percent and the text "5.0M/10.0M".
                                            int currentProgress = (int) ((msg.arg1 * 100.0f) / msg.arg2);
                                            updatePD
                                                    .setProgress(currentProgress);
                                            String down = String.format("%.1f",
                                                    (msg.arg1 / 1024.0f) / 1024.0f)
                                                    + "M";
                                            String total = String
                                                    .format("%.1f",
                                                            (msg.arg2 / 1024.0f) / 1024.0f)
                                                    + "M";
                                            tv_progress.setText(down + "/"
                                                    + total);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        // The download is named with a fixed prefix followed by the server's
                        // version name, and the launcher icon bitmap is passed along with it.
                        DownloadService
                                .startDownload(
                                        MainTabsActivity.this,
                                        new Messenger(handler),
                                        url,
                                        "智慧青岛" + vername,
                                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                    }
                })
                .positiveText("现在升级")
                .positiveColor(getResources().getColor(R.color.action_bar_color))
                .negativeText("稍后升级")
                .negativeColor(getResources().getColor(R.color.line_color))
                .build().show();
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, declares this
     * app's package name and has exactly the same signatures as the installed app. Both sides are
     * compared as sets, so signature order is ignored. A null file or a missing installed package
     * gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        if (apk == null) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the progress dialog that showDownLoadDia's callback shows; touching outside it does
     * not dismiss it.
     */
    public void initUpdateDia() {
        View updateView = getLayoutInflater().inflate(R.layout.update_layout,
                null);
        updatePD = (ProgressBar) updateView.findViewById(R.id.pb);
        tv_progress = (TextView) updateView.findViewById(R.id.tv_content);
        materialDialog = new MaterialDialog(this);
        materialDialog.setCanceledOnTouchOutside(false);
        materialDialog.setView(updateView);
    }

    private void initPush() {
        // Push follows the saved setting: it is started with the "api_key" meta value from the
        // manifest, or else stopped.
        if (SettingActivity.getPushState(this)) {
            PushManager.startWork(getApplicationContext(),
                    PushConstants.LOGIN_TYPE_API_KEY,
                    MetaHelper.getMetaValue(MainTabsActivity.this, "api_key"));
        } else {
            PushManager.stopWork(this);
        }
    }

    /**
     * Built in onCreate as a loading dialog that cannot be cancelled and shows no fixed progress.
     */
    protected com.afollestad.materialdialogs.MaterialDialog wzProgressDia;


    /**
     * Converts the screen height to dp, subtracts 370 dp and converts the rest back to pixels for
     * the first tab's panel. For example, 1920 px at density 3 is 640 dp, which leaves 270 dp, or
     * 810 px. Screens shorter than 370 dp give a negative value.
     */
    protected int getPanelHeight() {
        int h = getResources().getDisplayMetrics().heightPixels;
        float density = getResources().getDisplayMetrics().density;
        int dp_h = (int) (h / density);
        return (int) ((dp_h - 370) * density);
    }

    private void initTabs() {
        tabGroup = (LinearLayout) findViewById(R.id.tabGroup);
        tab1 = (CheckableImageView) findViewById(R.id.tab1);
        tab1.setOnClickListener(this);
        tab1.setOnCheckChangedListener(this);
        // Tab 1 starts checked to match page 0, the pager's first page.
        tab1.setChecked(true);
        tab2 = (CheckableImageView) findViewById(R.id.tab2);
        tab2.setOnClickListener(this);
        tab2.setOnCheckChangedListener(this);
        tab3 = (CheckableImageView) findViewById(R.id.tab3);
        tab3.setOnClickListener(this);
        tab3.setOnCheckChangedListener(this);
        iv_daodao = (ImageView) findViewById(R.id.iv_daodao);
        iv_daodao.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "智慧青岛主页classical");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "智慧青岛主页classical");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_tabs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        S.i("");
        switch (item.getItemId()) {
            case R.id.action_user:
                startActivity(new Intent(this, MeActivity.class));
                break;
            default:

                break;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CheckableImageView checkImageView,
                                 boolean isChecked) {
        // Only a check event turns the other tabs off, which gives radio-button behavior across
        // the children of tabGroup; an uncheck event changes nothing. Each child is cast to
        // CheckableImageView, so the group must hold only those.
        if (isChecked) {
            int childCound = tabGroup.getChildCount();
            for (int i = 0; i < childCound; i++) {
                CheckableImageView childView = (CheckableImageView) tabGroup
                        .getChildAt(i);
                if (checkImageView.equals(childView))
                    childView.setChecked(true);
                else
                    childView.setChecked(false);
            }
        }
    }

    /**
     * A tab click checks the icon and jumps to its page without animation. A swipe comes back here
     * through onPageSelected's performClick, and in that case setCurrentItem names the page
     * already shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_daodao:
                startActivity(new Intent(this, DaoDaoActivity.class));
                break;
            case R.id.tab1:
                tab1.setChecked(true);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab2:
                tab2.setChecked(true);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tab3:
                tab3.setChecked(true);
                viewPager.setCurrentItem(2, false);
                break;
            default:

                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab icons in step with swipes by replaying the matching tab's click.
        switch (position) {
            case 0:
                tab1.performClick();
                break;
            case 1:
                tab2.performClick();
                break;
            case 2:
                tab3.performClick();
                break;
            default:

                break;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onFragmentInteraction(String tagName, Object obj) {
        switch (tagName) {
            case "WeatherFragment":
                if (obj != null) {
                    ContentValues contentValues = (ContentValues) obj;
                    setUpWeatherIcon(contentValues.getAsInteger("imgRes"), contentValues.getAsString("tem") + "C");
                } else
                    tabFragment.expandPanel(true);
                break;
            case "TabFragment":

                break;
        }
    }

    /**
     * Draws a 42 dp square badge. The icon is scaled to 30 dp, centered horizontally and placed 2
     * px from the top; the white 8 dp text is centered with its baseline 10 px above the bottom.
     * At density 3, if dp2px gives 126 and 90, the icon's left edge sits at x 18. The result
     * becomes the toolbar's navigation icon.
     */
    protected void setUpWeatherIcon(int iconRes, String text) {
        int size = DisplayHelper.dp2px(this, 42);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), iconRes);
        int sizeBmp = DisplayHelper.dp2px(this, 30);
        Bitmap tarBmp = Bitmap.createScaledBitmap(bmp, sizeBmp, sizeBmp, false);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayHelper.dp2px(this, 8));
        canvas.drawBitmap(tarBmp, (size - sizeBmp) / 2, 2, paint);
        float textLength = paint.measureText(text);
        canvas.drawText("" + text, (size - textLength) / 2, size - 10, paint);
        toolbar.setNavigationIcon(new BitmapDrawable(getResources(),
                output));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A back press 2000 ms or more after the last recorded one only shows a toast and
                // is consumed. A second press within 2000 ms goes to the superclass, which leaves
                // the screen.
                if (System.currentTimeMillis() - timePoint >= 2000) {
                    timePoint = System.currentTimeMillis();
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    res = true;
                } else
                    res = super.onKeyDown(keyCode, event);
                break;
            default:
                res = super.onKeyDown(keyCode, event);
        }

        return res;
    }

    /**
     * Page 0 is the shared tabFragment; pages 1 and 2 are grid fragments built from two data sets
     * in Constants.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager returns the restored page-0
            // fragment without calling getItem, so the field is pointed at it. Without this, the
            // toolbar click and onFragmentInteraction would reach the unattached instance made in
            // onCreate.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                tabFragment = (TabFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment res = null;
            switch (i) {
                case 0:
                    res = tabFragment;
                    break;
                case 1:
                    res = TabItemFragment.newInstance(Constants.GridViewDataSets_JiaoTong);
                    break;
                case 2:
                    res = TabItemFragment.newInstance(Constants.GridViewDataSets_BianMin);
                    break;
                default:
                    res = tabFragment;
            }
            return res;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                    if (networkInfo != null && networkInfo.isConnected()) {
                    }
                    break;
            }
        }
    }
}
