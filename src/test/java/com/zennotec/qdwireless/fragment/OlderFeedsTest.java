package com.zennotec.qdwireless.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.items.HeadNewsItem;
import com.zennotec.qdwireless.items.ScrollAdsItem;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older forum tabs (RecFragment) and news list (NewsItemFragment), which nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class OlderFeedsTest {

    public static class Host extends FragmentActivity {
        static Fragment next;

        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            FrameLayout f = new FrameLayout(this);
            f.setId(R.id.root_content);
            setContentView(f);
            getSupportFragmentManager().beginTransaction().add(f.getId(), next).commitNow();
        }
    }

    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @Before
    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static Host open(Fragment f) throws InterruptedException {
        Host.next = f;
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        return h;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String loaded(Host h) {
        com.tencent.smtt.sdk.WebView web = h.findViewById(R.id.forum_web);
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    @Test
    public void forumTabsLoadTheirPages() throws Exception {
        Host h = open(RecFragment.newInstance());
        LinearLayout tabs = h.findViewById(R.id.tabbar);
        assertEquals(5, tabs.getChildCount());
        assertEquals("http://host.example/function/brand/index", loaded(h));
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals("http://host.example/function/life/list?id=74", loaded(h));
        assertEquals(View.VISIBLE, tabs.getChildAt(2).findViewById(R.id.underline).getVisibility());
        assertEquals(View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.underline).getVisibility());
    }

    @Test
    public void newsListPagesAndRefreshes() throws Exception {
        Host h = open(NewsItemFragment.newInstance(0, "1"));
        RecyclerView list = h.findViewById(R.id.rlv);
        // the first page's six rows and the footer: the banner first, then the headline
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) != null);
        Field rows = NewsItemFragment.class.getDeclaredField("itemList");
        rows.setAccessible(true);
        java.util.List<?> items = (java.util.List<?>) rows.get(h.getSupportFragmentManager().getFragments().get(0));
        assertTrue(items.get(0) instanceof ScrollAdsItem);
        assertTrue(items.get(1) instanceof HeadNewsItem);

        list.scrollBy(0, 5000);
        idle();
        assertEquals(13, list.getAdapter().getItemCount());

        PullRefreshLayout pull = h.findViewById(R.id.pullRefresh);
        Field l = PullRefreshLayout.class.getDeclaredField("refreshListener");
        l.setAccessible(true);
        ((PullRefreshLayout.OnRefreshListener) l.get(pull)).onRefresh();
        idle();
        assertEquals(7, list.getAdapter().getItemCount());

        open(NewsItemFragment.newInstance(0, "9"));
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
    }
}
