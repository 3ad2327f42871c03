// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.urlUtils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/** android-async-http calls with the time-out in TIME_OUT (milliseconds), read at each call. */
public class HttpUtilsAsync {
    public static int TIME_OUT = 10000;

    private static AsyncHttpClient client() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(TIME_OUT);
        return client;
    }

    public static void get(String url, AsyncHttpResponseHandler handler) {
        client().get(url, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client().post(url, params, handler);
    }

    /** A post whose cookies are kept in (and sent from) the app's persistent cookie store. */
    public static void postWithCookie(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = client();
        client.setCookieStore(new PersistentCookieStore(context));
        client.post(url, params, handler);
    }

    /**
     * A multipart post of the pairs with each file under the same field name. A handler made on a
     * thread without a looper is answered on the request's own pool thread, as loopj allows.
     */
    public static void uploadFiles(String url, List<NameValuePair> pairs, String fileKey, List<File> files,
                                   AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        for (NameValuePair pair : pairs) {
            params.put(pair.getName(), pair.getValue());
        }
        try {
            params.put(fileKey, files.toArray(new File[0]));
        } catch (FileNotFoundException e) {
            handler.sendFailureMessage(0, null, null, e);
            return;
        }
        handler.setUsePoolThread(handler.getUseSynchronousMode());
        client().post(url, params, handler);
    }
}
