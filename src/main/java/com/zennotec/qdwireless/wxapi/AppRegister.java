/*
 * Receives broadcasts addressed to this receiver and does nothing with them.
 */
package com.zennotec.qdwireless.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
