/*
 * Lets a logged-in user delete their account after proving ownership of the bound phone number
 * with an SMS code. Both buttons go through onClick: one calls sendVerifyCode and the other
 * confirmDelete, and each first checks that the typed number is a valid phone number equal to the
 * one stored in UserModel. A successful code request disables the send button and starts a
 * one-second countdown driven by CountdownHandler, whose message codes carry the seconds left. A
 * successful deletion logs the user out, sends a local broadcast about the login state and closes
 * the screen.
 */
package com.zennotec.qdwireless.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.UserModel;

import app.ui.LoadingDialog;

import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.json.JSONObject;

import app.util.ApiClient;
import app.util.CustomToast;
import app.util.DebugLog;
import app.util.NavHelper;
import app.util.ToastUtil;

public class ConfirmDelAccountActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    private Button sendCodeButton;
    private Button confirmButton;
    private LoadingDialog loadingDialog;
    /**
     * Created in onCreate, it holds the activity only weakly, so a pending countdown message does
     * not keep a closed screen in memory.
     */
    private CountdownHandler countdownHandler = null;
    UserModel userModel = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_get_code:
                sendVerifyCode();
                break;
            case R.id.btn_reg_confirm:
                confirmDelete();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_del_account);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_text));

        sendCodeButton = (Button) findViewById(R.id.btn_reg_get_code);
        confirmButton = (Button) findViewById(R.id.btn_reg_confirm);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.input_username);
        codeInput = (EditText) findViewById(R.id.input_reg_verify_code);

        userModel = new UserModel(this);

        countdownHandler = new CountdownHandler(this);
    }

    protected void confirmDelete() {
        String phoneNo = phoneInput.getText().toString();
        // Both checks run before any request, so an empty field, a malformed number or a number
        // other than the account's bound phone never reaches the server.
        if (phoneNo.isEmpty() || !NavHelper.isPhoneNumber(phoneNo)) {
            CustomToast.showToast(this, "请输入正确的手机号");
            return;
        }
        if (!userModel.getPhone().equals(phoneNo)) {
            CustomToast.showToast(this, "请输入本账号绑定的手机号");
            return;
        }
        String code = codeInput.getText().toString();
        if (code.isEmpty()) {
            CustomToast.showToast(this, "请输入短信验证码");
            return;
        }

        hideKeyboard();
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // The loading dialog is shown before the call and dismissed in both callbacks.
        ApiClient.getInstance(this).destroyAccount(phoneNo, code, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A failed request can arrive without a body, so null becomes an empty string
                // before logging.
                String result = responseBody == null ? "" : new String(responseBody);
                DebugLog.log(ConfirmDelAccountActivity.this, result);
                CustomToast.showToast(ConfirmDelAccountActivity.this, "注销失败，请稍后再试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                DebugLog.log(ConfirmDelAccountActivity.this, result);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                try {
                    JSONObject json = new JSONObject(result);
                    // The server message is shown whatever the errcode is. A body without errmsg
                    // throws here, skips the logout branch and lands in the catch.
                    CustomToast.showToast(ConfirmDelAccountActivity.this, json.getString("errmsg"));
                    // Only errcode 0 counts as a deletion: the local session is cleared, receivers
                    // of the login action get type 2, and this screen finishes.
                    if (json.has("errcode") && json.getInt("errcode") == 0) {
                        UserModel.sharedInstance(ConfirmDelAccountActivity.this).loginOut();
                        Intent i = new Intent("com.zennotec.qdwireless.main.forumfragment.login");
                        Bundle b = new Bundle();
                        b.putInt("type", 2);

                        i.putExtras(b);
                        LocalBroadcastManager.getInstance(ConfirmDelAccountActivity.this).sendBroadcast(i);
                        finish();

                    }
                } catch (Exception e) {
                    DebugLog.log(ConfirmDelAccountActivity.this, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    protected void sendVerifyCode() {
        String phoneNo = phoneInput.getText().toString();
        if (phoneNo.isEmpty() || !NavHelper.isPhoneNumber(phoneNo)) {
            CustomToast.showToast(this, "请输入正确的手机号");
            return;
        }
        if (!userModel.getPhone().equals(phoneNo)) {
            CustomToast.showToast(this, "请输入本账号绑定的手机号");
            return;
        }
        hideKeyboard();

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ApiClient.getInstance(this).sendSmsCaptcha(phoneNo, new AsyncHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                CustomToast.showToast(ConfirmDelAccountActivity.this, "发送失败,请稍后再试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // errcode 0 starts the countdown, and any other code shows the server's errmsg
                    // instead. A missing key or bad JSON shows the generic send-failure toast.
                    if (json.getInt("errcode") == 0) {
                        CustomToast.showToast(ConfirmDelAccountActivity.this, "发送成功");
                        //发送成功,开始倒数计数
                        sendCodeButton.setClickable(false);
                        // The message code is the number of seconds left: 60 is handled after one
                        // second, shows "60秒" and posts 59, and so on down to 0.
                        countdownHandler.sendEmptyMessageDelayed(60, 1000);
                    } else {
                        if (json.getString("errmsg") != null) {
                            ToastUtil.showShortToast(ConfirmDelAccountActivity.this, json.getString("errmsg"));

                        }
                    }
                } catch (Exception e) {
                    CustomToast.showToast(ConfirmDelAccountActivity.this, "发送失败,请稍后再试");

                }
            }
        });
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Called by CountdownHandler with the message code. A positive value is shown on the button
     * and the next value, one smaller, is queued for a second later. Zero or less clears pending
     * messages 0 and 1 and restores the button's label and clickability.
     */
    public void updateCountdown(int sec) {
        if (sec <= 0) {
            countdownHandler.removeMessages(0);
            countdownHandler.removeMessages(1);
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setClickable(true);
        } else {
            sendCodeButton.setText(sec + "秒");
            countdownHandler.sendEmptyMessageDelayed(sec - 1, 1000);
        }

    }

    private static class CountdownHandler extends Handler {

        private WeakReference<ConfirmDelAccountActivity> activityRef;

        public CountdownHandler(ConfirmDelAccountActivity a) {
            activityRef = new WeakReference<ConfirmDelAccountActivity>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been garbage-collected, the message is dropped and the countdown
            // simply stops.
            ConfirmDelAccountActivity a = activityRef.get();
            if (a != null) {
                a.updateCountdown(msg.what);
            }
        }

    }

}
