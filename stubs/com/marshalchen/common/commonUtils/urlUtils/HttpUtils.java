// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// a blocking GET returning the body.
package com.marshalchen.common.commonUtils.urlUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    /** GETs url followed by params (a query string, may be null or empty). */
    public static String getResponseFromGetUrl(String url, String params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(params == null || params.isEmpty() ? url : url + "?" + params).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        return read(c);
    }

    static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
