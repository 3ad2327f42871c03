/*
 * Performs one HTTP GET on a background thread with 30-second connect and read timeouts,
 * optionally sending caller-supplied cookies, and posts the outcome to a weakly held Handler. A
 * 200 response body is decoded with the given charset, or UTF-8 when none is given, and delivered
 * as msg.obj under the request code. Other statuses and exceptions produce an empty message with
 * that code. If the Handler has been collected by the time the request ends, the result is
 * dropped.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class GetThread extends Thread {
	private final int CONNECT_TIME_OUT = 30000;
	private final int SoTimeout = CONNECT_TIME_OUT;
	private String url;
	private String charset;
	/**
	 * Held weakly so that a pending request does not keep the receiving Handler, and whatever it
	 * references, alive.
	 */
	private WeakReference<Handler> handler;
	/**
	 * null means no cookie store is installed; an empty map installs an empty store.
	 */
	private HashMap<String, String> cookies = null;// 是否需要设置Cookie，，为null的时候表示不需要

	private int requestCode;

	public GetThread(int requestCode, WeakReference<Handler> handler, String url,
			String charset, HashMap<String, String> cookies) {
		super();
		this.requestCode = requestCode;
		this.handler = handler;
		this.url = url;
		this.charset = charset;
		this.cookies = cookies;
	}

	@Override
	public void run() {
		HttpGet get = null;
		DefaultHttpClient httpClient = null;
		try {
			get = new HttpGet(url);
			httpClient = new DefaultHttpClient();
			BasicHttpParams parameters = new BasicHttpParams();
			// Both timeouts are 30000 ms. A value of -1 would leave the client default in place.
			if (CONNECT_TIME_OUT != -1) {
				HttpConnectionParams.setConnectionTimeout(parameters, CONNECT_TIME_OUT);
			}
			if (SoTimeout != -1) {
				HttpConnectionParams.setSoTimeout(parameters, SoTimeout);
			}
			httpClient.setParams(parameters);

			if (cookies != null) {
				setCookie(httpClient);
				
			}
			HttpResponse response = httpClient.execute(get);

			if (response.getStatusLine().getStatusCode() == 200) {
				Message msg = new Message();
				msg.obj = EntityUtils.toString(response.getEntity(),
						(charset == null) ? "UTF-8" : charset);
				msg.what = requestCode;
				Handler handler = this.handler.get();
				if (null != handler) {
					handler.sendMessage(msg);
				}
			} else {
				Handler handler = this.handler.get();
				if (null != handler) {
					handler.sendEmptyMessage(requestCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			Handler handler = this.handler.get();
			if (null != handler) {
				handler.sendEmptyMessage(requestCode);
			}
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

	}

	/**
	 * Every cookie is bound to the same fixed domain, whatever the request url is.
	 */
	private void setCookie(DefaultHttpClient httpClient) {
		if (cookies != null) {
			Set<String> keys = cookies.keySet();
			Iterator<String> it = keys.iterator();
			BasicCookieStore cookieStore = new BasicCookieStore();
			while (it.hasNext()) {
				String key = it.next();
				String value = cookies.get(key);

				BasicClientCookie cookie = new BasicClientCookie(key, value);
				cookie.setDomain("club.newsportal.example");
				cookieStore.addCookie(cookie);
			}
			httpClient.setCookieStore(cookieStore);
		}
	}

}
