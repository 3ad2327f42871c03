package com.zennotec.qdwireless.clutterThings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

/** About: the app's name and version. */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.aboutUsVersion)).setText(getString(R.string.app_name) + " " + version);
	}
}
