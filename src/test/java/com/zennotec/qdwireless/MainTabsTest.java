package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.service.DownloadService;
import com.zennotec.qdwireless.view.CheckableImageView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wq-era home: weather in the toolbar, the three tabs, the home panel's rows, menu, shortcut and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zennotec.qdwireless.SmartApplication.class)
public class MainTabsTest {
    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @Before
    public void keepHandler() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int shortcutsSent() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void homeTabsPanelMenuAndExit() throws Exception {
        ActivityController<MainTabsActivity> c = Robolectric.buildActivity(MainTabsActivity.class).create();
        MainTabsActivity home = c.get();
        Drawable placeholder = ((Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon();
        c.start().postCreate(null).resume().visible();
        idle();
        // the weather answer redraws the toolbar's icon
        assertNotSame(placeholder, ((Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon());
        assertEquals(1, shortcutsSent());

        RecyclerView rows = home.findViewById(R.id.grid_recycledview);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 100000);
        // the six chosen cameras, the first one opening its detail
        View cameras = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("市立医院上桥口", ((TextView) cameras.findViewById(R.id.tv_1)).getText().toString());
        cameras.findViewById(R.id.tv_1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(LuKuangDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("192013", detail.getStringExtra("id"));
        // a shortcut tile
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_1).performClick();
        assertEquals(NewsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the shops row opens the merchant list
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_choose).performClick();
        assertEquals(BusinessListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.tab3).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vPager)).getCurrentItem());
        assertFalse(((CheckableImageView) home.findViewById(R.id.tab1)).isChecked());

        shadowOf(home).clickMenuItem(R.id.action_user);
        assertEquals(MeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the first back only warns
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // a second start asks for no second shortcut
        Robolectric.buildActivity(MainTabsActivity.class).setup();
        assertEquals(1, shortcutsSent());
    }

    @Test
    public void theServersAdsReplaceTheCachedOnesInTheBanner() throws Exception {
        FileManager.saveFileToPrivateDir(RuntimeEnvironment.getApplication(), "http://services.example/api/scroll.php".hashCode() + ".json",
                "[{\"id\": \"9\", \"title\": \"旧活动\", \"pic\": \"http://services.example/img/old.png\", \"link\": \"http://services.example/hd/old.html\"}]");
        server.HeldAds.hold();
        MainTabsActivity home = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        ViewPager banner = home.findViewById(R.id.autoSrcollViewPager);
        banner.measure(0, 0);
        banner.layout(0, 0, 480, 200);
        assertEquals("9", ((ContentValues) banner.getChildAt(0).getTag()).getAsString("id"));
        server.HeldAds.release();
        idle();
        banner.measure(0, 0);
        banner.layout(0, 0, 480, 200);
        for (int i = 0; i < banner.getChildCount(); i++) {
            assertNotEquals("9", ((ContentValues) banner.getChildAt(i).getTag()).getAsString("id"));
        }
    }

    @Test
    public void restoredHomeStillRefreshesTheWeather() throws Exception {
        ActivityController<MainTabsActivity> c = Robolectric.buildActivity(MainTabsActivity.class).setup();
        idle();
        c.recreate();
        idle();
        Toolbar toolbar = c.get().findViewById(R.id.toolbar);
        Drawable shown = toolbar.getNavigationIcon();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof ImageButton && ((ImageButton) v).getDrawable() == shown) v.performClick();
        }
        // the restored home tab's weather fragment opens the weather page
        assertEquals(com.zennotec.qdwireless.common.PMActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateIsDownloadedButOnlyThisAppsSignedPackageInstalls() throws Exception {
        MainTabsActivity home = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        idle();
        // the server's 9.9.9 is newer than this build
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(home).getNextStartedService();
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(home).getNextStartedService();
        }
        Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
        idle();
        assertEquals("0.0M/0.0M", home.tv_progress.getText().toString());
        assertFalse(home.materialDialog.isShowing());
        // the file is no package signed like this app: deleted, never handed to the installer
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(new File(home.getExternalCacheDir(), "wxqd.apk").exists());
    }
}
