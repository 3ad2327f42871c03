/*
 * Holds bitmaps for the whole process, keyed by file name, using soft references so the VM may
 * clear them under memory pressure. get falls back to decoding the same name from G.CachePath, and
 * returns null when neither the memory cache nor the disk has it.
 */
package com.zennotec.qdwireless.news.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache {
	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public static void put(String key, Bitmap value) {
		SoftReference<Bitmap> s = new SoftReference<Bitmap>(value);
		cache.put(key, s);
	}

	public static Bitmap get(String key) {
		Bitmap bmp;
		// A cleared reference and a missing key both fall through to disk; a bitmap loaded from
		// disk is not put back into the map.
		if (cache.containsKey(key)) {
			bmp = cache.get(key).get();
			if (bmp == null) {
				bmp = loadFromSD(key);
			}
		} else {
			bmp = loadFromSD(key);
		}
		return bmp;
	}

	private static Bitmap loadFromSD(String fileName) {
		File file = new File(G.CachePath + fileName);
		Bitmap bm = null;
		if (file.exists()) {
			bm = BitmapFactory.decodeFile(G.CachePath + fileName);
		}
		return bm;
	}
}
