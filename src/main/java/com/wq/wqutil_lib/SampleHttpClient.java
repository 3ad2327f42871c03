/*
 * Forwards GET and POST requests to one shared AsyncHttpClient, which runs them asynchronously and
 * reports results through the supplied handler.
 */
package com.wq.wqutil_lib;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class SampleHttpClient {
	/**
	 * Created once when the class loads and used by both methods.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public final static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	public final static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}

}
