package com.zennotec.qdwireless.qdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.qdt.entity.G;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The traffic era on the traffic host (qdt.host, this machine): highways and flights. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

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
    public void highwaysShowTheLatestThenHistoryThenDetail() throws Exception {
        assertEquals("127.0.0.1", G.HOST);
        HighWayAct act = Robolectric.buildActivity(HighWayAct.class).setup().get();
        idle();
        TextView content = act.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("青银高速即墨段因雾临时封闭"));
        act.findViewById(R.id.btn_list).performClick();
        Intent history = shadowOf(act).getNextStartedActivity();
        HighWayHistoryAct hist = Robolectric.buildActivity(HighWayHistoryAct.class, history).setup().get();
        ListView lv = (ListView) hist.f.getView();
        assertEquals(2, lv.getCount());
        shadowOf(lv).performItemClick(0);
        Intent detail = shadowOf(hist).getNextStartedActivity();
        assertEquals("30", detail.getStringExtra("id"));
        HighWayDetail det = Robolectric.buildActivity(HighWayDetail.class, detail).setup().get();
        idle();
        assertTrue(((TextView) det.findViewById(R.id.tv_content)).getText().toString().contains("沈海高速胶州段施工"));
    }

    @Test
    public void flightsByNumberAndByTypeAndAirline() throws Exception {
        FlightAct act = Robolectric.buildActivity(FlightAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_no)).setText(" SC4651 ");
        act.findViewById(R.id.btn_select_tab2).performClick();
        idle();
        Intent result = shadowOf(act).getNextStartedActivity();
        assertEquals("航班查询", result.getStringExtra("title"));
        FlightResultAct res = Robolectric.buildActivity(FlightResultAct.class, result).setup().get();
        ListView lv = res.findViewById(R.id.lv);
        assertEquals(1, lv.getCount());

        // 国内出港 (type 4) by 山东航空: the picker's answer fills the airline
        ((android.widget.Spinner) act.findViewById(R.id.spinner_guonei)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.et_gongsi).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(3, pick.getIntExtra("tag", -1));
        shadowOf(act).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("value", "山东航空"));
        act.findViewById(R.id.btn_select_tab1).performClick();
        idle();
        result = shadowOf(act).getNextStartedActivity();
        assertEquals("国内出港", result.getStringExtra("title"));
        assertTrue(result.getStringExtra("data").contains("SC4651"));
        assertTrue(!result.getStringExtra("data").contains("CA1560"));
    }

    @Test
    public void airlinePickerFollowsTheFlightTypeAndNetworkStateIsKept() throws Exception {
        com.zennotec.qdwireless.qdt.entity.GongsiPickerAct pick = Robolectric.buildActivity(
                com.zennotec.qdwireless.qdt.entity.GongsiPickerAct.class,
                new Intent().putExtra("tag", 2)).setup().get();
        shadowOf(pick.getListView()).performItemClick(0);
        assertEquals("山东航空", shadowOf(pick).getResultIntent().getStringExtra("value"));

        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, G.NET_STATE);
        G.NET_STATE = 0;
    }
}
