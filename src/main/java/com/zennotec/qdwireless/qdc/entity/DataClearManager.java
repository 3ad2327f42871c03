package com.zennotec.qdwireless.qdc.entity;

import android.content.Context;

import java.io.File;

/** Clears the files the app keeps as cache (internal and external cache folders). */
public class DataClearManager {

	public static void cleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory())
			return;
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				deleteContents(f);
			f.delete();
		}
	}
}
