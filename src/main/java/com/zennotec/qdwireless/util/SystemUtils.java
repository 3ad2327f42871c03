package com.zennotec.qdwireless.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent with every signed request.
 */
public class SystemUtils {

	/**
	 * The device id the app can read without the phone permission: ANDROID_ID.
	 */
	public static String getIMEI(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
