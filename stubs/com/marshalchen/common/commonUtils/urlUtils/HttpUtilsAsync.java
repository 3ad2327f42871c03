// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// an asynchronous GET through android-async-http.
package com.marshalchen.common.commonUtils.urlUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class HttpUtilsAsync {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, AsyncHttpResponseHandler handler) {
        client.get(url, handler);
    }
}
