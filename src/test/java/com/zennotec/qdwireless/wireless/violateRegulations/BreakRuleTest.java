package com.zennotec.qdwireless.wireless.violateRegulations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.models.generate.ViolateRegulationCar;
import com.zennotec.qdwireless.models.generate.ViolateRegulationCarDao;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The oldest violation screens over their greenDAO 1 table: the saved cars with their counts,
 *  a car's violations and totals, swipe to delete, the add screen on a first empty visit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class BreakRuleTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void car(String plate, String vin) {
        ViolateRegulationCar c = new ViolateRegulationCar();
        c.setPlateNum(plate);
        c.setCarNum(vin);
        DefaultApplication.daoSession.getViolateRegulationCarDao().insert(c);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void carsWithTheirViolationsThenSwipeToDelete() throws Exception {
        car("B12345", "3456");
        car("B99999", "1111");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), BreakRuleActivity.class.getName());
        BreakRuleActivity a = Robolectric.buildActivity(BreakRuleActivity.class, intent).setup().get();
        idle();
        ListView list = a.findViewById(R.id.breakRuleListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 800);
        assertEquals("鲁B12345", text(list.getChildAt(0), R.id.tv_car_num));
        assertEquals("违章:2", text(list.getChildAt(0), R.id.tv_break_num));
        assertEquals("", text(list.getChildAt(1), R.id.tv_break_num));

        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        BreakRuleDetialAct d = Robolectric.buildActivity(BreakRuleDetialAct.class, detail).setup().get();
        assertEquals("鲁B12345", text(d.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("罚金:250", text(d.getWindow().getDecorView(), R.id.tv_fj));
        assertEquals("扣分:2", text(d.getWindow().getDecorView(), R.id.tv_kf));
        assertEquals(2, ((ListView) d.findViewById(R.id.vioRegListview)).getAdapter().getCount());

        int y = list.getChildAt(1).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, DefaultApplication.daoSession.getViolateRegulationCarDao().queryBuilder()
                .where(ViolateRegulationCarDao.Properties.CarNum.eq("1111")).list().size());
    }

    @Test
    public void afterDeletingTheFirstCarTheNextOpensWithoutItsViolations() throws Exception {
        car("B12345", "3456");
        car("B99999", "1111");
        BreakRuleActivity a = Robolectric.buildActivity(BreakRuleActivity.class).setup().get();
        idle();
        ListView list = a.findViewById(R.id.breakRuleListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 5, 0));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 800);
        shadowOf(list).performItemClick(0);
        BreakRuleDetialAct d = Robolectric.buildActivity(BreakRuleDetialAct.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("鲁B99999", text(d.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(null, ((ListView) d.findViewById(R.id.vioRegListview)).getAdapter());
    }

    @Test
    public void detailQueriesWhenOpenedWithoutDataAndFirstEmptyVisitOpensAdd() throws Exception {
        ViolateRegulationCar c = new ViolateRegulationCar();
        c.setPlateNum("鲁B12345");
        c.setCarNum("123456");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), BreakRuleDetialAct.class.getName())
                .putExtra("car", c).putExtra("penaltyall", "").putExtra("breakrulesnum", "").putExtra("deductScoreall", "");
        BreakRuleDetialAct d = Robolectric.buildActivity(BreakRuleDetialAct.class, intent).setup().get();
        idle();
        assertEquals("违章:2", text(d.getWindow().getDecorView(), R.id.tv_wz));

        BreakRuleActivity a = Robolectric.buildActivity(BreakRuleActivity.class).setup().get();
        assertEquals(AddCarAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
