/*
 * Part of stubs/server, the stand-in for the app's back ends: one handler per endpoint the app
 * calls, all working over stubs/server/data.json (paging, look-up by id, search) and over what
 * is posted to them, kept in memory.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import server.StubServer.Request;

final class Routes {
    /** Rows of a feed, or records of a list, per page; pages count from 1. */
    static final int PAGE_SIZE = 5;

    private static Map<String, Object> data;

    @SuppressWarnings("unchecked")
    static void load(Object json) {
        data = (Map<String, Object>) json;
        StubServer.route("api.portal.example/api/coverimg.php", Routes::ad);
        StubServer.route("portal.example/api/v3_index/list", Routes::feed);
        StubServer.route("portal.example/api/v2_life/list", Routes::feed);
        StubServer.route("portal.example/api/v2_index/user", Routes::userMenu);
        StubServer.route("/app/news/detail", Routes::newsPage);
        StubServer.route("news-app.example/app/search/index", Routes::searchPage);
        StubServer.route("forum.example/wap", Routes::forumPage);
        StubServer.route("bbs.localnews.example/forum.php", Routes::threadPage);
        StubServer.route("pic.portal.example/img/", Routes::image);
        StubServer.route("portal.example/api/v2_video/list", r -> ok("data", page(list("videos"), r.intParam("page", 1))));
        StubServer.route("portal.example/api/v2_live/list", r -> ok("data", page(list("lives"), r.intParam("page", 1))));
        StubServer.route("portal.example/api/v2_vr/list", r -> ok("data", page(list("vrs"), r.intParam("page", 1))));
        StubServer.route("portal.example/api/v2_video/detail", Routes::videoDetail);
        StubServer.route("city.portal.example/api/news/detail", Routes::newsDetail);
        StubServer.route("portal.example/api/v2_comment/list", Comments::list);
        StubServer.route("portal.example/api/v2_comment/add", Comments::add);
        StubServer.route("portal.example/api/v2_comment/agree", Comments::agree);
        StubServer.route("portal.example/api/v2_comment/delete", Comments::delete);
        StubServer.route("portal.example/api/v2_comment/report", Comments::report);
        StubServer.route("city.portal.example/api/index/cat", r -> ok("data", list("categories")));
        StubServer.route("city.portal.example/api/index/news", Routes::channelNews);
        StubServer.route("city.portal.example/api/bmfw/hot", Routes::hotServices);
        Accounts.register();
        Cars.register();
        Merchants.register();
        Life.register();
        Web.register();
        Weather.register();
        Me.register();
        Registration.register();
        Shebao.register();
        LuKuang.register();
        OldNews.register();
        Videos.register();
        OldHome.register();
        DaoDao.register();
        Forum.register();
        Bus.register();
        Services.register();
        Dianping.register();
        Transport.register();
        OldMe.register();
        MoneyShop.register();
        QdtWeather.register();
        WqHome.register();
    }

    // ---- endpoints ----

    /** Splash ad: the ad for the asked screen and device (action a=ads). */
    static Object ad(Request r) {
        if (!"ads".equals(r.param("a", ""))) {
            return error("unknown action");
        }
        int screen = r.intParam("screen", 0);
        String device = r.param("device", "");
        for (Map<String, Object> ad : list("ads")) {
            if (num(ad.get("screen")) == screen && device.equals(ad.get("device"))) {
                return ok("ad", ad);
            }
        }
        return error("no ad for screen " + screen + " on " + device);
    }

    /** Home tabs and the life tab: page `page` of the tab's rows, each row filled from the articles. */
    static Object feed(Request r) {
        String tab = r.param("tab", "");
        List<Map<String, Object>> rows = map("feeds").containsKey(tab) ? cast(map("feeds").get(tab)) : null;
        if (rows == null) {
            return error("unknown tab " + tab);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : page(rows, r.intParam("page", 1))) {
            out.add(fillRow(row));
        }
        return ok("data", out);
    }

    /** A channel's news (type 48 health, 49 education, 50 housing), page `page`, as flat rows. */
    static Object channelNews(Request r) {
        Object tab = map("news_types").get(r.param("type", ""));
        if (tab == null) {
            return error("unknown type " + r.param("type", ""));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : (List<Map<String, Object>>) cast(map("feeds").get(tab))) {
            List<Object> aids = new ArrayList<>();
            if (row.containsKey("aid")) aids.add(row.get("aid"));
            if (row.containsKey("aids")) aids.addAll((List<?>) row.get("aids"));
            for (Object aid : aids) {
                Map<String, Object> a = new LinkedHashMap<>(find(list("articles"), "aid", aid));
                a.put("type", "pictures".equals(a.get("kind")) ? "pictures" : rows.isEmpty() ? "head" : "common");
                rows.add(a);
            }
        }
        return ok("data", page(rows, r.intParam("page", 1)));
    }

    /** The services people use most: the functions with a tip first, as {name, url}. */
    static Object hotServices(Request r) {
        List<Map<String, Object>> funs = new ArrayList<>(list("functions"));
        funs.sort((a, b) -> Long.compare(num(b.get("tip_num")), num(a.get("tip_num"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : funs) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", f.get("name"));
            m.put("url", f.get("link"));
            out.add(m);
        }
        return ok("data", out);
    }

    /** The menu of the user page. */
    static Object userMenu(Request r) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", list("user_menu"));
        return ok("data", d);
    }

    /** A video, by id: its file, title, picture, plays and date. */
    static Object videoDetail(Request r) {
        Map<String, Object> v = find(list("videos"), "id", r.param("id", ""));
        if (v == null) {
            return error("视频不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("extras", v.get("url"));
        d.put("title", v.get("title"));
        d.put("share_icon", v.get("cover"));
        d.put("click", v.get("click"));
        d.put("create_time", v.get("create_time"));
        return ok("data", d);
    }

    /** An article's pictures and text, by id. */
    static Object newsDetail(Request r) {
        Map<String, Object> a = find(list("articles"), "aid", r.param("id", ""));
        if (a == null) {
            return error("文章不存在");
        }
        List<Object> pics = new ArrayList<>();
        List<Map<String, Object>> piclist = cast(a.getOrDefault("piclist", new ArrayList<>()));
        for (Map<String, Object> p : piclist) {
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("img", p.get("img"));
            pic.put("desc", a.get("title"));
            pics.add(pic);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("piclist", pics);
        d.put("memo", a.get("text"));
        return ok("data", d);
    }

    /** An article's page, by id. */
    static Object newsPage(Request r) {
        Map<String, Object> a = find(list("articles"), "aid", r.param("id", ""));
        if (a == null) {
            return null;
        }
        StringBuilder pics = new StringBuilder();
        List<Map<String, Object>> piclist = cast(a.getOrDefault("piclist", new ArrayList<>()));
        for (Map<String, Object> p : piclist) {
            pics.append("<img src=\"").append(p.get("img")).append("\">");
        }
        return html(a.get("title"), "<p>" + esc(a.get("text")) + "</p>" + pics);
    }

    /** Search: type 1 articles, 2 videos, 3 forum threads, whose title or text holds `search`. */
    static Object searchPage(Request r) {
        String q = r.param("search", "");
        int type = r.intParam("type", 1);
        StringBuilder sb = new StringBuilder("<ul>");
        if (type == 3) {
            for (Map<String, Object> t : list("threads")) {
                if (String.valueOf(t.get("title")).contains(q)) {
                    sb.append("<li><a href=\"http://bbs.localnews.example/forum.php?mod=viewthread&tid=")
                            .append(t.get("tid")).append("\">").append(esc(t.get("title"))).append("</a></li>");
                }
            }
        } else {
            for (Map<String, Object> a : list("articles")) {
                boolean video = "video".equals(a.get("kind"));
                boolean hit = String.valueOf(a.get("title")).contains(q) || String.valueOf(a.get("text")).contains(q);
                if (hit && video == (type == 2)) {
                    sb.append("<li><a href=\"http://portal.example/app/news/detail?id=")
                            .append(a.get("aid")).append("\">").append(esc(a.get("title"))).append("</a></li>");
                }
            }
        }
        return html("搜索：" + q, sb.append("</ul>").toString());
    }

    /** The forum's front page: the threads, each linked to its page. */
    static Object forumPage(Request r) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (Map<String, Object> t : list("threads")) {
            sb.append("<li><a href=\"http://bbs.localnews.example/forum.php?mod=viewthread&tid=").append(t.get("tid"))
                    .append("\">").append(esc(t.get("title"))).append("</a> ").append(esc(t.get("author")))
                    .append(" · ").append(t.get("replies")).append("回复</li>");
        }
        return html("论坛", sb.append("</ul>").toString());
    }

    /** A forum thread, by tid (mod=viewthread). */
    static Object threadPage(Request r) {
        Map<String, Object> t = find(list("threads"), "tid", r.param("tid", ""));
        if (!"viewthread".equals(r.param("mod", "")) || t == null) {
            return null;
        }
        return html(t.get("title"), "<p>" + esc(t.get("author")) + " · " + t.get("replies") + "回复</p>");
    }

    /** The pictures the data names: a small PNG whose colour follows from its name. */
    static Object image(Request r) throws Exception {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(r.path.hashCode() & 0xffffff);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers over the data ----

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("errmsg", "");
        m.put(key, value);
        return m;
    }

    static Map<String, Object> error(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 1);
        m.put("errmsg", msg);
        return m;
    }

    /** Turns a feed row of data.json into the row the app reads: "aid" becomes the article,
     *  "aids" a news block of articles, "functions" the function entries by id. */
    private static Map<String, Object> fillRow(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", row.get("type"));
        if (row.containsKey("aid")) {
            out.put("data", find(list("articles"), "aid", row.get("aid")));
        } else if (row.containsKey("aids")) {
            Map<String, Object> block = new LinkedHashMap<>();
            block.put("display_type", row.get("display_type"));
            if (row.containsKey("img_size")) block.put("img_size", row.get("img_size"));
            List<Object> lists = new ArrayList<>();
            for (Object aid : (List<?>) row.get("aids")) {
                Map<String, Object> a = find(list("articles"), "aid", aid);
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("type", a.get("kind"));
                entry.put("data", a);
                lists.add(entry);
            }
            block.put("lists", lists);
            out.put("data", block);
        } else if (row.containsKey("functions")) {
            List<Object> funs = new ArrayList<>();
            for (Object id : (List<?>) row.get("functions")) {
                funs.add(find(list("functions"), "id", id));
            }
            out.put("data", funs);
        } else {
            out.put("data", row.get("data"));
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** The record of `records` whose `key` equals `value` (compared as text), or null. */
    static Map<String, Object> find(List<Map<String, Object>> records, String key, Object value) {
        for (Map<String, Object> m : records) {
            if (String.valueOf(m.get(key)).equals(String.valueOf(value))) {
                return m;
            }
        }
        return null;
    }

    static List<Map<String, Object>> list(String name) {
        return cast(data.get(name));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(String name) {
        return (Map<String, Object>) data.get(name);
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object o) {
        return (T) o;
    }

    static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }

    static String html(Object title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
