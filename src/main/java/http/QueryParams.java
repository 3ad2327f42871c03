package http;

import com.loopj.android.http.RequestParams;

/**
 * Request parameters with typed puts.
 */
public class QueryParams extends RequestParams {

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }
}
