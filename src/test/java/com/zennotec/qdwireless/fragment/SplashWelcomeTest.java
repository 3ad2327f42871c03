package com.zennotec.qdwireless.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wq.splash_lib.SplashAct;
import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.LuKuangActivity;
import com.zennotec.qdwireless.MainTabsActivity;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.main.RootActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wq-era splashes (covers cached for the next start, then the home or a shortcut's screen) and welcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zennotec.qdwireless.SmartApplication.class)
public class SplashWelcomeTest {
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

    private static FragmentActivity host(Fragment f) throws InterruptedException {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void splashEndsOnTheHomeOrTheShortcutTarget() throws Exception {
        FragmentActivity a = host(new SplashFragment());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainTabsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        String cache = "http://news.example/api/coverimg.php?screen=40&device=android".hashCode() + ".json";
        assertTrue(FileManager.readFileFromPrivateDir(a, cache).contains("spring.html"));

        // a shortcut's screen is started in place of the home; a class that is not there opens the home
        a = host(fromShortcut(LuKuangActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
        a = host(fromShortcut("com.zennotec.qdwireless.NoSuchActivity"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainTabsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private static SplashFragment fromShortcut(String target) {
        SplashFragment f = new SplashFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_FROM_SHORT_CUT", true);
        args.putString("TARGET_COMPONENT_NAME", target);
        f.setArguments(args);
        return f;
    }

    @Test
    public void olderSplashesCacheTheirCoversAndLeave() throws Exception {
        FragmentActivity a = host(new Fragment());
        new com.wq.splash_lib.SplashFragment().show(a.getSupportFragmentManager(), "splash");
        host(new Fragment());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("splash"));
        String cache = "http://cover.news.example/api/coverimg.php?screen=40&device=android".hashCode() + ".json";
        assertTrue(FileManager.readFileFromPrivateDir(a, cache).contains("cover40"));

        // the other app's splash: its home is not in this app, so it only closes
        SplashAct act = Robolectric.buildActivity(SplashAct.class).setup().get();
        host(new Fragment());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
        cache = "http://app.news.example/shoujikehuduan/mdi_get_img212.php?screen=35".hashCode() + ".json";
        assertTrue(FileManager.readFileFromPrivateDir(act, cache).contains("cover35"));
    }

    @Test
    public void welcomeLaunchesTheRoot() throws Exception {
        FragmentActivity a = host(new WelcomeFragment());
        a.findViewById(R.id.btn_launch).performClick();
        assertEquals(RootActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
