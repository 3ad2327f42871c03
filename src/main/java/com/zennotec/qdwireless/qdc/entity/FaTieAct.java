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

import java.lang.ref.WeakReference;

/**
 * A new thread on the forum, posted to post.php ("do" new) with the stored forum log-in; without
 * one the log-in screen opens.
 */
public class FaTieAct extends ActivityWithBackActionBar {
	EditText et_title, et_body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdclub_fa_tie_act_layout);
		et_title = (EditText) findViewById(R.id.et_title);
		et_body = (EditText) findViewById(R.id.et_msg);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_commit) {
			String username = SPHelper.getSpValue(this, "login_r", "username", "");
			String psw = SPHelper.getSpValue(this, "login_r", "password", "");
			if (username.length() < 1 || psw.length() < 1) {
				startActivity(new Intent(this, LoginAct.class));
				return;
			}
			if (et_title.length() < 1 || et_body.length() < 1) {
				Toast.makeText(this, "请输入标题和内容", Toast.LENGTH_SHORT).show();
				return;
			}
			ContentValues value = new ContentValues();
			value.put("a_name2", username);
			value.put("passwd2", psw);
			value.put("do", "new");
			value.put("board_id", "2");
			value.put("subject", et_title.getText().toString());
			value.put("body", et_body.getText().toString());
			value.put("frommobileclient", "1");
			ServerRequest.sendPostRequest(this, 0, new WeakReference<Handler>(handler),
					"http://club.qingdaonews.com/post.php", value);
		}
	}

	@Override
	protected void parserMsg(Message msg) {
		try {
			Integer.parseInt((String) msg.obj);
			Toast.makeText(this, "发帖成功！", Toast.LENGTH_LONG).show();
			finish();
		} catch (Exception e) {
			Toast.makeText(this, "发帖失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected String getActTitle() {
		return "发帖";
	}
}
