/*
 * Part of stubs/server, the stand-in for the app's back ends: the wq-era home (MainTabsActivity's
 * TabFragment): the splash covers, the banner ads, the 淘青岛 tiles and offers laid out in rows, and the files that
 * an update downloads, looked up by name in wqhome.json.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class WqHome {
    private static Map<String, Object> data;

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            data = (Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/wqhome.json")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("services.example/api/scroll.php", r -> data.get("ads"));
        StubServer.route("services.example/api/custom11.php", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("taoqd", rows((List<Object>) data.get("taoqd"), 4));
            m.put("youhui", rows((List<Object>) data.get("youhui"), 3));
            return m;
        });
        StubServer.route("city-portal.example/download/", WqHome::download);
        StubServer.route("news.example/api/coverimg.php", WqHome::covers);
        StubServer.route("cover.news.example/api/coverimg.php", WqHome::covers);
        // the older endpoint takes no device: it served Android only
        StubServer.route("app.news.example/shoujikehuduan/mdi_get_img212.php", WqHome::covers);
    }

    /** The splash covers made for the asked screen and device, as a bare list. */
    @SuppressWarnings("unchecked")
    static Object covers(Request r) {
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) data.get("covers")) {
            Map<String, Object> c = (Map<String, Object>) o;
            if (r.param("screen", "").equals(String.valueOf(c.get("screen")))
                    && r.param("device", "android").equals(c.get("device"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The tiles in rows of the given width, as the home lays them out. */
    private static List<Object> rows(List<Object> items, int width) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < items.size(); i += width) {
            rows.add(new ArrayList<>(items.subList(i, Math.min(items.size(), i + width))));
        }
        return rows;
    }

    /** A file by its name under /download/; null (404) for any other name. */
    @SuppressWarnings("unchecked")
    static Object download(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        Object content = ((Map<String, Object>) data.get("downloads")).get(name);
        return content == null ? null : String.valueOf(content).getBytes(StandardCharsets.UTF_8);
    }
}
