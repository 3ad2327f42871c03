/* Stand-in for the PingAn ESSC SDK's map app chooser helper (the SDK is not served): opens the
 * AMap or Baidu Map app on a search for the address, through the apps' public URI schemes. */
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class MapUtil {
    public static void openGaoDeMap(String address, Activity activity) {
        open(activity, "com.autonavi.minimap", "androidamap://poi?sourceApplication=" + activity.getPackageName() + "&keywords=" + Uri.encode(address));
    }

    public static void openBaiDuMap(String address, Activity activity) {
        open(activity, "com.baidu.BaiduMap", "baidumap://map/geocoder?src=" + activity.getPackageName() + "&address=" + Uri.encode(address));
    }

    private static void open(Activity activity, String pkg, String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg));
        } catch (ActivityNotFoundException e) {
            Log.e("MapUtil", pkg + " is not installed");
        }
    }
}
