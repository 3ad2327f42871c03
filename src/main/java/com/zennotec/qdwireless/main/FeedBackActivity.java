/*
 * Collects feedback and posts it to a fixed endpoint. The title bar's publish action sends the
 * content, phone contact, email and logged-in user name with a set to "add". Any HTTP success
 * shows a toast and closes the screen without reading the response body. A failure keeps the
 * screen open.
 */
package com.zennotec.qdwireless.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import http.ResponseHandler;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.model.UserModel;

import app.util.HttpHelper;

import org.apache.http.Header;

public class FeedBackActivity extends BaseActivity {
    EditText contentEdit, emailEdit, contactEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        setupTitle("意见反馈",null,"发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        contentEdit = (EditText) findViewById(R.id.contentEdit);
        contactEdit = (EditText) findViewById(R.id.contactEdit);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "意见反馈");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "意见反馈");
    }

    protected void submitFeedback() {
        String content = contentEdit.getText().toString();
        String contact = contactEdit.getText().toString();
        String email = emailEdit.getText().toString();

        // Only content is required; contact and email may be sent as empty strings.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(FeedBackActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("tel", contact);
        params.put("email", email);

        UserModel um = UserModel.sharedInstance(this);
        String username = um.getUserName();
        // A missing user name is sent as an empty string, not left out.
        if(TextUtils.isEmpty((username)))
            username = "";
        params.put("username", username);
        params.put("a", "add");
        HttpHelper.sendRequest("https://server.example/api/feedback.php", params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Success means only that the HTTP call succeeded; the body is not parsed.
                Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                FeedBackActivity.this.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The screen stays open with the text intact, so the user can submit again.
                Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
