/*
 * Hosts the login screen. It shows a LoginFragment in the container view, passing any username and
 * password found in the incoming data extra as fragment arguments. On resume and pause it reports
 * page start and end to the statistics service.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.content.ContentValues;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.R;

public class LoginAct  extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdclub_login_act_layout);
		
		ContentValues value = getIntent().getParcelableExtra("data");
		
		Bundle arg = new Bundle();
		// A missing extra or a missing key yields an empty string, so the arguments always hold
		// both keys.
		arg.putString("username",
				value != null && value.containsKey("username") ? value
						.getAsString("username") : "");
		
		arg.putString("psw",
				value != null && value.containsKey("psw") ? value
						.getAsString("psw") : "");
		findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		LoginFragment loginF = new LoginFragment();
		loginF.setArguments(arg);
		
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, loginF).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "登陆");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "登陆");
	}

}
