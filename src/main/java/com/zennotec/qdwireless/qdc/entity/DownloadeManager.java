package com.zennotec.qdwireless.qdc.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Offers to download an app that is not installed: the download page opens in the browser. */
public class DownloadeManager {
	private Context context;
	private String name;
	private String url;

	public DownloadeManager(Context context, String name, String url) {
		this.context = context;
		this.name = name;
		this.url = url;
	}

	public void showDownloadDialog() {
		new AlertDialog.Builder(context).setTitle("下载").setMessage("尚未安装该应用，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
