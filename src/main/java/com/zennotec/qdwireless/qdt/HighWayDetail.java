/*
 * Shows one highway item. It reads the "id" extra, requests the detail endpoint with gb2312
 * decoding and passes the raw reply text to HighWayInfoFragment.
 */
package com.zennotec.qdwireless.qdt;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.qdt.entity.G;
import com.zennotec.qdwireless.qdt.entity.ServerRequest;

public class HighWayDetail extends FragmentActivity implements View.OnClickListener {

	HighWayInfoFragment infoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT > 10) {
			ActionBar ab = getActionBar();
			if (ab != null)
				ab.hide();
		}
		setContentView(R.layout.qdt_high_way_detail);
		infoFragment = (HighWayInfoFragment) getSupportFragmentManager()
				.findFragmentById(R.id.f);
		String id = getIntent().getStringExtra("id");
		ServerRequest.sendRequest(0, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null reply is skipped and the fragment is left as it was.
				if (msg.obj != null) {
					infoFragment.setData((String) msg.obj);
				}
			}
		}, "http://" + G.HOST + "/api/api_gaosu_detail.php?id=" + id, "gb2312");
	}

	/**
	 * Any click delivered here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
