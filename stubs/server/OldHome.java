/*
 * Part of stubs/server, the stand-in for the app's back ends: the routes of the oldest home
 * (root MainActivity's version): its feedback form posts to its own host, kept with the others'.
 * Also the older home feed (main/HomeFragment and its sub-feeds, fragment/NewsItemFragment) over
 * stubs/server/oldhome.json: scroll ads, the home data (function grid, daily ad, activities, life,
 * brands, channels), the home news in pages, forum posts (hot or newest) and the news lists;
 * and the oldest home's version check, weather header, home banner and the web pages' push banner.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class OldHome {
    private static Map<String, Object> data;

    static void register() {
        StubServer.route("api.newsportal.example/api/feedback.php", Me::feedback);
        try {
            data = Routes.cast(Json.parse(Files.readString(Path.of("stubs/server/oldhome.json"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("8848.news.example/api/update.php", OldHome::update);
        StubServer.route("8848.newsportal.example/api/update.php", OldHome::update);
        StubServer.route("app.newsportal.example/shoujikehuduan/api_tianqi.php", OldHome::weather);
        StubServer.route("apps.cityportal.example/api/scroll.php", r -> data.get("scroll"));
        StubServer.route("app.news-portal.example/api/push.php", OldHome::push);
        StubServer.route("portal.example/api/scroll.php", r -> data.get("ads"));
        StubServer.route("city.portal.example/api/index/dataList", OldHome::home);
        StubServer.route("city.portal.example/api/index/newsList", OldHome::news);
        StubServer.route("bbs.portal.example/postapi.php", OldHome::posts);
        StubServer.route("city.portal.example/api/index/newslists", OldHome::newsLists);
    }

    private static List<Map<String, Object>> list(String key) {
        return Routes.cast(data.get(key));
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The home data: functions in pages of 8, the function tip, the daily ad and the feeds. */
    static Object home(Request r) {
        List<Map<String, Object>> functions = list("functions");
        List<Object> pages = new ArrayList<>();
        for (int p = 1; (p - 1) * 8 < functions.size(); p++) {
            pages.add(slice(functions, p, 8));
        }
        Map<String, Object> ads = new LinkedHashMap<>();
        ads.put("errcode", 0);
        ads.put("data", data.get("popup"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("functions", pages);
        d.put("function_tip", data.get("function_tip"));
        d.put("ads", ads);
        d.put("activities", data.get("activities"));
        d.put("living", data.get("living"));
        d.put("brand", data.get("brand"));
        d.putAll(Routes.cast(data.get("channels")));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("errcode", 0);
        out.put("data", d);
        return out;
    }

    /** Home news, page p of pnum rows; the pages go round, so "more" always brings a batch. */
    static Object news(Request r) {
        List<Map<String, Object>> all = list("news");
        int size = Math.max(1, r.intParam("pnum", 15));
        int pages = (all.size() + size - 1) / size;
        int page = (Math.max(1, r.intParam("p", 1)) - 1) % pages + 1;
        List<Object> out = new ArrayList<>();
        out.add(slice(all, page, size));
        return out;
    }

    /** Forum posts, 5 a page: type 0 the most replied first, type 1 the newest first. */
    static Object posts(Request r) {
        List<Map<String, Object>> all = new ArrayList<>(list("posts"));
        if (r.intParam("type", 0) == 1) {
            all.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("dateline"))).reversed());
        } else {
            all.sort(Comparator.comparing((Map<String, Object> m) -> Integer.parseInt(String.valueOf(m.get("replies")))).reversed());
        }
        return slice(all, r.intParam("page", 1), 5);
    }

    /** The rows of one news category, 6 a page; an unknown category is an error. */
    static Object newsLists(Request r) {
        String cat = r.param("cat", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : list("newslists")) {
            if (cat.equals(row.get("cat"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("type", row.get("type"));
                m.put("data", row.get("data"));
                rows.add(m);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (rows.isEmpty()) {
            out.put("errcode", 1);
            out.put("errmsg", "栏目不存在");
            return out;
        }
        out.put("errcode", 0);
        out.put("data", slice(rows, r.intParam("page", 1), 6));
        return out;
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
