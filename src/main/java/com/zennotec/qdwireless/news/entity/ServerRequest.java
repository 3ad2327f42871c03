package com.zennotec.qdwireless.news.entity;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Starts the request threads: each answers on the Handler with what = requestCode and obj = the
 * reply's text (or no obj on failure); a null Handler sends and ignores the reply.
 */
public class ServerRequest {

	public static void sendPostRequest(Context context, int requestCode, Handler handler, String url) {
		new PostThread(requestCode, handler, url, null, null).start();
	}

	public static void sendPostRequestWithParams(Context context, int requestCode, Handler handler, String url,
			List<NameValuePair> params, String charset) {
		new PostThread(requestCode, handler, url, params, charset).start();
	}

	public static void uploadFile(int requestCode, Handler handler, String url, String path, HashMap<String, String> params) {
		new FilePostThread(requestCode, handler, url, path, params).start();
	}
}
