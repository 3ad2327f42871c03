package com.wq.update_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server (POST of params) for the newest version; when its vercode is above the
 * app's, offers it with its alert. Updating downloads the APK and broadcasts
 * ACTION_DOWNLOAD_FINISHED with the file's Uri as "data".
 */
public class UpdateChecker {

	public static void checkForDialog(final Activity activity, final String url, final String params) {
		new Thread() {
			@Override
			public void run() {
				try {
					final JSONObject json = new JSONObject(new String(request(url, params), "UTF-8"));
					int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					if (json.optInt(Constants.APK_VERSION_CODE, 0) > current) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showDialog(activity, json.optString(Constants.APK_UPDATE_CONTENT), json.optString(Constants.APK_DOWNLOAD_URL));
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static void showDialog(final Activity activity, String content, final String apkUrl) {
		if (activity.isFinishing())
			return;
		new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(content)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(activity, apkUrl);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private static void download(final Activity activity, final String apkUrl) {
		new Thread() {
			@Override
			public void run() {
				try {
					File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "update.apk");
					OutputStream out = new FileOutputStream(file);
					out.write(request(apkUrl, null));
					out.close();
					Intent intent = new Intent(Constants.ACTION_DOWNLOAD_FINISHED);
					intent.putExtra("data", Uri.fromFile(file));
					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static byte[] request(String url, String params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (params != null) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.getOutputStream().write(params.getBytes("UTF-8"));
		}
		InputStream in = conn.getInputStream();
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			bytes.write(buf, 0, n);
		in.close();
		return bytes.toByteArray();
	}
}
