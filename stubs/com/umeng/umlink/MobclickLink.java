// Stand-in for Umeng link's MobclickLink (not served by any registry): reads the deep link an
// activity was opened with and reports its path and query parameters to the listener.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null || listener == null) {
            return;
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
            listener.onLink(uri.getPath(), params);
        } catch (RuntimeException e) {
            listener.onError(String.valueOf(e.getMessage()));
        }
    }
}
