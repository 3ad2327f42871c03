package com.zennotec.qdwireless.news;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The display options the news rows load their pictures with: cached in memory and on disk.
 */
public class ImageLoaderHelper {

    public static DisplayImageOptions getDefaultDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
