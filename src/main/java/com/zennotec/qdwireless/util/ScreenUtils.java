package com.zennotec.qdwireless.util;

import android.content.Context;

/**
 * 屏幕工具类
 * 
 *         {@link #dpToPx(Context, float)} dp单位转换为像素单位 px
 *         {@link #pxToDp(Context, float)} 像素单位 px转换为dp单位
 * 
 */
public class ScreenUtils {

	private ScreenUtils() {
		/* cannot be instantiated */
		throw new AssertionError();
	}

	/**
	 * convert dp to its equivalent px
	 * 
	 * 将dp转换为与之相等的px
	 */
	public static float dpToPx(Context context, float dp) {
		if (context == null) {
			return -1;
		}
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * convert px to its equivalent dp
	 * 
	 * 将px转换为与之相等的dp
	 */
	public static float pxToDp(Context context, float px) {
		if (context == null) {
			return -1;
		}
		return px / context.getResources().getDisplayMetrics().density;
	}


	public static int dpToPxInt(Context context, float dp) {
		return (int) (dpToPx(context, dp) + 0.5f);
	}

	public static int pxToDpCeilInt(Context context, float px) {
		return (int) (pxToDp(context, px) + 0.5f);
	}

}
