package com.zennotec.qdwireless.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Messenger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file in the background. A caller's Messenger gets message 2 with the bytes done
 * (arg1) and the total (arg2) as the file arrives, and message 0 with the finished File (obj).
 */
public class DownloadService extends IntentService {
	private static final String ACTION_DOWNLOAD = "com.zennotec.qdwireless.service.action.FOO";
	private static final String EXTRA_URL = "com.zennotec.qdwireless.service.extra.PARAM2";
	private static final String EXTRA_TITLE = "com.zennotec.title";
	private static final String EXTRA_ICON = "con.qdnew.icon";
	private static final String EXTRA_MESSENGER = "com.zennotec.qdwireless.service.extra.MESSENGER";

	public DownloadService() {
		super("DownloadService");
	}

	public static void startDownload(Context context, Messenger messenger, String url, String title, Bitmap icon) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(ACTION_DOWNLOAD);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_ICON, icon);
		intent.putExtra(EXTRA_MESSENGER, messenger);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || !ACTION_DOWNLOAD.equals(intent.getAction()))
			return;
		String url = intent.getStringExtra(EXTRA_URL);
		Messenger messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int total = conn.getContentLength();
			String name = url.substring(url.lastIndexOf('/') + 1);
			if (name.isEmpty())
				name = "download.apk";
			File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), name);
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				int done = 0, n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					send(messenger, Message.obtain(null, 2, done, total));
				}
			}
			send(messenger, Message.obtain(null, 0, file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void send(Messenger messenger, Message msg) {
		if (messenger == null)
			return;
		try {
			messenger.send(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
