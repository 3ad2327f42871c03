/*
 * An Android activation screen that tells the user to text an activation code to a number, both
 * taken from the launching Intent's extras. The commit button opens the SMS app with that code
 * prefilled for that number. The send button runs getCode, which posts a signed "sendsms" request
 * and starts a 60-second countdown on the button, driven by the shared delay field and handler.
 * commit posts a signed "save" request with phone, code and uid under a progress dialog. Each
 * request is signed with the SHA-1 of a token, a timestamp and a nonce, sorted before joining.
 */
package com.zennotec.qdwireless;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.util.EncryptionUtil;
import com.wq.wqutil_lib.SampleHttpClient;

import java.security.SecureRandom;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONObject;

//注册页面
public class RegistAuthorActivity extends BaseActivity implements View.OnClickListener {
	ProgressDialog pd;

	Button btn_send_sms;

	EditText et_phone;

	EditText et_code;

	/**
	 * Launching Intent kept from onCreate; its extras "code", "to" and "uid" feed the label, the
	 * SMS draft and the uid request parameter.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_author);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Not cancelable by the user, so it stays up until onFinish of the save request dismisses
		// it.
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		pd.setCancelable(false);

		intent = getIntent();

		btn_send_sms = (Button) findViewById(R.id.btn_send_sms);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		label_phone = (TextView) findViewById(R.id.label_phone);
		// Shows which code to text to which number; a missing extra is concatenated as the text
		// "null".
		label_phone.setText("发送"+intent.getStringExtra("code")+"到"+intent.getStringExtra("to"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_regist_author, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// The up arrow enabled in onCreate just closes this screen rather than navigating to a
		// parent.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			result = true;

		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs each time this screen comes back from the stopped state, for example after leaving
		// the SMS app opened by sendCodeSms, so the user is sent on to MeActivity while this
		// activity is not finished.
		startActivity(new Intent(this, MeActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* 百度数据统计跳转 */
		StatService.onPageStart(this, "激活账号页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* 百度数据统计跳转 */
		StatService.onPageEnd(this, "激活账号页面");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks so the handler stops touching the button and no longer
		// keeps this destroyed activity referenced.
		handler.removeCallbacksAndMessages(null);
	}

	private void commit() {
		String code = et_code.getText().toString();
		String phone = et_phone.getText().toString();
		// Only length is checked: any text of 11 or more characters passes, digits or not.
		if (phone.length() < 11) {
			Toast.makeText(this, "请输入正确 的手机号码！", Toast.LENGTH_LONG).show();
		} else if (code.length() < 4) {
			Toast.makeText(this, "请输入正确 的验证码！", Toast.LENGTH_LONG).show();
		} else {
			String QDYL_TOKEN = "YOUR_CLUB_POST_TOKEN";
			String timestamp = String.valueOf(System.currentTimeMillis());
			// nextInt(10000000) gives 0 to 9999999, so the nonce runs from 1360000000 to
			// 1369999999 and always has ten digits.
			String nonce = String.valueOf(new SecureRandom().nextInt(10000000)
					+ 1360000000);
			String[] tmpArr = { QDYL_TOKEN, timestamp, nonce };
			// Sorting lets the server rebuild the same string from the three values; digits sort
			// before letters, and a timestamp starting "17" sorts after a nonce starting "136"
			// because '7' is greater than '3'.
			Arrays.sort(tmpArr, String.CASE_INSENSITIVE_ORDER);
			String tmpStr = tmpArr[0] + tmpArr[1] + tmpArr[2];
			// Only timestamp, nonce and this digest are sent; the token goes into the hash but not
			// into the request.
			String Signature = EncryptionUtil.SHA1(tmpStr);

			RequestParams value = new RequestParams();
			value.put("action", "save");
			value.put("phone", phone);
			value.put("code", code);
			value.put("uid", intent.getStringExtra("uid"));
			value.put("signature", Signature);
			value.put("timestamp", timestamp);
			value.put("nonce", nonce);
			SampleHttpClient.post("http://club.portal.example/imobile/newreg.php", value,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] datas) {
							try {
								JSONObject json = new JSONObject(new String(
										datas));
								// Any result other than "error" counts as success; a body that is
								// not JSON or lacks "result" throws and is only logged here.
								String flag=json.getString("result");
								if("error".equals(flag)){
								Toast.makeText(RegistAuthorActivity.this,
										json.getString("info"),
										Toast.LENGTH_LONG).show();
								}else {
									Toast.makeText(
											RegistAuthorActivity.this,
											"验证成功，请重新登录！",
											Toast.LENGTH_LONG).show();
									RegistAuthorActivity.this.finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {

						}

						@Override
						public void onFinish() {
							super.onFinish();

							if (pd.isShowing()) {
								pd.dismiss();
							}
						}

					});

			// Shown after the request is queued; the handler's callbacks come back on this main
			// thread, so onFinish cannot run before this call.
			pd.show();
		}
	}

