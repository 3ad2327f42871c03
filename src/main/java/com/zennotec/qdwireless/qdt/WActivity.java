package com.zennotec.qdwireless.qdt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the traffic screens: no title bar; the layouts draw their own.
 */
public class WActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
