package com.zennotec.qdwireless.news.entity;

import android.content.Context;
import android.os.Environment;

import com.zennotec.qdwireless.news.Constant;

import java.io.File;

/**
 * The older news screens' shared settings: storage folders, the seeded channels' list addresses
 * and types, and the state the list pages share.
 */
public class G {

	public static final String CachePath = Environment.getExternalStorageDirectory() + File.separator + "zhqd" + File.separator + "cache" + File.separator;
	public static final String ImageSavePath = Environment.getExternalStorageDirectory() + File.separator + "zhqd" + File.separator + "images" + File.separator;

	public static final String NEWS_LIST_BD = Constant.NEWS_BD;
	public static final String NEWS_LIST_SS = Constant.NEWS_JD;
	public static final String NEWS_LIST_TY = Constant.NEWS_TY;
	public static final String NEWS_LIST_YL = Constant.NEWS_WY;

	/** The picture channels' "type" values, in the seeded order. */
	public static final String[] IMAGE_TYPE = { "yc", "bd", "sh", "wy", "mj" };
	/** The news channels' page kinds (tableType), in the seeded order. */
	public static final String[] NEWS_TYPE = { "news", "news", "news", "news" };

	/** Set when the channels were rearranged: the container rebuilds its pages. */
	public static boolean FRAGMENTS_CHANGE = false;
	/** The memo length that fits two lines of a row, measured once. */
	public static int textLength = 0;

	public static int dip2px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
