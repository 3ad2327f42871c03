/*
 * Derives an image's file name from its URL as the text after the last slash.
 */
package com.zennotec.qdwireless.news.entity;

/**
 * 图片路径解析类
 * **/
public class ImageURLUtil {
	/** 根据传入的图片url返回图片名称 **/
	public static String getName(String imgUrl) {
		String result = null;
		if (imgUrl == null) {
			result = null;
		} else {
			int index = imgUrl.lastIndexOf("/") + 1;
			result = imgUrl.substring(index);
		}
		return result;
	}
}
