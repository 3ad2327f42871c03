package com.zennotec.qdwireless.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The service catalogue and the life channel, each shown in a host screen, against the server. */
@RunWith(RobolectricTestRunner.class)
public class LifeServicesTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Fragment show(Fragment f) throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return f;
    }

    @Test
    public void catalogueShowsEveryGroupAndItsTab() throws Exception {
        Fragment f = show(new BmfwFragment());
        ExpandableListView list = f.getView().findViewById(R.id.exlist);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        android.widget.LinearLayout tabs = f.getView().findViewById(R.id.bmfw_tab_container);
        assertEquals(4, tabs.getChildCount());
    }

    @Test
    public void colourCardsFillFromTheServer() throws Exception {
        Fragment f = show(new ColorBmfwFragment());
        RecyclerView rlv = f.getView().findViewById(R.id.rlv);
        assertTrue(rlv.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void lifeChannelPagesItsFeed() throws Exception {
        Fragment f = show(new LifeChannelFragment());
        RecyclerView rlv = f.getView().findViewById(R.id.rlv_fragment_survey_list);
        assertEquals(4, rlv.getAdapter().getItemCount());
        android.widget.LinearLayout coupons = f.getView().findViewById(R.id.coupon_items);
        assertEquals(2, coupons.getChildCount());

        // 台东夜市 names no place category: its card still opens its page
        rlv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rlv.layout(0, 0, 1080, 1920);
        rlv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals("http://life.example/a2", page.getStringExtra("dataUri"));
    }

    @Test
    public void anEmptyNearbyAnswerHidesTheCouponsUntilARefreshBringsThemBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location jimo = new Location(LocationManager.GPS_PROVIDER); // no coupon within 20 km
        jimo.setLatitude(36.39);
        jimo.setLongitude(120.45);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(jimo);
        Fragment f = show(new LifeChannelFragment());
        View section = f.getView().findViewById(R.id.recommend_article_list);
        f.getView().findViewById(R.id.nearby_tab).performClick();
        idle();
        assertEquals(View.GONE, section.getVisibility());

        Field l = PullRefreshLayout.class.getDeclaredField("refreshListener");
        l.setAccessible(true);
        ((PullRefreshLayout.OnRefreshListener) l.get(f.getView().findViewById(R.id.pull_refresh_layout))).onRefresh();
        idle();
        assertEquals(View.VISIBLE, section.getVisibility());
    }
}
