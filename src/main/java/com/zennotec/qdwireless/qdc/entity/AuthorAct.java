/*
 * Activation screen: the user enters a phone number, requests an SMS code and then submits the
 * phone and code for the uid passed in the intent. getCode and commit each build a signed POST and
 * tag it with a code. parserMsg treats what 0 as the submit reply and 2 as the SMS reply. Code 1
 * is a self-rescheduling countdown that holds the SMS button unclickable for 60 seconds, and
 * onDestroy removes it so it stops rescheduling.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.EncryptionUtil;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONObject;

public class AuthorAct extends ActivityWithBackActionBar
{

	Button btn_send_sms;
	EditText et_code,et_phone;
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdclub_author_act_layout);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		// Because the dialog is not cancelable, it stays up until the submit reply is handled in
		// case 0.
		pd.setCancelable(false);
		btn_send_sms = (Button)findViewById(R.id.btn_send_sms);
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_code = (EditText)findViewById(R.id.et_code);
		findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	@Override
	protected void parserMsg(Message msg)
	{
		// Replies carry the JSON text in obj; the countdown message carries none, and its case
		// never reads it.
		String json = (String)msg.obj;
		switch (msg.what)
		{
		case 0:
			pd.dismiss();
			JSONObject j;
			try
			{
				j = new JSONObject(json);
				// A result of "error" shows the server's info text, and any other result counts as
				// success and closes the screen; a parse failure or missing field lands in the
				// catch and shows a retry toast.
				if("error".equals(j.getString("result")))
				{
					Toast.makeText(this, j.getString("info"), Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(this, "验证成功，请重新登录！", Toast.LENGTH_LONG).show();
					finish();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(this, "验证失败，请重试！", Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			// Runs once per second: with delay at 60 the button shows 60, then 59, down to 1. On
			// the tick where delay is 0, the label and clickability are restored and no further
			// tick is scheduled.
			if(delay==0)
			{
				btn_send_sms.setText("获取验证码");
				btn_send_sms.setClickable(true);
			}
			else
			{
				btn_send_sms.setText(delay+"后重新获取");
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			delay--;
			break;
		case 2://short message return 
			// No dialog is shown for the SMS request, so none is dismissed here.
			try
			{
				j = new JSONObject(json);
				if("error".equals(j.getString("result")))
				{
					Toast.makeText(this, j.getString("info"), Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(this, "获取验证码成功！", Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btn_send_sms:
			this.getCode();
			break;
		case R.id.btn_commit:
			this.commit();
			break;
		}
	}
	
	private void commit(){
		String code = et_code.getText().toString();
		String phone = et_phone.getText().toString();
		// Only lengths are checked: a phone entry shorter than 11 characters or a code shorter
		// than 4 is rejected before any request.
		if(phone.length()<11)
		{
			Toast.makeText(this, "请输入正确 的手机号码！", Toast.LENGTH_LONG).show();
		}
		else if(code.length()<4)
		{
			Toast.makeText(this, "请输入正确 的验证码！", Toast.LENGTH_LONG).show();
		}
		else
		{
			ContentValues value = new ContentValues();
			String token = "POST_TOKEN_PLACEHOLDER";
			String timestamp = String.valueOf(System.currentTimeMillis());
			// The nonce is drawn uniformly from 1360000000 to 1369999999 inclusive, since
			// nextInt's bound is the range size 10000000.
			String nonce = String.valueOf(new SecureRandom().nextInt(1369999999-1360000000+1)+1360000000);
			String[] arr = new String[]{token,timestamp,nonce };
			// Sorting case-insensitively fixes the concatenation order by value rather than by
			// role. Strings compare character by character, so a value starting "13" sorts before
			// one starting "2" whatever their lengths. The SHA-1 of the three joined strings is
			// sent with the timestamp and nonce it was built from.
			Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
			
			String shaStr =EncryptionUtil.SHA1( arr[0]+arr[1]+arr[2]);
			value.put("action", "save");
			value.put("phone", phone);
			value.put("code", code);
			// uid comes from the launching intent; when the extra is absent it reads as null.
			value.put("uid", getIntent().getStringExtra("uid"));
			value.put("signature", shaStr);
			value.put("timestamp", timestamp);
			value.put("nonce", nonce);
			
			ServerRequest.sendPostRequest(this, 0, new WeakReference<Handler>(handler), "http://club.example/imobile/newreg.php", value);
			pd.show();
		}
	}
	
	int delay = 0;
	private void getCode(){
		String phone = et_phone.getText().toString();
		if(phone.length()<11)
		{
			Toast.makeText(this, "请输入正确 的手机号码！", Toast.LENGTH_LONG).show();
		}
		else
		{
			ContentValues value = new ContentValues();
			String token = "POST_TOKEN_PLACEHOLDER";
			String timestamp = String.valueOf(System.currentTimeMillis());
			String nonce = String.valueOf(new SecureRandom().nextInt(1369999999-1360000000+1)+1360000000);
			String[] arr = new String[]{token,timestamp,nonce };
			Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
			
			String shaStr =EncryptionUtil.SHA1( arr[0]+arr[1]+arr[2]);
			value.put("action", "sendsms");
			value.put("phone", phone);
			value.put("signature", shaStr);
			value.put("uid", getIntent().getStringExtra("uid"));
			value.put("timestamp", timestamp);
			value.put("nonce", nonce);
			
			ServerRequest.sendPostRequest(this, 2, new WeakReference<Handler>(handler), "http://club.example/imobile/newreg.php", value);
			// The countdown starts as soon as the request is sent, not when the reply arrives;
			// message 1 is handled at once and then every second.
			delay = 60;
			btn_send_sms.setClickable(false);
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDestroy()
	{
		handler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	protected String getActTitle()
	{
		return "激活账号";
	}

}
