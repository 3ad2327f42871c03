package com.wq.wq_lib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Text files in the app's private directory.
 */
public class FileManager {

	/** Returns "" when the file does not exist or cannot be read. */
	public static final String readFileFromPrivateDir(Context ctx, String name) {
		try (FileInputStream in = ctx.openFileInput(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static final void saveFileToPrivateDir(Context ctx, String name, String data) {
		try (FileOutputStream out = ctx.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(data.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
