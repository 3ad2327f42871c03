package app.util;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    /**
     * Folder of cached images (the splash ad is looked up here as hashCode(url) + ".jpg"); ends
     * with a separator.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "Android/data/" + "com.zennotec.qdwireless"
            + "/file/";

    /**
     * Lowest points of each member level, index 0..5 from the lowest level; same values as
     * view/PointBar.
     */
    public static final int[] LEVEL_POINTS = {0, 1000, 5000, 20000, 50000, 100000};

    /**
     * Member level names, in the order of LEVEL_POINTS.
     */
    public static final String[] LEVEL_NAMES = {"青铜", "白银", "黄金", "铂金", "钻石", "皇冠"};
}
