/*
 * Downloads one image, reports it to the Handler, then caches it in memory and on disk under the
 * URL's last path segment. The success message's Bundle carries the bitmap under "bm" and the URL
 * under "tag", so the receiver can match the result to its request; what is
 * AsyncImageLoader.SUCCESS or FAILE. The handler is used without null checks, so it must be
 * non-null.
 */
package com.zennotec.qdwireless.news.entity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class ImageLoaderThread implements Runnable {
	private Handler handler = null;
	private String imageUrl = null;
	private String fileName = null;

	public ImageLoaderThread(Handler handler, String imageUrl) {
		this.handler = handler;
		this.imageUrl = imageUrl;
		this.fileName = ImageURLUtil.getName(imageUrl);
	}

	@Override
	public void run() {

		Bitmap bm = null;
		HttpURLConnection conn = null;
		InputStream inStream = null;
		ByteArrayOutputStream stream = null;
		FileOutputStream outStream = null;
		try {
			URL url = new URL(imageUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			inStream = conn.getInputStream();
			bm = BitmapFactory.decodeStream(inStream);
			// A bitmap narrower than 30 pixels is reported as FAILE, but since it is not null it
			// is still cached and written to disk below.
			if (bm != null && bm.getWidth() >= 30) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putParcelable("bm", bm);
				b.putString("tag", imageUrl);
				msg.setData(b);
				msg.what = AsyncImageLoader.SUCCESS;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(AsyncImageLoader.FAILE);
			}
			// When bm is null, nothing is cached or written to disk.
			if (bm == null)
				return;
			ImageCache.put(fileName, bm);
			/** 将图片写入本地缓存目录 **/
			stream = new ByteArrayOutputStream();
			boolean b = bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
			if (b) {
				// Writes under G.CachePath with the same name ImageCache.get reads back,
				// overwriting any earlier file.
				File file = new File(G.CachePath + fileName);
				byte[] buffer = stream.toByteArray();
				outStream = new FileOutputStream(file);
				outStream.write(buffer);
				outStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception thrown during the disk write, after SUCCESS was already sent, sends
			// FAILE as well, so the receiver can get both.
			handler.sendEmptyMessage(AsyncImageLoader.FAILE);
		} finally {
			try {
				if (inStream != null)
					inStream.close();
				if (outStream != null) {
					outStream.flush();
					outStream.close();
				}
				if (stream != null)
					stream.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
