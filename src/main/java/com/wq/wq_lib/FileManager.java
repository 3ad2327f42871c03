package com.wq.wq_lib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Reads and writes text files in the app's private directory and its assets; a file that cannot
 * be read gives "".
 */
public class FileManager {

	public static String readFileFromPrivateDir(Context context, String fileName) {
		try {
			return readStream(context.openFileInput(fileName));
		} catch (Exception e) {
			return "";
		}
	}

	public static void saveFileToPrivateDir(Context context, String fileName, String content) {
		try {
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readFileFromAssets(Context context, String fileName) {
		try {
			return readStream(context.getAssets().open(fileName));
		} catch (Exception e) {
			return "";
		}
	}

	public static void saveToFlie(String path, String content, boolean append) {
		try {
			FileOutputStream out = new FileOutputStream(path, append);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readStream(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
