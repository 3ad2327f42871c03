/*
 * Stand-in for the PingAn ESSC SDK's entry point (the SDK is not served): startSdk hands the page
 * address to the SDK's host (stubs/server) off the main thread and gives the host's answer, the
 * result JSON, to the callback on the main thread. No answer, no callback.
 */
package hc.mhis.paic.com.essclibrary;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import essclib.pingan.ai.request.biap.Biap;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EsscSDK {
    private static EsscSDK instance;
    Application application;
    int titleColor;

    public static void init(Application application, String baseUrl) {
        instance = new EsscSDK();
        instance.application = application;
        r.PermissionUtil.context = application;
        Biap.getInstance().setBaseUrl(baseUrl);
    }

    public static EsscSDK getInstance() {
        return instance;
    }

    public void setTitleColor(String color) {
        titleColor = Color.parseColor(color);
    }

    public void startSdk(Context context, final String url, final ESSCCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                if (c.getResponseCode() != 200) {
                    Log.e("EsscSDK", "page refused: " + c.getResponseCode());
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    in.transferTo(out);
                }
                final String result = out.toString("UTF-8");
                main.post(() -> callBack.onESSCResult(result));
            } catch (Exception e) {
                Log.e("EsscSDK", "page not reached", e);
            }
        }).start();
    }
}
