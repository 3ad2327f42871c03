package com.zennotec.qdwireless.qdt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older weather screen: the stored city's weather, air index and six days; a picked city is stored. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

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

    private static String text(Activity a, int row, int id) {
        return ((TextView) a.findViewById(row).findViewById(id)).getText().toString();
    }

    @Test
    public void storedCityThenPickedCities() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("weather", 0).edit().putString("city", "黄岛").commit();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), WeatherActivity.class.getName());
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        idle();
        assertEquals("黄岛", text(a, R.id.weatherMainLayout, R.id.tv_city));
        assertEquals("空气污染指数：68 【良】", text(a, R.id.weatherMainLayout, R.id.tv_info));
        // the days go to rl_weather + i: consecutive pinned ids
        assertEquals("星期三", text(a, R.id.rl_weather6, R.id.tv_date1));
        assertEquals("7℃", text(a, R.id.rl_weather6, R.id.tv_tempH1));
        assertEquals("0℃", text(a, R.id.rl_weather6, R.id.tv_tempL1));

        ListView choose = a.findViewById(R.id.weatherChooseList);
        shadowOf(choose).performItemClick(2);
        idle();
        assertEquals("即墨", text(a, R.id.weatherMainLayout, R.id.tv_city));
        assertEquals("即墨", a.getSharedPreferences("weather", 0).getString("city", ""));

        a.findViewById(R.id.weatherMoreImageView).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        SelectCityActivity s = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        shadowOf(s.getListView()).performItemClick(0);
        shadowOf(a).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idle();
        assertEquals("青岛", text(a, R.id.weatherMainLayout, R.id.tv_city));
        assertEquals("青岛", a.getSharedPreferences("weather", 0).getString("city", ""));
    }
}
