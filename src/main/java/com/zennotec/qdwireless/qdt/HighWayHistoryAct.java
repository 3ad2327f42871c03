/*
 * Hosts HighWayHistoryFragment and passes it the "data" extra; any click delivered here closes the
 * screen.
 */
package com.zennotec.qdwireless.qdt;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.zennotec.qdwireless.R;

public class HighWayHistoryAct extends FragmentActivity implements
		View.OnClickListener {

	HighWayHistoryFragment f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT > 10) {
			ActionBar ab = getActionBar();
			if (ab != null)
				ab.hide();
		}
		setContentView(R.layout.qdt_high_way_history);
		// The fragment exists only after setContentView has inflated the layout, so it is looked
		// up after that call.
		f = (HighWayHistoryFragment) getSupportFragmentManager()
				.findFragmentById(R.id.f);
		String data = getIntent().getStringExtra("data");
		f.setData(data);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
