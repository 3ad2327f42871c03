// Stand-in for Umeng Social 4.x's UMSocialService (not served by any registry). There is no share
// service here: postShare keeps the content and platform as the last share posted and reports its
// start to the listener.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    public static BaseShareContent lastContent;
    public static SHARE_MEDIA lastPlatform;

    private BaseShareContent shareMedia;

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        lastContent = shareMedia;
        lastPlatform = platform;
        if (listener != null) {
            listener.onStart();
        }
    }
}
