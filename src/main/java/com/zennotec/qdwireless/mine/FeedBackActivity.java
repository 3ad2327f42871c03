/*
 * Sends user feedback. The commit menu action reads content, phone and email, and rejects empty
 * content. It then posts them as form fields, together with the logged-in user's name and an
 * action value of "add", to the feedback endpoint. Any successful HTTP response closes the page.
 * Page start and end are reported to the stats service in onResume and onPause.
 */
package com.zennotec.qdwireless.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.wq.wqutil_lib.SampleHttpClient;

import org.apache.http.Header;

public class FeedBackActivity extends BaseActivity {

    EditText et_content;
    EditText et_phone;
    EditText et_mail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        et_content = (EditText) findViewById(R.id.feedbackContent);
        et_phone = (EditText) findViewById(R.id.feedbackTel);
        et_mail = (EditText) findViewById(R.id.feedbackEmail);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_feed_back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // After commit starts the request, the call still falls through to the superclass handler.
        if (id == R.id.action_commit) {
            commit();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 实现提交反馈信息
     */
    protected void commit() {
        String content = this.et_content.getText().toString();
        String tel = this.et_phone.getText().toString();
        // Phone and email are optional and are sent as typed, even when empty.
        String email = this.et_mail.getText().toString();

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
            return;
        }


        RequestParams params = new RequestParams();
        params.add("content", content);
        params.add("tel", tel);
        params.add("email", email);

        UserModel user = UserModel.sharedInstance(this);
        String username = user.getUserName();
        // A missing user name is sent as an empty field rather than left out.
        if (TextUtils.isEmpty(username)) {
            username = "";
        }

        params.add("username", username);
        // The "a" field selects the endpoint's action.
        params.add("a", "add");

        SampleHttpClient.post("http://zhqd.portal.example/api/feedback.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The response body is not read; any status the client treats as success counts as
                // submitted.
                Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                FeedBackActivity.this.finish();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the page stays open with the text kept, so the user can submit again.
                Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "意见反馈");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "意见反馈");
    }
}
