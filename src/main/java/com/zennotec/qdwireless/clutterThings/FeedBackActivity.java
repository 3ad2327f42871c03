/*
 * Collects feedback text, with an optional phone number and email, checks it, and posts it with
 * the stored username to a feedback endpoint. onCreate inflates the layout, binds the fields
 * through ButterKnife and then wires three click handlers: submit, back, and a row that opens the
 * dialer. The submit handler stops at the first failed check with a toast. On a successful post it
 * clears the content and closes the activity. onResume and onPause report page start and end to
 * Baidu statistics under one page name.
 */
package com.zennotec.qdwireless.clutterThings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.fileUtils.PreferencesUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.marshalchen.common.ui.ToastUtil;
import com.zennotec.qdwireless.R;

import org.apache.http.Header;

public class FeedBackActivity extends Activity {
    @InjectView(R.id.feedbackUploadHeadBackButton)
    ImageView mFeedbackUploadHeadBackButton;
    @InjectView(R.id.feedbackUploadHeadTitle)
    TextView mFeedbackUploadHeadTitle;
    @InjectView(R.id.feedbackUploadCommit)
    TextView mFeedbackUploadCommit;
    @InjectView(R.id.feedbackContent)
    EditText mFeedbackContent;
    @InjectView(R.id.feedbackTel)
    EditText mFeedbackTel;
    @InjectView(R.id.feedbackEmail)
    EditText mFeedbackEmail;
    @InjectView(R.id.feedbackTelLayout)
    View feedbackTelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        // Must follow setContentView, because injection finds the views in the activity's inflated
        // hierarchy.
        ButterKnife.inject(this);
        mFeedbackUploadCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is the only required field. Anything judgeNotNull rejects stops the
                // submission here.
                if(!BasicUtils.judgeNotNull(mFeedbackContent.getText().toString()))
                {
                    ToastUtil.show(FeedBackActivity.this,"请输入内容",Toast.LENGTH_SHORT);
                    return;
                }
                // Phone is checked only when filled in. String.matches needs the whole string to
                // match, so it must be 7 to 25 digits and nothing else: "5321234" passes, while
                // "0532-1234" fails on the dash.
                if(BasicUtils.judgeNotNull(mFeedbackTel.getText().toString()) && !mFeedbackTel.getText().toString().matches("\\d{7,25}"))
                {
                    ToastUtil.show(FeedBackActivity.this,"电话号码输入错误",Toast.LENGTH_SHORT);
                    return;
                }
                if(BasicUtils.judgeNotNull(mFeedbackEmail.getText().toString()) && !mFeedbackEmail.getText().toString().matches("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$"))
                {
                    ToastUtil.show(FeedBackActivity.this,"邮件输入错误",Toast.LENGTH_SHORT);
                    return;
                }


                // Empty phone and email values are still sent, as empty strings.
                RequestParams params = new RequestParams();
                params.put("content", mFeedbackContent.getText().toString());
                params.put("tel", mFeedbackTel.getText().toString());
                params.put("email", mFeedbackEmail.getText().toString());
                // The username comes from the "login_rs" preferences under "usernames". Whatever
                // judgeNotNull rejects is replaced by an empty string, so the parameter is always
                // sent.
                String username= PreferencesUtils.getString(FeedBackActivity.this,"login_rs","usernames","");
                if(!BasicUtils.judgeNotNull(username))
                    username="";
                params.put("username", username);

                // The post runs asynchronously, so this click handler returns before either
                // callback runs.
                HttpUtilsAsync.post("http://api.newsportal.example/api/feedback.php?a=add", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The body is only logged, never parsed, so any reply the library reports
                        // as success counts as accepted.
                        Logs.d(new String(responseBody));
                        // The submitted text moves into the hint before the field is cleared, just
                        // ahead of finish.
                        mFeedbackContent.setHint(mFeedbackContent.getText().toString());
                        mFeedbackContent.setText("");
                        Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // On failure the inputs are left as typed, so the user can submit again.
                        ToastUtil.show(FeedBackActivity.this, "提交失败");
                    }
                });
            }
        });

        mFeedbackUploadHeadBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        feedbackTelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "0000-12345678"));
                //启动
                startActivity(phoneIntent);
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name, so the statistics service can time each
        // visit.
        StatService.onPageStart(this, "意见反馈");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "意见反馈");
    }
}
