/*
 * Holds mutable static fields visible to the whole process: an int, a boolean and a path list.
 */
package com.zennotec.qdwireless.utils.groupImages;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static int max = 0;
	public static boolean act_bool = true;
	/**
	 * 选择的图片路径
	 */
	public static List<String> drr = new ArrayList<String>();




}
