package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page (link, title, description, thumbnail) through the Umeng share board, to
 * WeChat friends and moments. The callback gets status 0 when the share is done, 1 when it
 * failed and 2 when the user cancelled.
 */
public class ShareHelper {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_CANCEL = 2;

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public interface ShareCallback {
        void onShareStatus(int status, SHARE_MEDIA platform);
    }

    /**
     * Registers the share platforms; called once from the Application after privacy consent.
     */
    public static void initSdks(Context context) {
        PlatformConfig.setWeixin(WX_APP_ID, WX_APP_SECRET);
    }

    private Activity activity;
    private ShareCallback callback;
    private UMWeb web;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setListener(ShareCallback callback) {
        setCallback(callback);
    }

    public void setShareCallback(ShareCallback callback) {
        setCallback(callback);
    }

    /**
     * The page to share; image is the thumbnail URL and may be null or empty.
     */
    public ShareHelper shareWeb(String url, String title, String description, String image) {
        web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        if (!TextUtils.isEmpty(image)) {
            web.setThumb(new UMImage(activity, image));
        }
        return this;
    }

    public ShareHelper setShareData(String url, String title, String description, String image) {
        return shareWeb(url, title, description, image);
    }

    public ShareHelper setShareContent(String url, String title, String description, String image) {
        return shareWeb(url, title, description, image);
    }

    /**
     * Opens the share board for the page set by shareWeb.
     */
    public void openShareBoard() {
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        notifyStatus(STATUS_SUCCESS, platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        notifyStatus(STATUS_ERROR, platform);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        notifyStatus(STATUS_CANCEL, platform);
                    }
                })
                .open();
    }

    public void open() {
        openShareBoard();
    }

    private void notifyStatus(int status, SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onShareStatus(status, platform);
        }
    }
}
