/*
 * Declares native string getters; getPKString supplies LaunchDelegate's signing key.
 */
package com.zennotec.qdwireless.util;

public class ZhqdJni
{
	public static native String getTKString();
	public static native String getPKString();
}