	/**
	 * Seconds left in the resend countdown; getCode sets it to 60 and each handler tick decrements
	 * it, ending at -1.
	 */
	int delay = 0;

	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Trace from 60: each tick shows the count and schedules the next one a second later;
			// the tick that sees 0 restores text and clickability and schedules nothing, so the
			// button unlocks about 60 seconds after the request.
			if (delay == 0) {
				btn_send_sms.setText("获取验证码");
				btn_send_sms.setClickable(true);
			} else {
				btn_send_sms.setText(delay + "后重新获取");
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			delay--;
		}
	};
	private TextView label_phone;

	private void getCode() {
		String phone = et_phone.getText().toString();
		if (phone.length() < 11) {
			Toast.makeText(this, "请输入正确 的手机号码！", Toast.LENGTH_LONG).show();
		} else {
			String QDYL_TOKEN = "YOUR_CLUB_POST_TOKEN";
			String timestamp = String.valueOf(System.currentTimeMillis());
			String nonce = String.valueOf(new SecureRandom().nextInt(10000000)
					+ 1360000000);
			String[] tmpArr = { QDYL_TOKEN, timestamp, nonce };
			Arrays.sort(tmpArr, String.CASE_INSENSITIVE_ORDER);
			String tmpStr = tmpArr[0] + tmpArr[1] + tmpArr[2];
			String Signature = EncryptionUtil.SHA1(tmpStr);

			RequestParams value = new RequestParams();
			value.put("action", "sendsms");
			value.put("phone", phone);
			value.put("signature", Signature);
			value.put("uid", getIntent().getStringExtra("uid"));
			value.put("timestamp", timestamp);
			value.put("nonce", nonce);
			SampleHttpClient.post("http://club.portal.example/imobile/newreg.php", value,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] datas) {
							try {
								JSONObject json = new JSONObject(new String(
										datas));
								// Same result/info convention as commit, but here a parse failure
								// is also reported to the user.
								String flag=json.getString("result");
								if("error".equals(flag)){
								Toast.makeText(RegistAuthorActivity.this,
										json.getString("info"),
										Toast.LENGTH_LONG).show();
								}else {
									Toast.makeText(
											RegistAuthorActivity.this,
											"获取验证码成功！",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(RegistAuthorActivity.this,
										"获取验证码失败，请重试！",
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Zeroing delay lets the tick already scheduled end the countdown,
							// unlocking the button within about a second instead of after the full
							// minute.
							delay = 0;
							Toast.makeText(RegistAuthorActivity.this,
									"获取验证码失败，请检查网络后重试！",
									Toast.LENGTH_LONG).show();
						}
					});
			// The countdown starts as soon as the request is queued, not on reply; the unclickable
			// button blocks repeat requests until it ends.
			delay = 60;
			btn_send_sms.setClickable(false);

			// First tick runs at once so the button text changes immediately.
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_sms:
			getCode();
			break;
		case R.id.btn_commit:
			// This button opens the SMS app rather than posting a save request.
			sendCodeSms();
			break;
		}
	}

	// 调起短信应用，把激活码发送到指定号码
	public void sendCodeSms() {
		Uri smsToUri = Uri.parse("smsto:" + intent.getStringExtra("to"));
		// This local Intent shadows the field, so the code is read through this.intent on the next
		// line.
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", this.intent.getStringExtra("code"));
		startActivity(intent);
	}

}
