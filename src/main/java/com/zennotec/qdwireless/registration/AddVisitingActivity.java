/*
 * Collects a visitor's name, identity number and mobile number, checks them, asks for confirmation
 * and then submits them to the server with the user's token. A successful reply (errcode 0)
 * returns RESULT_OK to the caller and closes the screen. An error reply shows its message and
 * keeps the form open. A loading dialog that cannot be cancelled covers the screen while the
 * request runs.
 */
package com.zennotec.qdwireless.registration;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.model.UserModel;

import app.util.HttpHelper;

import http.ResponseHandler;
import app.ui.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVisitingActivity extends BaseActivity implements View.OnClickListener {
    private LoadingDialog loadingDialog;
    private EditText idEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView submitView;

    private void submitVisitor(final String name, final String identity, String mobile) {
        // The dialog is dismissed in onFinish, and also in the failure and parse-error paths.
        loadingDialog.show();
        // Name, identity and mobile are sent as query parameters, each escaped with Uri.encode.
        HttpHelper.getNoCache("https://app.portal.example/api/guahao/patient?token=" + UserModel.sharedInstance(this).getToken() + "&action=add&name=" + Uri.encode(name) + "&identity=" + Uri.encode(identity) + "&mobile=" + Uri.encode(mobile), null, new ResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] resp) {
                String response = new String(resp);
                try {
                    JSONObject result = new JSONObject(response);
                    // Any non-zero errcode shows the server's errmsg and leaves the activity open
                    // so the user can correct the form.
                    if (result.getInt("errcode") != 0) {
                        Toast.makeText(AddVisitingActivity.this, result.optString("errmsg"), Toast.LENGTH_SHORT).show();
                    } else {
                        AddVisitingActivity.this.setResult(RESULT_OK);
                        AddVisitingActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] resp, Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(AddVisitingActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitView) {
            final String name = nameEdit.getText().toString();
            final String identity = idEdit.getText().toString();
            final String mobile = phoneEdit.getText().toString();
            // The checks run in order and only the first failure is shown. Only the name is
            // trimmed before its empty check. The length checks set minimums only, so 18 or more
            // characters pass for identity and 11 or more pass for mobile.
            if (TextUtils.isEmpty(name.trim())) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(identity)) {
                Toast.makeText(this, "身份证不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (identity.length() < 18) {
                Toast.makeText(this, "身份证长度错误", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (mobile.length() < 11) {
                Toast.makeText(this, "手机号长度错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // Submission waits for the positive button and sends the captured final values; the
            // cancel button does nothing.
            new AlertDialog.Builder(AddVisitingActivity.this)
                    .setTitle("提示")
                    .setMessage("请再次确认身份证号码和姓名是否准确和对应，这非常重要！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitVisitor(name, identity, mobile);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create().show();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visiting);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        idEdit = (EditText) findViewById(R.id.idEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        submitView = (TextView) findViewById(R.id.submitView);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在提交中，请稍后…");
        // Not cancelable, so the user cannot dismiss it while a request is pending.
        loadingDialog.setCancelable(false);
        submitView.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page label.
        StatService.onPageStart(this, "添加就诊人");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "添加就诊人");
    }
}
