package http;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The project's HTTP client under its own name (the loopj client).
 */
public class RequestClient extends AsyncHttpClient {
}
