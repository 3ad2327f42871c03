/*
 * Holds one lazily created Apache HttpClient and sends POST requests through it. getBitmap blocks
 * and returns a decoded image, while sendPostRequestWithParams and sendRequest each start a new
 * thread and report to an Android Handler. URLs go through urlFromat first. The handler gets a
 * Message whose what is the caller's request code and whose obj is the response text on success,
 * or an empty message with the same code on failure, so the receiver tells them apart by whether
 * obj is set.
 */
package com.zennotec.qdwireless.qdt.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MyHttpClient
{
	private static MyHttpClient myHttpClient = null;

	private DefaultHttpClient httpClient = null;

	private MyHttpClient()
	{
		BasicHttpParams httpParams = new BasicHttpParams();

		// The connect timeout and the read timeout are each 30 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);

		// A thread-safe pooled connection manager, built on the default scheme registry of a
		// throwaway client, lets the shared client serve several request threads at once.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams,
				new DefaultHttpClient().getConnectionManager().getSchemeRegistry()), httpParams);

		httpClient.setParams(httpParams);
	}

	/**
	 * create singleton instance of MyHttpClient
	 */
	public static MyHttpClient getInstance()
	{
		if (myHttpClient == null)
		{
			myHttpClient = new MyHttpClient();
		}
		return myHttpClient;
	}

	/**
	 * download an image with a POST request
	 * 
	 * @param url
	 *            http address
	 * @return the decoded bitmap, or null on failure
	 */
	public Bitmap getBitmap(String url)
	{
		Bitmap bm = null;
		try
		{
			HttpPost post = new HttpPost(urlFromat(url));
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				byte[] barray = EntityUtils.toByteArray(response.getEntity());
				bm = BitmapFactory.decodeByteArray(barray, 0, barray.length);
			}
			else if (response.getEntity() != null)
			{
				// Consuming the body of a non-200 reply releases the pooled connection for reuse.
				response.getEntity().consumeContent();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bm = null;
		}
		return bm;
	}
	
	/**
	 * send http request
	 * 
	 * @param requestCode
	 *            http requestCode, identify the request from others
	 * @param handler
	 *            callback Handler
	 * @param url
	 *            http address
	 * @param params
	 *            http parameters
	 */
	public void sendPostRequestWithParams(final int requestCode, final Handler handler, final String url, final List<NameValuePair> params)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					HttpPost post = new HttpPost(urlFromat(url));
					if (params != null)
					{
						post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					}
					HttpResponse response = httpClient.execute(post);

					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					{
						Message msg = new Message();
						// The body is decoded as gb2312 whatever the response headers say, then
						// appended to the log file before it is handed on.
						String html = EntityUtils.toString(response.getEntity(),"gb2312");
						LogWriter.writeToFile(html);
						msg.obj = html;
						msg.what = requestCode;
						if (handler != null)
							handler.sendMessage(msg);
					}
					else
					{
						if (response.getEntity() != null)
							response.getEntity().consumeContent();
						handler.sendEmptyMessage(requestCode);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(requestCode);
				}
			}
		}.start();
	}

	/**
	 * send http request
	 * 
	 * @param requestCode
	 *            http requestCode, identify the request from others
	 * @param handler
	 *            callback Handler
	 * @param url
	 *            http address
	 */
	public void sendRequest(final int requestCode, final Handler handler, final String url)
	{
		sendPostRequestWithParams(requestCode, handler, url, null);
	}

	private static String urlFromat(String data)
	{
		char[] tem = data.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tem.length; i++)
		{
			if (" ".equals(String.valueOf(tem[i])))
			{
				// Only spaces are rewritten; e.g. "a b?c=d e" becomes "a%20b?c=d%20e", and every
				// other character is copied unchanged.
				sb.append("%20");
			}
			else
			{
				sb.append(tem[i]);
			}
		}
		return sb.toString();
	}
}
