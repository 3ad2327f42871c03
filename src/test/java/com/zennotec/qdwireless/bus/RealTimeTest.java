package com.zennotec.qdwireless.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zennotec.qdwireless.BusRealtimeActivityTest;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.bus.entity.BusFavDao;
import com.zennotec.qdwireless.bus.entity.BusInfoFav;
import com.zennotec.qdwireless.bus.entity.ImportInnerDB;
import com.zennotec.qdwireless.dao.DaoFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A route's live buses: its stations by direction, a tapped station's coming buses from the
 *  signed, encrypted bus API, the station starred, the ad opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class RealTimeTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void showsComingBusesAndStarsTheStation() throws Exception {
        ImportInnerDB.copyDatabase(RuntimeEnvironment.getApplication());
        for (BusInfoFav f : BusFavDao.getBusFav(RuntimeEnvironment.getApplication())) {
            BusFavDao.deleteBusFav(RuntimeEnvironment.getApplication(), f);
        }
        // the extras as the route search sends them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTime.class)
                .putExtra("direct", "MT").putExtra("routeId", "2600").putExtra("itemId", "0")
                .putExtra("routeName", "26").putExtra("groupname", "gj").putExtra("StationId", "")
                .putExtra("StationName", "").putExtra("Collect", "unCollect").putExtra("segmentId", "")
                .putExtra("isSearched", "searched");
        RealTime a = Robolectric.buildActivity(RealTime.class, intent).setup().get();
        BusRealtimeActivityTest.idle();
        ExpandableListView mt = a.findViewById(R.id.listMT);
        ExpandableListAdapter stations = mt.getExpandableListAdapter();
        assertEquals(9, stations.getGroupCount());
        assertEquals("五四广场", stations.getGroup(5).toString());

        View group = stations.getGroupView(5, false, null, mt);
        mt.performItemClick(group, 5, 5);
        for (int i = 0; i < 4; i++) BusRealtimeActivityTest.idle();
        View buses = mt; // the expanded station's row, laid out in the list
        assertEquals("鲁B-10262", ((TextView) buses.findViewById(R.id.busNoOne)).getText().toString());
        assertEquals(" 还有 2 站", ((TextView) buses.findViewById(R.id.remainBusOne)).getText().toString());
        assertEquals("鲁B-10261", ((TextView) buses.findViewById(R.id.busNoTwo)).getText().toString());

        // the star keeps the station in the bus favourites and on the home grid
        stations.getGroupView(5, true, null, mt).findViewById(R.id.collect_businfo).performClick();
        assertEquals("五四广场", BusFavDao.getBusFav(a).get(0).getStationName());
        assertEquals("26  五四广场", DaoFactory.getIndexFavDao().loadAll().get(0).getFavName());

        TextView ad = buses.findViewById(R.id.result_ad_first);
        assertEquals("文明乘车，请主动让座", ad.getText().toString());
        ad.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(RealtimeAdWebview.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("&segmentid=26001&stationid=2600106"));
        assertEquals("乘车安全", web.getStringExtra("title"));
    }
}
