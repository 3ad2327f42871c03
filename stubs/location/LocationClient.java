// Stand-in for the location SDK's client (package `location`, not served by any registry): start()
// reports the system LocationManager's last known fix (GPS, then network) to the listener, or
// error code 12 when there is none or the privacy consent was not given; after stop() it reports
// nothing.
package location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class LocationClient {
    private static boolean agreed = false;
    private final Context context;
    private LocationListener listener;

    public LocationClient(Context context) {
        this.context = context;
    }

    public static void setAgreePrivacy(Context context, boolean shown, boolean agreed) {
        LocationClient.agreed = shown && agreed;
    }

    public static void setLogEnabled(Context context, boolean enabled) {
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public void stop() {
        listener = null;
    }

    public void start() {
        if (listener == null) {
            return;
        }
        Location fix = null;
        if (agreed) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix == null) {
                    fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (SecurityException e) {
                fix = null;
            }
        }
        if (fix == null) {
            listener.onLocationChanged(new LocationInfo(12, 0, 0, "", "", ""));
            return;
        }
        String province = "", city = "", district = "";
        try {
            List<Address> places = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (places != null && !places.isEmpty()) {
                Address place = places.get(0);
                province = place.getAdminArea() == null ? "" : place.getAdminArea();
                city = place.getLocality() == null ? "" : place.getLocality();
                district = place.getSubLocality() == null ? "" : place.getSubLocality();
            }
        } catch (Exception e) {
            // no place names
        }
        listener.onLocationChanged(new LocationInfo(0, fix.getLatitude(), fix.getLongitude(), province, city, district));
    }
}
