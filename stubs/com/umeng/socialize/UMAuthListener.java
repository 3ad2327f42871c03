// Stand-in for Umeng share's UMAuthListener (not served by any registry).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA media);

    void onComplete(SHARE_MEDIA media, int action, Map<String, String> values);

    void onError(SHARE_MEDIA media, int action, Throwable throwable);

    void onCancel(SHARE_MEDIA media, int action);
}
