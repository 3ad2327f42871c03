package com.zennotec.qdwireless.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.main.RootActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.PrefsUtil;

/**
 * The start: the privacy dialog on the first run, the ad on later runs, and the crash handler's
 * restart.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    /** Runs what the main looper has, giving the network threads time to answer. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Runs code that ends the app, stopping it at System.exit; returns whether exit was called. */
    static boolean exits(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        final boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
                if (perm.getName().startsWith("exitVM")) {
                    exited[0] = true;
                    throw new SecurityException("exit");
                }
            }
        });
        try {
            code.run();
        } catch (SecurityException e) {
            // stopped at System.exit
        } finally {
            System.setSecurityManager(before);
        }
        return exited[0];
    }

    @Test
    public void firstStartAsksConsentAndAgreeInitialisesAndOpensRoot() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.privacy_tv);
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        dialog.findViewById(R.id.privacy_confirm).performClick();
        // the app's crash handler exits the process: the test run keeps its own
        Thread.setDefaultUncaughtExceptionHandler(handler);

        SmartApplication app = (SmartApplication) splash.getApplication();
        assertNotNull(app.getDaoSession());
        assertTrue(PrefsUtil.getBooleanOr(app, SplashActivity.class.toString(), "is_confirm_privacy", false));
        assertEquals(RootActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(exits(() -> dialog.findViewById(R.id.privacy_cancel).performClick()));
        assertNull(((SmartApplication) splash.getApplication()).getDaoSession());
    }

    @Test
    public void laterStartShowsTheAdThenRootAfterThreeSeconds() throws Exception {
        PrefsUtil.putBoolean2(RuntimeEnvironment.getApplication(), SplashActivity.class.toString(), "is_confirm_privacy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        idle();
        assertTrue(splash.adUrl.startsWith("http"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RootActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaunchNamingAScreenNoShortcutOpensGetsOnlyTheRoot() throws Exception {
        PrefsUtil.putBoolean2(RuntimeEnvironment.getApplication(), SplashActivity.class.toString(), "is_confirm_privacy", true);
        Intent launch = launcher().putExtra("TARGET_COMPONENT_NAME", LoginActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RootActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Robolectric does not record a task stack's start: this shadow keeps its intents. */
    @Implements(TaskStackBuilder.class)
    public static class RecordingTaskStackBuilder {
        static Intent[] started;
        @RealObject
        TaskStackBuilder real;

        @Implementation
        protected void startActivities() {
            started = real.getIntents();
        }
    }

    @Test
    @Config(shadows = RecordingTaskStackBuilder.class)
    public void tappingTheAdOpensItsPage() throws Exception {
        PrefsUtil.putBoolean2(RuntimeEnvironment.getApplication(), SplashActivity.class.toString(), "is_confirm_privacy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        idle();
        splash.findViewById(R.id.btn_ad).performClick();

        // back from the ad page leads to the root
        assertEquals(RootActivity.class.getName(), RecordingTaskStackBuilder.started[0].getComponent().getClassName());
        Intent next = RecordingTaskStackBuilder.started[RecordingTaskStackBuilder.started.length - 1];
        assertEquals(CustomerWebAct.class.getName(), next.getComponent().getClassName());
        assertEquals(splash.adUrl, next.getStringExtra("dataUri"));
    }

    @Test
    public void crashHandlerRestartsTheRootBeforeExiting() {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        assertTrue(exits(() -> app.uncaughtException(Thread.currentThread(), new RuntimeException("crash"))));
        assertEquals(RootActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
