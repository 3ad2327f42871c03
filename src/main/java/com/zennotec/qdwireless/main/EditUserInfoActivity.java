/*
 * Edits a single user setting, with the launching intent supplying the title, setting key, initial
 * text, tip, maximum length and layout type. The title bar's save action validates the text and
 * sends key and value through ApiClient.changeSetting. On errcode 0 it updates the matching local
 * UserModel field for username or motto, returns RESULT_OK and closes. Any other key is changed on
 * the server only.
 */
package com.zennotec.qdwireless.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import app.util.ApiClient;
import app.util.ToastUtil;

import http.ResponseHandler;

import app.ui.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONObject;

public class EditUserInfoActivity extends BaseActivity {
    private EditText contentEdit = null;
    private UserModel userModel = null;
    private TextView tipView = null;
    private LoadingDialog loadingDialog = null;
    /**
     * onCreate overwrites this from the "key" extra, so the default applies only before onCreate
     * runs.
     */
    private String key = "username";
    /**
     * Maximum length in chars, taken from the "maxlength" extra, or 10 when that extra is absent.
     */
    private int maxLength = 10;

    private void save(){
        final String content = contentEdit.getText().toString();
        if(TextUtils.isEmpty(content)){
            ToastUtil.showShortToast(this,"请输入内容");
            return;
        }
        // Counts UTF-16 chars: with maxLength 10, an 11-character entry is refused before any
        // request is made.
        if(content.length() > maxLength){
            ToastUtil.showShortToast(this,"最多"+maxLength+"个字符");
            return;
        }
        hideKeyboard();
        if(loadingDialog != null)
            loadingDialog.show();
        ApiClient.getInstance(this).changeSetting(key, content, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(result);
                    if(object.getInt("errcode") == 0){
                        Toast.makeText(EditUserInfoActivity.this,"修改成功",Toast.LENGTH_LONG).show();
                        // Only username and motto are mirrored into the local UserModel, compared
                        // ignoring case.
                        if (key.equalsIgnoreCase("username")) {
                            userModel.updateUserName(content);
                        } else if (key.equalsIgnoreCase("motto")) {
                            userModel.updateDescription(content);
                        }
                        setResult(RESULT_OK);
                        EditUserInfoActivity.this.finish();
                    }
                    else
                    {
                        String msg = object.getString("errmsg");
                        if(msg != null && !msg.isEmpty())
                            Toast.makeText(EditUserInfoActivity.this,msg,Toast.LENGTH_LONG).show();
                    }
                }catch (Exception ex) {
                    Toast.makeText(EditUserInfoActivity.this,"修失败",Toast.LENGTH_LONG).show();
                    // Parse and update failures are also sent to the error reporter through
                    // MobclickAgent.
                    MobclickAgent.reportError(EditUserInfoActivity.this, ex);
                }
                // Runs after success, server error and exceptions alike; on success the activity
                // is already finishing.
                if(loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(EditUserInfoActivity.this,"修失败",Toast.LENGTH_LONG).show();
                if(loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setupTitle(title,null,"保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        key = intent.getStringExtra("key");
        // Type 2 turns the field into a 300px-tall, top-aligned multi-line box; any other value
        // keeps the layout's own field.
        int type = intent.getIntExtra("type", 1);
        String def = intent.getStringExtra("default");
        // 设置可编辑的内容长度
        maxLength = intent.getIntExtra("maxlength", 10);
        final String tip = intent.getStringExtra("tip");
        tipView = (TextView)findViewById(R.id.textTip);
        tipView.setText(tip);

        userModel = new UserModel(this);
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        contentEdit.setText(def);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        if (type == 2) {
            ViewGroup.LayoutParams p = contentEdit.getLayoutParams();
            p.height = 300;
            contentEdit.setGravity(Gravity.TOP);
            contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            contentEdit.setLines(10);
            contentEdit.setSingleLine(false);

            // Setting the params again, after their height was changed in place, makes the view
            // lay itself out with the new height.
            contentEdit.setLayoutParams(p);
        }
        // Keeps the soft keyboard shown when the screen opens, because the field already requested
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.msg_progress_submit));
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
