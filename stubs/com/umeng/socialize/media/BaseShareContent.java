// Stand-in for the older Umeng social SDK's BaseShareContent (not served by any registry): the fields of one share.
package com.umeng.socialize.media;

public class BaseShareContent {
    public String title;
    public String content;
    public String targetUrl;
    public UMImage image;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}
