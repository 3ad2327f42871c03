/*
 * Shows the personal center screen, whose content is the MeFragment declared in the layout. The
 * activity passes the check-in tap, back presses and the hide and show calls on to that fragment.
 * onStart looks the fragment up, so each delegating method depends on onStart having run first.
 */
package com.zennotec.qdwireless;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.fragment.MeFragment;
import com.zennotec.qdwireless.main.SettingActivity;
import com.zennotec.qdwireless.view.NotifyTextView;

public class MeActivity extends BaseActivity implements
		View.OnClickListener {
	private MeFragment meFragment;
	private NotifyTextView ntv_qiandao;

	/**
	 * While this is true, tapping check-in does nothing.
	 */
	protected boolean iSign = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setElevation(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		meFragment = (MeFragment) getSupportFragmentManager().findFragmentById(R.id.mefragment);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_me, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item opens SettingActivity and still falls through to the superclass below.
		if (id == R.id.action_setting) {
			startActivity(new Intent(this, SettingActivity.class));
		}
		boolean res = true;
		if (id == android.R.id.home)
			finish();
		else
			res = super.onOptionsItemSelected(item);

		return res;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_qiandao:
				if (!iSign)
					meFragment.qiandao();
				break;
			default:
				break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "智慧青岛个人中心");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "智慧青岛个人中心");
	}

	@Override
	public void onBackPressed() {
		// When the fragment reports that it handled back, the activity calls showXiaoQu instead of
		// leaving; otherwise back behaves normally.
		boolean res = meFragment.onBackPressed();
		System.out.println(res);
		if(res)
			showXiaoQu();
		else
			super.onBackPressed();
	}

	public void hideXiaoQu(){
		meFragment.hideXiaoQu();
	}
	public void showXiaoQu(){
		meFragment.showXiaoQu();
	}
}
