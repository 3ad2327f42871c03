/*
 * Builds request strings through the native library. LoadJni signs a token, the current
 * millisecond timestamp and a random nonce with SHA-1 and passes the result to getAdd. LoadTypeJni
 * passes only a station id.
 */
package com.zennotec.qdwireless.bus;

import android.util.Log;

import com.marshalchen.common.commonUtils.basicUtils.StringUtils;

import java.security.SecureRandom;
import java.util.Arrays;

public class LoadJni {
	public static String LoadJni() {
		String token = "QDBUS_MSG_POST_TOKEN";
		String timestamp = String.valueOf(System.currentTimeMillis());
		SecureRandom rand = new SecureRandom();
		String nonce = String.valueOf(rand.nextInt());
		String[] arr = { token, timestamp, nonce };
		// Case-insensitive sorting gives a fixed concatenation order for the three values,
		// whatever order they were listed in.
		Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER); // 字典序排序算法
		String shaStr = StringUtils.SHA1(arr[0] + arr[1] + arr[2]);
		QdGongjiaoJni qd = new QdGongjiaoJni();
		Log.d("qqqqqqqq",qd.getAdd(shaStr, timestamp, nonce));
		return qd.getAdd(shaStr, timestamp, nonce);
	}
	public static String LoadTypeJni(String stationId) {
		QdGongjiaoJni qd = new QdGongjiaoJni();
		// The first three arguments are passed as empty strings.
		return qd.getTypesString("", "", "", stationId);
	}
}
