// Stand-in for the Aliyun VOD upload SDK's VODUploadClientImpl (not served by any registry).
// start() uploads the queued files one by one on its own thread: it reports onUploadStarted (where
// the caller gives the file its auth and address), reads the address (base64 JSON with Endpoint,
// Bucket and FileName), and posts the file in parts of setPartSize bytes to
// Endpoint/Bucket/FileName (form fields auth, part, parts, title, data as base64), reporting
// progress after each part, then success; a refused part or a network error reports failure.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VODUploadClientImpl implements VODUploadClient {
    private final Context context;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private String region;
    private boolean recordProgress;
    private boolean transcode;
    private long partSize = 1024 * 1024;
    private volatile boolean stopped;

    public VODUploadClientImpl(Context context) {
        this.context = context;
    }

    @Override public void setRegion(String region) {
        this.region = region;
    }

    @Override public void setRecordUploadProgressEnabled(boolean enabled) {
        this.recordProgress = enabled;
    }

    @Override public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    @Override public void setTranscodeMode(boolean transcode) {
        this.transcode = transcode;
    }

    @Override public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
    }

    @Override public void start() {
        stopped = false;
        new Thread(new Runnable() {
            @Override public void run() {
                for (UploadFileInfo info : new ArrayList<>(files)) {
                    if (stopped) {
                        return;
                    }
                    callback.onUploadStarted(info);
                    upload(info);
                }
            }
        }).start();
    }

    @Override public void stop() {
        stopped = true;
    }

    private void upload(UploadFileInfo info) {
        try {
            if (info.getUploadAuth() == null || info.getUploadAddress() == null) {
                callback.onUploadFailed(info, "InvalidArgument", "no upload auth or address");
                return;
            }
            JSONObject address = new JSONObject(new String(Base64.decode(info.getUploadAddress(), Base64.DEFAULT), "UTF-8"));
            String target = address.getString("Endpoint") + "/" + address.getString("Bucket") + "/" + address.getString("FileName");
            File file = new File(info.getFilePath());
            long total = file.length();
            int parts = (int) Math.max(1, (total + partSize - 1) / partSize);
            long uploaded = 0;
            try (InputStream in = new FileInputStream(file)) {
                for (int part = 1; part <= parts; part++) {
                    if (stopped) {
                        return;
                    }
                    byte[] buf = new byte[(int) Math.min(partSize, total - uploaded)];
                    int read = 0;
                    while (read < buf.length) {
                        int n = in.read(buf, read, buf.length - read);
                        if (n < 0) break;
                        read += n;
                    }
                    JSONObject answer = post(target, "auth=" + enc(info.getUploadAuth()) + "&part=" + part + "&parts=" + parts
                            + "&title=" + enc(info.getVodInfo().getTitle()) + "&data=" + enc(Base64.encodeToString(buf, 0, read, Base64.NO_WRAP)));
                    if (answer.optInt("errcode", 1) != 0) {
                        callback.onUploadFailed(info, "UploadRefused", answer.optString("errmsg"));
                        return;
                    }
                    uploaded += read;
                    callback.onUploadProgress(info, uploaded, total);
                }
            }
            callback.onUploadSucceed(info);
        } catch (Exception e) {
            callback.onUploadFailed(info, "NetworkError", e.toString());
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static JSONObject post(String target, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        in.close();
        return new JSONObject(body.toString("UTF-8"));
    }
}
