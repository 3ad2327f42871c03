/*
 * Part of stubs/server, the stand-in for the app's back ends: the "me" area's routes (feedback,
 * update check, avatar upload) and the signature check of the phone binding, with the signing key
 * from stubs/keys.properties, the file the native stand-in is built from.
 */
package server;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import server.StubServer.Request;

final class Me {
    /** Feedback posted, newest last. */
    static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();
    /** Avatars uploaded, by the path they are served at. */
    private static final Map<String, byte[]> AVATARS = new LinkedHashMap<>();
    private static Map<String, Object> data;

    static void register() {
        try {
            data = Routes.cast(Json.parse(Files.readString(Path.of("stubs/server/me.json"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("server.example/api/feedback.php", Me::feedback);
        StubServer.route("api.service.example/api/update.php", Me::update);
        StubServer.route("api.example/api/user/avatar", Me::avatar);
        StubServer.route("api.example/api/user/avatar/", r -> AVATARS.get(r.path));
        StubServer.route("city.portal.example/account/Usercorrelation/bind/", Me::bind);
    }

    /** Stores a feedback (a=add) with its content; empty content is refused. */
    static synchronized Object feedback(Request r) {
        if (!"add".equals(r.param("a", ""))) {
            return Routes.error("unknown action");
        }
        if (r.param("content", "").trim().isEmpty()) {
            return Routes.error("请输入内容");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        for (String k : new String[] {"content", "tel", "email", "username"}) {
            f.put(k, r.param(k, ""));
        }
        FEEDBACK.add(f);
        return Routes.ok("id", FEEDBACK.size());
    }

    /** The newest version of a product, for the Android platform. */
    static Object update(Request r) {
        Map<String, Object> v = Routes.cast(((Map<?, ?>) data.get("versions")).get(r.param("product", "")));
        if (v == null || !"android".equals(r.param("pf", ""))) {
            return Routes.error("no such product");
        }
        return v;
    }

    /** Takes a multipart upload's "Filedata" part from a signed-in user; answers the URL it is served at. */
    static synchronized Object avatar(Request r) throws Exception {
        String token = tokenOf(r.param("signature", ""), r.param("timestamp", ""));
        r.params.put("token", token == null ? "" : token);
        if (Accounts.user(r) == null) {
            return Routes.error("签名错误");
        }
        byte[] file = part(r.body, "Filedata");
        if (file == null || file.length == 0) {
            return Routes.error("没有文件");
        }
        String path = "/api/user/avatar/" + (AVATARS.size() + 1) + ".png";
        AVATARS.put(path, file);
        return Routes.ok("url", "https://api.example" + path);
    }

    /** The binding: the signature must be the token signed with the API key; then Accounts binds. */
    static Object bind(Request r) throws Exception {
        String token = tokenOf(r.param("signature", ""), r.param("timestamp", ""));
        if (token == null) {
            return Routes.error("签名错误");
        }
        r.params.put("token", token);
        return Accounts.bind(r);
    }

    /** The token a signature ("token=<t>" in 3DES/CBC, iv the timestamp) carries, or null. */
    static String tokenOf(String signature, String timestamp) {
        try {
            Properties keys = new Properties();
            try (FileInputStream in = new FileInputStream("stubs/keys.properties")) {
                keys.load(in);
            }
            byte[] key = Arrays.copyOf(keys.getProperty("apiSignKey").getBytes(StandardCharsets.UTF_8), 24);
            byte[] iv = Arrays.copyOf(timestamp.getBytes(StandardCharsets.UTF_8), 8);
            Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)), new IvParameterSpec(iv));
            String plain = new String(c.doFinal(Base64.getDecoder().decode(signature)), StandardCharsets.UTF_8);
            return plain.startsWith("token=") ? plain.substring(6) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The bytes of the multipart part named `name`, or null. */
    private static byte[] part(byte[] body, String name) {
        if (body == null) {
            return null;
        }
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int at = s.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = s.indexOf("\r\n\r\n", at) + 4;
        String boundary = s.substring(0, s.indexOf("\r\n"));
        int end = s.indexOf("\r\n" + boundary, start);
        return end < start ? null : Arrays.copyOfRange(body, start, end);
    }
}
