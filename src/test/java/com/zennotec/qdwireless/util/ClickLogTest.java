package com.zennotec.qdwireless.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The click log: zhqd:// links opened are appended to the log file five at a time; past 5 KB it is zipped and uploaded, then cut from the file. */
@RunWith(RobolectricTestRunner.class)
public class ClickLogTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void linksAreAppendedThenZippedAndUploadedPastFiveKb() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(Environment.getExternalStorageDirectory(), "zhqd/zhqd_user_action_log.txt");
        int uploaded = server.Services.uploadedLogs().size();
        for (int i = 0; i < 5; i++) {
            ToolsUtil.parseZhqdUrl("zhqd://nowhere/?click=" + i, app);
        }
        idle(4);
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(5, lines.size());
        assertTrue(lines.get(4).contains("click=4\""));
        assertEquals(uploaded, server.Services.uploadedLogs().size());

        for (int i = 5; i < 150 && log.length() > 0; i++) {
            ToolsUtil.parseZhqdUrl("zhqd://nowhere/?click=" + i, app);
            idle(1);
        }
        idle(20);
        List<String> sent = server.Services.uploadedLogs();
        assertTrue(sent.size() - uploaded > 5 * 1024 / 80);
        assertTrue(sent.get(uploaded).contains("click=0\""));
        assertFalse(new File(log.getParentFile(), "zhqd_user_action_log.zip").exists());
    }

    @Test
    public void linksStillOpenWithoutExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        for (int i = 0; i < 5; i++) {
            ToolsUtil.parseZhqdUrl("zhqd://nowhere/?click=" + i, RuntimeEnvironment.getApplication());
        }
        idle(4);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "zhqd/zhqd_user_action_log.txt").exists());
    }
}
