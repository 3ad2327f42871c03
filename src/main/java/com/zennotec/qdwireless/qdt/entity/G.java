package com.zennotec.qdwireless.qdt.entity;

import android.os.Environment;

/**
 * State shared by the traffic screens: the network state NetListener keeps (0 Wi-Fi, 1 other,
 * -1 none), whether external storage is there, the cache folder, and the host of the traffic
 * APIs (setting qdt.host).
 */
public class G {
	public static int NET_STATE = 0;
	public static boolean SD_STATE = Environment.MEDIA_MOUNTED.equals(Environment
			.getExternalStorageState());
	public static String CachePath = Environment.getExternalStorageDirectory()
			+ "/qdwireless/cache/";
	public static final String HOST = System.getProperty("qdt.host", "10.10.26.118");
}
