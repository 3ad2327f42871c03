/*
 * Part of stubs/server, the stand-in for the app's back ends: the web pages the in-app browser
 * opens (the bus page of zhqd://bus) and the older web screen's push banner, over
 * stubs/server/web.json. Its pages call the app's "zhqd" bridge.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class Web {
    private static Map<String, Object> data;

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            data = (Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/web.json")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("city-portal.example/zhqd/bus/", Web::bus);
        StubServer.route("8848.citynews.example/api/push.php", r -> "ext".equals(r.param("a", "")) ? data.get("push") : null);
        StubServer.route("8848.citynews.example/img/", Routes::image);
    }

    /** The bus lines (those through the stop "q" when given), or with "line" that line's stops. */
    @SuppressWarnings("unchecked")
    static Object bus(Request r) {
        List<Map<String, Object>> lines = (List<Map<String, Object>>) data.get("bus_lines");
        String line = r.param("line", "");
        if (!line.isEmpty()) {
            Map<String, Object> l = Routes.find(lines, "line", line);
            if (l == null) {
                return Routes.html("公交查询", "<p>没有这条线路</p>");
            }
            StringBuilder sb = new StringBuilder("<ol>");
            for (Object s : (List<Object>) l.get("stops")) {
                sb.append("<li>").append(Routes.esc(s)).append("</li>");
            }
            sb.append("</ol><a href=\"#\" onclick=\"zhqd.doCollect(btoa(unescape(encodeURIComponent(")
                    .append("JSON.stringify({url: location.href, title: document.title})))))\">收藏</a>");
            return Routes.html(l.get("name"), sb.toString());
        }
        String q = r.param("q", "");
        StringBuilder sb = new StringBuilder("<form><input name=\"q\" value=\"" + Routes.esc(q) + "\"></form><ul>");
        for (Map<String, Object> l : lines) {
            if (q.isEmpty() || ((List<Object>) l.get("stops")).contains(q)) {
                sb.append("<li><a href=\"?line=").append(l.get("line")).append("\">")
                        .append(Routes.esc(l.get("name"))).append("</a></li>");
            }
        }
        return Routes.html("公交查询", sb.append("</ul>").toString());
    }
}
