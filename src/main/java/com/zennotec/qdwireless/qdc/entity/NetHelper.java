/*
 * Reports whether the device currently has an active network that is connected. It returns false
 * when there is no active network at all.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper {
	
	/* 判断网络是否可用 */
	public static final boolean isNetConnected(Context context) {
		ConnectivityManager conManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo  netInfo = conManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
				return true;
		}else {
			return false;
		}

	}
}
