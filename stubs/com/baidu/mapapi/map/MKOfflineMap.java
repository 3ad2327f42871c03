// Stand-in for the Baidu Map SDK v2 (not served by any registry): offline maps. This machine keeps none and has no map data service, so the list of
// downloaded cities is empty and a download does not start.
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;

    private MKOfflineMapListener listener;

    public boolean init(MapController controller, MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() { return null; }

    public MKOLUpdateElement getUpdateInfo(int cityId) { return null; }

    public boolean remove(int cityId) { return false; }

    public boolean start(int cityId) { return false; }

    /** No city data here: no record matches. */
    public ArrayList<MKOLSearchRecord> searchCity(String city) { return null; }

    public boolean pause(int cityId) { return false; }

    public void destroy() { listener = null; }
}
