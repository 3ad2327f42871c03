/*
 * Part of stubs/server, the stand-in for the app's back ends: the road cameras (lk.php, on each
 * host the wq-era screens call) over stubs/server/lukuang.json.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class LuKuang {
    private static List<Object> areas;

    static void register() {
        StubServer.route("/api/lk.php", LuKuang::lk);
    }

    @SuppressWarnings("unchecked")
    private static synchronized List<Object> areas() throws Exception {
        if (areas == null) {
            areas = (List<Object>) ((Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/lukuang.json")))).get("areas");
        }
        return areas;
    }

    /**
     * a=cam with cam_id: one camera with its road rows (state 0 when unknown). area_id=-1: every
     * area with its cameras' names and ids. area_id=N: that area's cameras in full.
     */
    @SuppressWarnings("unchecked")
    static Object lk(Request r) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        if ("cam".equals(r.param("a", ""))) {
            String id = r.param("cam_id", "");
            for (Object a : areas()) {
                for (Object cam : (List<Object>) ((Map<String, Object>) a).get("roads")) {
                    if (id.equals(((Map<String, Object>) cam).get("cam_id"))) {
                        out.put("state", 1);
                        out.put("data", cam);
                        return out;
                    }
                }
            }
            out.put("state", 0);
            return out;
        }
        int areaId = r.intParam("area_id", -1);
        List<Object> data = new ArrayList<>();
        for (Object o : areas()) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (areaId == -1) {
                List<Object> roads = new ArrayList<>();
                for (Object cam : (List<Object>) a.get("roads")) {
                    Map<String, Object> road = new LinkedHashMap<>();
                    road.put("name", ((Map<String, Object>) cam).get("name"));
                    road.put("cam_id", ((Map<String, Object>) cam).get("cam_id"));
                    roads.add(road);
                }
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("name", a.get("name"));
                group.put("roads", roads);
                data.add(group);
            } else if (((Number) a.get("id")).intValue() == areaId) {
                data.addAll((List<Object>) a.get("roads"));
            }
        }
        out.put("state", 1);
        out.put("data", data);
        return out;
    }
}
