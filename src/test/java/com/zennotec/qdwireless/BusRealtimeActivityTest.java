package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.zennotec.qdwireless.bus.MapFragment;
import com.zennotec.qdwireless.bus.RealTimeCollectFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** The bus home (under the older Application its map needs): the first-run database copy, its two dial buttons, and the switch between
 *  route search and the map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class BusRealtimeActivityTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    /** The older Application installs a crash handler: the test run keeps its own. */
    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    public static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void copiesTheDatabaseDialsAndSwitchesScreens() throws Exception {
        MapFragment.transState = MapFragment.TransState.main; // the map's state is static: another test may have left it
        BusRealtimeActivity a = Robolectric.buildActivity(BusRealtimeActivity.class).setup().get();
        File db = RuntimeEnvironment.getApplication().getDatabasePath("qingdaobus.db");
        assertTrue(db.length() > 0);
        assertEquals("2", a.getSharedPreferences("initDataBase", 0).getString("routesData", ""));

        a.findViewById(R.id.busTelLayoutjiaoyun).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006916916", dial.getDataString());

        a.findViewById(R.id.busChooseRealTime).performClick();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RealTimeCollectFragment);
        assertEquals(View.GONE, a.findViewById(R.id.busChooseLayout).getVisibility());
        // back returns to the chooser, the map comes up from it
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, a.findViewById(R.id.busChooseLayout).getVisibility());
        a.findViewById(R.id.busChooseMap).performClick();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MapFragment);
    }
}
