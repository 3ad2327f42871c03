/*
 * Adapts WebView chrome events for a hosting Activity. It drives a progress bar and a title view
 * from page loads, and sends file-input requests to a video or picture picker. It turns web
 * permission and geolocation prompts into runtime permission requests, and shows HTML5 fullscreen
 * video over the window's decor view. File-chooser callbacks wait in two fields until the Activity
 * forwards its result through onActivityResult, which answers with a Uri or null and then clears
 * the field. showCustomView and hideCustomView share the container, view and callback fields, so
 * hiding depends on an earlier show.
 */
package hc.mhis.paic.com.essclibrary.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;

import essclib.permissions.Permission;
import essclib.permissions.XXPermissions;
import essclib.pingan.ai.request.biap.net.LogUtils;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.dialog.UpLoadPicSelectDialog;
import hc.mhis.paic.com.essclibrary.utils.UploadFileUtils;

import r.PermissionUtil;

/**
 * @Describe: Web视图chrome操作
 */
@Keep
public class EsscWebChromeClient extends WebChromeClient {
    /**
     * Visible while progress is below 100 and hidden once it reaches 100; see onProgressChanged.
     */
    @Keep
    private ProgressBar progressBar;
    @Keep
    private TextView mtvTitle;
    /**
     * Pending single-Uri callback from the openFileChooser overloads; it is handed to the picker
     * and set to null once lowRequest or ErrorCancle answers it.
     */
    @Keep
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Pending multi-Uri callback from onShowFileChooser; it is answered by hightRequest or
     * ErrorCancle and then set to null.
     */
    @Keep
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    @Keep
    private Activity mActivity;
    /**
     * A non-null value means fullscreen video is currently shown; onHideCustomView uses this as
     * its guard.
     */
    @Keep
    private View customView;
    @Keep
    private FrameLayout fullscreenContainer;
    @Keep
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Fill-parent params shared by the fullscreen holder and the video view placed inside it.
     */
    @Keep
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Package-visible so PermissionRequestCallback can step the page back when a permission is
     * denied.
     */
    @Keep
    WebView mWebView;

    public EsscWebChromeClient(ProgressBar progressBar, TextView tvTitle, Activity activity, WebView webView) {
        this.progressBar = progressBar;
        this.mtvTitle = tvTitle;
        this.mActivity = activity;
        this.mWebView = webView;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mUploadCallbackAboveL = filePathCallback;

        String acceptTypes = fileChooserParams.getAcceptTypes()[0];
        if (!TextUtils.isEmpty(acceptTypes) && acceptTypes.contains("video")) {
            UploadFileUtils.upLoadVideo(mActivity, mActivity, mUploadCallbackBelow, mUploadCallbackAboveL);
        } else {
            UpLoadPicSelectDialog picSelectDialog = new UpLoadPicSelectDialog(mUploadCallbackBelow, mUploadCallbackAboveL);
            picSelectDialog.show(mActivity.getFragmentManager(), null);
        }
        return true;
    }

    /**
     * Takes no accept type, so this overload goes straight to the picture dialog and skips the
     * video path.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        LogUtils.e("openFileChoose", "openFileChoose(ValueCallback<Uri> uploadMsg)");
        mUploadCallbackBelow = uploadMsg;
        UpLoadPicSelectDialog picSelectDialog = new UpLoadPicSelectDialog(mUploadCallbackBelow, mUploadCallbackAboveL);
        picSelectDialog.show(mActivity.getFragmentManager(), null);
    }

    /**
     * Routes on the raw acceptType string: any type containing "video" goes to the video path and
     * returns early, so a picture dialog is not opened as well.
     */
    @Keep
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        LogUtils.e("openFileChoose", "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType)" + acceptType);
        this.mUploadCallbackBelow = uploadMsg;
        if (acceptType.contains("video")) {
            UploadFileUtils.upLoadVideo(mActivity, mActivity, mUploadCallbackBelow, mUploadCallbackAboveL);
            return;
        }

