// Stand-in for Umeng share's UMImage (not served by any registry): an image by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.url = "res:" + resId;
    }
}
