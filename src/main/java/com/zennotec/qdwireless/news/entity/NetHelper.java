/*
 * Reports whether the device has an active network that is connected; when there is no active
 * network, it returns false. The caller's Context is only used to get ConnectivityManager.
 */
package com.zennotec.qdwireless.news.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper {
	/**
	 * 检查当前是否连接网络
	 */
	public static final boolean isNetConnected(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conManager.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
}
