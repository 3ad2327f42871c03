// Stand-in for the older Umeng social SDK's UMSocialService (not served by any registry): keeps the content and platform of the last share posted; the post reports
// started, then done with status 200, to its listener.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    public static BaseShareContent lastContent;
    public static SHARE_MEDIA lastPlatform;
    private BaseShareContent content;

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
        this.content = content;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        lastContent = content;
        lastPlatform = platform;
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, 200, new SocializeEntity());
        }
    }
}
