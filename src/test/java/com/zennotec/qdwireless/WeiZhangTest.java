package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NavHelper;

import com.wq.db_lib.FavoriteTableDao;
import com.wq.wq_lib.SPHelper;
import com.zennotec.qdwireless.entity.DataEntity;
import com.zennotec.qdwireless.model.GuanzhuModel;
import com.zennotec.qdwireless.util.DBService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The older car screens: saved cars, adding one by the violation query, its violations and
 * favourite, the daily refresh and deleting a car.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiZhangTest {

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

    private static WeiZhangActivity open() throws Exception {
        WeiZhangActivity w = Robolectric.buildActivity(WeiZhangActivity.class).setup().get();
        idle();
        return w;
    }

    private static RecyclerView list(Activity a) {
        RecyclerView r = a.findViewById(R.id.recycler_view);
        r.measure(0, 0);
        r.layout(0, 0, 480, 800);
        return r;
    }

    /** The add button of the action bar opens the add screen; the car it returns is listed. */
    private static void addCar(WeiZhangActivity w, String plate, String evin) throws Exception {
        w.findViewById(R.id.iv_add).performClick();
        Intent intent = shadowOf(w).getNextStartedActivityForResult().intent;
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_plateNum)).setText(plate);
        ((EditText) add.findViewById(R.id.et_evin)).setText(evin);
        add.findViewById(R.id.btn_commit).performClick();
        idle();
        assertTrue(add.isFinishing());
        shadowOf(w).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void addACarSeeItsViolationsAndKeepItAsFavourite() throws Exception {
        WeiZhangActivity w = open();
        assertEquals(0, list(w).getAdapter().getItemCount());
        addCar(w, "b12345", "3456");
        RecyclerView rv = list(w);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("鲁B12345", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_plate)).getText().toString());

        // the row opens the car's violations with their totals
        rv.getChildAt(0).findViewById(R.id.container).performClick();
        Intent info = shadowOf(w).getNextStartedActivityForResult().intent;
        CarInfoActivity c = Robolectric.buildActivity(CarInfoActivity.class, info).setup().get();
        assertEquals("违章：2", ((TextView) c.findViewById(R.id.tv_wz)).getText().toString());
        assertEquals("罚款：250", ((TextView) c.findViewById(R.id.tv_fj)).getText().toString());
        assertEquals("扣分：2", ((TextView) c.findViewById(R.id.tv_kf)).getText().toString());

        // added to favourites; the favourite opens the screen again, which queries the car anew
        c.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        FavoriteTableDao dao = DBService.getInstance(c).getSession().getFavoriteTableDao();
        DataEntity fav = new DataEntity(dao.queryBuilder().where(FavoriteTableDao.Properties.Title.eq("鲁B12345")).unique());
        CarInfoActivity again = Robolectric.buildActivity(CarInfoActivity.class,
                new Intent(c, CarInfoActivity.class).putExtra("odata", fav)).setup().get();
        idle();
        assertEquals("违章：2", ((TextView) again.findViewById(R.id.tv_wz)).getText().toString());

        // the same plate cannot be added twice
        w.findViewById(R.id.iv_add).performClick();
        Intent intent = shadowOf(w).getNextStartedActivityForResult().intent;
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_plateNum)).setText("b12345");
        ((EditText) add.findViewById(R.id.et_evin)).setText("3456");
        add.findViewById(R.id.btn_commit).performClick();
        idle();
        assertFalse(add.isFinishing());

        // deleting the car (the button under the swiped row) also drops its favourite
        list(w).getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, list(w).getAdapter().getItemCount());
        assertEquals(0, dao.queryBuilder().where(FavoriteTableDao.Properties.Title.eq("鲁B12345")).count());
    }

    /** After consent under the manifest's Application, the route's screen opens a car; the app's own tables stay. */
    @Test
    public void afterConsentTheRoutedScreenOpensACar() throws Exception {
        ((com.zennotec.qdwireless.common.SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new GuanzhuModel(host).addGuanzhu("1", "9", "d", "t", "p", "a");
        NavHelper.handleScheme("zhqd://wzcx_native", host);
        WeiZhangActivity w = Robolectric.buildActivity(WeiZhangActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        addCar(w, "B12345", "3456");
        list(w).getChildAt(0).findViewById(R.id.container).performClick();
        CarInfoActivity c = Robolectric.buildActivity(CarInfoActivity.class, shadowOf(w).getNextStartedActivityForResult().intent).setup().get();
        c.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        assertTrue(new GuanzhuModel(c).isGuanzhu("9"));
    }

    @Test
    public void theCachedListIsRefreshedOnceADay() throws Exception {
        WeiZhangActivity w = open();
        addCar(w, "B12345", "3456");
        // the list comes back from the cache on the same day, without a query
        WeiZhangActivity same = open();
        assertEquals(1, list(same).getAdapter().getItemCount());

        // on another day every car is queried again and the answer is cached
        SPHelper.saveSpValue(w, WeiZhangActivity.TAG, "CACHE_DATE", 0);
        WeiZhangActivity next = open();
        assertEquals("违章：2", ((TextView) list(next).getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertTrue(SPHelper.getSpIntValue(w, WeiZhangActivity.TAG, "CACHE_DATE") > 0);
    }

    @Test
    public void theQueryRefusesAWrongCar() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class)
                .putExtra("data", new android.content.ContentValues());
        for (String[] form : new String[][] {{"B1234", "3456"}, {"B12345", "123"}, {"B99999", "3456"}, {"B12345", "0000"}}) {
            AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
            ((EditText) add.findViewById(R.id.et_plateNum)).setText(form[0]);
            ((EditText) add.findViewById(R.id.et_evin)).setText(form[1]);
            add.findViewById(R.id.btn_commit).performClick();
            idle();
            assertFalse(form[0] + " " + form[1], add.isFinishing());
        }
    }
}
