package com.zennotec.qdwireless.news.entity;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * The older screens' share board: a page with its title, text and a thumbnail (a drawable or an
 * image URL).
 */
public class ShareHelper {
    private Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void showShareBoard(String title, String content, int imageRes, String url) {
        open(title, content, new UMImage(activity, imageRes), url);
    }

    public void showShareBoard(String title, String content, String imageUrl, String url) {
        open(title, content, new UMImage(activity, imageUrl), url);
    }

    public void showShareBoard(String title, String content) {
        new ShareAction(activity)
                .withText(title + "\n" + content)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .open();
    }

    private void open(String title, String content, UMImage thumb, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(thumb);
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .open();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void unregister() {
    }
}
