package com.zennotec.qdwireless.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Puts a launcher shortcut on the home screen. The shortcut starts the launcher class (the splash
 * screen), which forwards its extras to the class named in TARGET_COMPONENT_NAME; the URL travels
 * as "dataUri".
 */
public class ShortCutHelper {
	private final Builder builder;

	private ShortCutHelper(Builder builder) {
		this.builder = builder;
	}

	public void createShortCut() {
		Intent launch = new Intent();
		launch.setComponent(new ComponentName(builder.ctx.getPackageName(), builder.launcherCls));
		launch.setAction(Intent.ACTION_MAIN);
		launch.putExtra("IS_FROM_SHORT_CUT", true);
		launch.putExtra("TARGET_COMPONENT_NAME", builder.targetCls);
		if (builder.url != null)
			launch.putExtra("dataUri", builder.url);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, builder.title);
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		if (builder.bitmap != null)
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, builder.bitmap);
		else
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(builder.ctx, builder.imgResId));
		builder.ctx.sendBroadcast(shortcut);
	}

	public static class Builder {
		private final Context ctx;
		private final String launcherCls;
		private final String targetCls;
		private Bitmap bitmap;
		private int imgResId;
		private String title;
		private String url;

		public Builder(Context ctx, String launcherCls, String targetCls) {
			this.ctx = ctx;
			this.launcherCls = launcherCls;
			this.targetCls = targetCls;
		}

		public Builder setImageBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		public Builder setImgResId(int imgResId) {
			this.imgResId = imgResId;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public ShortCutHelper create() {
			return new ShortCutHelper(this);
		}
	}
}
