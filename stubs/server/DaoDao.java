/*
 * Part of stubs/server, the stand-in for the app's back ends: the DaoDao message board (daodao.php
 * list, replies, my posts and reports; daodaopost.php posts and replies, signed), the picture upload
 * (upload_channel.php, multipart) with the uploaded pictures, the board number of a device
 * (feedbackuser.php) and the account activation by SMS (imobile/newreg.php), over
 * stubs/server/daodao.json; what is posted is kept in memory.
 */
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import server.StubServer.Request;

public final class DaoDao {
    private static Map<String, Object> data;
    /** Posts and replies, newest first; each a map as in daodao.json ("reply_to" set on replies). */
    private static final List<Map<String, Object>> ITEMS = new ArrayList<>();
    private static final Map<String, byte[]> PICTURES = new HashMap<>();
    private static final Map<String, String> NUMBERS = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    private static final Map<String, String> ACTIVATED = new HashMap<>();
    private static final List<String> REPORTS = new ArrayList<>();
    private static final Random RANDOM = new Random();
    private static int nextId;

    static void register() {
        StubServer.route("/daodao.php", DaoDao::board);
        StubServer.route("/daodaopost.php", DaoDao::post);
        StubServer.route("/upload/upload_channel.php", DaoDao::upload);
        StubServer.route("pic.upload-host.example/upload/", DaoDao::picture);
        StubServer.route("/feedbackuser.php", DaoDao::number);
        StubServer.route("/imobile/newreg.php", DaoDao::newreg);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> data() throws Exception {
        if (data == null) {
            data = (Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/daodao.json")));
            for (String key : new String[] {"posts", "replies"}) {
                for (Object o : (List<Object>) data.get(key)) {
                    ITEMS.add(0, new LinkedHashMap<>((Map<String, Object>) o));
                }
            }
            ITEMS.sort((a, b) -> Integer.parseInt((String) b.get("id")) - Integer.parseInt((String) a.get("id")));
            nextId = Integer.parseInt((String) ITEMS.get(0).get("id"));
        }
        return data;
    }

    /** The SMS code last sent to a phone by the activation screen, or null. */
    public static synchronized String smsCodeFor(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The phone a device id (uid) was activated with, or null. */
    public static synchronized String activatedPhone(String uid) {
        return ACTIVATED.get(uid);
    }

    /** The "Com_user/post_id" of each report, in order. */
    static synchronized List<String> reports() {
        return new ArrayList<>(REPORTS);
    }

    static String sha1(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The board's signature: SHA1 of the sorted token, timestamp, nonce, mid, number, avatar, name. */
    private static boolean signed(Request r) throws Exception {
        String[] arr = {(String) data().get("postToken"), r.param("timestamp", ""), r.param("nonce", ""),
                r.param("mid", "0"), r.param("Com_user", ""), r.param("user_avatar", ""), r.param("user_sns_id", "")};
        Arrays.sort(arr);
        return !r.param("timestamp", "").isEmpty() && sha1(String.join("", arr)).equals(r.param("signature", ""));
    }

    private static Map<String, Object> row(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        Object replyTo = m.get("reply_to");
        out.put("id", m.get("id"));
        out.put("refer_id", replyTo == null ? "0" : replyTo);
        out.put("post_id", replyTo == null ? m.get("id") : replyTo);
        out.put("Com_user", m.get("Com_user"));
        out.put("mid", m.get("mid"));
        out.put("Com_text", m.get("Com_text"));
        out.put("created_at", m.get("created_at"));
        out.put("is_delete", "0");
        out.put("label", m.get("label") == null ? "" : m.get("label"));
        int replies = 0;
        for (Map<String, Object> o : ITEMS) if (m.get("id").equals(o.get("reply_to"))) replies++;
        out.put("reply_num", replies);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_sns_id", m.get("user_sns_id"));
        user.put("user_avatar", m.get("user_avatar"));
        out.put("user_info", Json.write(user));
        List<?> imgs = (List<?>) m.get("images");
        out.put("images", imgs == null || imgs.isEmpty() ? "" : Json.write(imgs));
        return out;
    }

    /**
     * post_id=N (N>0): that post's replies, oldest first. a=report: records the report. a=my
     * (signed): type 1 the number's own posts, type 2 the replies to them. Otherwise the board
     * (a village's posts when village_id is given), newest first, page by page of Com_num, with
     * the notices.
     */
    static synchronized Object board(Request r) throws Exception {
        data();
        Map<String, Object> out = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        String postId = r.param("post_id", "0");
        if ("report".equals(r.param("a", ""))) {
            REPORTS.add(r.param("Com_user", "") + "/" + postId);
            return "<html><body>举报已收到</body></html>";
        }
        if (!"0".equals(postId)) {
            for (int i = ITEMS.size() - 1; i >= 0; i--) if (postId.equals(ITEMS.get(i).get("reply_to"))) rows.add(row(ITEMS.get(i)));
            out.put("data", rows.subList(0, Math.min(rows.size(), r.intParam("Com_num", 20))));
            return out;
        }
        String village = r.param("village_id", "");
        List<Map<String, Object>> all = new ArrayList<>();
        if ("my".equals(r.param("a", ""))) {
            if (!signed(r)) return Routes.error("签名错误");
            String me = r.param("Com_user", "-");
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> m : ITEMS) if (me.equals(m.get("Com_user")) && m.get("reply_to") == null) mine.add(m.get("id"));
            for (Map<String, Object> m : ITEMS) {
                boolean own = me.equals(m.get("Com_user")) && m.get("reply_to") == null;
                if (r.intParam("type", 1) == 1 ? own : mine.contains(m.get("reply_to")) && !me.equals(m.get("Com_user"))) all.add(m);
            }
        } else {
            for (Map<String, Object> m : ITEMS) {
                if (m.get("reply_to") == null && village.equals(m.get("village_id") == null ? "" : m.get("village_id"))) all.add(m);
            }
            out.put("notice", data.get("notice"));
        }
        int size = r.intParam("Com_num", 20);
        int from = r.intParam("page", 0) * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) rows.add(row(all.get(i)));
        out.put("data", rows);
        return out;
    }

    /** a=post, signed: a post (or a reply, with reply_to) of Com_user; empty text refused. */
    static synchronized Object post(Request r) throws Exception {
        data();
        Map<String, Object> out = new LinkedHashMap<>();
        String text = URLDecoder.decode(r.param("Com_text", ""), StandardCharsets.UTF_8).trim();
        if (!"post".equals(r.param("a", "")) || !signed(r)) {
            out.put("state", 0);
            out.put("message", "签名错误");
        } else if (r.param("Com_user", "").isEmpty()) {
            out.put("state", 0);
            out.put("message", "请先获取叨叨号");
        } else if (text.isEmpty()) {
            out.put("state", 0);
            out.put("message", "内容不能为空");
        } else {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(++nextId));
            if (!r.param("reply_to", "").isEmpty()) m.put("reply_to", r.param("reply_to", ""));
            m.put("Com_user", r.param("Com_user", ""));
            m.put("mid", r.param("mid", "0"));
            m.put("Com_text", text);
            m.put("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            m.put("user_sns_id", r.param("user_sns_id", ""));
            m.put("user_avatar", r.param("user_avatar", ""));
            List<Object> imgs = new ArrayList<>();
            for (String s : r.param("images", "").split(",")) if (!s.isEmpty()) imgs.add(s);
            m.put("images", imgs);
            if (!r.param("village_id", "").isEmpty()) m.put("village_id", r.param("village_id", ""));
            ITEMS.add(0, m);
            out.put("state", 1);
            out.put("message", "发布成功");
            out.put("id", m.get("id"));
        }
        return out;
    }

    /** multipart: channel=zhqd and a non-empty Filedata part; answers the picture's URL as text. */
    static synchronized Object upload(Request r) {
        byte[] body = r.body == null ? new byte[0] : r.body;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (eol < 0 || !text.startsWith("--")) return "error";
        String boundary = text.substring(0, eol);
        String channel = null;
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (head.contains("name=\"channel\"")) channel = value;
            if (head.contains("name=\"Filedata\"")) file = value.getBytes(StandardCharsets.ISO_8859_1);
        }
        if (!"zhqd".equals(channel) || file == null || file.length == 0) return "error";
        String name = "p" + (PICTURES.size() + 1) + "_" + Integer.toHexString(RANDOM.nextInt()) + ".jpg";
        PICTURES.put(name, file);
        return "http://pic.upload-host.example/upload/" + name;
    }

    /** An uploaded picture (a 1x1 picture for the seeded ones), or not found. */
    static synchronized Object picture(Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (PICTURES.containsKey(name)) return PICTURES.get(name);
        return name.startsWith("seed") ? Routes.image(r) : null;
    }

    /** a=new with the device's uid: its board number, the same on each call. */
    static synchronized Object number(Request r) throws Exception {
        String uid = r.param("uid", "");
        if (!"new".equals(r.param("a", "")) || uid.isEmpty()) return "";
        if (!NUMBERS.containsKey(uid)) {
            NUMBERS.put(uid, String.valueOf(((Number) data().get("firstNumber")).intValue() + NUMBERS.size()));
        }
        return NUMBERS.get(uid);
    }

    /**
     * Signed (SHA1 of the token, timestamp and nonce sorted without case). action=sendsms sends a
     * code to an 11-digit phone; action=save checks that code and activates the uid.
     */
    static synchronized Object newreg(Request r) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        String[] arr = {(String) data().get("clubToken"), r.param("timestamp", ""), r.param("nonce", "")};
        Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
        String phone = r.param("phone", "");
        out.put("result", "error");
        if (!sha1(String.join("", arr)).equals(r.param("signature", ""))) {
            out.put("info", "签名错误");
        } else if (!phone.matches("1\\d{10}")) {
            out.put("info", "手机号码不正确");
        } else if ("sendsms".equals(r.param("action", ""))) {
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            SMS_CODES.put(phone, code);
            System.out.println("stubs/server: SMS to " + phone + ": " + code);
            out.put("result", "ok");
        } else if ("save".equals(r.param("action", ""))) {
            if (!r.param("code", "-").equals(SMS_CODES.get(phone)) || r.param("uid", "").isEmpty()) {
                out.put("info", "验证码错误");
            } else {
                SMS_CODES.remove(phone);
                ACTIVATED.put(r.param("uid", ""), phone);
                out.put("result", "ok");
            }
        } else {
            out.put("info", "未知操作");
        }
        return out;
    }
}
