package com.zennotec.qdwireless.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.main.NewsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The older news screens (issue 4, generation 2): the channel list, the article page with its
 * page bridge, and the picture set, against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderNewsTest {

    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    /** Runs the main looper (and its delayed work) while the network threads answer. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Before
    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
        // a phone with its storage mounted (the article's reading log is written there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void channelListLoadsAndOpensRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("url", Constant.NEWS_BD).putExtra("title", "本地");
        NewsListActivity act = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        idle();
        ListView list = act.findViewById(R.id.list_view);
        // the banner header and the channel's five rows
        assertEquals(6, list.getAdapter().getCount());
        ContentValues first = (ContentValues) list.getAdapter().getItem(1);
        assertEquals("本地:地铁新线今日开通", first.getAsString("subject"));

        list.performItemClick(null, 1, 1);
        Intent article = shadowOf(act).getNextStartedActivity();
        assertEquals(NewsContentAct.class.getName(), article.getComponent().getClassName());
        assertEquals("1005", ((ContentValues) article.getParcelableExtra("data")).getAsString("id"));

        list.performItemClick(null, 2, 2);
        Intent pics = shadowOf(act).getNextStartedActivity();
        assertEquals(ImageBrowserAct.class.getName(), pics.getComponent().getClassName());
        assertEquals("1004", pics.getStringExtra("id"));
    }

    @Test
    public void articlePageIsBuiltAndItsBridgeOpensComments() throws Exception {
        // The older Application (root SmartApplication, out of the build) loads the page templates.
        NewsPagerFactory.init(RuntimeEnvironment.getApplication());
        Thread.sleep(300);
        ContentValues data = new ContentValues();
        data.put("id", "1005");
        data.put("subject", "地铁新线今日开通");
        data.put("cnm", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentAct.class).putExtra("data", data);
        NewsContentAct act = Robolectric.buildActivity(NewsContentAct.class, intent).setup().get();
        idle();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) act.findViewById(R.id.wv)).getView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("news.html"));
        String html = new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
        assertTrue(html.contains("<h2>地铁新线今日开通</h2>"));
        assertTrue(html.contains("data-vote=\"7\""));
        assertTrue(html.contains("http://pic.portal.example/img/n5.png"));
        assertTrue(html.contains("终于通车了"));

        Object demo = shadowOf(web).getJavascriptInterface("demo");
        demo.getClass().getMethod("click_comment").invoke(demo);
        Intent comments = shadowOf(act).getNextStartedActivity();
        assertEquals(CommentListAct.class.getName(), comments.getComponent().getClassName());
        assertEquals("1005", comments.getStringExtra("id"));
    }

    @Test
    public void pictureSetShowsTheSetBelowTheId() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserAct.class).putExtra("id", "1004");
        ImageBrowserAct act = Robolectric.buildActivity(ImageBrowserAct.class, intent).setup().get();
        idle();
        ViewPager pager = act.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("栈道入口", ((TextView) act.findViewById(R.id.tv_content)).getText().toString());
    }
}
