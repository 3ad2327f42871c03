/* Stand-in for the permission library the PingAn ESSC SDK carries (essclib.permissions; the SDK
 * is not served): the permission names used. */
package essclib.permissions;

import android.Manifest;

public final class Permission {
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    private Permission() {
    }
}
