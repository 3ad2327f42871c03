/*
 * Part of stubs/server, the stand-in for the app's back ends: the older violation query
 * (wzcx.php, on each host the older screens call) over the registry's cars and violations in
 * stubs/server/data.json. The newer query and saving a car are in Accounts.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class Cars {

    static void register() {
        StubServer.route("/wzcx/wzcx.php", Cars::wzcx);
    }

    /**
     * A car's violations by plate (carnum, with or without "鲁") and the end of its VIN (evin, the
     * last 4 or more characters). status 1 with "wzcx" when it has violations, 2 when it has none,
     * 0 with a message when the car is not in the registry.
     */
    static Object wzcx(Request r) {
        String plate = Accounts.plate(r.param("carnum", ""));
        String evin = r.param("evin", "");
        Map<String, Object> car = Routes.find(Routes.list("cars"), "plate_num", plate);
        Map<String, Object> out = new LinkedHashMap<>();
        if (car == null || evin.length() < 4 || !String.valueOf(car.get("evin")).endsWith(evin)) {
            out.put("status", 0);
            out.put("message", "车辆信息不符");
            return out;
        }
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> v : Routes.list("violations")) {
            if (plate.equals(v.get("plate_num"))) {
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("date_format1", v.get("date"));
                w.put("timeFormat", v.get("date"));
                w.put("area", v.get("area"));
                w.put("content", v.get("act"));
                w.put("penalty", String.valueOf(v.get("money")));
                w.put("deductScore", String.valueOf(v.get("fen")));
                found.add(w);
            }
        }
        out.put("status", found.isEmpty() ? 2 : 1);
        out.put("message", found.isEmpty() ? "恭喜你，没有违章信息!" : "");
        out.put("wzcx", found);
        return out;
    }
}
