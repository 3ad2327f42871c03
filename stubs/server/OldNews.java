/*
 * Part of stubs/server, the stand-in for the app's back ends: the older news portal:
 * channel lists paged by minid, article pages, votes, special topics, picture sets, and comment floors that are
 * posted, listed and removed, kept in memory; the club's topic pages (2 posts a page), replies by a
 * member and the picture upload that goes with them. Data: stubs/server/oldnews.json.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class OldNews {
    private static Map<String, Object> data;
    private static int lastCommentId = 100;
    private static final Map<String, Integer> SHARES = new LinkedHashMap<>();
    private static final List<byte[]> UPLOADS = new ArrayList<>();

    static void register() {
        try {
            data = Routes.cast(Json.parse(Files.readString(Path.of("stubs/server/oldnews.json"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("/shoujikehuduan/mdi_newslist202.php", OldNews::list);
        StubServer.route("/shoujikehuduan/interface_vote.php", OldNews::vote);
        StubServer.route("/plus/view.php", OldNews::article);
        StubServer.route("/plus/view2.php", OldNews::topic);
        StubServer.route("/shoujikehuduan/mdi_piclist2.php", OldNews::pictures);
        StubServer.route("/shoujikehuduan/feedback_iphone_list190.php", OldNews::comments);
        StubServer.route("/shoujikehuduan/interface_feedback.php", OldNews::feedback);
        StubServer.route("city.citizen-hub.example/api/news/sharedone", OldNews::shared);
        StubServer.route("club.news-portal.example/imobile/topic_new.php", OldNews::clubTopic);
        StubServer.route("club.news-portal.example/post.php", OldNews::clubPost);
        StubServer.route("pic.portal.example/operate/pd_photo.php", OldNews::upload);
    }

    /** {data: [[banner ads], rows...]}: `num` rows of channel `type` below id `minid` (newest first). */
    static Object list(Request r) {
        List<Map<String, Object>> rows = Routes.cast(map("channels").get(r.param("type", "")));
        if (rows == null) return Routes.error("no channel");
        long minid = r.param("minid", "").isEmpty() ? Long.MAX_VALUE : Routes.num(r.param("minid", ""));
        int num = r.intParam("num", 20);
        List<Object> out = new ArrayList<>();
        Object ads = map("ads").get(r.param("type", ""));
        out.add(minid == Long.MAX_VALUE && ads != null ? ads : new ArrayList<>());
        for (Map<String, Object> row : rows) {
            if (Routes.num(row.get("id")) < minid && out.size() <= num) out.add(row);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("data", out);
        return res;
    }

    /** {cnm (comment count), vote}. */
    static Object vote(Request r) {
        String id = r.param("id", "");
        Map<String, Object> a = Routes.cast(map("articles").get(id));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("cnm", String.valueOf(floors(id).size()));
        if (a != null && a.containsKey("vote")) res.put("vote", a.get("vote"));
        return res;
    }

    /** The article `aid` with its latest three comments. */
    static Object article(Request r) {
        String aid = r.param("aid", "");
        Map<String, Object> a = Routes.cast(map("articles").get(aid));
        if (a == null) return Routes.error("no article");
        Map<String, Object> res = new LinkedHashMap<>(a);
        List<Object> latest = new ArrayList<>();
        List<List<Map<String, Object>>> fl = floors(aid);
        for (int i = fl.size() - 1; i >= 0 && latest.size() < 3; i--) {
            Map<String, Object> c = fl.get(i).get(fl.get(i).size() - 1);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("author", c.get("Com_user"));
            m.put("content", c.get("Com_text"));
            latest.add(m);
        }
        res.put("comments", latest);
        return res;
    }

    /** [topic]: the special topic `aid` with its sections of articles. */
    static Object topic(Request r) {
        Object t = map("topics").get(r.param("aid", ""));
        if (t == null) return Routes.error("no topic");
        List<Object> out = new ArrayList<>();
        out.add(t);
        return out;
    }

    /** [{id, title, imgs}]: `num` picture sets below id `minid`. */
    static Object pictures(Request r) {
        long minid = Routes.num(r.param("minid", "0"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> set : Routes.<List<Map<String, Object>>>cast(data.get("picsets"))) {
            if (Routes.num(set.get("id")) < minid && out.size() < r.intParam("num", 1)) out.add(set);
        }
        return out;
    }

    /** The floors of a news item, newest first, `Com_num` of them below comment `Com_minid`. */
    static synchronized Object comments(Request r) {
        Map<String, Object> me = Accounts.user(r);
        String minid = r.param("Com_minid", "");
        List<List<Map<String, Object>>> fl = floors(r.param("Com_news_id", ""));
        List<Object> out = new ArrayList<>();
        for (int i = fl.size() - 1; i >= 0 && out.size() < r.intParam("Com_num", 20); i--) {
            List<Map<String, Object>> floor = fl.get(i);
            Map<String, Object> last = floor.get(floor.size() - 1);
            if (!minid.isEmpty() && Routes.num(last.get("Com_id")) >= Routes.num(minid)) continue;
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> c : floor) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.remove("uid");
                row.put("Com_ismine", me != null && String.valueOf(me.get("uid")).equals(c.get("uid")) ? "y" : "n");
                rows.add(row);
            }
            out.add(rows);
        }
        return out;
    }

    /** Posts a comment (quoting the floor of Com_comment_id, if given), or with dopost=remove deletes one's own. */
    static synchronized Object feedback(Request r) {
        Map<String, Object> me = Accounts.user(r);
        if (me == null) return result("请先登录");
        List<List<Map<String, Object>>> fl = floors(r.param("Com_news_id", ""));
        String commentId = r.param("Com_comment_id", "");
        if ("remove".equals(r.param("dopost", ""))) {
            for (List<Map<String, Object>> floor : fl) {
                Map<String, Object> last = floor.get(floor.size() - 1);
                if (last.get("Com_id").equals(commentId)) {
                    if (!String.valueOf(me.get("uid")).equals(last.get("uid"))) return result("只能删除自己的评论");
                    fl.remove(floor);
                    return result(null);
                }
            }
            return result("评论不存在");
        }
        String text = r.param("Com_text", "").trim();
        if (text.isEmpty()) return result("评论内容不能为空");
        List<Map<String, Object>> floor = new ArrayList<>();
        for (List<Map<String, Object>> f : fl) {
            if (!commentId.isEmpty() && f.get(f.size() - 1).get("Com_id").equals(commentId)) floor.addAll(f);
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("Com_id", String.valueOf(++lastCommentId));
        c.put("Com_user", me.get("nickname"));
        c.put("Com_news_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        c.put("Com_text", text);
        c.put("uid", String.valueOf(me.get("uid")));
        floor.add(c);
        fl.add(floor);
        Map<String, Object> res = result(null);
        res.put("money", Routes.num(me.get("money")));
        return res;
    }

    /** Counts a share of article `aid`. */
    static synchronized Object shared(Request r) {
        SHARES.merge(r.param("aid", ""), 1, Integer::sum);
        return Routes.ok("data", SHARES.get(r.param("aid", "")));
    }

    /** {page, page_total, html: {master, posts}}: page `page` of the club topic `topic_id` in board `board_id`. */
    static synchronized Object clubTopic(Request r) {
        Map<String, Object> t = clubTopic(r.param("board_id", ""), r.param("topic_id", ""));
        if (t == null) return Routes.error("no topic");
        List<Map<String, Object>> posts = Routes.cast(t.get("posts"));
        int total = Math.max(1, (posts.size() + 1) / 2);
        int page = Math.min(Math.max(1, r.intParam("page", 1)), total);
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * 2; i < Math.min(posts.size(), page * 2); i++) {
            Map<String, Object> p = new LinkedHashMap<>(posts.get(i));
            p.put("floor", String.valueOf(i + 1));
            rows.add(p);
        }
        Map<String, Object> html = new LinkedHashMap<>();
        html.put("master", t.get("master"));
        html.put("posts", rows);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("page", page);
        res.put("page_total", total);
        res.put("html", html);
        return res;
    }

    /** do=reply by a member (a_name2, passwd2) with a body: the new post's number, else "error". */
    static synchronized Object clubPost(Request r) {
        Map<String, Object> t = clubTopic(r.param("board_id", ""), r.param("topic_id", ""));
        String body = r.param("body", "").trim();
        if (member(r.param("a_name2", ""), r.param("passwd2", "")) == null || t == null
                || !"reply".equals(r.param("do", "")) || body.isEmpty()) return "error";
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("author", r.param("a_name2", ""));
        p.put("create_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        p.put("content", body);
        List<Map<String, Object>> posts = Routes.cast(t.get("posts"));
        posts.add(p);
        return String.valueOf(3000 + posts.size());
    }

    /** Multipart act=upload by a member (un, pw) with a non-empty Filedata part: {success, data: {name}}. */
    static synchronized Object upload(Request r) {
        String text = new String(r.body == null ? new byte[0] : r.body, StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new LinkedHashMap<>();
        int eol = text.indexOf("\r\n");
        if (eol > 0) {
            for (String part : text.split(java.util.regex.Pattern.quote(text.substring(0, eol)))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0) continue;
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        part.substring(split + 4, Math.max(split + 4, part.length() - 2)));
            }
        }
        Map<String, Object> res = new LinkedHashMap<>();
        boolean ok = member(parts.get("un"), parts.get("pw")) != null && "upload".equals(parts.get("act"))
                && parts.get("Filedata") != null && !parts.get("Filedata").isEmpty();
        res.put("success", ok);
        if (ok) {
            UPLOADS.add(parts.get("Filedata").getBytes(StandardCharsets.ISO_8859_1));
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("name", "http://pic.portal.example/upload/" + UPLOADS.size() + ".jpg");
            res.put("data", file);
        }
        return res;
    }

    private static Map<String, Object> clubTopic(String board, String topic) {
        for (Map<String, Object> t : Routes.<List<Map<String, Object>>>cast(data.get("clubtopics"))) {
            if (t.get("board_id").equals(board) && t.get("topic_id").equals(topic)) return t;
        }
        return null;
    }

    private static Map<String, Object> member(String name, String password) {
        for (Map<String, Object> m : Routes.<List<Map<String, Object>>>cast(data.get("members"))) {
            if (m.get("name").equals(name) && m.get("password").equals(password)) return m;
        }
        return null;
    }

    private static Map<String, Object> result(String error) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("result", error == null ? "success" : "fail");
        if (error != null) res.put("error", error);
        return res;
    }

    private static List<List<Map<String, Object>>> floors(String id) {
        List<Map<String, Object>> all = Routes.cast(data.get("comments"));
        Map<String, Object> item = Routes.find(all, "id", id);
        if (item == null) {
            item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("floors", new ArrayList<>());
            all.add(item);
        }
        return Routes.cast(item.get("floors"));
    }

    private static Map<String, Object> map(String name) {
        return Routes.cast(data.get(name));
    }
}
