/*
 * Sends one HTTP POST with URL-encoded form parameters on its own thread and reports back through
 * a Handler. On a 200 response it sends a Message with what set to the request code and obj set to
 * the body string. Any other status or any exception sends an empty message with the same code, so
 * the receiver must expect a null obj.
 */
package com.zennotec.qdwireless.news.entity;

import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 该线程用来发送post请求
 */
public class PostThread extends Thread {

	private int requestCode;
	private Handler handler;
	private String url;
	private List<NameValuePair> params;
	private String charset;

	public PostThread(int requestCode, Handler handler, String url,
			List<NameValuePair> params, String charset) {
		this.requestCode = requestCode;
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.charset = charset;
	}

	@Override
	public void run() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			if (params != null) {
				httpPost.setEntity(new UrlEncodedFormEntity(params,
						charset == null ? "UTF-8" : charset));
			}
			BasicHttpParams httpParams = new BasicHttpParams();
			// Connect and read timeouts are each 30 seconds. A timeout throws into the catch,
			// which reports it like any other failure.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
			httpClient.setParams(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				Message msg = new Message();
				msg.obj = EntityUtils.toString(httpResponse.getEntity(), charset == null ? "UTF-8" : charset);
				msg.what = requestCode;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			} else {
				// A null handler means the request is sent but no result is reported.
				if (handler != null) {
					handler.sendEmptyMessage(requestCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {
				handler.sendEmptyMessage(requestCode);
			}
		} finally {
			// Runs on success and on failure, so the connection manager created for this one
			// request is always shut down.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
