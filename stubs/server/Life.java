/*
 * Part of stubs/server, the stand-in for the app's back ends: the life-services routes (service
 * catalogue, channel homes, house list, life channel) over stubs/server/life.json.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import server.StubServer.Request;

final class Life {
    private static Map<String, Object> data;
    /** Taps per service id, as clickBmfw reports them. */
    static final Map<String, Integer> CLICKS = new ConcurrentHashMap<>();

    static void register() {
        try {
            data = Routes.cast(Json.parse(Files.readString(Path.of("stubs/server/life.json"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("city.portal.example/api/bmfw/all", Life::catalogue);
        StubServer.route("city.portal.example/api/bmfw/nindex", Life::cards);
        StubServer.route("city.portal.example/api/bmfw/click", Life::click);
        StubServer.route("city.portal.example/api/index/medical", r -> channel("medical"));
        StubServer.route("city.portal.example/api/index/edu", r -> channel("edu"));
        StubServer.route("city.portal.example/api/index/house", r -> channel("house"));
        StubServer.route("city.portal.example/api/index/hlist", Life::houses);
        StubServer.route("life.example/api/v2_newlife/index", Life::lifeIndex);
        StubServer.route("life.example/api/v2_newlife/near", Life::nearby);
    }

    private static List<Map<String, Object>> list(Map<String, Object> from, String key) {
        return Routes.cast(from.get(key));
    }

    private static List<Object> functions(Object ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            out.add(Routes.find(list(data, "functions"), "id", id));
        }
        return out;
    }

    /** Every group with its functions, and the recent updates (the tips). */
    static Object catalogue(Request r) {
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> g : list(data, "groups")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cate", g.get("cate"));
            m.put("cate_id", g.get("cate_id"));
            m.put("list", functions(g.get("ids")));
            groups.add(m);
        }
        Map<String, Object> out = Routes.ok("functionList", groups);
        out.put("updateList", data.get("updates"));
        return out;
    }

    /** The coloured service cards: each with three tabs of functions. */
    static Object cards(Request r) {
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> c : list(data, "cards")) {
            List<Object> tabs = new ArrayList<>();
            for (Map<String, Object> t : list(c, "tabs")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", t.get("name"));
                m.put("desc", t.get("desc"));
                m.put("data", functions(t.get("ids")));
                tabs.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", c.get("name"));
            m.put("list", tabs);
            cards.add(m);
        }
        return Routes.ok("data", cards);
    }

    static Object click(Request r) {
        String id = r.param("id", "");
        if (Routes.find(list(data, "functions"), "id", id) == null) {
            return Routes.error("unknown service " + id);
        }
        return Routes.ok("clicks", CLICKS.merge(id, 1, Integer::sum));
    }

    /** A channel home: its blocks, the houses it recommends, and the first page of its news. */
    static Object channel(String name) throws Exception {
        Map<String, Object> ch = Routes.cast(Routes.<Map<String, Object>>cast(data.get("channels")).get(name));
        Map<String, Object> out = new LinkedHashMap<>(ch);
        out.remove("news_type");
        if (ch.containsKey("brand")) {
            List<Object> brand = new ArrayList<>();
            for (Object id : (List<?>) ch.get("brand")) {
                brand.add(Routes.find(list(data, "houses"), "id", id));
            }
            out.put("brand", brand);
        }
        Request q = new Request();
        q.params.put("type", String.valueOf(ch.get("news_type")));
        q.params.put("page", "1");
        out.put("news", Routes.<Map<String, Object>>cast(Routes.channelNews(q)).get("data"));
        return Routes.ok("data", out);
    }

    /** Price bands of the house filter, per square metre: option 1 to 6. */
    private static boolean inBand(long price, int band) {
        long[] from = {0, 0, 10000, 15000, 20000, 25000, 30000};
        long[] to = {Long.MAX_VALUE, 10000, 15000, 20000, 25000, 30000, Long.MAX_VALUE};
        return band < 1 || band > 6 || (price >= from[band] && price < to[band]);
    }

    /** Houses matching the name search, area, type and price band, by opening date if asked, paged. */
    static Object houses(Request r) {
        String search = r.param("search", ""), area = r.param("area", ""), cate = r.param("cate", "");
        int band = r.intParam("price", 0);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> h : list(data, "houses")) {
            if (String.valueOf(h.get("name")).contains(search)
                    && (area.isEmpty() || area.equals(h.get("area")))
                    && (cate.isEmpty() || cate.equals(h.get("wylb")))
                    && inBand(Long.parseLong(String.valueOf(h.get("price"))), band)) {
                hits.add(h);
            }
        }
        Comparator<Map<String, Object>> byOpening = Comparator.comparing(h -> String.valueOf(h.get("open_time")));
        if ("asc".equals(r.param("order", ""))) hits.sort(byOpening.reversed());
        if ("desc".equals(r.param("order", ""))) hits.sort(byOpening);
        return Routes.ok("data", Routes.page(hits, r.intParam("page", 1)));
    }

    /** The life channel: page p of the articles; page 1 also carries the banner, categories, ads and coupons. */
    static Object lifeIndex(Request r) {
        Map<String, Object> life = Routes.cast(data.get("life"));
        int size = (int) Routes.num(life.get("article_page_size"));
        List<Map<String, Object>> articles = list(life, "articles");
        int p = Math.max(1, r.intParam("p", 1));
        Map<String, Object> out = new LinkedHashMap<>();
        int from = (p - 1) * size;
        out.put("article", from >= articles.size() ? new ArrayList<>() : articles.subList(from, Math.min(articles.size(), from + size)));
        out.put("article_total", (articles.size() + size - 1) / size);
        if (p == 1) {
            for (String k : new String[] {"map_url", "banner", "middle_cat", "couponTopads", "couponBottompads", "couponlist"}) {
                out.put(k, life.get(k));
            }
        }
        return Routes.ok("data", out);
    }

    /** Coupons within 20 km of lat/lng, nearest first. */
    static Object nearby(Request r) {
        double lat = Double.parseDouble(r.param("lat", "0")), lng = Double.parseDouble(r.param("lng", "0"));
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> c : list(Routes.cast(data.get("life")), "couponlist")) {
            if (km(lat, lng, c) <= 20) near.add(c);
        }
        near.sort(Comparator.comparingDouble(c -> km(lat, lng, c)));
        return Routes.ok("data", near);
    }

    private static double km(double lat, double lng, Map<String, Object> c) {
        double la = ((Number) c.get("lat")).doubleValue(), ln = ((Number) c.get("lng")).doubleValue();
        double dy = (la - lat) * 111.0, dx = (ln - lng) * 111.0 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
