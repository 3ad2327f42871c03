// Stand-in for the Baidu Map SDK v2 (not served by any registry): place search, reverse
// geocoding and transit planning over the small city data file qingdao.json (places with their
// address and position, bus lines as lists of those places), its results handed to the listener
// on the main thread. A transit plan walks to the line stop nearest the start, rides one line or
// two with a change at a shared stop, and walks from the stop nearest the end.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MKSearch {
    private static final double WALK_SPEED = 1.2, BUS_SPEED = 6;
    private MKSearchListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int policy;
    private static String city;
    private static List<MKPoiInfo> places;
    private static List<String[]> lines;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        load();
        return true;
    }

    public int setTransitPolicy(int policy) {
        this.policy = policy;
        return 0;
    }

    public void destory() {
        listener = null;
    }

    public int poiSearchInCity(String inCity, String key) {
        final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
        if (city.equals(inCity)) {
            for (MKPoiInfo p : places) {
                if (p.name.contains(key) || p.address.contains(key)) found.add(p);
            }
        }
        main.post(() -> { if (listener != null) listener.onGetPoiResult(new MKPoiResult(found), 0, 0); });
        return 0;
    }

    public int reverseGeocode(GeoPoint point) {
        final MKAddrInfo info = new MKAddrInfo();
        info.type = 1;
        info.geoPt = point;
        MKPoiInfo near = nearest(point, null);
        info.strAddr = city + near.address + near.name + "附近";
        main.post(() -> { if (listener != null) listener.onGetAddrResult(info, 0); });
        return 0;
    }

    public int transitSearch(String inCity, MKPlanNode start, MKPlanNode end) {
        final MKTransitRouteResult result = new MKTransitRouteResult();
        result.start = start;
        result.end = end;
        if (city.equals(inCity) && start.pt != null && end.pt != null) {
            plan(result);
        }
        main.post(() -> {
            if (listener == null) return;
            if (result.getNumPlan() == 0) listener.onGetTransitRouteResult(null, 4);
            else listener.onGetTransitRouteResult(result, 0);
        });
        return 0;
    }

    private void plan(MKTransitRouteResult result) {
        GeoPoint a = result.start.pt, b = result.end.pt;
        MKPoiInfo from = nearest(a, lines), to = nearest(b, lines);
        if (from == to) return;
        for (String[] line : lines) {
            if (indexOf(line, from.name) >= 0 && indexOf(line, to.name) >= 0) {
                result.plans.add(build(a, b, new String[][]{line}, new String[]{from.name, to.name}));
            }
        }
        for (String[] first : lines) {
            for (String[] second : lines) {
                if (first == second || indexOf(first, from.name) < 0 || indexOf(second, to.name) < 0
                        || indexOf(first, to.name) >= 0) continue;
                for (int i = 1; i < first.length; i++) {
                    if (indexOf(second, first[i]) >= 0 && !first[i].equals(from.name) && !first[i].equals(to.name)) {
                        result.plans.add(build(a, b, new String[][]{first, second}, new String[]{from.name, first[i], to.name}));
                        break;
                    }
                }
            }
        }
        Collections.sort(result.plans, (x, y) -> policy == 4 ? x.distance - y.distance : x.time - y.time);
        while (result.plans.size() > 3) result.plans.remove(result.plans.size() - 1);
        double km = meters(a, b) / 1000;
        result.taxiPrice = (int) Math.round(9 + Math.max(0, km - 3) * 2);
    }

    /** Walks and rides over the given lines, stops[i] to stops[i + 1] on lines[i]. */
    private MKTransitRoutePlan build(GeoPoint a, GeoPoint b, String[][] rideLines, String[] stops) {
        MKTransitRoutePlan plan = new MKTransitRoutePlan();
        plan.steps.add(new OverlayItem(a, "", ""));
        GeoPoint here = a;
        double seconds = 0, total = 0;
        for (int i = 0; i < rideLines.length; i++) {
            String[] line = rideLines[i];
            GeoPoint on = place(stops[i]).pt, off = place(stops[i + 1]).pt;
            int walk = (int) meters(here, on);
            plan.routes.add(new MKRoute("步行" + walk + "米,到达" + stops[i], walk));
            int count = Math.abs(indexOf(line, stops[i + 1]) - indexOf(line, stops[i]));
            plan.lines.add(new MKLine(line[0], "乘坐" + line[0] + ",经过" + count + "站,到达" + stops[i + 1]));
            plan.steps.add(new OverlayItem(on, "在" + stops[i] + "上车,乘坐" + line[0] + ",经过" + count + "站", ""));
            int ride = rideMeters(line, stops[i], stops[i + 1]);
            GeoPoint next = i + 1 < rideLines.length ? place(stops[i + 1]).pt : b;
            int after = (int) meters(off, next);
            String where = i + 1 < rideLines.length ? stops[i + 1] : "终点";
            plan.steps.add(new OverlayItem(off, "在" + stops[i + 1] + "下车,步行" + after + "米,到达" + where, ""));
            seconds += walk / WALK_SPEED + ride / BUS_SPEED;
            total += walk + ride;
            here = off;
        }
        int last = (int) meters(here, b);
        plan.routes.add(new MKRoute("步行" + last + "米,到达终点", last));
        plan.steps.add(new OverlayItem(b, "", ""));
        plan.distance = (int) (total + last);
        plan.time = (int) (seconds + last / WALK_SPEED);
        return plan;
    }

    private int rideMeters(String[] line, String from, String to) {
        int i = indexOf(line, from), j = indexOf(line, to), step = i < j ? 1 : -1;
        double m = 0;
        for (int k = i; k != j; k += step) m += meters(place(line[k]).pt, place(line[k + step]).pt);
        return (int) m;
    }

    /** The place nearest the point; with lines given, only the places a line stops at. */
    private static MKPoiInfo nearest(GeoPoint p, List<String[]> onLines) {
        MKPoiInfo best = null;
        double bestM = Double.MAX_VALUE;
        for (MKPoiInfo info : places) {
            boolean stop = onLines == null;
            for (int i = 0; !stop && i < onLines.size(); i++) stop = indexOf(onLines.get(i), info.name) >= 0;
            double m = meters(p, info.pt);
            if (stop && m < bestM) { best = info; bestM = m; }
        }
        return best;
    }

    private static MKPoiInfo place(String name) {
        for (MKPoiInfo p : places) if (p.name.equals(name)) return p;
        throw new IllegalStateException("qingdao.json: no place " + name);
    }

    /** The index of a stop in a line (line[0] is the line's name), or -1. */
    private static int indexOf(String[] line, String stop) {
        for (int i = 1; i < line.length; i++) if (line[i].equals(stop)) return i;
        return -1;
    }

    private static double meters(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6), lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
        double dLat = lat2 - lat1, dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static synchronized void load() {
        if (places != null) return;
        try (InputStream in = MKSearch.class.getResourceAsStream("qingdao.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONObject data = new JSONObject(out.toString("UTF-8"));
            city = data.getString("city");
            List<MKPoiInfo> ps = new ArrayList<MKPoiInfo>();
            JSONArray pa = data.getJSONArray("places");
            for (int i = 0; i < pa.length(); i++) {
                JSONObject o = pa.getJSONObject(i);
                MKPoiInfo p = new MKPoiInfo();
                p.name = o.getString("name");
                p.address = o.getString("address");
                p.city = city;
                p.pt = new GeoPoint((int) Math.round(o.getDouble("lat") * 1e6), (int) Math.round(o.getDouble("lng") * 1e6));
                ps.add(p);
            }
            List<String[]> ls = new ArrayList<String[]>();
            JSONArray la = data.getJSONArray("lines");
            for (int i = 0; i < la.length(); i++) {
                JSONArray st = la.getJSONObject(i).getJSONArray("stations");
                String[] line = new String[st.length() + 1];
                line[0] = la.getJSONObject(i).getString("name");
                for (int j = 0; j < st.length(); j++) line[j + 1] = st.getString(j);
                ls.add(line);
            }
            lines = ls;
            places = ps;
        } catch (Exception e) {
            throw new IllegalStateException("qingdao.json", e);
        }
    }
}
