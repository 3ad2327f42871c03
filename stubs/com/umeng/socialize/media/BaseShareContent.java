// Stand-in for Umeng Social 4.x's BaseShareContent (not served by any registry): the text, title,
// link and image of a share.
package com.umeng.socialize.media;

public class BaseShareContent {
    public String content;
    public String title;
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
