package com.zennotec.qdwireless.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.fragment.ForumFragment;
import com.zennotec.qdwireless.fragment.MeFragment;
import com.zennotec.qdwireless.fragmentsv56.HomeGroupFragment;
import com.zennotec.qdwireless.fragmentsv56.VideoGroupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The root screen after consent: the home feed from the server, the tabs, and a second tap on
 * the shown tab refreshing it.
 */
@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    private RootActivity root;
    private Thread.UncaughtExceptionHandler handler;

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

    @Before
    public void open() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
        root = Robolectric.buildActivity(RootActivity.class).setup().get();
        idle();
    }

    /** The app's crash handler exits the process: the test run keeps its own. */
    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private Fragment shown() {
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.root_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void homeFeedFillsFromTheServer() {
        RecyclerView list = root.findViewById(R.id.rlv);
        // the rows of the first page and the footer
        assertTrue(list.getAdapter().getItemCount() > 3);
        assertTrue(shown() instanceof HomeGroupFragment);
    }

    @Test
    public void tappingTheShownTabAgainRefreshesIt() throws Exception {
        PullRefreshLayout pull = root.findViewById(R.id.pullRefresh);
        assertFalse(pull.isRefreshing());
        root.findViewById(R.id.tab_home).performClick();
        assertTrue(pull.isRefreshing());
        idle();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        root.findViewById(R.id.tab_video).performClick();
        idle();
        assertTrue(shown() instanceof VideoGroupFragment);
        shown().getView().findViewById(R.id.searchLayout).performClick();
        assertEquals("com.zennotec.qdwireless.search.SearchActivity",
                shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.tab_video).performClick();

        root.findViewById(R.id.tab_forum).performClick();
        idle();
        ForumFragment forum = (ForumFragment) shown();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) forum.getView().findViewById(R.id.forum_web)).getView();
        assertEquals("http://forum.example/wap", shadowOf(web).getLastLoadedUrl());

        root.findViewById(R.id.tab_me).performClick();
        idle();
        assertTrue(shown() instanceof MeFragment);
    }

    @Test
    public void lifeTabGridOpensEachRoutedScreen() throws Exception {
        root.findViewById(R.id.tab_life).performClick();
        idle();
        RecyclerView rlv = shown().getView().findViewById(R.id.rlv);
        rlv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rlv.layout(0, 0, 1080, 1920);
        ViewPager pager = rlv.getLayoutManager().findViewByPosition(0).findViewById(R.id.auto_gride_pager);
        GridView grid = pager.getChildAt(0).findViewById(R.id.home_gride);
        String[] screens = {"common.PMActivity", "common.PMActivity", "common.ChaoXiActivity", "WeiZhangActivity",
                "registration.RegistrationActivity", "common.MedicalActivity", "common.EducationActivity",
                "common.HouseActivity", "common.PlotsActivity"};
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(3 + i).performClick();
            assertEquals("com.zennotec.qdwireless." + screens[i],
                    shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
