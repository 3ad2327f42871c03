package com.zennotec.qdwireless.transportation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The highway page: the opening URL, the push banner from the server, the second tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class TransportTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void highwayTabs() throws Exception {
        String url = "http://apps.cityportal.example/lukuang/gaosu.php?type=qd";
        GaosuWebViewActivity g = Robolectric.buildActivity(GaosuWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GaosuWebViewActivity.class).putExtra("url", url).putExtra("title", "高速").putExtra("isPush", true)).setup().get();
        idle();
        WebView web = g.findViewById(R.id.webviewMain);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("高速路况", ((TextView) g.findViewById(R.id.tv_title)).getText().toString());
        g.findViewById(R.id.gaosuWebViewRadioGroupButton2).performClick();
        assertEquals("http://news-portal.example/lukuang/gaosu.php?type=sd", shadowOf(web).getLastLoadedUrl());
    }
}
