package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotec.qdwireless.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The DaoDao message board of the wq-era screens: the list with its replies, a reply to one
 * person with an emoji, and the signed "my posts".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zennotec.qdwireless.SmartApplication.class)
public class DaoDaoTest {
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

    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<View> rows(Activity a) {
        RecyclerView rlv = a.findViewById(R.id.rlv);
        rlv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rlv.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rlv.getChildCount(); i++) rows.add(rlv.getChildAt(i));
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void boardRepliesAndReplyToOne() throws Exception {
        DaoDaoActivity a = Robolectric.buildActivity(DaoDaoActivity.class,
                new Intent().setClassName("com.zennotec.qdwireless", DaoDaoActivity.class.getName())).setup().get();
        idle();
        String number = SmartApplication.getDaodaoNum(a);
        assertTrue(number.matches("88\\d{4}"));
        List<View> rows = rows(a);
        // the notice, then the posts newest first
        assertEquals(4, rows.size());
        assertEquals("叨叨版规：文明发言", text(rows.get(0), R.id.tv));
        assertEquals("海边人", text(rows.get(1), R.id.tv_user_name));
        assertEquals(2, ((ViewGroup) rows.get(1).findViewById(R.id.grid_layout)).getChildCount());
        assertEquals("叨叨:870002", text(rows.get(2), R.id.tv_user_name));
        assertEquals("2回复", text(rows.get(2), R.id.tv_reply_count));

        rows.get(2).findViewById(R.id.tv_show_reply).performClick();
        idle();
        rows = rows(a);
        assertEquals(6, rows.size());
        assertEquals("不堵，一路畅通", text(rows.get(3), R.id.tv_reply));
        assertEquals("#2", text(rows.get(4), R.id.tv_index));

        // reply to that post's author, with an emoji from the grid
        rows.get(2).performClick();
        RecyclerView emoji = a.findViewById(R.id.grid_recycledview);
        a.findViewById(R.id.iv_emoj).performClick();
        assertEquals(View.VISIBLE, emoji.getVisibility());
        emoji.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        emoji.layout(0, 0, 480, 400);
        emoji.getChildAt(0).performClick();
        TextView et = a.findViewById(R.id.et_content);
        et.append("一起去");
        assertEquals("[#2#]\uD83D\uDE00一起去", et.getText().toString());
        a.findViewById(R.id.iv_send).performClick();
        idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", et.getText().toString());
        rows = rows(a);
        assertEquals("3回复", text(rows.get(2), R.id.tv_reply_count));

        // report that post: the report page opens on it, under this same Application
        rows.get(2).findViewById(R.id.iv_more).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_jubao).performClick();
        com.zennotec.qdwireless.common.CustomerWebAct w = Robolectric.buildActivity(com.zennotec.qdwireless.common.CustomerWebAct.class, shadowOf(a).getNextStartedActivity()).setup().get();
        String url = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) w.findViewById(R.id.webView)).getView()).getLastLoadedUrl();
        assertTrue(url, url.contains("Com_user=870002") && url.contains("post_id=2") && url.contains("a=report"));

        // my posts: signed with this device's number; the reply is not a post of its own
        a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_daodao_me));
        Intent mine = shadowOf(a).getNextStartedActivity();
        MyDaoDaoActivity m = Robolectric.buildActivity(MyDaoDaoActivity.class, mine).setup().get();
        idle();
        assertEquals(0, rows(m).size());
        assertEquals(View.GONE, m.findViewById(R.id.input_layout).getVisibility());
    }

    @Test
    public void pickTwoPicturesAndPost() throws Exception {
        ImagePickerActivity p = Robolectric.buildActivity(ImagePickerActivity.class,
                new Intent().setClassName("com.zennotec.qdwireless", ImagePickerActivity.class.getName())
                        .putExtra(ImagePickerActivity.PICKED_IAMGE, 4)).setup().get();
        com.zennotec.qdwireless.entity.AlbumEntry album = new com.zennotec.qdwireless.entity.AlbumEntry(0, "全部照片", "");
        for (int i = 0; i < 3; i++) {
            java.io.File f = new java.io.File(p.getFilesDir(), "pic" + i + ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            album.addPhoto(new com.zennotec.qdwireless.entity.ImageEntry.Builder(f.getPath()).build());
        }
        p.onFragmentInteraction("AlbumsFragment", album);
        idle();
        RecyclerView grid = (RecyclerView) p.getSupportFragmentManager().getFragments().get(1).getView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // 4 held already: the third pick is refused
        for (int i = 0; i < 3; i++) grid.getChildAt(i).performClick();
        assertEquals("最多选择6张图片", ShadowToast.getTextOfLatestToast());
        idle();
        TextView ok = p.findViewById(R.id.tv);
        assertEquals("6/6 确定", ok.getText().toString());
        ((View) ok.getParent()).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        ArrayList<com.zennotec.qdwireless.entity.ImageEntry> picked = shadowOf(p).getResultIntent().getParcelableArrayListExtra("data");
        assertEquals(2, picked.size());

        SendImageActivity s = Robolectric.buildActivity(SendImageActivity.class,
                new Intent().setClassName("com.zennotec.qdwireless", SendImageActivity.class.getName())
                        .putParcelableArrayListExtra("data", picked)).setup().get();
        // two pictures and the add button
        assertEquals(3, ((ViewGroup) s.findViewById(R.id.grid_layout)).getChildCount());
        s.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        UserModel.sharedInstance(s).updateUserName("发图的人");
        ((TextView) s.findViewById(R.id.et_content)).setText("两张海景");
        s.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(shadowOf(s).getResultIntent().getStringExtra("data").contains("\"state\":1"));

        // the board shows the post with both uploaded pictures
        DaoDaoActivity a = Robolectric.buildActivity(DaoDaoActivity.class).setup().get();
        idle();
        View first = rows(a).get(1);
        assertEquals("发图的人", text(first, R.id.tv_user_name));
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.grid_layout)).getChildCount());

        // a picture the decoder cannot shrink is sent as it is, and the user's own file stays
        java.io.File scan = new java.io.File(s.getFilesDir(), "scan.jpg");
        java.nio.file.Files.write(scan.toPath(), "not a picture the decoder reads".getBytes());
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        ArrayList<com.zennotec.qdwireless.entity.ImageEntry> one = new ArrayList<>();
        one.add(new com.zennotec.qdwireless.entity.ImageEntry.Builder(scan.getPath()).build());
        SendImageActivity t = Robolectric.buildActivity(SendImageActivity.class,
                new Intent().setClassName("com.zennotec.qdwireless", SendImageActivity.class.getName())
                        .putParcelableArrayListExtra("data", one)).setup().get();
        ((TextView) t.findViewById(R.id.et_content)).setText("一张扫描");
        t.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertTrue(scan.exists());
    }

    @Test
    public void activateBySms() throws Exception {
        RegistAuthorActivity2 a = Robolectric.buildActivity(RegistAuthorActivity2.class,
                new Intent().setClassName("com.zennotec.qdwireless", RegistAuthorActivity2.class.getName())
                        .putExtra("uid", "u-77")).setup().get();
        TextView phone = a.findViewById(R.id.et_phone);
        TextView code = a.findViewById(R.id.et_code);
        phone.setText("1380000");
        a.findViewById(R.id.btn_send_sms).performClick();
        assertEquals("请输入正确 的手机号码！", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000077");
        a.findViewById(R.id.btn_send_sms).performClick();
        idle();
        assertEquals("获取验证码成功！", ShadowToast.getTextOfLatestToast());
        code.setText("0000".equals(server.DaoDao.smsCodeFor("13800000077")) ? "1111" : "0000");
        a.findViewById(R.id.btn_commit).performClick();
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(server.DaoDao.smsCodeFor("13800000077"));
        a.findViewById(R.id.btn_commit).performClick();
        idle();
        assertEquals("验证成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("13800000077", server.DaoDao.activatedPhone("u-77"));
    }
}
