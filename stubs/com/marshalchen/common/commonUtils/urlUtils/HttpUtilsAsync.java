/*
 * Stand-in for marshalchen common's HttpUtilsAsync (com.marshalchen.common), not served by a
 * registry: the members the project calls, over the served android-async-http.
 */
package com.marshalchen.common.commonUtils.urlUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class HttpUtilsAsync {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, AsyncHttpResponseHandler handler) {
        client.get(url, handler);
    }

    /** A multipart POST of the fields and the files, all under one file field name. */
    public static void uploadFiles(String url, List<NameValuePair> params, String fileKey, List<File> files,
                                   AsyncHttpResponseHandler handler) throws FileNotFoundException {
        RequestParams requestParams = new RequestParams();
        for (NameValuePair pair : params) requestParams.put(pair.getName(), pair.getValue());
        requestParams.put(fileKey, files.toArray(new File[0]));
        client.post(url, requestParams, handler);
    }
}
