// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// blocking GET and form POST returning the body.
package com.marshalchen.common.commonUtils.urlUtils;

import org.apache.http.NameValuePair;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpUtils_Deprecated {
    public static String getResponseFromGetUrl(String url, String logTag, String params) throws Exception {
        return HttpUtils.getResponseFromGetUrl(url, params);
    }

    public static String getResponseFromPostUrl(String url, String logTag, List<NameValuePair> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (NameValuePair p : params) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return HttpUtils.read(c);
    }
}
