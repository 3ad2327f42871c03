/*
 * Starts an activity from the given one and replaces its transition with the left-slide enter and
 * exit animations.
 */
package com.zennotec.qdwireless.news;

import android.app.Activity;
import android.content.Intent;

import com.zennotec.qdwireless.R;

public class LauncherHelper {

	
	public static final void startActivity(Activity act,Intent intent){
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	
}
