package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.wq.db_lib.FavoriteTable;
import com.wq.db_lib.FavoriteTableDao;
import com.zennotec.qdwireless.util.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.util.PrefsUtil;

/**
 * Road cameras in six area tabs: a tapped camera's detail, a camera added to the home tiles once,
 * and its desktop shortcut, which the splash screen opens on the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zennotec.qdwireless.SmartApplication.class)
public class RoadCameraTabsTest {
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

    private static View row(LuKuangActivity a, int area, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("area_id") == area) {
                RecyclerView rlv = f.getView().findViewById(R.id.rlv);
                rlv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
                rlv.layout(0, 0, 1080, 5000);
                return rlv.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no fragment for area " + area);
    }

    @Test
    public void eachTabShowsItsAreasCameras() throws Exception {
        LuKuangActivity a = Robolectric.buildActivity(LuKuangActivity.class).setup().get();
        idle();
        TabLayout tabs = a.findViewById(R.id.tablayout);
        String[] roads = {"杭鞍快速路东向西", "香港中路东向西", "重庆南路南向北", "九水路东向西", "长江中路", "前湾港路"};
        for (int i = 0; i < 6; i++) {
            tabs.getTabAt(i).select();
            idle();
            assertEquals(roads[i], ((android.widget.TextView) row(a, i, 0).findViewById(R.id.tv_sub_way2)).getText().toString());
        }
    }

    @Test
    public void tappedCameraOpensItsDetail() throws Exception {
        LuKuangActivity a = Robolectric.buildActivity(LuKuangActivity.class).setup().get();
        idle();
        row(a, 1, 0).performClick();
        LuKuangDetialActivity d = Robolectric.buildActivity(LuKuangDetialActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("香港中路", d.getSupportActionBar().getTitle().toString());
        assertEquals("2024-05-01 08:00", ((android.widget.TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((android.widget.LinearLayout) d.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void addsToHomeOnceAndMakesShortcut() throws Exception {
        LuKuangActivity a = Robolectric.buildActivity(LuKuangActivity.class).setup().get();
        idle();
        TabLayout tabs = a.findViewById(R.id.tablayout);
        assertEquals(6, tabs.getTabCount());
        assertEquals("市北区", tabs.getTabAt(2).getText().toString());

        View first = row(a, 1, 0);
        assertEquals("缓行", ((android.widget.TextView) first.findViewById(R.id.tv_sub_way1_detia2)).getText().toString());
        FavoriteTableDao dao = DBService.getInstance(a).getSession().getFavoriteTableDao();
        first.findViewById(R.id.btn_add_fav).performClick();
        assertEquals("添加到首页成功!", ShadowToast.getTextOfLatestToast());
        first = row(a, 1, 0);
        first.findViewById(R.id.btn_add_fav).performClick();
        List<FavoriteTable> added = dao.queryBuilder()
                .where(FavoriteTableDao.Properties.Title.eq("香港中路(香港中路-南京路)")).list();
        assertEquals(1, added.size());
        assertEquals(Integer.valueOf(7), added.get(0).getIndex());
        assertEquals("101", added.get(0).getData1());

        first.findViewById(R.id.btn_add_desk_top).performClick();
        Intent install = null;
        for (Intent i : shadowOf(a.getApplication()).getBroadcastIntents())
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) install = i;
        assertNotNull(install);
        assertEquals("香港中路", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(com.zennotec.qdwireless.common.SplashActivity.class.getName(), shortcut.getComponent().getClassName());

        PrefsUtil.putBoolean2(RuntimeEnvironment.getApplication(),
                com.zennotec.qdwireless.common.SplashActivity.class.toString(), "is_confirm_privacy", true);
        com.zennotec.qdwireless.common.SplashActivity splash = Robolectric.buildActivity(
                com.zennotec.qdwireless.common.SplashActivity.class, shortcut).setup().get();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent camera = null;
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; )
            if (LuKuangDetialActivity.class.getName().equals(next.getComponent().getClassName())) camera = next;
        assertNotNull(camera);
        assertEquals("101", camera.getStringExtra("dataUri"));
        assertTrue(splash.isFinishing());
    }
}
