package com.zennotec.qdwireless.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zennotec.qdwireless.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtil;

/** Signing the social security agreement: the form, the signing endpoint and the SDK's result. */
@RunWith(RobolectricTestRunner.class)
public class ShebaoTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private static ShebaoActivity submit(String phone, String name, String card) throws Exception {
        ShebaoActivity a = Robolectric.buildActivity(ShebaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShebaoActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.phone_num)).setText(phone);
        ((EditText) a.findViewById(R.id.real_name)).setText(name);
        ((EditText) a.findViewById(R.id.id_card)).setText(card);
        a.findViewById(R.id.btn_click).performClick();
        CarTest.idle();
        return a;
    }

    @Test
    public void signThroughTheSdk() throws Exception {
        CarTest.login();
        ShebaoActivity a = submit("13800000001", "李四", "370211198512124569");
        assertTrue(a.isFinishing());
        ShebaoActivity.SignHelper helper = new ShebaoActivity.SignHelper(a);
        assertTrue(helper.isSignChecked());

        // the form comes back filled; signing again from a caller keeps it open ("002")
        ShebaoActivity again = Robolectric.buildActivity(ShebaoActivity.class).setup().get();
        assertEquals("李四", ((EditText) again.findViewById(R.id.real_name)).getText().toString());
        new ShebaoActivity.SignHelper(again).signWithSavedInfo();
        CarTest.idle();
        assertFalse(again.isFinishing());
        assertTrue(helper.isSignChecked());

        // a name that does not go with the card: the SDK answers "003", the check is cleared
        submit("13800000001", "王五", "370211198512124569");
        assertFalse(helper.isSignChecked());
    }

    @Test
    public void incompleteOrWrongFormsAreRefused() throws Exception {
        CarTest.login();
        // an empty card: nothing saved for it, the server refuses, no SDK page, the form stays
        ShebaoActivity a = submit("13800000001", "李四", "");
        assertFalse(a.isFinishing());
        assertFalse(new ShebaoActivity.SignHelper(a).isSignChecked());
        assertEquals("", PrefsUtil.getString2(a, ShebaoActivity.class.toString(), "shebao_idcard"));

        // with a saved value missing, signing with the saved values sends nothing
        ShadowDialog.reset();
        new ShebaoActivity.SignHelper(a).signWithSavedInfo();
        assertNull(ShadowDialog.getLatestDialog());

        // a wrong check digit is refused too
        assertFalse(submit("13800000001", "李四", "370211198512124568").isFinishing());
    }
}
