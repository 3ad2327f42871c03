/*
 * Collects feedback text plus an optional phone number and email, and posts them with the
 * logged-in user name to the feedback endpoint. The commit action in the action bar starts the
 * submission, and the screen closes only when the server reports success. Page-view timing is
 * recorded between onResume and onPause.
 */
package com.zennotec.qdwireless;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.fragment.LoginFragment;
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
		// Only the Up button sets this flag; every other item returns through the else branch
		// instead.
		boolean isConsumed = false;
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home){
			finish();
			isConsumed = true;
		} else {
			// After commit() starts the submission, the item still falls through to the
			// superclass, so the return value comes from super and not from this method.
			if (id == R.id.action_commit){
				commit();
			}
			return super.onOptionsItemSelected(item);
		}
		return isConsumed;
	}
	
	/**
	 * Content is the only required field; empty phone and email strings are still sent under their
	 * keys.
	 */
	protected void commit(){
		String content = et_content.getText().toString();
		String tel = et_phone.getText().toString();
		String email = et_mail.getText().toString();
		
		if (TextUtils.isEmpty(content)){
			Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
		} else {
			RequestParams params = new RequestParams();
			params.add("content", content);
			params.add("tel", tel);
			params.add("email", email);
			String username = LoginFragment.getUserName(this);
			// Covers both null and empty: a user who is not logged in is sent as an empty
			// "username" value, so the key is always present.
			if (TextUtils.isEmpty(username)){
				username = "";
			}
			
			params.add("username", username);
			params.add("a", "add");
			SampleHttpClient.post("http://api.portal.example/api/feedback.php", params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
					// The screen closes only on success; on failure it stays open with the typed
					// text intact so the user can retry.
					finish();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page label must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		StatService.onPageStart(this, "意见反馈");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "意见反馈");
	}
}
