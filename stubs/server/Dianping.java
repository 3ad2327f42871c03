/*
 * Part of stubs/server, the stand-in for the app's back ends: the restaurant guide shop.php (on
 * the shop hosts the dianping screens call) over stubs/server/dianping.json.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class Dianping {
    private static Map<String, Object> data;

    static void register() {
        StubServer.route("/api/shop.php", Dianping::shop);
    }

    @SuppressWarnings("unchecked")
    private static synchronized List<Map<String, Object>> list(String name) throws Exception {
        if (data == null) {
            data = (Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/dianping.json")));
        }
        return (List<Map<String, Object>>) data.get(name);
    }

    /**
     * a=list: a category's shops (catid), best score first when order=score, page p of step rows,
     * with the category's total. a=detail: one shop by id. a=comment: a shop's comments (itemid),
     * page p of step. a=albumlist: a shop's named photos (itemid). Unknown ids give an empty answer.
     */
    @SuppressWarnings("unchecked")
    static Object shop(Request r) throws Exception {
        String a = r.param("a", "");
        if ("detail".equals(a)) {
            for (Map<String, Object> s : list("shops")) {
                if (r.param("id", "").equals(String.valueOf(s.get("itemid")))) return s;
            }
            return new LinkedHashMap<>();
        }
        if ("list".equals(a)) {
            List<Map<String, Object>> rows = byKey(list("shops"), "catid", r.param("catid", ""));
            if ("score".equals(r.param("order", ""))) {
                rows.sort((x, y) -> Double.compare(((Number) y.get("score")).doubleValue(), ((Number) x.get("score")).doubleValue()));
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> s : page(rows, r)) {
                // a list row carries the dishes as one text and no photos
                Map<String, Object> item = new LinkedHashMap<>(s);
                item.remove("photoitems");
                item.put("tesecai", String.join(",", (List<String>) s.get("tesecai")));
                item.put("tesetuijian", String.join(",", (List<String>) s.get("tesetuijian")));
                items.add(item);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("items", items);
            out.put("total", rows.size());
            return out;
        }
        if ("comment".equals(a)) return page(byKey(list("comments"), "itemid", r.param("itemid", "")), r);
        if ("albumlist".equals(a)) return byKey(list("albums"), "itemid", r.param("itemid", ""));
        return Routes.error("unknown a=" + a);
    }

    private static List<Map<String, Object>> byKey(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equals(String.valueOf(row.get(key)))) out.add(row);
        }
        return out;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request r) {
        int step = Math.max(1, r.intParam("step", 20));
        int from = Math.max(0, (r.intParam("p", 1) - 1) * step);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + step));
    }
}
