/*
 * Runs HTTP requests on behalf of the JavaScript bridge. Each method reads the target url from a
 * JSON argument, sends the request through RequestUtils and passes the response body back to the
 * JsCallBack as Base64 text. Any failure, whether a malformed argument or a failed request, is
 * reported through JsBridgeUtil.json_error with the same message.
 */
package com.zennotec.qdwireless.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 发送请求
 */

public class RequestAction {
    protected String TAG = "RequestAction";

    /**
     * params must hold a string url and an object params. If either is missing, a JSONException is
     * thrown, which is caught and reported as an error.
     */
    public void doPost(final Context context, JSONObject params, final JsBridgeUtil.JsCallBack callBack) {


        try {
            String url = params.getString("url");

            JSONObject paParam = params.getJSONObject("params");
            RequestParams p = new RequestParams();
            Iterator<String> keys = paParam.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is read with getString, so numbers and booleans are sent in their
                // string form.
                p.put(key, paParam.getString(key));
            }

            RequestUtils.SharedInstance(context).doPost(url, p, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    String res = new String(responseBody);

                    // The body is decoded with the platform default charset and turned back into
                    // bytes with it before Base64 encoding.
                    callBack.callback(Base64.encode(res.getBytes()));

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    JsBridgeUtil.json_error(callBack, "请求失败");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtil.json_error(callBack, "请求失败");
        }

    }

    public void doGet(final Context context, JSONObject params, final JsBridgeUtil.JsCallBack callBack) {

        try {
            String url = params.getString("url");

            // Only url is read, and no query parameters are added beyond what the url already
            // carries.
            RequestUtils.SharedInstance(context).doGet(url, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String res = new String(responseBody);
                    callBack.callback(Base64.encode(res.getBytes()));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    JsBridgeUtil.json_error(callBack, "请求失败");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtil.json_error(callBack, "请求失败");
        }

    }
}
