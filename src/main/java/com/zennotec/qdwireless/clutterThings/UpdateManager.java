package com.zennotec.qdwireless.clutterThings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Tells of a newer version; "更新" opens the app's download address. */
public class UpdateManager {
	static final String APK_URL = "http://mob.news.example/android/zhqd/QDWireless.apk";
	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdateInfo(String info) {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage(info)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APK_URL))
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
