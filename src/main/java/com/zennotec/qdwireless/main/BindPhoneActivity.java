/*
 * Links a phone number to an account in two steps: request an SMS code for the entered number,
 * then submit the number and code with a signed token. The token comes from the launching intent
 * when its from extra is 1, otherwise from the stored user. A successful code request disables the
 * send button and starts a countdown driven by CountdownHandler, whose message what field carries
 * the seconds left. A successful bind saves the phone locally, returns RESULT_OK and closes the
 * screen. Server errors show the errmsg text.
 */
package com.zennotec.qdwireless.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.zhqdjni_lib.ZhqdJni;

import java.lang.ref.WeakReference;

import app.util.ApiClient;
import app.util.CustomToast;
import app.util.DesUtil;
import app.util.NavHelper;
import app.util.ToastUtil;

import http.ResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private Button sendCodeButton, bindButton;
    private EditText phoneEdit, codeEdit;
    private ProgressDialog progressDialog;
    /**
     * Account token placed in the signed data. It stays empty until onCreate fills it.
     */
    private String token = "";
    /**
     * 1 means the token arrives as an intent extra; any other value reads it from UserModel.
     */
    private int from = 0;
    private CountdownHandler handler = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCodeButton:
                sendVerifyCode();
                break;
            case R.id.bindButton:
                bindPhone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        progressDialog = new ProgressDialog(BindPhoneActivity.this);
        progressDialog.setMessage(getString(R.string.msg_progress_submit));
        sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
        bindButton = (Button) findViewById(R.id.bindButton);
        sendCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        codeEdit = (EditText) findViewById(R.id.codeEdit);
        Bundle bundle = getIntent().getExtras();
        // Callers must start this screen with extras, because getExtras() returns null otherwise
        // and this line would throw.
        from = bundle.getInt("from", 0);
        if (from == 1)
            token = bundle.getString("token", "");
        else {
            UserModel um = UserModel.sharedInstance(this);
            token = um.getToken();
        }

        handler = new CountdownHandler(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "绑定手机页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "绑定手机页面");
    }

    protected void bindPhone() {
        final String phone = phoneEdit.getText().toString();
        // Empty text is rejected before the format check; NavHelper decides what counts as a phone
        // number.
        if (phone.isEmpty() || !NavHelper.isPhoneNumber(phone)) {
            CustomToast.showToast(this, "请输入正确的手机号");
            return;
        }

        String code = codeEdit.getText().toString();
        if (code.isEmpty()) {
            CustomToast.showToast(this, "请输入短信验证码");
            return;
        }

        hideKeyboard();
        // Shown before the request and dismissed in both the success and failure callbacks.
        if (null != progressDialog)
            progressDialog.show();
        String sign = "";
        String timestamp = "";
        try {
            // Whole seconds since the epoch, e.g. 12,345 ms gives "12". The same string is sent
            // alongside the signature.
            timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String key = ZhqdJni.getApiSignKey();
            String data = "token=" + token;
            // Encrypts "token=<token>" with the native key and the timestamp. If the key lookup or
            // encryption throws, the request still goes out with an empty sign.
            sign = new String(DesUtil.desEncrypt(key, data, timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(this).bindAccount(sign, timestamp, phone, code, new ResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                CustomToast.showToast(BindPhoneActivity.this, "绑定失败，请稍后再试");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // getInt throws when errcode is missing, which lands in the catch and shows
                    // the generic failure toast.
                    int errcode = resultObject.getInt("errcode");
                    if (errcode == 0) {
                        CustomToast.showToast(BindPhoneActivity.this, "绑定成功");
                        UserModel um = UserModel.sharedInstance(BindPhoneActivity.this);
                        um.savePhone(phone);
                        // Tells a caller that started this screen for a result that binding
                        // succeeded.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        String msg = resultObject.getString("errmsg");
                        if (null != msg && !msg.isEmpty())
                            CustomToast.showToast(BindPhoneActivity.this, msg);
                    }
                } catch (Exception e) {
                    CustomToast.showToast(BindPhoneActivity.this, "绑定失败，请稍后再试");
                }
            }
        });
    }

    protected void sendVerifyCode() {
        String phone = phoneEdit.getText().toString();
        if (phone.isEmpty() || !NavHelper.isPhoneNumber(phone)) {
            CustomToast.showToast(this, "请输入正确的手机号");
            return;
        }
        hideKeyboard();
        if (null != progressDialog)
            progressDialog.show();
        ApiClient.getInstance(this).sendSmsCaptcha(phone, new ResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                CustomToast.showToast(BindPhoneActivity.this, "发送失败,请稍后再试");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    JSONObject resultObject = new JSONObject(result);
                    int errcode = resultObject.getInt("errcode");
                    if (errcode == 0) {
                        CustomToast.showToast(BindPhoneActivity.this, "发送成功");
                        // The button stays unclickable until updateCountdown reaches zero.
                        sendCodeButton.setClickable(false);
                        // Starts the countdown: one second later the handler receives what = 60
                        // and calls updateCountdown(60).
                        handler.sendEmptyMessageDelayed(60, 1000);
                    } else {
                        String msg = resultObject.getString("errmsg");
                        // The toast is skipped only when errmsg is null; an empty message still
                        // shows.
                        if (null != msg)
                            ToastUtil.showShortToast(BindPhoneActivity.this, resultObject.getString("errmsg"));
                    }
                } catch (Exception e) {
                    CustomToast.showToast(BindPhoneActivity.this, "发送失败,请稍后再试");
                }
            }
        });
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Called by the handler with the seconds left. For sec > 0 it shows, for example, "60秒" and
     * schedules sec-1 one second later, so a start at 60 reaches 0 about a minute later. At 0 it
     * removes pending messages 0 and 1, restores the label and re-enables the button.
     */
    public void updateCountdown(int sec) {
        if (sec <= 0) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setClickable(true);
        } else {
            sendCodeButton.setText(sec + "秒");
            handler.sendEmptyMessageDelayed(sec - 1, 1000);
        }
    }

    /**
     * Static and holding only a weak reference, so queued countdown messages do not keep a closed
     * activity alive. Ticks that arrive after the activity is collected are dropped.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<BindPhoneActivity> activityRef;

        public CountdownHandler(BindPhoneActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindPhoneActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateCountdown(msg.what);
            }
        }
    }
}
