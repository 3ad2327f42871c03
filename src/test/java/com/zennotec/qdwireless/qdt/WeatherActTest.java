package com.zennotec.qdwireless.qdt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.qdt.entity.CityPickerAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The traffic era's weather: the stored city's weather and six days, air quality, the city picker. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActTest {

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

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void storedCityWeatherWithSixDaysThenAirQuality() throws Exception {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("weather", 0)
                .edit().putString("city", "黄岛").commit();
        WeatherAct act = Robolectric.buildActivity(WeatherAct.class).setup().get();
        idle();
        assertEquals("黄岛", text(act.getWindow().getDecorView(), R.id.tv_city));
        assertEquals("4℃", text(act.getWindow().getDecorView(), R.id.tv_temp));
        // the days go to forecast_day1 + i: consecutive pinned ids
        assertEquals("星期五", text(act.findViewById(R.id.forecast_day1), R.id.tv_date1));
        assertEquals("星期三", text(act.findViewById(R.id.forecast_day6), R.id.tv_date1));
        assertEquals("5℃", text(act.findViewById(R.id.forecast_day1), R.id.tv_tempH1));
        assertEquals("-1℃", text(act.findViewById(R.id.forecast_day1), R.id.tv_tempL1));

        ((RadioButton) act.findViewById(R.id.rb2)).setChecked(true);
        idle();
        ListView lv = act.findViewById(R.id.lv_tab2);
        assertEquals(1 + 3, lv.getAdapter().getCount());

        // a refresh whose second row lacks its fields keeps the first row, and the list lays out
        server.BrokenAqi.begin();
        try {
            act.findViewById(R.id.btn_head_right).performClick();
            idle();
        } finally {
            server.BrokenAqi.end();
        }
        assertEquals(1 + 1, lv.getCount());
    }

    @Test
    public void cityPickerFollowsTheFlightType() {
        CityPickerAct pick = Robolectric.buildActivity(CityPickerAct.class, new Intent().putExtra("tag", 3)).setup().get();
        shadowOf(pick.getListView()).performItemClick(1);
        assertEquals("上海", shadowOf(pick).getResultIntent().getStringExtra("value"));
        pick = Robolectric.buildActivity(CityPickerAct.class).setup().get();
        shadowOf(pick.getListView()).performItemClick(0);
        assertEquals("首尔", shadowOf(pick).getResultIntent().getStringExtra("value"));
    }
}
