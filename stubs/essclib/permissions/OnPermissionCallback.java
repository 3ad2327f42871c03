/* Stand-in for the permission library the PingAn ESSC SDK carries (essclib.permissions; the SDK
 * is not served): the answer to a permission request. */
package essclib.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
