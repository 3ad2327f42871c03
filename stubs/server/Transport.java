/*
 * Part of stubs/server, the stand-in for the app's back ends: the highway page (gaosu.php) and its
 * push banner, the road-camera pages (lknew), and the housekeeping board with its multipart post
 * (wap/post.php), over stubs/server/transport.json; posts are kept in memory.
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

final class Transport {
    private static Map<String, Object> data;
    /** The housekeeping posts: the shipped ones, then each accepted upload. */
    static final List<Map<String, Object>> posts = new ArrayList<>();

    static void register() {
        StubServer.route("/lukuang/gaosu.php", Transport::gaosu);
        StubServer.route("news-portal.example/api/push.php", r -> "ext".equals(r.param("a", "")) ? data().get("push") : null);
        StubServer.route("traffic.example/lknew/", Transport::lknew);
        StubServer.route("traffic.example/lknew", Transport::lknew);
        StubServer.route("apps.cityportal.example/lknew/", Transport::lknew);
        StubServer.route("services.cityportal.example/wap/", Transport::board);
        StubServer.route("info.cityportal.example/wap/", Transport::board);
        StubServer.route("info.portal.example/wap/post.php", Transport::post);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> data() throws Exception {
        if (data == null) {
            data = (Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/transport.json")));
            posts.addAll((List<Map<String, Object>>) data.get("jiazheng"));
        }
        return data;
    }

    /** type=qd or sd: that network's roads and states, both tabs, and its hotline as a tel: link. */
    @SuppressWarnings("unchecked")
    static Object gaosu(Request r) throws Exception {
        Map<String, Object> net = (Map<String, Object>) ((Map<String, Object>) data().get("gaosu")).get(r.param("type", "qd"));
        if (net == null) return null;
        StringBuilder b = new StringBuilder("<p><a href=\"gaosu.php?type=qd\">青岛</a> <a href=\"gaosu.php?type=sd\">山东</a></p><ul>");
        for (Object o : (List<Object>) net.get("roads")) {
            Map<String, Object> road = (Map<String, Object>) o;
            b.append("<li>").append(Routes.esc(road.get("name"))).append(": ").append(Routes.esc(road.get("state"))).append("</li>");
        }
        b.append("</ul><a href=\"tel:").append(net.get("tel")).append("\">").append(net.get("tel")).append("</a>");
        return Routes.html(net.get("name") + "高速路况", b.toString());
    }

    /**
     * a=getcam: every camera's id and name. a=view&name= or a=view&id=: one camera's page (an
     * unknown id: not found). a=upload: the photo
     * upload page. adds=ids: the chosen cameras' pages (op=init: none chosen yet, all listed).
     */
    @SuppressWarnings("unchecked")
    static Object lknew(Request r) throws Exception {
        List<Object> cams = (List<Object>) data().get("cams");
        String a = r.param("a", "");
        if ("getcam".equals(a)) return cams;
        if ("upload".equals(a)) return Routes.html("路况上传", "<form method=\"post\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"upfile\"></form>");
        if ("view".equals(a)) {
            String name = r.param("name", null);
            for (Object o : cams) {
                Map<String, Object> cam = (Map<String, Object>) o;
                if (name == null && r.param("id", "").equals(cam.get("id"))) name = (String) cam.get("name");
            }
            return name == null ? null : Routes.html(name, "<img src=\"cam.png\">");
        }
        List<String> chosen = List.of(r.param("adds", "").split(","));
        boolean all = "init".equals(r.param("op", ""));
        StringBuilder b = new StringBuilder("<ul>");
        for (Object o : cams) {
            Map<String, Object> cam = (Map<String, Object>) o;
            if (all || chosen.contains(cam.get("id"))) {
                b.append("<li><a href=\"?a=view&name=").append(Routes.esc(cam.get("name"))).append("\">")
                        .append(Routes.esc(cam.get("name"))).append("</a></li>");
            }
        }
        return Routes.html("路况", b.append("</ul>").toString());
    }

    /** The housekeeping board: every post, newest first, with a tel: link to its contact. */
    static Object board(Request r) throws Exception {
        data();
        StringBuilder b = new StringBuilder("<ul>");
        synchronized (posts) {
            for (int i = posts.size() - 1; i >= 0; i--) {
                Map<String, Object> p = posts.get(i);
                b.append("<li>[").append(Routes.esc(p.get("fid_name"))).append("/").append(Routes.esc(p.get("zone_name"))).append("] ")
                        .append(Routes.esc(p.get("title"))).append(" <a href=\"tel:").append(Routes.esc(p.get("mobphone"))).append("\">")
                        .append(Routes.esc(p.get("linkman"))).append("</a> 图片").append(p.get("pictures")).append("</li>");
            }
        }
        return Routes.html("家政", b.append("</ul>").toString());
    }

    /**
     * A multipart post: linkman, mobphone, title and content are required, mobphone must be 7 to
     * 12 digits, at most 9 upfile pictures. Answers [{result, message}].
     */
    static Object post(Request r) throws Exception {
        data();
        Map<String, Object> post = new LinkedHashMap<>();
        int pictures = 0;
        for (Object[] part : parts(r)) {
            if (part[1] != null) {
                if (String.valueOf(part[0]).startsWith("upfile") && ((byte[]) part[2]).length > 0) pictures++;
            } else {
                post.put((String) part[0], new String((byte[]) part[2], StandardCharsets.UTF_8));
            }
        }
        String message = null;
        for (String k : new String[] {"linkman", "mobphone", "title", "content"}) {
            if (String.valueOf(post.getOrDefault(k, "")).trim().isEmpty()) message = "缺少" + k;
        }
        if (message == null && !String.valueOf(post.get("mobphone")).matches("\\d{7,12}")) message = "电话号码不正确";
        if (message == null && pictures > 9) message = "最多9张图片";
        Map<String, Object> out = new LinkedHashMap<>();
        if (message != null) {
            out.put("result", "fail");
            out.put("message", message);
        } else {
            post.put("pictures", pictures);
            synchronized (posts) {
                posts.add(post);
            }
            out.put("result", "success");
            out.put("message", "发布成功");
        }
        return List.of(out);
    }

    /** The parts of a multipart body: {name, filename or null, bytes}. */
    private static List<Object[]> parts(Request r) {
        List<Object[]> out = new ArrayList<>();
        if (r.body == null || r.body.length == 0) return out;
        String s = new String(r.body, StandardCharsets.ISO_8859_1);
        String boundary = s.substring(0, s.indexOf("\r\n"));
        int at = 0;
        while ((at = s.indexOf(boundary + "\r\n", at)) >= 0) {
            int head = at + boundary.length() + 2;
            int start = s.indexOf("\r\n\r\n", head) + 4;
            int end = s.indexOf("\r\n" + boundary, start);
            if (start < 4 || end < 0) break;
            String headers = s.substring(head, start);
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            byte[] bytes = new byte[end - start];
            System.arraycopy(r.body, start, bytes, 0, bytes.length);
            out.add(new Object[] {name, file, bytes});
            at = end + 2;
        }
        return out;
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }
}
