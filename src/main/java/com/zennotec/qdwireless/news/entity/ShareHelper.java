package com.zennotec.qdwireless.news.entity;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a news item from the older screens through the system's share sheet: the title as the
 * subject and the content (which carries the link) as the text.
 */
public class ShareHelper {

	private final Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void showShareBoard(String title, String content, String imageUrl, String targetUrl) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(send, title));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void unregister() {
	}
}
