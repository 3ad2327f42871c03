package com.zennotec.qdwireless.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.ChaoXiActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsUtil;

/** The weather card: weather, PM2.5, the sign's stars from the server, its pickers, and the cached answer. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {

    /** The card's hosts (the wq home, main.HomeFragment) are another area's; this one is the listener it needs. */
    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        String lastTag;

        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            FrameLayout f = new FrameLayout(this);
            f.setId(R.id.chaoxi + 1000);
            setContentView(f);
            getSupportFragmentManager().beginTransaction().add(f.getId(), WeatherFragment.newInstance()).commitNow();
        }

        @Override
        public void onFragmentInteraction(String fragmentTag, Object data) {
            lastTag = fragmentTag;
        }
    }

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

    private static String text(Host h, int id) {
        return ((TextView) h.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheCityAndSignAskedAndOpensItsScreens() throws Exception {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        PrefsUtil.putString2(h, "PickHoroscopeActivity", "horoscope", "金牛座");
        PrefsUtil.putInt2(h, "WeatherActivity", "city_index", 1);
        h = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        assertEquals("黄岛", text(h, R.id.tv_area));
        assertEquals("23", text(h, R.id.tv_temp));
        assertEquals("PM2.5 58 良", text(h, R.id.tv_pm));
        assertEquals("金牛座今日运势", text(h, R.id.tv_xingzuo));
        assertEquals(3f, ((android.widget.RatingBar) h.findViewById(R.id.ratingBar)).getRating(), 0f);

        h.findViewById(R.id.chaoxi).performClick();
        assertEquals(ChaoXiActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        h.findViewById(R.id.iv_close).performClick();
        assertEquals("WeatherFragmentOPEN", h.lastTag);
    }

    @Test
    public void signAt90PercentShowsFourAndAHalfStars() throws Exception {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        PrefsUtil.putString2(h, "PickHoroscopeActivity", "horoscope", "狮子座");
        h = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        assertEquals(4.5f, ((android.widget.RatingBar) h.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void cachedAnswerShowsWhenTheServerFails() throws Exception {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        assertEquals("青岛", text(h, R.id.tv_area));
        assertEquals("白羊座今日运势", text(h, R.id.tv_xingzuo));
        // a sign the server does not know: its answer fails, the cached one stays
        PrefsUtil.putString2(h, "PickHoroscopeActivity", "horoscope", "无此星座");
        h = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        assertEquals("25", text(h, R.id.tv_temp));
        assertEquals("白羊座今日运势", text(h, R.id.tv_xingzuo));
    }
}
