/*
 * Static helpers that start one background thread per request and report back through a handler
 * with a caller-chosen request code. Every URL first passes through urlFromat, which replaces
 * spaces with %20. POST checks connectivity first; when offline, it sends the handler an empty
 * message carrying only the request code, with no reply data. GET and upload start their threads
 * without that check.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.marshalchen.common.commonUtils.logUtils.Logs;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 网络请求类
 */
public class ServerRequest {

	/**
	 * post方式
	 * 
	 * @param context
	 * @param requestCode
	 * @param weakHandler
	 * @param url
	 * @param params
	 *            post的参数
	 * @param charset
	 *            读取编码
	 * @param saveCookie
	 *            访问成功后是否保存
	 * @param cookie
	 *            添加cookie
	 */
	public static void sendPostRequestWithParams(Context context,
			int requestCode, WeakReference<Handler> weakHandler, String url,
			ContentValues params, String charset, boolean saveCookie,
			HashMap<String, String> cookie) {
		// When offline, no thread starts; the caller still gets a message, whose what equals
		// requestCode and whose obj is null.
		if (NetHelper.isNetConnected(context)) {
			new PostThread(requestCode, weakHandler, urlFromat(url), params,
					charset, saveCookie, cookie).start();
		} else {
			// The handler may already have been collected, and then nothing is delivered.
			Handler handler = weakHandler.get();
			if (handler != null) {
				handler.sendEmptyMessage(requestCode);
			}
		}
	}

	public static void sendPostRequest(Context context, int requestCode,
			WeakReference<Handler> weakHandler, String url, ContentValues value) {

		// Uses the default charset, saves no cookies and sends none.
		sendPostRequestWithParams(context, requestCode, weakHandler, url,
				value, null, false, null);
	}

	public static void sendPostRequest(Context context, int requestCode,
			WeakReference<Handler> weakHandler, String url) {

		sendPostRequestWithParams(context, requestCode, weakHandler, url, null,
				null, false, null);
	}

	public static void sendGetRequestWithCharset(Context context,
			int requestCode, WeakReference<Handler> weakHandler, String url,
			String charset, HashMap<String, String> cookies) {
		new GetThread(requestCode, weakHandler, urlFromat(url), charset,
				cookies).start();
	}

	/**
	 * get方式
	 * 
	 * @param context
	 * @param requestCode
	 * @param weakHandler
	 * @param url
	 * @param cookies
	 */
	public static void sendGetRequest(Context context, int requestCode,
			WeakReference<Handler> weakHandler, String url,
			HashMap<String, String> cookies) {
		// Logs the full URL, query parameters included, before it is encoded.
		Logs.d("request----" + url);
		sendGetRequestWithCharset(context, requestCode, weakHandler, url, null,
				cookies);
	}

	/**
	 * 上传文件
	 * 
	 * @param requestCode
	 * @param handler
	 * @param postUrl
	 * @param filePath
	 * @param params
	 */
	public static void uploadFile(int requestCode, Handler handler,
			String postUrl, String filePath, HashMap<String, String> params) {
		// Unlike the other helpers, this one holds the handler strongly.
		new FilePostThread(requestCode, handler, ServerRequest.urlFromat(postUrl),
				filePath, params).start();
	}
	
	/**
	 * URI空格的处理
	 * @param data
	 * @return
	 */
	private static String urlFromat(String data) {
		// Only the space character is changed; for example, "a b" becomes "a%20b". Any exception,
		// such as a null input, gives an empty string.
		try {

			char[] tem = data.toCharArray();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tem.length; i++) {
				if (" ".equals(String.valueOf(tem[i]))) {
					sb.append("%20");
				} else {
					sb.append(tem[i]);
				}
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
