// Stand-in for the location SDK's listener (package `location`, not served by any registry).
package location;

public interface LocationListener {
    void onLocationChanged(LocationInfo locationInfo);
}