        UpLoadPicSelectDialog picSelectDialog = new UpLoadPicSelectDialog(mUploadCallbackBelow, mUploadCallbackAboveL);
        picSelectDialog.show(mActivity.getFragmentManager(), null);
    }

    /**
     * The capture argument is only logged and does not change the choice between the video and
     * picture pickers.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        LogUtils.e("openFileChoose", "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)" + acceptType + "-->" + capture);
        mUploadCallbackBelow = uploadMsg;
        if (acceptType.contains("video")) {
            UploadFileUtils.upLoadVideo(mActivity, mActivity, mUploadCallbackBelow, mUploadCallbackAboveL);
            return;
        }

        UpLoadPicSelectDialog picSelectDialog = new UpLoadPicSelectDialog(mUploadCallbackBelow, mUploadCallbackAboveL);
        picSelectDialog.show(mActivity.getFragmentManager(), null);
    }

    /**
     * Grants the request at once when PermissionUtil reports nothing denied, or when the app
     * targets below API 23, where runtime permissions do not apply. Otherwise it asks only for the
     * denied entries and leaves the final grant or deny to PermissionRequestCallback.
     */
    @Override
    @Keep
    public void onPermissionRequest(final PermissionRequest request) {
        // A null array and an empty array both mean nothing is missing.
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(request.getResources());
        if (deniedPermissions == null || deniedPermissions.length == 0) {
            // 当前已经拥有了全部权限
            request.grant(request.getResources());
        } else {
            if (mActivity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                // 当前 App 还不支持运行时权限申请，所以应该将旧版的全部权限授予给 WebView
                request.grant(request.getResources());
            } else {
                // 当前 App 已经支持了运行时权限申请，可以将权限申请交给 Activity 处理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    XXPermissions.with(mActivity)
                            // 申请多个权限
                            .permission(deniedPermissions)
                            .request(new PermissionRequestCallback(EsscWebChromeClient.this, request));

                } else {
                    // The app targets M or above but runs on an older device, where permissions
                    // are granted at install, so the request is granted as it is.
                    request.grant(request.getResources());
                }
            }
        }
    }

    @Override
    @Keep
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }

    @Override
    @Keep
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is filled and hidden, but only while it is shown. Below 100 it is made
        // visible first, so a new load brings it back; for example 40 shows it at 40, then 100
        // hides it.
        if (newProgress == 100) {
            if (progressBar.isShown()) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (!progressBar.isShown()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    @Keep
    public void onReceivedTitle(WebView view, String title) {
        // Shows the title that WebView reports for the current page.
        mtvTitle.setText(title);
    }

    @Override
    @Keep
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Logs each non-null JS console message; returning true marks the message as handled.
        if (consoleMessage != null) {
            if (consoleMessage.message() != null) {
                LogUtils.e("JS", consoleMessage.message());
            }
        }
        return true;
    }

    /**
     * 视频加载添加默认图标
     * return  Bitmap
     */
    @Override
    @Keep
    public Bitmap getDefaultVideoPoster() {
        // Decoded again from the drawable each time WebView asks for a poster to show before a
        // video plays.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.essc_video_poster);
        return defaultBitmap;
    }

    /**
     * 视频加载时进程loading
     return  View
     */
    @Override
    @Keep
    public View getVideoLoadingProgressView() {
        // Supplies no loading view of its own.
        return null;
    }

    @Override
    @Keep
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // The base hook runs first, then the view is moved into a fullscreen holder over the
        // window.
        showCustomView(view, callback);
    }

    @Override
    @Keep
    public void onHideCustomView() {
        super.onHideCustomView();
        // With no custom view shown there is nothing to remove and no callback to notify.
        if (customView == null)
            return;
        hideCustomView();
    }

    @Override
    @Keep
    public void onGeolocationPermissionsHidePrompt() {
        LogUtils.e("onGeolocationPermissionsHidePrompt " + "0000");
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    @Keep
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        // Asks for the location permissions through XXPermissions. GeolocationPermissionCallback
        // later answers WebView for this origin.
        XXPermissions.with(mActivity)
                // 申请多个权限
                .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .request(new GeolocationPermissionCallback(EsscWebChromeClient.this, callback, origin));
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * Answers every pending file callback with null so WebView ends its file request, then clears
     * the field. A field that is already null is skipped.
     */
    @Keep
    public void ErrorCancle() {
        if (mUploadCallbackBelow != null) {
            mUploadCallbackBelow.onReceiveValue(null);
            mUploadCallbackBelow = null;

        }

        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * The hosting Activity must forward its result here. requestCode is ignored, and the SDK level
     * picks the callback: Lollipop and above answer the Uri[] callback, older versions the
     * single-Uri one.
     */
    @Keep
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            chooseAbove(resultCode, intent);
        } else {
            chooseBelow(resultCode, intent);
        }
    }

    // 选择结果交给多文件回调
    @Keep
    private void chooseAbove(int resultCode, Intent data) {
        // A cancelled or failed pick gives null to any pending callbacks.
        if (resultCode != Activity.RESULT_OK) {
            ErrorCancle();
            return;
        }
        hightRequest(data);
    }

    // 选择结果交给单文件回调
    @Keep
    private void chooseBelow(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            ErrorCancle();
            return;
        }
        lowRequest(data);
    }

    /**
     * Reads only intent.getData() and wraps it in a one-element array. A missing callback, intent
     * or Uri ends in ErrorCancle instead.
     */
    @Keep
    private void hightRequest(Intent data) {
        if (mUploadCallbackAboveL == null) {
            ErrorCancle();
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            ErrorCancle();
            return;
        }
        mUploadCallbackAboveL.onReceiveValue(new Uri[] {uri});
        mUploadCallbackAboveL = null;
    }

    /**
     * Single-Uri version of hightRequest, with the same null checks, each falling back to
     * ErrorCancle.
     */
    @Keep
    private void lowRequest(Intent data) {
        if (mUploadCallbackBelow == null) {
            ErrorCancle();
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            ErrorCancle();
            return;
        }
        mUploadCallbackBelow.onReceiveValue(uri);
        mUploadCallbackBelow = null;
    }

    /**
     * Places the video view in a black holder that consumes touches, puts the holder on top of the
     * decor view, and sets the fullscreen flag. The view and callback are stored so that
     * hideCustomView can undo this.
     */
    @Keep
    private void showCustomView(View view, CustomViewCallback callback) {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Casting the decor view to FrameLayout lets the holder be layered above all of the
        // activity's content.
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();

        fullscreenContainer = new FullscreenHolder(mActivity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * true clears FLAG_FULLSCREEN and false sets it. On Jelly Bean and up one setFlags call with
     * the flag as its mask does both; for example b=false gives setFlags(FLAG_FULLSCREEN,
     * FLAG_FULLSCREEN).
     */
    @Keep
    public void setStatusBarVisibility(boolean b) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            int flags = b ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            if (b) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Reverses showCustomView. It removes the holder, clears customView so that onHideCustomView's
     * guard stops a second hide, tells WebView the view is gone and restores the status bar. It
     * uses the callback stored by the show.
     */
    @Keep
    public void hideCustomView() {
        ((FrameLayout) mActivity.getWindow().getDecorView()).removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Keep
    public void pauseKeepStatusBar() {
    }

    /**
     * Black backdrop behind fullscreen video; onTouchEvent returns true so touches that reach it
     * are consumed and do not pass to the page beneath.
     */
    @Keep
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        @Keep
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
