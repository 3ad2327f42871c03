/*
 * Part of stubs/server, the stand-in for the app's back ends: video uploads. sts hands out an
 * upload address and auth for a titled video; the VOD upload stand-in then posts the file in
 * parts to that address, which checks the auth and keeps the file in memory once all parts
 * are in. The upload settings are in stubs/server/videos.json.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import server.StubServer.Request;

public final class Videos {
    /** One upload: its title, auth and the parts received so far. */
    private static final class Upload {
        String title;
        String auth;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();
        byte[] file;
    }

    private static Map<String, Object> settings;
    private static final Map<String, Upload> UPLOADS = new HashMap<>();
    private static int lastId;

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            settings = (Map<String, Object>) ((Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/videos.json")))).get("upload");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("news.example/api/v2_video/sts", Videos::sts);
        String endpoint = String.valueOf(settings.get("endpoint")).replaceFirst("^https?://", "");
        StubServer.route(endpoint + "/" + settings.get("bucket") + "/", Videos::part);
    }

    /** Upload address and auth for a video titled `title` (1 to max_title characters). */
    static synchronized Object sts(Request r) {
        String title = r.param("title", "").trim();
        if (title.isEmpty()) return Routes.error("请输入标题");
        if (title.length() > Routes.num(settings.get("max_title"))) return Routes.error("标题太长");
        Upload u = new Upload();
        u.title = title;
        u.auth = UUID.randomUUID().toString().replace("-", "");
        String videoId = "v" + (++lastId);
        UPLOADS.put(videoId, u);
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("Endpoint", settings.get("endpoint"));
        address.put("Bucket", settings.get("bucket"));
        address.put("FileName", settings.get("folder") + "/" + videoId + ".mp4");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("UploadAddress", Base64.getEncoder().encodeToString(Json.write(address).getBytes(StandardCharsets.UTF_8)));
        d.put("VideoId", videoId);
        d.put("RequestId", UUID.randomUUID().toString());
        d.put("UploadAuth", u.auth);
        return Routes.ok("data", d);
    }

    /** Part `part` of `parts` of a file (base64 `data`), for the upload whose auth is `auth`. */
    static synchronized Object part(Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        Upload u = UPLOADS.get(name.replaceFirst("\\.mp4$", ""));
        if (u == null) return Routes.error("上传地址无效");
        if (!u.auth.equals(r.param("auth", ""))) return Routes.error("上传凭证无效");
        if (u.file != null) return Routes.error("视频已上传");
        int part = r.intParam("part", 0);
        int parts = r.intParam("parts", 0);
        if (part < 1 || part > parts) return Routes.error("分片序号无效");
        u.parts.put(part, Base64.getDecoder().decode(r.param("data", "")));
        long size = 0;
        for (byte[] p : u.parts.values()) size += p.length;
        if (size > Routes.num(settings.get("max_bytes"))) {
            UPLOADS.remove(name.replaceFirst("\\.mp4$", ""));
            return Routes.error("视频太大");
        }
        if (u.parts.size() == parts) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (byte[] p : u.parts.values()) file.write(p);
            u.file = file.toByteArray();
            u.parts.clear();
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("part", part);
        d.put("received", u.parts.size());
        return Routes.ok("data", d);
    }

    /** The file uploaded whole under `title`, or null. */
    public static synchronized byte[] uploaded(String title) {
        for (Upload u : UPLOADS.values()) {
            if (u.title.equals(title) && u.file != null) return u.file;
        }
        return null;
    }
}
