/*
 * Edits one user-profile field chosen by the caller. onCreate reads the field key, input type,
 * default text, maximum length and tip from the intent, then sets up the input box as either
 * single-line or a taller multi-line box. The submit action checks the text and sends it with
 * updateUserInfo. On errcode 0 it updates the matching UserModel value, sets RESULT_OK and closes.
 * Errors are shown as toasts, and the progress dialog is dismissed on every callback path.
 */
package com.zennotec.qdwireless.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.util.RequestUtils;
import com.zennotec.qdwireless.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户信息修改页面
 */
public class EditUserInfoActivity extends BaseActivity {

    private EditText inputEdit = null;

    private UserModel userModel = null;

    private TextView inputTip = null;

    private ProgressDialog pd = null;

    /**
     * Names the field sent to the server; onCreate replaces it with the "key" extra.
     */
    private String key = "username";

    /**
     * The longest accepted text, in characters. It is replaced by the "maxlength" extra, which
     * also defaults to 10.
     */
    private int maxlength = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        Intent intent = getIntent();

        getSupportActionBar().setTitle(intent.getStringExtra("title"));

        //要修改的类型
        this.key = intent.getStringExtra("key");
        //1 为单行输入   2 为多行输入
        int type = intent.getIntExtra("type", 1);
        String str = intent.getStringExtra("default");
        this.maxlength = intent.getIntExtra("maxlength", 10);
        String tip = intent.getStringExtra("tip");

        this.inputTip = (TextView) findViewById(R.id.input_edit_tip);
        this.inputTip.setText(tip);
        this.userModel = new UserModel(this);
        this.inputEdit = (EditText) findViewById(R.id.input_edit);

        this.inputEdit.setText(str);
        this.inputEdit.setFocusable(true);
        this.inputEdit.setFocusableInTouchMode(true);
        this.inputEdit.requestFocus();
        if (type == 2) {
            ViewGroup.LayoutParams params = this.inputEdit.getLayoutParams();
            // The height is in pixels. The params are applied by setLayoutParams below, after the
            // other input settings.
            params.height = 300;

            this.inputEdit.setGravity(Gravity.TOP);
            // A multi-line text class with top gravity and 10 lines makes long text start at the
            // top of the box.
            this.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            this.inputEdit.setLines(10);
            this.inputEdit.setSingleLine(false);

            this.inputEdit.setLayoutParams(params);
        }

        // Keeps the soft keyboard open when the page appears, to go with the focus requested on
        // the input.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_user_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_submit) {

            this.doSubmit();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void doSubmit() {
        String value = inputEdit.getText().toString();

        // Empty text is rejected before the length check.
        if (TextUtils.isEmpty(value)) {
            ToastUtil.show(this, "请输入内容");
            return;
        }

        // Length is counted in Java chars. With maxlength 10, an 11-character value is rejected
        // with a toast and nothing is sent.
        if (value.length() > maxlength) {
            ToastUtil.show(this, "最多" + maxlength + "个字符");
            return;
        }

        hideKeyBoard();
        if (pd != null) {
            pd.show();
        }
        // A final copy of the text for use inside the callback.
        final String userName = value;
        RequestUtils.SharedInstance(this).updateUserInfo(key, userName, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                try {
                    JSONObject jsonMsg = new JSONObject(str);
                    //获取错误码
                    int errcode = jsonMsg.getInt("errcode");
                    if (errcode == 0) {
                        Toast.makeText(EditUserInfoActivity.this, "修改成功", Toast.LENGTH_LONG).show();

                        // Only "username" and "motto", ignoring case, update the local model. Any
                        // other key changes only the server copy before the page closes.
                        if (key.equalsIgnoreCase("username")) {
                            userModel.updateUserName(userName);
                        } else if (key.equalsIgnoreCase("motto")) {
                            userModel.updateDescription(userName);
                        }
                        EditUserInfoActivity.this.setResult(Activity.RESULT_OK);
                        EditUserInfoActivity.this.finish();

                    } else {
                        String msg = jsonMsg.getString("errmsg");
                        if (msg != null && !msg.isEmpty()) {
                            Toast.makeText(EditUserInfoActivity.this, msg, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or that lacks errcode, ends here, and the
                    // exception is also reported to the analytics service.
                    Toast.makeText(EditUserInfoActivity.this, "修失败", Toast.LENGTH_LONG).show();
                    MobclickAgent.reportError(EditUserInfoActivity.this, e);
                }
                // The dialog is dismissed after both the success and error branches, so it never
                // stays up whatever the reply.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(EditUserInfoActivity.this, "修失败", Toast.LENGTH_LONG).show();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * 关闭键盘事件
     */
    protected void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
