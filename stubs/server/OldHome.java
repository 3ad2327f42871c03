/*
 * Part of stubs/server, the stand-in for the app's back ends: the routes of the oldest home
 * (root MainActivity's version) over stubs/server/oldhome.json: its feedback form (kept with the
 * others'), the version check, the weather header, the home banner and the web pages' push banner.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import server.StubServer.Request;

final class OldHome {
    private static Map<String, Object> data;

    static void register() {
        try {
            data = Routes.cast(Json.parse(Files.readString(Path.of("stubs/server/oldhome.json"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("api.newsportal.example/api/feedback.php", Me::feedback);
        StubServer.route("8848.news.example/api/update.php", OldHome::update);
        StubServer.route("8848.newsportal.example/api/update.php", OldHome::update);
        StubServer.route("app.newsportal.example/shoujikehuduan/api_tianqi.php", OldHome::weather);
        StubServer.route("apps.cityportal.example/api/scroll.php", r -> data.get("scroll"));
        StubServer.route("app.news-portal.example/api/push.php", OldHome::push);
        StubServer.route("8848.citynews.example/api/push.php", OldHome::push);
    }

    /** The newest version of a product for Android: vercode, vername, alert (what is new), url. */
    static Object update(Request r) {
        Object v = Routes.<Map<String, Object>>cast(data.get("versions")).get(r.param("product", ""));
        if (v == null || !"android".equals(r.param("pf", ""))) {
            return Routes.error("no such product");
        }
        return v;
    }

    /** Today's temperature (wendu) and sky (tianqi) of a known city. */
    static Object weather(Request r) {
        Object city = Routes.<Map<String, Object>>cast(data.get("weather")).get(r.param("city", ""));
        return city == null ? Routes.error("unknown city") : city;
    }

    /** The banner a pushed page shows above itself (a=ext). */
    static Object push(Request r) {
        return "ext".equals(r.param("a", "")) ? data.get("push") : Routes.error("unknown action");
    }
}
