/*
 * Binds a mobile number to the user's account in two steps. getVerify checks the number and asks
 * the server to send a code by SMS; on errcode 0 it disables the send button, and the handler
 * counts down on it before enabling it again. doBind checks the number and code, signs the token
 * with a time stamp and sends the bind request. On success it stores the phone in UserModel, sets
 * RESULT_OK and closes. One progress dialog is shown before each request and dismissed in both
 * callbacks.
 */
package com.zennotec.qdwireless.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.util.RequestUtils;
import com.zennotec.qdwireless.util.ToastUtil;
import com.zennotec.qdwireless.util.ToastUtils;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.zennotec.qdwireless.util.TripleDES;
import com.zennotec.zhqdjni_lib.ZhqdJni;

import org.apache.http.Header;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_ver, btn_bind;
    private EditText et_phone, et_ver;

    private ProgressDialog pd;
    /**
     * This is the token signed in doBind; it is chosen once in onCreate.
     */
    private String token = "";
    private int from_type = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));

        btn_ver = (Button) findViewById(R.id.btn_ver);
        btn_bind = (Button) findViewById(R.id.btn_bind);

        btn_ver.setOnClickListener(this);
        btn_bind.setOnClickListener(this);

        et_phone = (EditText) findViewById(R.id.et_phone_num);
        et_ver = (EditText) findViewById(R.id.et_ver);

        //from 为 1 时使用传入的 token
        Bundle extras = getIntent().getExtras();
        // When "from" is 1, the caller supplies the token in the extras. Any other value, or no
        // extra, takes the logged-in user's token from UserModel.
        from_type = extras.getInt("from", 0);
        if (from_type == 1) {
            token = extras.getString("token", "");
        } else {
            token = UserModel.sharedInstance(this).getToken();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_ver) {

            getVerify();
        } else if (id == R.id.btn_bind) {
            doBind();
        }
    }


    /**
     * 获取验证码
     */
    protected void getVerify() {
        String phone = et_phone.getText().toString();
        // The number must be non-empty and pass ToolsUtil.isMobile. Otherwise only a toast is
        // shown and no request is made.
        if (!phone.isEmpty() && ToolsUtil.isMobile(phone)) {
            hideKeyBoard();
            if (pd != null) {
                pd.show();
            }
            RequestUtils.SharedInstance(BindPhoneActivity.this)
                    .getVerify(phone, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            String resp = new String(bytes);
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(resp);
                                if (jsonObject.getInt("errcode") == 0) {
                                    ToastUtils.show(BindPhoneActivity.this, "发送成功");
                                    // The button cannot send again until the countdown reaches
                                    // message 0, which makes it clickable again.
                                    btn_ver.setClickable(false);
                                    // Starts the countdown at 60 one second from now. The message
                                    // code itself is the number of seconds shown on the button.
                                    handler.sendEmptyMessageDelayed(60, 1000);
                                } else {
                                    // With a nonzero errcode the server's errmsg is shown. A reply
                                    // without errmsg makes getString throw, and the catch toast is
                                    // shown instead.
                                    if (jsonObject.getString("errmsg") != null) {
                                        ToastUtil.show(BindPhoneActivity.this, jsonObject.getString("errmsg"));
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtils.show(BindPhoneActivity.this, "发送失败,请稍后再试");
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            ToastUtils.show(BindPhoneActivity.this, "发送失败,请稍后再试");
                        }
                    });
        } else {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }

    }

    /**
     * 实现绑定逻辑
     */
    protected void doBind() {
        String phone = et_phone.getText().toString();
        if (phone.isEmpty() || !ToolsUtil.isMobile(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }

        String ver = et_ver.getText().toString();
        if (ver.isEmpty()) {
            ToastUtils.show(this, "请输入短信验证码");
            return;
        }

        hideKeyBoard();
        if (pd != null) {
            pd.show();
        }

        //签名需要token参数
        String t = "";
        String sign = "";
        try {
            // The time stamp is in whole seconds: 1234567890123 ms becomes "1234567890". The same
            // t goes both into the encryption and to doBindMobile.
            t = String.valueOf(System.currentTimeMillis() / 1000);
            // Encrypts "token=" plus the token using the API sign key from ZhqdJni and the time
            // stamp. If this throws, the stack trace is printed and the request still goes out
            // with t and sign as they stood.
            sign = new String(TripleDES.encrypt(ZhqdJni.getApiSignKey(), "token=" + this.token, t));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestUtils.SharedInstance(this).doBindMobile(sign, t, phone, ver, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    JSONObject jsonMsg = new JSONObject(str);
                    int errcode = jsonMsg.getInt("errcode");
                    if (errcode == 0) {
                        ToastUtils.show(BindPhoneActivity.this, "绑定成功");
                        // The phone is stored locally only after the server reports errcode 0.
                        UserModel.sharedInstance(BindPhoneActivity.this).savePhone(phone);

                        BindPhoneActivity.this.setResult(Activity.RESULT_OK);
                        BindPhoneActivity.this.finish();
                    } else {
                        String msg = jsonMsg.getString("errmsg");
                        if (msg != null && !msg.isEmpty()) {
                            ToastUtils.show(BindPhoneActivity.this, msg);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.show(BindPhoneActivity.this, "绑定失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastUtils.show(BindPhoneActivity.this, "绑定失败，请稍后再试");
            }
        });
    }


    /**
     * 验证码倒计时定时器
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) { // 倒计时结束
                // Drops any queued 0 and 1 messages before the button is restored.
                handler.removeMessages(0);
                handler.removeMessages(1);
                btn_ver.setText("获取验证码");
                btn_ver.setClickable(true);
            } else if (msg.what == 1) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                handler.removeMessages(1);
                btn_ver.setText(msg.what + "秒");
                handler.sendEmptyMessageDelayed(msg.what - 1, 1000);
            }
        }
    };

    /**
     * 关闭键盘事件
     */
    protected void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the decor view's window token, so it works whichever
        // field has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "绑定手机页面");
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPageEnd(this, "绑定手机页面");
    }

    @Override
    protected void onDestroy() {
        // Removes every pending countdown message, so none runs against the views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
