package com.zennotec.qdwireless.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.UserModel;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.ApiClient;
import bean.VehicleItem;
import http.ResponseHandler;

/** Adding, editing and querying a car through the newer car screens, logged in against the server. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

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

    /** Logs the test user in by SMS code, as the login screen does, and keeps the token. */
    static void login() throws Exception {
        final String[] answer = new String[1];
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        api.sendSmsCaptcha("13800000001", handler(answer));
        idle();
        api.loginByCaptcha("13800000001", server.StubServer.captchaFor("13800000001"), handler(answer));
        idle();
        UserModel.sharedInstance(RuntimeEnvironment.getApplication())
                .saveToken(new JSONObject(answer[0]).getJSONObject("data").getString("token"));
    }

    private static ResponseHandler handler(final String[] answer) {
        return new ResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                answer[0] = new String(body);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
            }
        };
    }

    private static AddCarActivity submit(Intent intent, String plate, String vin, String engine) throws Exception {
        AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.plate_no)).setText(plate);
        ((EditText) a.findViewById(R.id.vin)).setText(vin);
        ((EditText) a.findViewById(R.id.engine_no)).setText(engine);
        a.findViewById(R.id.submit).performClick();
        idle();
        return a;
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void addThenEditACar() throws Exception {
        login();
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class);
        AddCarActivity a = submit(add, "b12345", "123456", "654321");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // the saved car is the user's car 1: editing it keeps the form's fields
        Intent edit = new Intent(add).putExtra("data", new VehicleItem("1", "鲁B12345", "123456", "654321", "02", 0));
        AddCarActivity e = Robolectric.buildActivity(AddCarActivity.class, edit).setup().get();
        assertEquals("编辑车辆", e.getSupportActionBar().getTitle());
        assertEquals("B12345", ((EditText) e.findViewById(R.id.plate_no)).getText().toString());
        e.findViewById(R.id.submit).performClick();
        idle();
        assertTrue(e.isFinishing());

        // a car the user has not saved cannot be edited: the server's message, the form stays
        edit.putExtra("data", new VehicleItem("99", "鲁B12345", "123456", "654321", "02", 0));
        AddCarActivity missing = submit(edit, "B12345", "123456", "654321");
        assertFalse(missing.isFinishing());
        assertEquals("车辆不存在", message());
    }

    @Test
    public void lengthsAreCheckedBeforeSaving() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class);
        assertEquals("请输入正确的汽车牌照号码！", message(submit(add, "B1234", "123456", "654321")));
        assertEquals("请输入正确的车辆识别码！", message(submit(add, "B12345", "12345", "654321")));
        assertEquals("请输入正确的发动机号码！", message(submit(add, "B12345", "123456", "6543210")));
    }

    private static String message(Activity a) {
        assertFalse(a.isFinishing());
        return message();
    }

    @Test
    public void violationsAndTotals() throws Exception {
        login();
        Intent info = new Intent(RuntimeEnvironment.getApplication(), CarInfoActivity.class)
                .putExtra("data", new VehicleItem("1", "鲁b12345", "123456", "654321", "02", 0));
        CarInfoActivity c = Robolectric.buildActivity(CarInfoActivity.class, info).setup().get();
        idle();
        assertEquals("鲁B12345", c.getSupportActionBar().getTitle());
        assertEquals("2", ((TextView) c.findViewById(R.id.violate_count)).getText().toString());
        assertEquals("250元", ((TextView) c.findViewById(R.id.money)).getText().toString());
        assertEquals("2", ((TextView) c.findViewById(R.id.pointChange)).getText().toString());
        assertEquals(2, ((ListView) c.findViewById(R.id.recordList)).getAdapter().getCount());

        // a wrong engine number: the server refuses, nothing is listed
        info.putExtra("data", new VehicleItem("1", "鲁B12345", "123456", "000000", "02", 0));
        CarInfoActivity wrong = Robolectric.buildActivity(CarInfoActivity.class, info).setup().get();
        idle();
        assertEquals(0, ((ListView) wrong.findViewById(R.id.recordList)).getAdapter().getCount());
    }
}
