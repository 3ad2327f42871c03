package com.zennotec.qdwireless.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.EditText;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.ConfirmDelAccountActivity;
import com.zennotec.qdwireless.common.DelAccountActivity;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.common.SelectPicActivity;
import com.zennotec.qdwireless.main.EditUserInfoActivity;
import com.zennotec.qdwireless.main.UserinfoActivity;
import com.zennotec.qdwireless.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

/** The profile: nickname (empty refused), avatar from the album cropped and uploaded, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest extends AccountTestBase {

    @Test
    public void profileChangesNameAndAvatarThenDeletesTheAccount() throws Exception {
        String phone = "13800000063";
        login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), phone);
        UserinfoActivity a = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        assertEquals("已绑定:138****0063", text(a, R.id.txt_user_phone));

        a.findViewById(R.id.namelayout).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        EditUserInfoActivity e = Robolectric.buildActivity(EditUserInfoActivity.class, edit).setup().get();
        ((EditText) e.findViewById(R.id.contentEdit)).setText("");
        shadowOf(e).clickMenuItem(Menu.FIRST);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.contentEdit)).setText("青岛人");
        shadowOf(e).clickMenuItem(Menu.FIRST);
        idle(15);
        assertTrue(e.isFinishing());
        shadowOf(a).receiveResult(edit, shadowOf(e).getResultCode(), null);
        assertEquals("青岛人", text(a, R.id.txt_user_nickname));

        a.findViewById(R.id.pic).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectPicActivity s = Robolectric.buildActivity(SelectPicActivity.class, pick).setup().get();
        s.findViewById(R.id.pick_from_album).performClick();
        Intent album = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(s).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(s).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(out.getPath()));
        shadowOf(s).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(s.isFinishing());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        idle(20);
        assertTrue(UserModel.sharedInstance(a).getFace().startsWith("https://api.example/api/user/avatar/"));

        a.findViewById(R.id.del_account).performClick();
        DelAccountActivity d = Robolectric.buildActivity(DelAccountActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        d.findViewById(R.id.user_center_btn_close).performClick();
        ConfirmDelAccountActivity c = Robolectric.buildActivity(ConfirmDelAccountActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ((EditText) c.findViewById(R.id.input_username)).setText("13800000064");
        c.findViewById(R.id.btn_reg_get_code).performClick();
        assertEquals(null, StubServer.captchaFor("13800000064"));
        ((EditText) c.findViewById(R.id.input_username)).setText(phone);
        c.findViewById(R.id.btn_reg_get_code).performClick();
        idle(10);
        ((EditText) c.findViewById(R.id.input_reg_verify_code)).setText(StubServer.captchaFor(phone));
        c.findViewById(R.id.btn_reg_confirm).performClick();
        idle(15);
        assertTrue(c.isFinishing());
        assertFalse(UserModel.sharedInstance(c).isLogin());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRecreatedProfileKeepsOnePage() throws Exception {
        login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13800000065");
        ActivityController<UserinfoActivity> c = Robolectric.buildActivity(UserinfoActivity.class).setup();
        c.recreate();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }
}
