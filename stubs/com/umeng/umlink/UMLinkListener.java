// Stand-in for Umeng link's UMLinkListener (not served by any registry): the callback that
// MobclickLink.handleUMLinkURI reports a deep link to.
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {
    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String message);
}
