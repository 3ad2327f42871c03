package com.zennotec.qdwireless.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.BusRealtimeActivity;
import com.zennotec.qdwireless.BusRealtimeActivityTest;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.bus.entity.BusFavDao;
import com.zennotec.qdwireless.bus.entity.BusInfoFav;
import com.zennotec.qdwireless.bus.entity.RoutesDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Route search: prefix tips, a picked route in the history (open, delete), favourites (open,
 *  swipe away) and the route-data update. */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private BusRealtimeActivity open() throws Exception {
        BusRealtimeActivity a = Robolectric.buildActivity(BusRealtimeActivity.class).setup().get();
        a.findViewById(R.id.busChooseRealTime).performClick();
        BusRealtimeActivityTest.idle();
        return a;
    }

    private static String tip(ListView tips, int i) {
        return String.valueOf(((Map<?, ?>) tips.getAdapter().getItem(i)).get("routeName"));
    }

    @Test
    public void searchesOpensAndKeepsHistory() throws Exception {
        BusRealtimeActivity a = open();
        ListView tips = a.findViewById(R.id.autoRouteNumListView);
        ((EditText) a.findViewById(R.id.busInfoEditText)).setText("2");
        assertEquals(2, tips.getAdapter().getCount());
        assertEquals("2", tip(tips, 0));
        assertEquals("26", tip(tips, 1));
        ((EditText) a.findViewById(R.id.busInfoEditText)).setText("0");
        assertEquals("隧道1", tip(tips, 0));

        ((EditText) a.findViewById(R.id.busInfoEditText)).setText("31");
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(RealTime.class.getName(), opened.getComponent().getClassName());
        assertEquals("3110", opened.getStringExtra("routeId"));
        assertEquals("MT", opened.getStringExtra("direct"));

        // the route is now a history chip: a tap opens it, a long press and a tap delete it
        a = open();
        ViewGroup chips = a.findViewById(R.id.historical_bus1);
        TextView chip = (TextView) chips.getChildAt(0);
        assertEquals("311", chip.getText().toString());
        chip.performClick();
        assertEquals("3110", shadowOf(a).getNextStartedActivity().getStringExtra("routeId"));
        chip.performLongClick();
        long t = SystemClock.uptimeMillis();
        chip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        Thread.sleep(500);
        chip.performClick();
        assertEquals(0, chips.getChildCount());
    }

    @Test
    public void favouritesOpenAndSwipeAway() throws Exception {
        BusRealtimeActivity a = Robolectric.buildActivity(BusRealtimeActivity.class).setup().get();
        BusInfoFav fav = new BusInfoFav();
        fav.setRouteId("2600");
        fav.setRouteName("26");
        fav.setSegmentId("26001");
        fav.setStationId("2600106");
        fav.setStationName("五四广场");
        fav.setSearchStationSeq("006");
        fav.setDirect("MT");
        fav.setDirect_detail("青岛火车站-石老人");
        BusFavDao.insertBusFav(a, fav);
        a.findViewById(R.id.busChooseRealTime).performClick();
        BusRealtimeActivityTest.idle();

        ListView favs = a.findViewById(R.id.listView_history_list);
        favs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        favs.layout(0, 0, 480, 800);
        assertEquals(1, favs.getAdapter().getCount());
        favs.performItemClick(favs.getAdapter().getView(0, null, favs), 0, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals("collect", opened.getStringExtra("Collect"));
        assertEquals("006", opened.getStringExtra("searchStationSeq"));
        assertEquals("gj", opened.getStringExtra("groupname"));

        long t = SystemClock.uptimeMillis();
        favs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 10, 0));
        favs.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 10, 0));
        assertEquals(0, favs.getAdapter().getCount());
        assertEquals(0, BusFavDao.getBusFav(a).size());
    }

    @Test
    public void updatesTheRouteDataWhenAsked() throws Exception {
        BusRealtimeActivity a = open();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(notice).getMessage().toString().contains("新增608路"));
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BusRealtimeActivityTest.idle();
        assertEquals("608", RoutesDao.getRouteEntityFromRouteName(a, "6080").getRoute_name());
        assertEquals("1500000000", a.getSharedPreferences("updateData", 0).getString("dataTime", ""));
    }
}
