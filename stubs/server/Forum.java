/*
 * Part of stubs/server, the stand-in for the app's back ends: the forum era (club log-in with its
 * signature, sign-up and phone activation, boards, hot threads, a thread's pages, replies, new
 * threads, search) and the traffic era's API on the fixed traffic host (flights, highways, air
 * quality) with its weather, over
 * stubs/server/forum.json. Replies, threads and accounts are kept in memory.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class Forum {
    static final String TOKEN = "POST_TOKEN_PLACEHOLDER";
    static final int PAGE = 2;
    private static Map<String, Object> data;
    private static final Map<String, String> codes = new LinkedHashMap<>();

    static void register() {
        StubServer.route("club.newsportal.example/imobile/login.php", Forum::login);
        StubServer.route("club.example/imobile/newreg.php", Forum::reg);
        StubServer.route("club.example/imobile/newboardlist.php", r -> data().get("zones"));
        StubServer.route("hot.club.example/api/club.php", Forum::hot);
        StubServer.route("club.qingdaonews.com/imobile/topic_new.php", Forum::topic);
        StubServer.route("club.qingdaonews.com/post.php", Forum::post);
        StubServer.route("search.newsportal.example/test_api/", Forum::search);
        StubServer.route("/api/api_airport.php", Forum::flights);
        StubServer.route("/api/api_gaosu_list.php", Forum::highways);
        StubServer.route("/api/api_gaosu_detail.php", Forum::highway);
        StubServer.route("/api/api_qdt_aqi.php", r -> data().get("aqi"));
        StubServer.route("app.weather-api.example/shoujikehuduan/api_tianqi.php", Forum::weather);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> data() throws Exception {
        if (data == null) data = (Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/forum.json")));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String key) throws Exception {
        return (List<Map<String, Object>>) (List<?>) data().get(key);
    }

    private static Map<String, Object> result(String result, String info) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", result);
        out.put("info", info);
        return out;
    }

    /** The club's signature: SHA1 of token, timestamp and nonce sorted without case. */
    static boolean signed(Request r) throws Exception {
        String[] arr = {TOKEN, r.param("timestamp", ""), r.param("nonce", "")};
        Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
        byte[] d = MessageDigest.getInstance("SHA-1").digest((arr[0] + arr[1] + arr[2]).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString().equalsIgnoreCase(r.param("signature", "-"));
    }

    private static synchronized Map<String, Object> user(String name, String password) throws Exception {
        for (Map<String, Object> u : list("users")) {
            if (u.get("username").equals(name) && u.get("password").equals(password)) return u;
        }
        return null;
    }

    static Object login(Request r) throws Exception {
        if (!signed(r)) return result("error", "签名错误");
        Map<String, Object> u = user(r.param("username", ""), r.param("password", ""));
        if (u == null) return result("error", "用户名或密码错误");
        if (!Boolean.TRUE.equals(u.get("active"))) return result("error", "账号未激活");
        Map<String, Object> out = result("success", "登录成功");
        out.put("uid", String.valueOf(u.get("uid")));
        out.put("username", String.valueOf(u.get("username")));
        return out;
    }

    /** reg makes an inactive account; sendsms sends a code to the phone; save checks it and activates. */
    static synchronized Object reg(Request r) throws Exception {
        String action = r.param("action", "");
        if ("reg".equals(action)) {
            String name = r.param("username", "");
            for (Map<String, Object> u : list("users")) {
                if (u.get("username").equals(name)) return result("error", "用户名已存在");
            }
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("username", name);
            u.put("password", r.param("password", ""));
            u.put("uid", String.valueOf(9001 + list("users").size()));
            u.put("active", false);
            list("users").add(u);
            Map<String, Object> out = result("success", "注册成功");
            out.put("uid", u.get("uid"));
            return out;
        }
        if (!signed(r)) return result("error", "签名错误");
        String phone = r.param("phone", "");
        if (!phone.matches("1\\d{10}")) return result("error", "手机号码错误");
        Map<String, Object> u = null;
        for (Map<String, Object> x : list("users")) {
            if (x.get("uid").equals(r.param("uid", ""))) u = x;
        }
        if (u == null) return result("error", "用户不存在");
        if ("sendsms".equals(action)) {
            String code = String.valueOf(1000 + Math.abs((phone + u.get("uid")).hashCode()) % 9000);
            codes.put(phone, code);
            System.out.println("stubs/server: SMS to " + phone + ": " + code);
            return result("success", "已发送");
        }
        if ("save".equals(action)) {
            if (!r.param("code", "-").equals(codes.get(phone))) return result("error", "验证码错误");
            codes.remove(phone);
            u.put("active", true);
            u.put("phone", phone);
            return result("success", "激活成功");
        }
        return result("error", "未知操作");
    }

    static synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    private static Map<String, Object> row(Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"topic_id", "board_id", "name", "author", "intime", "click_num", "pic"}) m.put(k, t.get(k));
        m.put("reply_num", String.valueOf(((List<?>) t.get("posts")).size()));
        return m;
    }

    /** Hot threads, newest first, PAGE a page (p from 1); page 1 also carries the ads in "header". */
    static synchronized Object hot(Request r) throws Exception {
        List<Map<String, Object>> all = new ArrayList<>(list("topics"));
        all.sort((a, b) -> Long.compare(Routes.num(b.get("intime")), Routes.num(a.get("intime"))));
        int p = Math.max(1, r.intParam("p", 1));
        List<Object> rows = new ArrayList<>(), ads = new ArrayList<>();
        for (int i = (p - 1) * PAGE; i < Math.min(all.size(), p * PAGE); i++) rows.add(row(all.get(i)));
        if (p == 1) {
            for (Map<String, Object> t : all) if (Boolean.TRUE.equals(t.get("ad"))) ads.add(row(t));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", rows);
        out.put("header", ads);
        return out;
    }

    private static Map<String, Object> find(Request r) throws Exception {
        for (Map<String, Object> t : list("topics")) {
            if (t.get("topic_id").equals(r.param("topic_id", "")) && t.get("board_id").equals(r.param("board_id", ""))) return t;
        }
        return null;
    }

    /** A thread's page of posts (PAGE a page), all or only the author's (onlyauthor=1). */
    @SuppressWarnings("unchecked")
    static synchronized Object topic(Request r) throws Exception {
        Map<String, Object> t = find(r);
        if (t == null) return result("error", "帖子不存在");
        List<Map<String, Object>> posts = new ArrayList<>();
        int floor = 0;
        for (Map<String, Object> p : (List<Map<String, Object>>) t.get("posts")) {
            floor++;
            if ("1".equals(r.param("onlyauthor", "")) && !p.get("uid").equals(t.get("uid"))) continue;
            Map<String, Object> m = new LinkedHashMap<>(p);
            m.put("floor", String.valueOf(floor));
            m.putIfAbsent("create_at", "2026-12-18 08:00");
            posts.add(m);
        }
        int total = Math.max(1, (posts.size() + PAGE - 1) / PAGE);
        int page = Math.min(Math.max(1, r.intParam("page", 1)), total);
        Map<String, Object> master = new LinkedHashMap<>();
        master.put("title", t.get("name"));
        master.put("master", t.get("author"));
        master.put("uid", t.get("uid"));
        master.put("main", t.get("main"));
        master.put("create_at", "2026-12-18 07:00");
        Map<String, Object> html = new LinkedHashMap<>();
        html.put("master", master);
        html.put("posts", posts.subList((page - 1) * PAGE, Math.min(posts.size(), page * PAGE)));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page", page);
        out.put("page_total", total);
        out.put("html", html);
        return out;
    }

    /** A reply (do=reply) or a new thread (do=new) by a signed-in member; answers the new id, or an error text. */
    @SuppressWarnings("unchecked")
    static synchronized Object post(Request r) throws Exception {
        Map<String, Object> u = user(r.param("a_name2", ""), r.param("passwd2", ""));
        if (u == null || r.param("body", "").isEmpty()) return "error";
        if ("new".equals(r.param("do", ""))) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("topic_id", String.valueOf(101 + list("topics").size()));
            t.put("board_id", r.param("board_id", "2"));
            t.put("name", r.param("subject", ""));
            t.put("author", u.get("username"));
            t.put("uid", u.get("uid"));
            t.put("intime", System.currentTimeMillis() / 1000);
            t.put("click_num", "0");
            t.put("pic", "");
            t.put("main", r.param("body", ""));
            t.put("posts", new ArrayList<>());
            list("topics").add(t);
            return String.valueOf(t.get("topic_id"));
        }
        Map<String, Object> t = null;
        for (Map<String, Object> x : list("topics")) if (x.get("topic_id").equals(r.param("topic_id", ""))) t = x;
        if (t == null) return "error";
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("author", u.get("username"));
        p.put("uid", u.get("uid"));
        p.put("content", r.param("body", ""));
        ((List<Object>) t.get("posts")).add(p);
        return String.valueOf(((List<?>) t.get("posts")).size() + 1000);
    }

    /** Threads whose title holds the query, 20 a page, the query marked with em. */
    static synchronized Object search(Request r) throws Exception {
        String q = r.param("query", "");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> t : list("topics")) {
            String name = String.valueOf(t.get("name"));
            if (q.isEmpty() || !name.contains(q)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.get("board_id") + "_" + t.get("topic_id"));
            m.put("title", name.replace(q, "<em>" + q + "</em>"));
            m.put("author", t.get("author"));
            m.put("nodename", t.get("board_id"));
            items.add(m);
        }
        int page = Math.max(1, r.intParam("page", 1));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("items", items.subList(Math.min(items.size(), (page - 1) * 20), Math.min(items.size(), page * 20)));
        return out;
    }

    /** Flights by number (hangban), or by type (guonei 1-4) with city and airline when given. */
    static Object flights(Request r) throws Exception {
        List<Object> out = new ArrayList<>();
        String no = r.param("hangban", "");
        for (Map<String, Object> f : list("flights")) {
            if (!no.isEmpty()) {
                if (String.valueOf(f.get("num")).equalsIgnoreCase(no)) out.add(f);
                continue;
            }
            String city = r.param("city", "null"), gongsi = r.param("gongsi", "null");
            if (!f.get("guonei").equals(r.param("guonei", ""))) continue;
            if (!"null".equals(city) && !city.equals(f.get("mdz")) && !city.equals(f.get("from"))) continue;
            if (!"null".equals(gongsi) && !gongsi.equals(f.get("hkgs"))) continue;
            out.add(f);
        }
        return out;
    }

    /** The newest highway notice and the list of the others. */
    static Object highways(Request r) throws Exception {
        List<Map<String, Object>> all = list("highways");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("lastest", all.get(0));
        List<Object> history = new ArrayList<>();
        for (Map<String, Object> h : all.subList(1, all.size())) {
            Map<String, Object> m = new LinkedHashMap<>(h);
            m.remove("content");
            history.add(m);
        }
        out.put("history", history);
        return out;
    }

    static Object highway(Request r) throws Exception {
        for (Map<String, Object> h : list("highways")) if (h.get("id").equals(r.param("id", ""))) return h;
        return null;
    }

    /** One city's weather now and its next six days; a city without data gives 404. */
    @SuppressWarnings("unchecked")
    static Object weather(Request r) throws Exception {
        return ((Map<String, Object>) data().get("weather")).get(r.param("city", ""));
    }
}
