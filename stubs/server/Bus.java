/*
 * Part of stubs/server, the stand-in for the app's back ends: the bus area over
 * stubs/server/bus.json. Live arrivals (signed like the app signs them, answered in 3DES as the
 * app decrypts them), the ads of a segment, the route-data packages newer than a time (zips made
 * from the data), and the bus chat: its messages (newest, newer than an id, or a page in order),
 * posting (signature checked, text required) and user numbers handed out per device.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import server.StubServer.Request;

final class Bus {
    private static Map<String, Object> data;
    private static final List<Map<String, Object>> chat = new ArrayList<>();
    private static final Map<String, String> users = new LinkedHashMap<>();
    private static Properties keys;

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            data = (Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/bus.json")));
            keys = new Properties();
            try (FileInputStream in = new FileInputStream("stubs/keys.properties")) {
                keys.load(in);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> m : Routes.<List<Map<String, Object>>>cast(data.get("chat"))) {
            Map<String, Object> msg = new LinkedHashMap<>(m);
            msg.put("dtime", String.valueOf(now - Routes.num(msg.remove("age"))));
            chat.add(msg);
        }
        StubServer.route("transit-info.example/api_bus_5.php", Bus::arrivals);
        StubServer.route("transit-info.example/api/ad.php", Bus::ads);
        StubServer.route("transit-info.example/ad/show.php", Bus::adPage);
        StubServer.route("bus.transit.example/api/update.php", Bus::updates);
        StubServer.route("bus.transit.example/api/data/", Bus::dataPackage);
        for (String host : new String[] {"feedback.example", "chat.example"}) {
            StubServer.route(host + "/feedbacklist.php", Bus::chatList);
            StubServer.route(host + "/feedbackadd.php", Bus::chatPost);
            StubServer.route(host + "/feedbackuser.php", Bus::chatUser);
        }
    }

    /** Up to two buses before the station (stationId carries its seq, as the app sends it) on the
     *  segment, nearest first; an error object when none is coming; "over_time" for a timestamp
     *  more than 5 minutes off. Wrong signatures get an error. Always 3DES/Base64. */
    static Object arrivals(Request r) throws Exception {
        String ts = r.param("timestamp", ""), nonce = r.param("nonce", "");
        if (Math.abs(System.currentTimeMillis() / 1000 - parseLong(ts)) > 300) {
            return encrypt("over_time");
        }
        String[] arr = {keys.getProperty("busApiToken"), ts, nonce};
        Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
        if (!sha1(arr[0] + arr[1] + arr[2]).equals(r.param("signature", ""))) {
            return encrypt(Json.write(Map.of("error", "签名错误")));
        }
        List<String> stations = Routes.cast(Routes.<Map<String, Object>>cast(data.get("segments")).get(r.param("segmentId", "")));
        int seq = r.intParam("stationId", 0);
        if (stations == null || seq < 1 || seq > stations.size()) {
            return encrypt(Json.write(Map.of("error", "没有这个站点")));
        }
        List<Map<String, Object>> coming = new ArrayList<>();
        for (Map<String, Object> bus : Routes.<List<Map<String, Object>>>cast(data.get("buses"))) {
            int at = (int) Routes.num(bus.get("seq"));
            if (bus.get("segment").equals(r.param("segmentId", "")) && at <= seq) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("car_num", bus.get("car_num"));
                b.put("current_station_name", stations.get(at - 1));
                b.put("station_count_remain", String.valueOf(seq - at));
                b.put("time_to_there", String.valueOf((seq - at) * 3));
                b.put("stationseq", String.format("%03d", seq));
                coming.add(b);
            }
        }
        coming.sort((a, b) -> Integer.parseInt((String) a.get("station_count_remain")) - Integer.parseInt((String) b.get("station_count_remain")));
        if (coming.isEmpty()) {
            return encrypt(Json.write(Map.of("error", "暂无车辆", "stationseq", String.format("%03d", seq))));
        }
        List<Map<String, Object>> out = coming.subList(0, Math.min(2, coming.size()));
        for (Map<String, Object> b : out) b.put("last_bus", out.size() < 2 ? "1" : "0");
        return encrypt(Json.write(out));
    }

    /** The ads of the segment asked (type 3: the real-time screen's). */
    static Object ads(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ad : Routes.<List<Map<String, Object>>>cast(data.get("ads"))) {
            if (Routes.<List<Object>>cast(ad.get("segments")).contains(r.param("segment", ""))) {
                Map<String, Object> a = new LinkedHashMap<>(ad);
                a.remove("segments");
                out.add(a);
            }
        }
        return Json.write(out);
    }

    /** The page an ad opens: its title and text. */
    static Object adPage(Request r) {
        for (Map<String, Object> ad : Routes.<List<Map<String, Object>>>cast(data.get("ads"))) {
            if (ad.get("id").equals(r.param("id", ""))) {
                return Routes.html(ad.get("title"), "<p>" + Routes.esc(ad.get("content")) + "</p>");
            }
        }
        return null;
    }

    /** The data packages whose time (the 10 digits before ".zip") is after t, oldest first. */
    static Object updates(Request r) {
        long t = parseLong(r.param("t", "0"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : Routes.<List<Map<String, Object>>>cast(data.get("updates"))) {
            String name = (String) u.get("name");
            if (parseLong(name.substring(name.length() - 14, name.length() - 4)) > t) {
                out.add(Map.of("path", "http://bus.transit.example/api/data/" + name, "tips", u.get("tips")));
            }
        }
        return Json.write(out);
    }

    /** A package: a zip holding its routes.json or stations.json. */
    static Object dataPackage(Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (Map<String, Object> u : Routes.<List<Map<String, Object>>>cast(data.get("updates"))) {
            if (u.get("name").equals(name)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry((String) u.get("file")));
                    zip.write(Json.write(u.get("content")).getBytes(StandardCharsets.UTF_8));
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }

    /** Com_num messages in id order: after Com_minid when given (sort=asc pages forward from it),
     *  else the newest; each with the server time "now". */
    static Object chatList(Request r) {
        int num = r.intParam("Com_num", 20);
        String min = r.param("Com_minid", "");
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (chat) {
            for (Map<String, Object> m : chat) {
                if (min.isEmpty() || Long.parseLong((String) m.get("Com_id")) > parseLong(min)) out.add(m);
            }
            out = min.isEmpty() ? out.subList(Math.max(0, out.size() - num), out.size()) : out.subList(0, Math.min(num, out.size()));
            List<Map<String, Object>> copy = new ArrayList<>();
            for (Map<String, Object> m : out) {
                Map<String, Object> c = new LinkedHashMap<>(m);
                c.put("Com_news_id", r.param("Com_news_id", ""));
                c.put("Com_news_time", m.get("dtime"));
                c.put("now", String.valueOf(System.currentTimeMillis() / 1000));
                copy.add(c);
            }
            return Json.write(copy);
        }
    }

    /** Stores a message: the SHA-1 of the 8 sorted values must match and the text be non-empty;
     *  answers the poster's user number as username. */
    static Object chatPost(Request r) throws Exception {
        String[] arr = {r.param("token", ""), r.param("timestamp", ""), r.param("nonce", ""), r.param("uid", ""),
                r.param("Com_user", ""), r.param("user_type", ""), r.param("user_avatar", ""), r.param("user_sns_id", "")};
        Arrays.sort(arr);
        String text = r.param("Com_text", "").trim();
        if (!keys.getProperty("chatPostToken").equals(r.param("token", "")) || !sha1(String.join("", arr)).equals(r.param("signature", ""))
                || text.isEmpty()) {
            return Json.write(Map.of("status", "error"));
        }
        String user = r.param("user_sns_id", "");
        if (user.isEmpty()) user = chatUser(r);
        synchronized (chat) {
            Map<String, Object> m = new LinkedHashMap<>();
            long last = Long.parseLong((String) chat.get(chat.size() - 1).get("Com_id"));
            m.put("Com_id", String.valueOf(last + 1));
            m.put("Com_text", text);
            m.put("Com_user", user);
            m.put("user_type", r.param("user_type", "pd"));
            m.put("user_avatar", r.param("user_avatar", ""));
            m.put("user_sns_id", user);
            m.put("dtime", String.valueOf(System.currentTimeMillis() / 1000));
            chat.add(m);
        }
        return Json.write(Map.of("status", "success", "username", user));
    }

    /** The user number of a device (uid), a new one the first time. */
    static String chatUser(Request r) {
        synchronized (users) {
            return users.computeIfAbsent(r.param("uid", ""), k -> String.valueOf(8001 + users.size()));
        }
    }

    private static String encrypt(String plain) throws Exception {
        byte[] key = Arrays.copyOf(keys.getProperty("busDesKey").getBytes(StandardCharsets.UTF_8), 24);
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static String sha1(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
