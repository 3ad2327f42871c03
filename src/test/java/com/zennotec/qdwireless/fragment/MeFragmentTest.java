package com.zennotec.qdwireless.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.main.RootActivity;
import com.zennotec.qdwireless.main.ScoresLogActivity;
import com.zennotec.qdwireless.main.UserinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;



/** The me tab: logged out it offers the login; logged in it shows the user, coins, level and signs in once a day. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends AccountTestBase {

    /** The root screen after consent, on its me tab. */
    static RootActivity meTab() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        idle(10);
        root.findViewById(R.id.tab_me).performClick();
        idle(20);
        return root;
    }

    @Test
    public void meTabLogsInSignsInOnceAndOpensItsScreens() throws Exception {
        RootActivity root = meTab();
        assertEquals("立即登陆", text(root, R.id.user_name));
        assertEquals(":0金币", text(root, R.id.scores_tip));
        RecyclerView menu = root.findViewById(R.id.menu_recyclerview);
        assertTrue(menu.getAdapter().getItemCount() > 0);

        root.findViewById(R.id.user_name).performClick();
        Intent it = shadowOf(root).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
        login(it, "13800000062");
        assertEquals("用户0062", text(root, R.id.user_name));
        assertEquals("青铜Ⅰ: 0 成长值", text(root, R.id.level_tip));
        assertEquals(R.drawable.level_icon_qt_beishu, shadowOf(((android.widget.ImageView) root.findViewById(R.id.level_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("签到", text(root, R.id.btn_sign));

        root.findViewById(R.id.btn_sign).performClick();
        idle(30);
        assertEquals(":10金币", text(root, R.id.scores_tip));
        assertEquals("已签到", text(root, R.id.btn_sign));
        assertEquals("1天", text(root, R.id.sign_days));
        assertEquals("距离升级到白银会员还差990积分", text(root, R.id.points_tip));

        root.findViewById(R.id.scores_layout).performClick();
        assertEquals(ScoresLogActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        idle(1);
        root.findViewById(R.id.user_logo_marker).performClick();
        assertEquals(UserinfoActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        idle(1);
    }
}
