/*
 * Carries the origin and the WebView geolocation callback into an XXPermissions request and
 * answers WebView once the user decides. A grant allows the origin and asks WebView to keep that
 * choice; a denial refuses it and does not keep it.
 */
package hc.mhis.paic.com.essclibrary.configuration;

import android.webkit.GeolocationPermissions;

import androidx.annotation.Keep;

import essclib.permissions.OnPermissionCallback;
import essclib.pingan.ai.request.biap.net.LogUtils;

import java.util.List;

/**
 * @Describe: 应用在使用地图所需要的授权回调接口
 */
@Keep
class GeolocationPermissionCallback implements OnPermissionCallback {
    @Keep
    final EsscWebChromeClient webChromeClient;
    @Keep
    final GeolocationPermissions.Callback callback;
    @Keep
    final String origin;

    @Keep
    GeolocationPermissionCallback(EsscWebChromeClient webChromeClient, GeolocationPermissions.Callback callback, String origin) {
        this.webChromeClient = webChromeClient;
        this.callback = callback;
        this.origin = origin;
    }

    @Keep
    @Override
    public void onGranted(List<String> permissions, boolean all) {
        LogUtils.e("同意权限");
        // Runs even when all is false, so a partial grant, such as coarse location only, still
        // allows the origin.
        callback.invoke(origin, true, true);
    }

    @Keep
    @Override
    public void onDenied(List<String> permissions, boolean never) {
        OnPermissionCallback.super.onDenied(permissions, never);
        LogUtils.e("拒绝权限");
        callback.invoke(origin, false, false);
    }
}
