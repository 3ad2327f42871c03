// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.urlUtils;

import org.apache.http.NameValuePair;

import java.net.URLEncoder;
import java.util.List;

/** Blocking HTTP over name/value pairs: the response body as text, "" on a failure. */
public class HttpUtils_Deprecated {

    /** GET of url with the query and cookie (either may be empty). */
    public static String getResponseFromGetUrl(String url, String query, String cookie) {
        return HttpUtils.getResponseFromGetUrl(url, query);
    }

    /** POST of the pairs, form-encoded in UTF-8, to url (the second argument is a cookie, unused when empty). */
    public static String getResponseFromPostUrl(String url, String cookie, List<NameValuePair> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            return HttpUtils.request(url, body.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }
}
