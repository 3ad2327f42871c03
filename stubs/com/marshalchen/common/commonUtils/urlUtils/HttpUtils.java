// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.urlUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking HTTP: the response body as text, "" on a failure. */
public class HttpUtils {

    /** GET of url; a non-empty query is added after "?". */
    public static String getResponseFromGetUrl(String url, String query) {
        if (query != null && query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return request(url, null);
    }

    static String request(String url, byte[] postBody) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (postBody != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = connection.getOutputStream();
                os.write(postBody);
                os.close();
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            is.close();
            connection.disconnect();
            return bos.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
