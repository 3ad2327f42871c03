package http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The app's response handler for every request sent through app.util.ApiClient and HttpHelper.
 * Callers override onSuccess(int, Header[], byte[]) and onFailure(int, Header[], byte[],
 * Throwable), and optionally onStart/onFinish; the callbacks run on the thread that created the
 * handler when it has a Looper (the main thread for every caller).
 */
public abstract class ResponseHandler extends AsyncHttpResponseHandler {

    public ResponseHandler() {
        super();
    }
}
