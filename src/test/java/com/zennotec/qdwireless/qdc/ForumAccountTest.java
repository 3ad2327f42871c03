package com.zennotec.qdwireless.qdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.qdc.entity.AuthorAct;
import com.zennotec.qdwireless.qdc.entity.ChooseLunTanAct;
import com.zennotec.qdwireless.qdc.entity.FontSizeAct;
import com.zennotec.qdwireless.qdc.entity.LoginAct;
import com.zennotec.qdwireless.qdc.entity.NewsDetialAct;
import com.zennotec.qdwireless.qdc.entity.RegistActivity;
import com.zennotec.qdwireless.qdc.entity.SearchResultAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forum sign-up and activation by phone, boards, search and the font size picker. */
@RunWith(RobolectricTestRunner.class)
public class ForumAccountTest {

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

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signUpThenActivateByPhoneThenLogIn() throws Exception {
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(reg, R.id.et_user_name, "newreader");
        type(reg, R.id.et_psw, "secret22");
        reg.findViewById(R.id.btn_regist).performClick();
        idle();
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(AuthorAct.class.getName(), next.getComponent().getClassName());

        AuthorAct act = Robolectric.buildActivity(AuthorAct.class, next).setup().get();
        assertEquals("激活账号", ((TextView) act.getSupportActionBar().getCustomView().findViewById(R.id.tv_act_title)).getText().toString());
        type(act, R.id.et_phone, "13800000077");
        act.findViewById(R.id.btn_send_sms).performClick();
        idle();
        assertEquals("获取验证码成功！", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_code, "0000");
        act.findViewById(R.id.btn_commit).performClick();
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_code, server.StubServer.captchaFor("13800000077"));
        act.findViewById(R.id.btn_commit).performClick();
        idle();
        assertTrue(act.isFinishing());

        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, R.id.et_user_name, "newreader");
        type(login, R.id.et_psw, "secret22");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void boardsAreGroupedByZoneAndOneIsChosen() throws Exception {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        app.initImageLoader(app);
        ChooseLunTanAct act = Robolectric.buildActivity(ChooseLunTanAct.class).setup().get();
        idle();
        ExpandableListView elv = act.findViewById(R.id.elv);
        assertEquals(2, elv.getExpandableListAdapter().getGroupCount());
        assertEquals(2, elv.getExpandableListAdapter().getChildrenCount(0));
        ContentValues board = (ContentValues) elv.getExpandableListAdapter().getChild(0, 1);
        assertEquals("美食天地", board.getAsString("title"));
    }

    @Test
    public void searchFindsThreadsAndOpensOne() throws Exception {
        ContentValues q = new ContentValues();
        q.put("query", "夜市");
        SearchResultAct act = Robolectric.buildActivity(SearchResultAct.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultAct.class).putExtra("data", q)).setup().get();
        idle();
        ListView lv = act.findViewById(R.id.qdcRefreshListView);
        int row = lv.getHeaderViewsCount();
        assertEquals(row + 1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(NewsDetialAct.class.getName(), open.getComponent().getClassName());
        ContentValues data = open.getParcelableExtra("data");
        assertEquals("102", data.getAsString("topic_id"));
        assertEquals("5", data.getAsString("board_id"));

        NewsDetialAct thread = Robolectric.buildActivity(NewsDetialAct.class, open).setup().get();
        idle();
        thread.findViewById(R.id.iv_shoucang).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardSearchWithNoHitsEmptiesTheList() throws Exception {
        ContentValues q = new ContentValues();
        q.put("query", "夜市");
        SearchResultAct act = Robolectric.buildActivity(SearchResultAct.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultAct.class).putExtra("data", q)).setup().get();
        idle();
        EditText et = act.findViewById(R.id.et_search);
        et.setText("无此帖");
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
        ListView lv = act.findViewById(R.id.qdcRefreshListView);
        assertEquals(0, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
    }

    @Test
    public void fontSizePickerShowsTheSizeTheThreadUsesAndStoresTheChoice() throws Exception {
        FontSizeAct act = Robolectric.buildActivity(FontSizeAct.class).setup().get();
        ListView lv = act.findViewById(R.id.qdClubfontListView);
        assertEquals(4, lv.getCheckedItemPosition());
        shadowOf(lv).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(1, com.zennotec.qdwireless.qdc.entity.SPHelper.getSpValue(act, null, "font", 4));
    }
}
