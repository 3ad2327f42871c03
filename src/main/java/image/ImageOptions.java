package image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zennotec.qdwireless.R;

/**
 * Display options for list and avatar images: a placeholder while loading and on failure, cached
 * in memory and on disk.
 */
public class ImageOptions {

    private static DisplayImageOptions options;

    public static DisplayImageOptions defaultOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .showImageOnFail(R.drawable.default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }

    public static DisplayImageOptions getDisplayOptions() {
        return defaultOptions();
    }
}
