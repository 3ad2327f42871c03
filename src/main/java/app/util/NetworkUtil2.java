/*
 * Classifies the active network as "wifi", "3g", "2g", "wap", "unknown" or "disconnect". A mobile
 * link that has a default proxy host is reported as wap. A mobile link without one is split by
 * TelephonyManager's radio type into 3g or 2g.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtil2 {

	public static String getNetworkType(Context context) {
		ConnectivityManager connectivityManager = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Stays "disconnect" when the connectivity service is absent, there is no active network,
		// or the active network is not connected.
		String result = "disconnect";
		if(connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo != null && networkInfo.isConnected()) {
				String typeName = networkInfo.getTypeName();
				if("WIFI".equalsIgnoreCase(typeName)) {
					result = "wifi";
				} else if("MOBILE".equalsIgnoreCase(typeName)) {
					// A non-empty default proxy host makes the result wap, whatever the radio
					// generation.
					String proxyHost = android.net.Proxy.getDefaultHost();
					result = TextUtils.isEmpty(proxyHost)?(
							isThirdGenOrFaster(context)?"3g":"2g"):
							"wap";
				}else{
					result="unknown";
				}
			}
		}
		return result;
	}

	/**
	 * Returns true for the UMTS, EVDO, HSPA-family, eHRPD and LTE radio types. GPRS, EDGE, CDMA,
	 * 1xRTT, unknown and any type not listed here give false.
	 */
	private static boolean isThirdGenOrFaster(Context context){
		//如果网络是3G或4G网络
		android.telephony.TelephonyManager mTelephony = (android.telephony.TelephonyManager) context
		        .getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephony == null) {
		      return false;
		}
		int networkType;
		// Any exception while reading the type is treated the same as a slower-than-3G radio.
		try {
			networkType = mTelephony.getNetworkType();
		} catch (Exception e) {
			return false;
		}
		switch (networkType) {
		    case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
		      return true;
		    case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
		    case android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN:
		    default:
		      return false;
		}
	}
}
