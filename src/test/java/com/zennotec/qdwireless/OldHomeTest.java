package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.zennotec.qdwireless.clutterThings.AddFavItemsActivity;
import com.zennotec.qdwireless.dianping.DianpingDetailActivity;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;
import com.zennotec.qdwireless.transportation.LukuangActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** The oldest home under its own Application: first-run tiles, header, update, push key; the tile grid; a kept restaurant and road camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class OldHomeTest {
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
        MainActivity.pushInfo = "";
        MainActivity.pushIntent = "";
    }

    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static List<IndexFav> tiles() {
        return DefaultApplication.daoSession.getIndexFavDao().queryBuilder().orderAsc(IndexFavDao.Properties.FavIndex).list();
    }

    @Test
    public void firstRunSeedsTilesOnceAndShowsWeatherUpdateAndPushedScreen() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("welcome") instanceof com.wq.splash_lib.SplashFragment);
        List<IndexFav> rows = tiles();
        assertEquals(12, rows.size());
        assertEquals("移动专区", rows.get(0).getFavName());
        assertEquals("生活缴费", rows.get(11).getFavName());
        idle(4);
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("welcome")); // splash gone after 2.5 s
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainActivtyMainPart).getVisibility());
        assertEquals("18℃", ((TextView) a.findViewById(R.id.landingHeadWeatherTemperture)).getText().toString());
        assertEquals("多云", ((TextView) a.findViewById(R.id.landingHeadWeatherCondition)).getText().toString());
        assertEquals("修复首页天气", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        DefaultApplication.daoSession.getIndexFavDao().delete(rows.get(0));
        MainActivity.pushInfo = "guahao";
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(11, tiles().size());
        idle(3); // the home part, and with it the tiles, shows after 2 s
        Intent pushed = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals("挂号", pushed.getStringExtra("title"));
    }

    private static void touch(GridView grid, int action, int position) {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(e);
    }

    private static void longPress(GridView grid, int position) {
        touch(grid, MotionEvent.ACTION_DOWN, position);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
    }

    @Test
    public void updateDownloadedWhileAwayIsOfferedOnReturn() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(3);
        c.pause().saveInstanceState(new Bundle()).stop();
        LocalBroadcastManager.getInstance(c.get()).sendBroadcast(new Intent("com.wq.update_lib.action_download_finished")
                .putExtra("data", Uri.parse("file:///sdcard/update.apk")));
        shadowOf(Looper.getMainLooper()).idle();
        c.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新版本已下载，是否安装？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void gridOpensTilesEditsDeletesAndKeepsDraggedOrder() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.favAdViewpager)).getAdapter().getCount());
        GridView grid = a.findViewById(R.id.favGridView);
        assertEquals(15, grid.getAdapter().getCount()); // 新闻, 热帖, 12 stored, add
        grid.performItemClick(grid.getChildAt(9), 9, 9); // 挂号
        assertEquals("挂号", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        grid.performItemClick(grid.getChildAt(14), 14, 14);
        assertEquals(AddFavItemsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        longPress(grid, 4); // edit mode: fixed tiles and 空气指数 keep no delete badge
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.favGridDel).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.favGridDel).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.favGridDel).getVisibility());
        grid.getChildAt(5).findViewById(R.id.favGridDel).performClick(); // 公积金
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, grid.getAdapter().getCount());
        assertEquals(11, tiles().size());

        longPress(grid, 2); // second long press picks 移动专区 up
        touch(grid, MotionEvent.ACTION_MOVE, 4);
        touch(grid, MotionEvent.ACTION_UP, 4); // dropped on 长途车票: the tiles between shift back
        List<IndexFav> rows = tiles();
        assertEquals("空气指数", rows.get(0).getFavName());
        assertEquals("长途车票", rows.get(1).getFavName());
        assertEquals("移动专区", rows.get(2).getFavName());
    }

    @Test
    public void keptRestaurantShowsOnTheNextHomeAndOpens() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // first run seeds the tiles
        DianpingDetailActivity shop = Robolectric.buildActivity(DianpingDetailActivity.class,
                new Intent().putExtra("detailId", "101")).setup().get();
        idle(2);
        shop.findViewById(R.id.addToFavHeadView).performClick();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        GridView grid = a.findViewById(R.id.favGridView);
        assertEquals(16, grid.getAdapter().getCount()); // 新闻, 热帖, 13 stored, add
        grid.performItemClick(grid.getChildAt(14), 14, 14);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(DianpingDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("detailId"));
    }

    @Test
    public void keptRoadCameraOpensItsPage() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // first run seeds the tiles
        LukuangActivity cams = Robolectric.buildActivity(LukuangActivity.class).setup().get();
        idle(2); // the camera list names the ids
        WebView web = cams.findViewById(R.id.webviewLukuang);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://traffic.example/lknew/?adds=5,");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        GridView grid = a.findViewById(R.id.favGridView);
        grid.performItemClick(grid.getChildAt(14), 14, 14);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        String page = new String(new URL(opened.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("台东商圈"));
    }
}
