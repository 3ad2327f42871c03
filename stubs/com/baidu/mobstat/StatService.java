// Stand-in for Baidu Mobile Statistics' StatService (not served by any registry): page visits are
// counted in memory.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    public static final List<String> pages = new ArrayList<>();

    public static void onPageStart(Context context, String page) {
        pages.add(page);
    }

    public static void onPageEnd(Context context, String page) {
    }
}
