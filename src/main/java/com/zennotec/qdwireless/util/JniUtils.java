/*
 * Loads a native library once at class init and exposes two native string functions.
 */
package com.zennotec.qdwireless.util;

public class JniUtils {

    static {

        System.loadLibrary("NdkJniDemo");
    }

    public static native String getStringFormC();

    public static native String doGet(String url);
}
