package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Road cameras of the wq-era home: choosing exactly six, and one camera's road rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zennotec.qdwireless.SmartApplication.class)
public class RoadCameraTest {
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

    @Test
    public void choosesExactlySix() throws Exception {
        ChooseLuKuangActivity a = Robolectric.buildActivity(ChooseLuKuangActivity.class).setup().get();
        idle();
        ListView lv = a.findViewById(R.id.lv_chooselukuang);
        // 6 areas with 1, 3, 4, 1, 1 and 1 cameras
        assertEquals(17, lv.getAdapter().getCount());
        // 14 is 长江中路, a name without a stretch in brackets
        for (int p : new int[]{3, 4, 5, 7, 14}) {
            lv.performItemClick(null, p, 0);
        }
        assertEquals("选择地点(5/6)", a.getTitle().toString());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("请选择6个地点", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        lv.performItemClick(null, 9, 0);
        lv.performItemClick(null, 10, 0);
        assertEquals("只能选择6个地点", ShadowToast.getTextOfLatestToast());
        lv.performItemClick(null, 4, 0); // unchecks 东海西路
        lv.performItemClick(null, 10, 0);
        assertEquals("选择地点(6/6)", a.getTitle().toString());

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList("香港中路-南京路,101", "延安三路-台东,103", "重庆南路-四流南路,201",
                "长江中路,401", "杭州路-长沙路,203", "黑龙江路-劲松三路,204"),
                new ArrayList<>((ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("id")));
    }

    @Test
    public void showsOneCamera() throws Exception {
        Intent i = new Intent().setClassName("com.zennotec.qdwireless", LuKuangDetialActivity.class.getName())
                .putExtra("id", "101");
        LuKuangDetialActivity a = Robolectric.buildActivity(LuKuangDetialActivity.class, i).setup().get();
        idle();
        assertEquals("香港中路", a.getSupportActionBar().getTitle().toString());
        assertEquals("2024-05-01 08:00", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        LinearLayout rows = a.findViewById(R.id.container);
        assertEquals(3, rows.getChildCount());
        assertEquals("拥堵", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_detial)).getText().toString());
        // each row keeps its own level colour
        assertEquals(0xFF33CC33, ((GradientDrawable) rows.getChildAt(0).findViewById(R.id.tv_detial).getBackground()).getColor().getDefaultColor());
        assertEquals(0xFFFF3300, ((GradientDrawable) rows.getChildAt(2).findViewById(R.id.tv_detial).getBackground()).getColor().getDefaultColor());
    }
}
