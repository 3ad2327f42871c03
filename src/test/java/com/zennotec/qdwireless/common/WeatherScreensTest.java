package com.zennotec.qdwireless.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.PrefsUtil;

/** Weather and PM2.5, tides, and the horoscope pick and reading, against stubs/server; a failed load. */
@RunWith(RobolectricTestRunner.class)
public class WeatherScreensTest {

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

    private static <T extends Activity> T open(Class<T> c) throws InterruptedException {
        T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
        idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedCityIsStoredAndItsForecastShown() throws Exception {
        PMActivity pm = open(PMActivity.class);
        assertEquals("25℃", text(pm, R.id.temperatureText));
        assertEquals(3, ((LinearLayout) pm.findViewById(R.id.forecastContainer)).getChildCount());

        Spinner spinner = pm.findViewById(R.id.citySpinner);
        // Robolectric's spinner hands its listener no row (setSelection): pick as the drop-down does
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getAdapter().getView(2, null, spinner), 2, 2);
        idle();
        assertEquals("即墨", PMActivity.getCityName(pm));
        assertEquals("22℃", text(pm, R.id.temperatureText));
        assertTrue(text(pm, R.id.pm25Text).contains("80"));
        pm.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(pm).getResultCode());
    }

    /** The spinner reporting the stored city again is no change of city. */
    @Test
    public void theStoredCityReportedAgainIsNoChange() throws Exception {
        PMActivity pm = open(PMActivity.class);
        Spinner spinner = pm.findViewById(R.id.citySpinner);
        int index = spinner.getSelectedItemPosition();
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getAdapter().getView(index, null, spinner), index, index);
        idle();
        pm.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pm).getResultCode());
    }

    @Test
    public void tidesAndWavesOfTheStoredCity() throws Exception {
        PrefsUtil.putInt2(RuntimeEnvironment.getApplication(), "WeatherActivity", "city_index", 1);
        ChaoXiActivity c = open(ChaoXiActivity.class);
        // 黄岛 has three tides and one line each of waves
        assertEquals(3, ((LinearLayout) c.findViewById(R.id.tide_list)).getChildCount());
        assertTrue(c.findViewById(R.id.tide_list).isShown());
        LinearLayout near = c.findViewById(R.id.wave_near_list);
        assertEquals(1, near.getChildCount());
        assertEquals("金沙滩", ((TextView) near.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
    }

    @Test
    public void pickedSignIsStoredAndItsReadingShown() throws Exception {
        PickHoroscopeActivity pick = open(PickHoroscopeActivity.class);
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("双子座", PickHoroscopeActivity.getHoroscope(pick));
        assertEquals("icon_shuangzi", PickHoroscopeActivity.getIcon(pick));

        HoroscopeDetialActivity d = open(HoroscopeDetialActivity.class);
        assertEquals("双子座", text(d, R.id.tv_name));
        assertEquals("双子座今天沟通顺畅。", text(d, R.id.tv_summary));
        d.findViewById(R.id.tv_name).performClick();
        assertEquals(PickHoroscopeActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    /** The text of the load's error view while it shows, else null. */
    private static String error(Activity a, int progressLayout) {
        ViewGroup p = a.findViewById(progressLayout);
        for (int i = 0; i < p.getChildCount(); i++) {
            View child = p.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof TextView) return ((TextView) child).getText().toString();
        }
        return null;
    }

    @Test
    public void aFailedLoadKeepsItsErrorUntilARefreshSucceeds() throws Exception {
        server.WeatherOutage.begin();
        ChaoXiActivity c;
        try {
            assertEquals("加载失败", error(open(PMActivity.class), R.id.progressLayout));
            assertEquals("加载失败", error(open(HoroscopeDetialActivity.class), R.id.progressLayout));
            c = open(ChaoXiActivity.class);
        } finally {
            server.WeatherOutage.end();
        }
        assertEquals("加载失败", error(c, R.id.progress_layout)); // nothing retries on a tap
        assertFalse(c.findViewById(R.id.tide_list).isShown());

        PullRefreshLayout pull = c.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            pull.onTouchEvent(MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 1000, 0));
        }
        idle();
        assertNull(error(c, R.id.progress_layout));
        assertTrue(c.findViewById(R.id.tide_list).isShown());
    }
}
