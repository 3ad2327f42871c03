// Stand-in for Umeng share's ShareAction (not served by any registry). There is no share board
// or share service here: open() keeps the action as the last one opened and reports its start.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static ShareAction lastOpened;

    public UMWeb media;
    public String text;
    public SHARE_MEDIA[] displayList;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        lastOpened = this;
        if (callback != null) {
            callback.onStart(displayList.length > 0 ? displayList[0] : null);
        }
    }
}
