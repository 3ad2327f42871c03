package com.zennotec.qdwireless.qdc;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/** The forum's home: hosts the hot threads page (ShouYeFragment). */
public class QdcActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setId(View.generateViewId());
		setContentView(frame);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(frame.getId(), new ShouYeFragment()).commit();
	}
}
