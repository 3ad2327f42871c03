package com.zennotec.qdwireless.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.AdDialog;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.common.ManageHomeFunctionActivity;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.fragment.FragmentInteractionListener;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older home (nothing in the newest program starts it): its feeds from stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends com.zennotec.qdwireless.fragment.AccountTestBase {

    /** The listener the home casts its activity to. */
    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            FrameLayout f = new FrameLayout(this);
            f.setId(R.id.root_content);
            setContentView(f);
            getSupportFragmentManager().beginTransaction().add(f.getId(), HomeFragment.newInstance(0)).commitNow();
        }

        @Override
        public void onFragmentInteraction(String tag, Object data) {
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static int count(Host h, int id) {
        View v = h.findViewById(id);
        if (v instanceof RecyclerView) return ((RecyclerView) v).getAdapter().getItemCount();
        if (v instanceof ViewPager) return ((ViewPager) v).getAdapter().getCount();
        return ((android.widget.AdapterView<?>) v).getAdapter().getCount();
    }

    @Test
    public void homeFillsItsFeedsAndShowsTheDailyAdOnce() throws Exception {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        assertEquals(3, count(h, R.id.autoSrcollViewPager));
        // the ten functions and "more"
        GridView grid = (GridView) ((ViewPager) h.findViewById(R.id.iconSrcollViewPager)).getChildAt(0).findViewById(R.id.home_gride);
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals(2, count(h, R.id.home_activity_list));
        // the cover (cate 2) is taken out of the life and brand grids
        assertEquals(4, count(h, R.id.life_gride));
        assertEquals(4, count(h, R.id.rec_gride));
        assertEquals(15, count(h, R.id.home_news_list));
        assertEquals(5, count(h, R.id.home_forum_list));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdDialog && ad.isShowing());

        ad.dismiss();
        // the forum items and the news go on to their next pages
        h.findViewById(R.id.next_page).performClick();
        h.findViewById(R.id.btn_news_open).performClick();
        idle();
        assertEquals(2, count(h, R.id.home_forum_list));
        assertEquals(5, count(h, R.id.home_news_list));
        assertEquals("已为您更新了5条新闻", ShadowToast.getTextOfLatestToast());
        h = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        // the same ad is not shown again that day
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AdDialog).count());
    }

    @Test
    public void aForumTabTappedWhileAPageLoadsShowsThatTab() throws Exception {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        h.findViewById(R.id.next_page).performClick();
        h.findViewById(R.id.tab_item2).performClick();
        idle();
        // the newest tab's first page, not the hot tab's second
        assertEquals(5, count(h, R.id.home_forum_list));
    }

    @Test
    public void functionGridGatesLoginClearsItsRedDotAndOpensManage() throws Exception {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        GridView grid = (GridView) ((ViewPager) h.findViewById(R.id.iconSrcollViewPager)).getChildAt(0).findViewById(R.id.home_gride);
        // 社保查询 needs a login: the login screen opens instead
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先进行登录", ShadowToast.getTextOfLatestToast());
        // 路况 has a tip: its dot shows until it is tapped once
        View road = grid.getAdapter().getView(4, null, grid);
        assertEquals(View.VISIBLE, road.findViewById(R.id.img_tip).getVisibility());
        road.performClick();
        assertEquals(CustomerWebAct.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        assertTrue(grid.getAdapter().getView(4, null, grid).findViewById(R.id.img_tip).getVisibility() != View.VISIBLE);
        // the last cell, "more", opens the function manager
        grid.getAdapter().getView(10, null, grid).performClick();
        assertEquals(ManageHomeFunctionActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }
}
