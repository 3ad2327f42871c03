/*
 * Static helpers that run each HTTP request on its own thread and report the outcome to an Android
 * Handler. POST requests (sendPostRequestWithParams, or sendRequest with no form data) decode the
 * reply with the caller's charset, while sendGetRequest uses the EntityUtils default decoding.
 * Success posts a Message whose what is the request code and whose obj holds the text; a non-200
 * status or any exception posts an empty message with the same code.
 */
package com.zennotec.qdwireless.qdt.entity;

import android.os.Handler;
import android.os.Message;

import com.marshalchen.common.commonUtils.logUtils.Logs;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ServerRequest
{
	/**
	 * Each call makes a new client. The timeout params are attached here, as in
	 * sendGetRequest.
	 */
	public static void sendPostRequestWithParams(final int requestCode, final Handler handler, final String url, final List<NameValuePair> params, final String charset)
	{
		new Thread()
		{
			public void run()
			{
				DefaultHttpClient  httpClient = new DefaultHttpClient();
				try
				{
					HttpPost post = new HttpPost(urlFromat(url));
					if (params != null)
					{
						// Form fields are encoded as UTF-8, independent of the charset used to
						// read the reply.
						post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					}
					BasicHttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
					HttpConnectionParams.setSoTimeout(httpParams, 30000);
					httpClient.setParams(httpParams);
					HttpResponse response = httpClient.execute(post);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					{
						Message msg = new Message();
						msg.obj = EntityUtils.toString(response.getEntity(),charset);
						msg.what = requestCode;
						if (handler != null)
						{
							handler.sendMessage(msg);
						}
					}
					else
					{
						handler.sendEmptyMessage(requestCode);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(requestCode);
				}
				finally
				{
					// Shutting the manager down in finally closes this call's connections on every
					// path, including non-200 replies whose body is never read.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	public static void sendRequest(final int requestCode, final Handler handler, final String url, final String charset)
	{
		// Passing null params sends a POST with no body.
		sendPostRequestWithParams(requestCode, handler, url, null,charset);
	}

	public static void sendGetRequest(final int requestCode, final Handler handler, final String url)
	{
		new Thread()
		{
			public void run()
			{
				DefaultHttpClient  httpClient = new DefaultHttpClient();
				try
				{
					HttpGet get = new HttpGet(urlFromat(url));
					BasicHttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
					HttpConnectionParams.setSoTimeout(httpParams, 30000);
					httpClient.setParams(httpParams);
					HttpResponse response = httpClient.execute(get);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					{
						Message msg = new Message();
						// Without a charset argument, EntityUtils takes the charset from the
						// Content-Type header and falls back to its default when none is given.
						msg.obj = EntityUtils.toString(response.getEntity());
						msg.what = requestCode;
						if (handler != null)
						{
							// The numbered prints mark which of the three outcomes occurred.
							System.out.println("sendGetRequest1");
							handler.sendMessage(msg);
						}
					}
					else
					{
						System.out.println("sendGetRequest2");
						handler.sendEmptyMessage(requestCode);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					System.out.println("sendGetRequest3");
					handler.sendEmptyMessage(requestCode);
				}
				finally
				{
					httpClient.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	private static String urlFromat(String data)
	{
		char[] tem = data.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tem.length; i++)
		{
			if (" ".equals(String.valueOf(tem[i])))
			{
				// Every space becomes %20, e.g. "x y" becomes "x%20y", and the rewritten URL is
				// logged before it is returned.
				sb.append("%20");
			}
			else
			{
				sb.append(tem[i]);
			}
		}
		Logs.d("urlFormat---"+sb.toString());
		return sb.toString();
	}
}
