/*
 * Fetches a URL with HTTP GET on its own thread, gunzips the body and reports the result to a
 * Handler as a Message whose what is the request code. On status 200 the decoded text goes in
 * msg.obj. On any other status or any exception, an empty message with the same what is sent, so
 * the receiver tells success from failure by whether obj is set.
 */
package com.zennotec.qdwireless.news.entity;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GetThread_gzip extends Thread {
    private int requestCode;
    private Handler handler;
    private String url;
    private String charset;

    public GetThread_gzip(int requestCode, Handler handler, String url,String charset) {
        this.requestCode = requestCode;
        this.handler = handler;
        this.url = url;
        this.charset = charset;
    }

    public void run() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            HttpParams httpParams = new BasicHttpParams();
            // The connect and socket-read timeouts are both 30000 ms, so a stalled server ends in
            // the catch block and the empty failure message.
            HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            httpClient.setParams(httpParams);
            HttpResponse response = httpClient.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                Message msg = new Message();
                StringBuffer sb = new StringBuffer();
                InputStream content = response.getEntity().getContent();
                try {
                    // The body is always read as gzip, whatever the response headers say, so a
                    // plain body makes GZIPInputStream throw into the failure path; a null charset
                    // falls back to UTF-8.
                    InputStreamReader is = new InputStreamReader(new GZIPInputStream(content), charset == null ? "UTF-8" : charset);
                    BufferedReader in = new BufferedReader(is);
                    String inputLine;
                    // readLine strips line terminators, so a multi-line body arrives as one string
                    // with its lines joined and no separators.
                    while ((inputLine = in.readLine()) != null)
                        sb.append(inputLine);
                    in.close();
                } finally {
                    content.close();
                }
                msg.obj = sb.toString();
                msg.what = requestCode;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(requestCode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(requestCode);
            }
        } finally {
            // Runs on every path, success, error status or exception, so the client's connections
            // are released.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
