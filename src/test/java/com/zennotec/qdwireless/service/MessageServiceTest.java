package com.zennotec.qdwireless.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zennotec.qdwireless.WorkActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The keep-alive service: each timer tick asks custom.php; "activity" 1 opens the activity page once a day. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private static void tick(MessageService s) throws Exception {
        // what the service's TimerTask does every two hours
        Field f = MessageService.class.getDeclaredField("handler");
        f.setAccessible(true);
        ((Handler) f.get(s)).sendEmptyMessage(1);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void timerOpensTheActivityPageOncePerDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, MessageService.class);
        assertEquals(MessageService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
        ServiceController<MessageService> c = Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1);

        tick(c.get());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                app.getSharedPreferences(MessageService.class.getName(), 0).getString("workTime", ""));

        tick(c.get());
        assertNull(shadowOf(app).getNextStartedActivity());
        c.destroy();
    }
}
