/*
 * Completes a WebView PermissionRequest after XXPermissions reports the user's choice. If every
 * permission is granted, every requested resource is granted; on denial the request is denied and
 * the page goes back one step when it has history.
 */
package hc.mhis.paic.com.essclibrary.configuration;

import android.webkit.PermissionRequest;

import androidx.annotation.Keep;

import essclib.permissions.OnPermissionCallback;

import java.util.List;

/**
 * @Describe: 应用所需需要的授权回调接口
 */
@Keep
class PermissionRequestCallback implements OnPermissionCallback {
    @Keep
    final EsscWebChromeClient webChromeClient;
    @Keep
    final PermissionRequest request;

    @Keep
    PermissionRequestCallback(EsscWebChromeClient webChromeClient, PermissionRequest request) {
        this.webChromeClient = webChromeClient;
        this.request = request;
    }

    @Keep
    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant (all == false) leaves the request neither granted nor denied by this
        // method.
        if (all) {
            request.grant(request.getResources());
        }
    }

    @Keep
    @Override
    public void onDenied(List<String> permissions, boolean never) {
        OnPermissionCallback.super.onDenied(permissions, never);
        request.deny();
        if (webChromeClient.mWebView != null && webChromeClient.mWebView.canGoBack()) {
            webChromeClient.mWebView.goBack();
        }
    }
}
