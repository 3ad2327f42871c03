package com.zennotec.qdwireless.clutterThings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The oldest version's screens under its own Application: adding home tiles, the feedback form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class OldHomeScreensTest {
    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @Before
    public void keepHandler() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static List<IndexFav> tiles() {
        return DefaultApplication.daoSession.getIndexFavDao().queryBuilder()
                .orderAsc(IndexFavDao.Properties.FavIndex).list();
    }

    @Test
    public void tilesAreAddedInOrderRemovedAndShownChecked() {
        AddFavItemsActivity a = Robolectric.buildActivity(AddFavItemsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.addFavListView);
        click(list, 3); // 路况
        click(list, 4); // 公交
        List<IndexFav> rows = tiles();
        assertEquals(2, rows.size());
        assertEquals("路况class", rows.get(0).getKeyValue());
        assertEquals(1, rows.get(0).getFavIndex());
        assertEquals(2, rows.get(1).getFavIndex());
        assertEquals(String.valueOf(R.drawable.channel_gong_jiao), rows.get(1).getFavImage());
        click(list, 3); // 路况 again: removed
        rows = tiles();
        assertEquals(1, rows.size());
        assertEquals("公交", rows.get(0).getFavName());
        click(list, 0); // 新闻 is fixed: nothing stored
        assertEquals(1, tiles().size());

        a = Robolectric.buildActivity(AddFavItemsActivity.class).setup().get();
        list = a.findViewById(R.id.addFavListView);
        assertTrue(((CheckBox) list.getAdapter().getView(4, null, list).findViewById(R.id.addFavItemCheckBox)).isChecked());
        assertFalse(((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.addFavItemCheckBox)).isChecked());
        a.findViewById(R.id.favAddSave).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackRefusesBadInputAndPosts() throws Exception {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        a.findViewById(R.id.feedbackUploadCommit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.feedbackContent)).setText("首页天气不更新");
        ((EditText) a.findViewById(R.id.feedbackTel)).setText("0532-123");
        a.findViewById(R.id.feedbackUploadCommit).performClick();
        assertEquals("电话号码输入错误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.feedbackTel)).setText("053288886666");
        ((EditText) a.findViewById(R.id.feedbackEmail)).setText("reader@example");
        a.findViewById(R.id.feedbackUploadCommit).performClick();
        assertEquals("邮件输入错误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.feedbackEmail)).setText("reader@mail.example");
        a.findViewById(R.id.feedbackUploadCommit).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
