package com.zennotec.qdwireless.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.fragment.AccountTestBase;
import com.zennotec.qdwireless.util.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The invite code: shown and copied, not one's own, entered once, and the inviter sees who entered it. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest extends AccountTestBase {

    private static PromotionActivity open(String phone) throws Exception {
        login(new Intent(), phone);
        PromotionActivity a = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        idle(20);
        return a;
    }

    private static void submit(PromotionActivity a, String code) throws Exception {
        ((EditText) a.findViewById(R.id.et_invite_code)).setText(code);
        a.findViewById(R.id.btn_submit).performClick();
        idle(20);
    }

    @Test
    public void inviteCodeIsEnteredOnceAndListsTheInvitee() throws Exception {
        Field f = RequestUtils.class.getDeclaredField("requestUtils");
        f.setAccessible(true);
        f.set(null, null);
        PromotionActivity inviter = open("13800000071");
        String code = text(inviter, R.id.my_invite_code);
        inviter.findViewById(R.id.btn_copy).performClick();
        ClipboardManager cm = (ClipboardManager) inviter.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        submit(inviter, code);
        assertEquals("不能填写自己的邀请码", ShadowToast.getTextOfLatestToast());
        inviter.findViewById(R.id.pointhelp).performClick();
        assertEquals("http://mobile.example/app/promotion/index", shadowOf(inviter).getNextStartedActivity().getStringExtra("dataUri"));

        PromotionActivity invitee = open("13800000072");
        assertEquals(View.VISIBLE, invitee.findViewById(R.id.input_layout).getVisibility());
        submit(invitee, code.toLowerCase());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, invitee.findViewById(R.id.input_layout).getVisibility());

        inviter = open("13800000071");
        assertEquals(View.VISIBLE, inviter.findViewById(R.id.users_layout).getVisibility());
        assertEquals(1, ((ListView) inviter.findViewById(R.id.userList)).getAdapter().getCount());
    }
}
