/*
 * Shows the user's invite code and the users they invited, lets them copy or share that code, and
 * lets them submit an invite code of their own when the server allows it. onCreate starts the
 * load, and detailData fills the views from the reply. doSubmit posts an entered code and hides
 * the input row on success. One progress dialog serves both requests: each callback dismisses it,
 * and onDestroy dismisses it as well, so a request still running when the screen closes leaves no
 * dialog showing.
 */
package com.zennotec.qdwireless.mine;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.adapter.InviteAdapter;
import com.zennotec.qdwireless.util.LogUtil;
import com.zennotec.qdwireless.util.RequestUtils;
import com.zennotec.qdwireless.util.ShareHelper;
import app.util.ToastUtil;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zennotec.qdwireless.qdc.entity.JSONParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class PromotionActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView list = null;
    private TextView inviteTxt = null;
    private EditText inviteEt = null;
    /**
     * Input row for entering a code. detailData shows it only when the reply's status is 0, and a
     * successful submit hides it again.
     */
    LinearLayout inputLayout = null;
    /**
     * Section holding the invited-users list. It is shown only when the reply lists at least one
     * user.
     */
    LinearLayout usersLayout = null;
    private String helpUrl = "http://mobile.example/app/promotion/index";
    /**
     * Created in onCreate and reused by doSubmit, so both requests show and dismiss the same
     * dialog.
     */
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle("我的邀请码");

        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.pointhelp).setOnClickListener(this);

        inviteTxt = (TextView) findViewById(R.id.my_invite_code);
        list = (ListView) findViewById(R.id.userList);
        inputLayout = (LinearLayout) findViewById(R.id.input_layout);
        usersLayout = (LinearLayout) findViewById(R.id.users_layout);
        inviteEt = (EditText) findViewById(R.id.et_invite_code);

        // The dialog is shown before the request, so the user sees loading until either callback
        // dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        if (pd != null) {
            pd.show();
        }

        // The reply body is decoded with the platform default charset and passed to detailData. A
        // failure only shows a toast and leaves the views as the layout defined them.
        RequestUtils.SharedInstance(this).getInviteInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                // detailData catches its own exceptions, so the dismiss below still runs when the
                // reply is malformed.
                detailData(str);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.show(PromotionActivity.this, "获取失败,请稍后再试");
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Parses the invite-info reply. With errcode 0 it shows data.code, reveals the input row when
     * status is 0, and binds a non-empty list array to the list through InviteAdapter. For
     * example, {"errcode":0,"data":{"code":"A1","status":1,"list":[]}} shows A1 and leaves both
     * the input row and the users section untouched. Any other errcode shows errmsg in a toast. A
     * parse error, such as a missing code or list key, is reported to the analytics error log, and
     * filling stops at that point.
     */
    protected void detailData(String str) {
        LogUtil.info(this, str);
        try {
            JSONObject jobj = new JSONObject(str);
            if (jobj.getInt("errcode") == 0) {
                JSONObject data = jobj.getJSONObject("data");
                inviteTxt.setText(data.getString("code"));

                // A missing status key is treated like any non-zero status: the input row keeps
                // the visibility the layout gave it.
                if (data.has("status")) {
                    if(data.getInt("status")==0) {
                        inputLayout.setVisibility(View.VISIBLE);
                    }
                }

                ArrayList<ContentValues> clist = new ArrayList<ContentValues>();
                clist = JSONParser.convertJSONArrayToList(data.getJSONArray("list"));
                if (clist.size() > 0) {
                    usersLayout.setVisibility(View.VISIBLE);

                    InviteAdapter adapter = new InviteAdapter(this, clist);
                    list.setAdapter(adapter);
                }
            } else {
                ToastUtil.show(this, jobj.getString("errmsg"));
            }
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Share item inflated from menu_share.
        if (id == R.id.action_share) {
            doShare();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the share link from the code shown at the moment the menu item is tapped. It then
     * opens the share dialog with a fixed title and body text.
     */
    public void doShare() {
        String url = "http://portal.example/account/Usercorrelation/share?code=" + inviteTxt.getText().toString();
        ShareHelper helper = new ShareHelper(this);
        helper.setSocialTitle("邀请好友赢百元购书卡");
        helper.setSocialContent("智慧青岛新版上线，多重好礼送不停");
        helper.setSocialTargetUrl(url);
        helper.setListener(new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Toast.makeText(PromotionActivity.this, "分享中……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                // Only result code 200 counts as a successful share; every other code shows the
                // failure toast.
                if (eCode == 200) {
                    Toast.makeText(PromotionActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PromotionActivity.this, "分享失败.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        helper.showShareDia();
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through with no action.
        switch (view.getId()) {
            case R.id.btn_copy:
                // Copies the code exactly as it is displayed, under the clip label "Label".
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", inviteTxt.getText().toString()));
                ToastUtil.show(this, "复制成功");
                break;
            case R.id.pointhelp:
                ToolsUtil.startWebAct(this, helpUrl, true, false, "邀请码说明");
                break;
            case R.id.btn_submit:
                doSubmit();
                break;
        }
    }

    /**
     * Sends the typed invite code to the server. Input that is empty after trimming is rejected
     * with a toast and no request is made. Otherwise the untrimmed text is sent, so " A1 " goes
     * out with its spaces. The keyboard is hidden, and the shared dialog stays up until a callback
     * dismisses it.
     */
    protected void doSubmit() {
        String invite = inviteEt.getText().toString();
        if(invite.trim().isEmpty()) {
            ToastUtil.show(this,"请输入邀请码");
            return;
        }
        if (pd != null) {
            pd.show();
        }
        hideKeyBoard();
        RequestUtils.SharedInstance(this).submitInviteCode(invite,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);

                // The dialog is dismissed before parsing, so a malformed reply cannot leave it on
                // screen.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                try {
                    JSONObject obj = new JSONObject(str);
                    if(obj.getInt("errcode")==0) {
                        ToastUtil.show(PromotionActivity.this, "提交成功");
                        // Hiding the input row after a successful submit removes the way to send a
                        // second code from this screen.
                        inputLayout.setVisibility(View.GONE);
                    } else {
                        ToastUtil.show(PromotionActivity.this,obj.getString("errmsg"));
                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(PromotionActivity.this, e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastUtil.show(PromotionActivity.this,"请求失败,请稍后再试");
            }
        });
    }

    /**
     * Hides the soft keyboard for this window using the decor view's token. Flag 0 requests no
     * special hiding behavior.
     */
    protected void hideKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
