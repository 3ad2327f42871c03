/*
 * Runs one HTTP POST on its own thread and reports the result to a handler as a Message whose what
 * is the caller's request code. Form parameters from a ContentValues are URL-encoded, optional
 * cookies go into a fresh client's cookie store, and with isSaveCookie the response's Set-Cookie
 * headers go into the message's data Bundle. On status 200 msg.obj carries the body text. Any
 * other status or any exception sends an empty message with the same code, so the receiver can
 * tell a failure by its null obj. The client's connection manager is shut down at the end of every
 * run.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PostThread extends Thread {
	/**
	 * Both timeouts are in milliseconds: 30 * 1000 gives 30 seconds for connecting and 30 seconds
	 * for waiting on data.
	 */
	private final int CONNECT_TIME_OUT = 30 * 1000;
	private final int SoTimeout = 30 * 1000;
	private int requestCode;
	private WeakReference<Handler> handler;
	private String url;
	private ContentValues params;
	private String charset;
	private boolean isSaveCookie = false;
	/**
	 * Name-to-value pairs sent as cookies; when null, no cookie store is set on the client.
	 */
	private HashMap<String, String> cookies = null;

	public PostThread(int requestCode, WeakReference<Handler> w,
			String url, ContentValues params, String charset,
			boolean isSaveCookie, HashMap<String, String> cookies) {
		this.requestCode = requestCode;
		// Only the weak reference is kept, so a pending request does not keep the screen alive; a
		// handler cleared by then gets nothing.
		this.handler = w;
		this.url = url;
		this.params = params;
		this.charset = charset;
		this.isSaveCookie = isSaveCookie;
		this.cookies = cookies;
	}

	@Override
	public void run() {

		DefaultHttpClient client = null;
		Handler handler = null;
		try {
			HttpPost httppost = new HttpPost(url);
			if (params != null) {
				// Each key and value is cast to String, so a non-string value in params throws
				// here and ends in the catch block's empty message.
				Iterator iter = params.valueSet().iterator();
				List<NameValuePair> p = new ArrayList<NameValuePair>();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					NameValuePair pa = new BasicNameValuePair(
							(String) entry.getKey(), (String) entry.getValue());
					p.add(pa);
				}
				UrlEncodedFormEntity entity;
				// The request body is always encoded as UTF-8; charset only decides how the
				// response body is decoded below.
				entity = new UrlEncodedFormEntity(p, HTTP.UTF_8);
				httppost.setEntity(entity);
			}
			client = new DefaultHttpClient();
			HttpParams hp = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(hp, CONNECT_TIME_OUT);
			HttpConnectionParams.setSoTimeout(hp, SoTimeout);
			client.setParams(hp);
			if(cookies!=null)setCookie(client);
			HttpResponse response = client.execute(httppost);
			handler = this.handler.get();
			if (response.getStatusLine().getStatusCode() == 200) {
				Message msg = new Message();
				if (isSaveCookie) {
					Header[] hds = response.getAllHeaders();
					Bundle b = saveCookies(hds);
					// Cookies travel in the message data and the body in obj, so one message
					// carries both.
					msg.setData(b);
				}
				msg.obj = EntityUtils.toString(response.getEntity(),
						charset == null ? HTTP.UTF_8 : charset);
				msg.what = requestCode;
				if (handler != null)
					handler.sendMessage(msg);
			} else if (handler != null) {
				// Non-200 status: empty message, so obj is null and no data Bundle is set.
				handler.sendEmptyMessage(requestCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The exception may come before the handler was resolved above, so the reference is
			// read again here.
			handler = this.handler.get();
			if (handler != null)
				handler.sendEmptyMessage(requestCode);
		} finally {
			// client is still null when the failure happened before it was created, for example
			// while building the request entity.
			if (client != null)
				client.getConnectionManager().shutdown();
		}

	}

	/**
	 * Keys are "cookie" plus the header's index in the whole array, so they can skip numbers: for
	 * headers [Date, Set-Cookie, Set-Cookie] the keys are cookie1 and cookie2. Each value is the
	 * header's toString text, not only getValue().
	 */
	private Bundle saveCookies(Header[] hds) {
		Bundle b = new Bundle();
		for (int index = 0; index < hds.length; index++) {
			if ("Set-Cookie".equals(hds[index].getName())) {
				String value = hds[index].toString();
				b.putString("cookie" + index, value);
			}

		}
		return b;
	}

	/**
	 * Splits each Set-Cookie value on ';' and stores every part as text before the first '='
	 * mapped to text after it. For "sid=abc; path=/" this gives "sid" to "abc" and " path" to "/",
	 * leading space kept. A part with no '=' makes indexOf return -1, and substring(0, -1) throws.
	 */
	private Bundle saveCookie(Header[] hds) {
		Bundle b = new Bundle();

		for (int index = 0; index < hds.length; index++) {
			if ("Set-Cookie".equals(hds[index].getName())) {
				String[] kvs = hds[index].getValue().split(";");
				for (int i = 0; i < kvs.length; i++) {
					int position = kvs[i].indexOf("=");
					b.putString(kvs[i].substring(0, position),
							kvs[i].substring(position + 1));
				}
			}
		}
		return b;
	}

	/**
	 * Builds a new store from every entry in cookies, each with the same fixed domain, and
	 * replaces the client's store. The client only sends these cookies to hosts that match that
	 * domain.
	 */
	private void setCookie(DefaultHttpClient client) {
		Iterator<String> iterator = cookies.keySet().iterator();
		BasicCookieStore bcs = new BasicCookieStore();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = cookies.get(key);
			BasicClientCookie cookie = new BasicClientCookie(key, value);
			cookie.setDomain("community.site.example");
			bcs.addCookie(cookie);

		}
		client.setCookieStore(bcs);
	}
}
