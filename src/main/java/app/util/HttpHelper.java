package app.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Sends requests through the app's one AsyncHttpClient (ApiClient uses it too). The handler's
 * callbacks run on the thread that created it.
 */
public class HttpHelper {

    private static AsyncHttpClient client = null;

    static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    /**
     * GET, asking every cache on the way for a fresh response.
     */
    public static void getNoCache(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        Header[] headers = new Header[]{
                new BasicHeader("Cache-Control", "no-cache"),
                new BasicHeader("Pragma", "no-cache")
        };
        getClient().get(null, url, headers, params, handler);
    }

    /**
     * GET; params may be null.
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        getClient().get(url, params, handler);
    }

    /**
     * POST; params may be null. Files put into params are sent as multipart/form-data.
     */
    public static void sendRequest(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        getClient().post(url, params, handler);
    }
}
