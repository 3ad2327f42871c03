// Stand-in for UltimateAndroid's (com.marshalchen.common) HttpUtilsAsync, not served by any
// registry: a POST through android-async-http that keeps the cookies the server sets in the
// app's PersistentCookieStore.
package com.marshalchen.common.commonUtils.urlUtils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

public class HttpUtilsAsync {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void postWithCookie(Context context, String url, RequestParams params,
            AsyncHttpResponseHandler responseHandler) {
        client.setCookieStore(new PersistentCookieStore(context));
        client.post(url, params, responseHandler);
    }
}
