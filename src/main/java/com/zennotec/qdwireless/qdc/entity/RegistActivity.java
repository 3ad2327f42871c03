package com.zennotec.qdwireless.qdc.entity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zennotec.qdwireless.R;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Forum sign-up: a user name and password go to newreg.php (action "reg"); the new account is
 * then activated by phone in AuthorAct with the "uid" the server gave.
 */
public class RegistActivity extends ActivityWithBackActionBar {
	EditText et_user_name, et_psw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdclub_regist_act_layout);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_psw = (EditText) findViewById(R.id.et_psw);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_regist) {
			if (et_user_name.length() < 1 || et_psw.length() < 6) {
				Toast.makeText(this, "请输入用户名和至少6位的密码", Toast.LENGTH_SHORT).show();
				return;
			}
			ContentValues value = new ContentValues();
			value.put("action", "reg");
			value.put("username", et_user_name.getText().toString());
			value.put("password", et_psw.getText().toString());
			ServerRequest.sendPostRequest(this, 0, new WeakReference<Handler>(handler),
					"http://club.example/imobile/newreg.php", value);
		}
	}

	@Override
	protected void parserMsg(Message msg) {
		try {
			JSONObject j = new JSONObject((String) msg.obj);
			if ("success".equals(j.getString("result"))) {
				startActivity(new Intent(this, AuthorAct.class).putExtra("uid", j.getString("uid")));
				finish();
			} else {
				Toast.makeText(this, j.getString("info"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "注册失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected String getActTitle() {
		return "注册";
	}
}
