/*
 * Declares native methods; the static block loads the jnitest library when the class is
 * initialised, before any native call can run.
 */
package com.zennotec.qdwireless.bus;

public class QdGongjiaoJni {
	static {
		System.loadLibrary("jnitest");
	}
	// Native methods implemented by the 'jnitest' native library.
	public native String getAdd(String str, String timestamp, String nonce);
	public native String getTypesString(String str, String timestamp, String nonce, String stationID);
	public native String getTypesStrings(String str1, String str2, String str3,
			String str4, String str5, String str6);

}
