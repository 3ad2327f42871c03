/*
 * Runs one HTTP GET on its own thread, with cookies built from a map, and reports the outcome to a
 * Handler. run sets 30-second connect and read timeouts, turns each map value into a cookie for a
 * fixed domain and executes the request. On status 200 the body text is sent with what set to
 * requestCode. On any other status, or on an exception, an empty message with the same what is
 * sent, so a receiver can tell failure by a null obj. The connection manager is shut down in every
 * case.
 */
package com.zennotec.qdwireless.news.entity;

import com.wq.wq_lib.S;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CookieGetThread extends Thread{
	
	private int requestCode;
	private Handler handler;
	private String url;
	private List<NameValuePair> params;
	private String charset;
	/**
	 * Only the map's values are used; each needs more than 11 characters, followed by name=value
	 * text.
	 */
	private HashMap<String,String> cookieValue=null;
	
	public CookieGetThread(int requestCode,Handler handler,String url,String charset,HashMap<String,String> cookieValue){
		this.requestCode=requestCode;
		this.handler=handler;
		this.url=url;
		this.params=params;
		this.charset=charset;
		this.cookieValue=cookieValue;
	}

	@Override
	public void run() {
		DefaultHttpClient httpClient=null;
		try {
			HttpGet get=new HttpGet(url);
			
			httpClient=new DefaultHttpClient();
			
			HttpParams httpParams=new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient.setParams(httpParams);

			Set<String> keys=cookieValue.keySet();
			Iterator<String> it=keys.iterator();
			BasicCookieStore cookieStore=new BasicCookieStore();
			while(it.hasNext()){
				String key=it.next();
				// The first 11 characters are dropped and the rest is split at its first '='. A
				// value with no '=' makes substring throw, which ends in the failure message.
				String cookie=cookieValue.get(key).substring(11);
				int index=cookie.indexOf("=");
				String cName=cookie.substring(0, index);
				String cValue=cookie.substring(index+1);
				BasicClientCookie bCookie=new BasicClientCookie(cName,cValue);
				bCookie.setDomain("app.news-portal.example");
				cookieStore.addCookie(bCookie);
			}
			// Log only the number of cookies, not their values
			S.i("cookies: "+cookieStore.getCookies().size());
			httpClient.setCookieStore(cookieStore);
			HttpResponse response=httpClient.execute(get);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				Message message=new Message();
				// Falls back to UTF-8 when no charset was given.
				message.obj=EntityUtils.toString(response.getEntity(),charset==null?"UTF-8":charset );
				message.what=this.requestCode;
				if(handler!=null){
					handler.sendMessage(message);
				}
			}else{
				if(response.getEntity()!=null){
					// The unread body is consumed before the empty failure message is sent.
					response.getEntity().consumeContent();
				}
				if(handler!=null){
					handler.sendEmptyMessage(this.requestCode);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			if(handler!=null){
			handler.sendEmptyMessage(this.requestCode);
			}
		} finally {
			if(httpClient!=null){
				// Runs after success, failure and exceptions alike, releasing the client's
				// connections.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

}
