package com.zennotec.qdwireless.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.model.UserModel;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.ApiClient;
import app.util.NavHelper;
import http.ResponseHandler;

/** Hospital registration against stubs/server: hospital, department and doctor; booking; patients. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @Before
    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
        UserModel.sharedInstance(RuntimeEnvironment.getApplication()).saveToken("");
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs the test user in by SMS code and keeps the token, as the login screen does. */
    static void login() throws Exception {
        final String[] answer = new String[1];
        ResponseHandler h = new ResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                answer[0] = new String(body);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
            }
        };
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        api.sendSmsCaptcha("13800000001", h);
        idle();
        api.loginByCaptcha("13800000001", server.StubServer.captchaFor("13800000001"), h);
        idle();
        UserModel.sharedInstance(RuntimeEnvironment.getApplication())
                .saveToken(new JSONObject(answer[0]).getJSONObject("data").getString("token"));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, i).setup().get();
        idle();
        return a;
    }

    static Intent intent(Class<?> type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hospitalByAreaThenDepartmentThenDoctors() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavHelper.handleScheme("zhqd://guahao", host);
        RegistrationActivity home = next(host, RegistrationActivity.class);
        home.findViewById(R.id.choose_hospital).performClick();
        ChooseHospitalActivity hospitals = next(home, ChooseHospitalActivity.class);
        ListView list = hospitals.findViewById(R.id.list);
        // 1020 is dropped and 1001 goes to the end
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("市立医院", text(list.getAdapter().getView(3, null, list), R.id.tv_hospital_name));
        assertEquals("不清楚", text(list.getAdapter().getView(1, null, list), R.id.tv_phone));

        hospitals.findViewById(R.id.filter_area).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView areas = popup.getContentView().findViewById(R.id.list);
        areas.performItemClick(null, 1, 0); // 市南区
        assertEquals("市南区", text(hospitals.getWindow().getDecorView(), R.id.tv_area));
        assertEquals(2, list.getAdapter().getCount());
        hospitals.findViewById(R.id.filter_level).performClick();
        ListView levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        levels.performItemClick(null, 3, 0); // 二级甲等: none in 市南区
        assertEquals(0, list.getAdapter().getCount());
        hospitals.findViewById(R.id.filter_area).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list)).performItemClick(null, 3, 0);
        assertEquals(1, list.getAdapter().getCount()); // 李沧区 and 二级甲等
        assertEquals("李沧区中心医院", text(list.getAdapter().getView(0, null, list), R.id.tv_hospital_name));

        hospitals.findViewById(R.id.filter_level).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list)).performItemClick(null, 0, 0);
        hospitals.findViewById(R.id.filter_area).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list)).performItemClick(null, 0, 0);
        list.getAdapter().getView(0, null, list).performClick();
        Intent visiting = shadowOf(hospitals).getNextStartedActivity();
        assertEquals(VisitingActivity.class.getName(), visiting.getComponent().getClassName());
        assertEquals("1002", visiting.getStringExtra("yy_id"));

        ChooseKsActivity ks = Robolectric.buildActivity(ChooseKsActivity.class, intent(ChooseKsActivity.class,
                "title", "大学附属医院", "yy_id", "1002", "patient_name", "张三", "identity", "370202199001011234")).setup().get();
        idle();
        ListView levelList = ks.findViewById(R.id.level_list), subList = ks.findViewById(R.id.sub_list);
        assertEquals(2, levelList.getAdapter().getCount());
        assertEquals(2, subList.getAdapter().getCount());
        levelList.performItemClick(null, 1, 0); // 外科
        assertEquals("骨科", text(subList.getAdapter().getView(0, null, subList), R.id.tv_name));
        levelList.performItemClick(null, 0, 0);
        subList.performItemClick(null, 0, 0); // 心内科
        KsDetailActivity detail = next(ks, KsDetailActivity.class);
        ListView experts = detail.findViewById(R.id.list_view);
        assertEquals(4, experts.getAdapter().getCount());
        assertTrue(text(experts.getAdapter().getView(0, null, experts), R.id.good_at).startsWith("心内科"));
        View expert = experts.getAdapter().getView(3, null, experts);
        assertEquals("李医生", text(expert, R.id.name));
        expert.findViewById(R.id.container).performClick();
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals("502", book.getStringExtra("doc_id"));
        assertEquals("hospital", book.getStringExtra("type"));
        assertEquals("张三", book.getStringExtra("patient_name"));
        assertEquals("21", book.getStringExtra("sub_cid"));
    }

    @Test
    public void aHospitalWithoutDepartmentsEndsTheScreen() throws Exception {
        ChooseKsActivity ks = Robolectric.buildActivity(ChooseKsActivity.class, intent(ChooseKsActivity.class,
                "title", "海慈医院", "yy_id", "1003")).setup().get();
        idle();
        assertEquals("此医院不支持挂号", dialogMessage());
        confirm();
        assertTrue(ks.isFinishing());
    }

    private static OrderRegistrationListActivity week(String doctor, String type) throws Exception {
        OrderRegistrationListActivity a = Robolectric.buildActivity(OrderRegistrationListActivity.class,
                intent(OrderRegistrationListActivity.class, "hospital_id", "1002", "doc_id", doctor, "type", type, "sub_cid", "21",
                        "patient_name", "张三", "identity", "370202199001011234", "patient_sex", "男", "patient_mobile", "13800000001")).setup().get();
        idle();
        return a;
    }

    @Test
    public void bookAMorningNumberThenListAndCancelIt() throws Exception {
        login();
        OrderRegistrationListActivity week = week("501", "hospital");
        ListView rows = week.findViewById(R.id.listView);
        View doctor = rows.getAdapter().getView(0, null, rows);
        assertEquals("王医生", text(doctor, R.id.textViewName));
        doctor.findViewById(R.id.textViewGuanzhu).performClick();
        assertEquals("取消", text(rows.getAdapter().getView(0, null, rows), R.id.textViewGuanzhu));
        View day2 = rows.getAdapter().getView(3, null, rows); // tomorrow: morning only
        assertEquals(View.GONE, day2.findViewById(R.id.textViewAfternoon).getVisibility());
        View today = rows.getAdapter().getView(2, null, rows);
        today.findViewById(R.id.textViewMorning).performClick();
        assertEquals("您的挂号费为50元", dialogMessage());
        confirm();
        Intent i = shadowOf(week).getNextStartedActivity();
        assertEquals(1, i.getIntExtra("date", 0));
        assertEquals(1, i.getIntExtra("time", 0));

        OrderRegistrationDetailActivity detail = Robolectric.buildActivity(OrderRegistrationDetailActivity.class, i).setup().get();
        idle();
        assertEquals("王医生", text(detail.getWindow().getDecorView(), R.id.doctor_name));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.info).contains("心内科"));
        detail.findViewById(R.id.submit).performClick();
        idle();
        FinishRegistrationActivity done = next(detail, FinishRegistrationActivity.class);
        assertEquals("王医生", text(done.getWindow().getDecorView(), R.id.doctor));

        // the same patient cannot take a second number of that half-day
        OrderRegistrationDetailActivity again = Robolectric.buildActivity(OrderRegistrationDetailActivity.class, i).setup().get();
        idle();
        again.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("该就诊人已预约此时段", dialogMessage());

        MyRegistrationActivity mine = Robolectric.buildActivity(MyRegistrationActivity.class).setup().get();
        idle();
        ListView orders = mine.findViewById(R.id.registration_list);
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("已预约", text(row, R.id.status));
        assertEquals("王医生", text(row, R.id.doctor));
        row.findViewById(R.id.delete).performClick();
        idle();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        row = orders.getAdapter().getView(0, null, orders);
        assertEquals("已取消", text(row, R.id.status));
        assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void slotsFollowTheBookingTypeAndTheNumbersLeft() throws Exception {
        // 李医生's 100 yuan mornings are hidden when booking by hospital, shown when by expert
        ListView rows = week("502", "hospital").findViewById(R.id.listView);
        assertEquals(View.GONE, rows.getAdapter().getView(2, null, rows).findViewById(R.id.textViewMorning).getVisibility());
        rows = week("502", "expert").findViewById(R.id.listView);
        assertEquals(View.VISIBLE, rows.getAdapter().getView(2, null, rows).findViewById(R.id.textViewMorning).getVisibility());
        // 赵医生's fee has decimals: today's afternoon is still offered
        rows = week("503", "hospital").findViewById(R.id.listView);
        assertEquals("预约", text(rows.getAdapter().getView(2, null, rows), R.id.textViewAfternoon));

        // a half-day the doctor does not work: the server's message closes the screen
        Intent off = intent(OrderRegistrationDetailActivity.class, "hospital_id", "1002", "doc_id", "502", "sub_cid", "21");
        off.putExtra("date", 1).putExtra("time", 2);
        OrderRegistrationDetailActivity closed = Robolectric.buildActivity(OrderRegistrationDetailActivity.class, off).setup().get();
        idle();
        assertEquals("该时段已无号源", dialogMessage());
        confirm();
        assertTrue(closed.isFinishing());

        // not logged in: submitting asks for the login instead
        off.putExtra("time", 1);
        OrderRegistrationDetailActivity open = Robolectric.buildActivity(OrderRegistrationDetailActivity.class, off).setup().get();
        idle();
        open.findViewById(R.id.submit).performClick();
        assertEquals("您还没有登录，请先登录", dialogMessage());
    }

    private static AddVisitingActivity submit(String name, String id, String mobile) {
        AddVisitingActivity a = Robolectric.buildActivity(AddVisitingActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.nameEdit)).setText(name);
        ((EditText) a.findViewById(R.id.idEdit)).setText(id);
        ((EditText) a.findViewById(R.id.phoneEdit)).setText(mobile);
        a.findViewById(R.id.submitView).performClick();
        return a;
    }

    @Test
    public void addAPatientThenPickItForTheHospital() throws Exception {
        assertEquals("姓名不能为空", toastOf(submit(" ", "370202199001011234", "13800000001")));
        assertEquals("身份证长度错误", toastOf(submit("李四", "37020219900101", "13800000001")));
        assertEquals("手机号长度错误", toastOf(submit("李四", "370202199001011234", "1380000")));

        login();
        VisitingActivity visiting = Robolectric.buildActivity(VisitingActivity.class, intent(VisitingActivity.class,
                "title", "大学附属医院", "yy_id", "1002")).setup().get();
        idle();
        ListView people = visiting.findViewById(R.id.list);
        int before = people.getAdapter().getCount();
        visiting.findViewById(R.id.add).performClick();
        Intent add = shadowOf(visiting).getNextStartedActivityForResult().intent;
        assertEquals(AddVisitingActivity.class.getName(), add.getComponent().getClassName());

        String id = String.format("3702021990%08d", before + 1);
        AddVisitingActivity form = submit("李四", id, "13900000002");
        confirm();
        idle();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(visiting).receiveResult(add, Activity.RESULT_OK, null);
        idle();
        assertEquals(before + 1, people.getAdapter().getCount());
        people.performItemClick(null, before, 0);
        Intent ks = shadowOf(visiting).getNextStartedActivity();
        assertEquals(ChooseKsActivity.class.getName(), ks.getComponent().getClassName());
        assertEquals("李四", ks.getStringExtra("patient_name"));
        assertEquals(id, ks.getStringExtra("identity"));
        assertEquals("1002", ks.getStringExtra("yy_id"));

        // the same ID twice: the server's message, the form stays open
        AddVisitingActivity twice = submit("李四", id, "13900000002");
        confirm();
        idle();
        assertEquals("该就诊人已添加", ShadowToast.getTextOfLatestToast());
        assertTrue(!twice.isFinishing());
    }

    private static String toastOf(Activity a) {
        assertTrue(!a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}
