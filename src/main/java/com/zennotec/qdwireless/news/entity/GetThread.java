/*
 * Performs an HTTP GET on its own thread, with 30-second connect and read timeouts, and posts the
 * result to a Handler under requestCode. A 200 response puts the body in msg.obj, decoded with
 * charset, or with UTF-8 when charset is null. For the two login URLs it also attaches the
 * Set-Cookie headers as a Bundle. Other statuses and exceptions send an empty message with the
 * same what.
 */
package com.zennotec.qdwireless.news.entity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class GetThread extends Thread {
	
	private int requestCode;
	private Handler handler;
	private String url;
	private String charset;


	public GetThread(int requestCode,Handler handler, String url,String charset) {
		
		this.requestCode=requestCode;
		this.handler = handler;
		this.url = url;
		this.charset = charset;
	}

	@Override
	public void run() {
		DefaultHttpClient client = null;
		try {
			HttpGet get = new HttpGet(url);
			client = new DefaultHttpClient();		
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
			client.setParams(httpParams);
			
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				Message msg = new Message();
				
				// 登录接口的响应需要保存返回的Cookie
				if(url.contains("http://app.portal.example/shoujikehuduan/interface_login.php?")
						|| url.contains("http://app.portal.example/shoujikehuduan/interface_login_other.php")){
					Header hds[] = response.getAllHeaders();
					Bundle b = saveCookie(hds);
					msg.setData(b);
				}
				
				msg.obj = EntityUtils.toString(response.getEntity(),charset==null?"UTF-8":charset);
				msg.what = requestCode;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			} else {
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
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * Each key is "cookie" plus the header's index among all response headers, so keys can skip
	 * numbers: cookies at positions 2 and 5 become cookie2 and cookie5. Each value is the header's
	 * toString text.
	 */
	private Bundle saveCookie(Header[] hds){
		Bundle b = new Bundle();
		for(int i=0;i<hds.length;i++){
			if ("Set-Cookie".equals(hds[i].getName())) {
				String v=hds[i].toString();
				b.putString("cookie"+i, v);
			}
		}
		
		return b;
	}
}
