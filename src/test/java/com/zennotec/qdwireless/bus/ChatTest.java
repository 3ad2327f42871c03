package com.zennotec.qdwireless.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zennotec.qdwireless.BusRealtimeActivityTest;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.socialUtils.PullToRefreshView;
import com.zennotec.qdwireless.socialUtils.chat.ChatMsgEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The bus chat: the polling service's first list, older messages on a pull, a user number,
 *  sending (refused within 3 s of the last post) and the sent message in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class ChatTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static String text(ListView list, int i) {
        return ((ChatMsgEntity) list.getAdapter().getItem(i)).getText();
    }

    @Test
    public void listsOlderMessagesAndSends() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
        BusRealtimeActivityTest.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetMessageServices.class.getName(), started.getComponent().getClassName());
        ServiceController<GetMessageServices> service = Robolectric.buildService(GetMessageServices.class, started).create().startCommand(0, 1);
        BusRealtimeActivityTest.idle();
        ListView list = a.findViewById(R.id.chatListview);
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(text(list, 19).startsWith("第25条"));

        ChatsFragment chats = (ChatsFragment) a.getSupportFragmentManager().findFragmentById(R.id.chatFragmentActivityFramelayout);
        chats.onHeaderRefresh((PullToRefreshView) a.findViewById(R.id.main_pull_refresh_view));
        BusRealtimeActivityTest.idle();
        assertEquals(25, list.getAdapter().getCount());
        // the older messages come before the first one shown, oldest first
        assertTrue(text(list, 0).startsWith("第1条"));
        assertTrue(text(list, 4).startsWith("第5条"));

        EditText input = a.findViewById(R.id.et_sendmessage);
        input.setText("26路快到了");
        // the first send only fetches the user number (no login type stored yet)
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("正在获取用户名，请重试", ShadowToast.getTextOfLatestToast());
        BusRealtimeActivityTest.idle();
        a.findViewById(R.id.btn_send).performClick();
        for (int i = 0; i < 4 && !"26路快到了".equals(text(list, list.getAdapter().getCount() - 1)); i++) {
            BusRealtimeActivityTest.idle();
        }
        assertEquals("26路快到了", text(list, list.getAdapter().getCount() - 1));
        assertTrue(((ChatMsgEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getName().startsWith("叨叨80"));
        // a second post within 3 s is refused
        input.setText("再发一条");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("请勿在3秒内发送哦亲", ShadowToast.getTextOfLatestToast());
        service.destroy();
    }
}
