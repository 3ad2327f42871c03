package com.zennotec.qdwireless.transportation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.MainActivity;
import com.zennotec.qdwireless.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The highway page: the opening URL, the push banner from the server, the second tab. The
 * housekeeping board from the home's 便民 page and its post form.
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

    @Test
    public void highwayShareFollowsTheTab() throws Exception {
        GaosuWebViewActivity g = Robolectric.buildActivity(GaosuWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GaosuWebViewActivity.class).putExtra("url", "http://news-portal.example/lukuang/gaosu.php?type=qd")).setup().get();
        g.findViewById(R.id.gaosuWebViewRadioGroupButton2).performClick();
        g.findViewById(R.id.gaosuWebviewShare).performClick();
        assertEquals("http://news-portal.example/lukuang/gaosu.php?type=sd", com.umeng.socialize.ShareAction.lastOpened.media.url);
    }

    @Test
    public void housekeepingBoardFromTheHomeTakesAPost() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the home part shows after 2 s
        home.findViewById(R.id.landingTabLive).performClick();
        GridView tiles = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.zennotec.qdwireless.fragments.ConvinienceFragment).findFirst().get()
                .getView().findViewById(R.id.landingGridView);
        tiles.performItemClick(null, 10, 10); // 家政
        JiazhengActivity board = Robolectric.buildActivity(JiazhengActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) board.findViewById(R.id.webviewLukuang)).getLastLoadedUrl();
        board.findViewById(R.id.lukuangWebviewShare).performClick();
        JiazhengUploadActivity form = Robolectric.buildActivity(JiazhengUploadActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.jiazhengUploadContacts)).setText("王阿姨");
        ((TextView) form.findViewById(R.id.jiazhengUploadTel)).setText("13800000002");
        ((TextView) form.findViewById(R.id.jiazhengUploadTitle)).setText("每周保洁上门");
        ((TextView) form.findViewById(R.id.jiazhengUploadDetail)).setText("两居室");
        form.findViewById(R.id.jiazhengUploadCommit).performClick();
        for (int i = 0; i < 20 && !form.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("每周保洁上门"));
    }
}
