package com.zennotec.qdwireless.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.CustomerWebAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings: cache size and clearing, the pages, and the feedback form (empty text refused). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cacheIsMeasuredAndCleared() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).create().get();
        File junk = new File(a.getCacheDir(), "junk");
        Files.write(junk.toPath(), new byte[4096]);
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cache = a.findViewById(R.id.txt_cache);
        assertTrue(cache.getText().toString(), cache.getText().toString().startsWith("清理缓存("));
        cache.performClick();
        idle();
        assertEquals("清理缓存", cache.getText().toString());
        assertFalse(junk.exists());
    }

    @Test
    public void aboutOpensItsPage() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.txt_about).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomerWebAct.class.getName(), it.getComponent().getClassName());
        assertEquals("https://city.example/app/aboutus/index", it.getStringExtra("dataUri"));
    }

    @Test
    public void feedbackIsPostedAndEmptyTextRefused() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.txt_advice).performClick();
        Intent it = shadowOf(s).getNextStartedActivity();
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class, it).setup().get();
        a.submitFeedback();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.contentEdit)).setText("公交到站时间不准");
        a.submitFeedback();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
