/*
 * Part of stubs/server, the stand-in for the app's back ends: the custom switch custom.php (over
 * stubs/server/services.json) that the keep-alive service asks, and the click-log upload
 * api/common/uploadLog (a zip of log lines, kept in memory per user).
 */
package server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import server.StubServer.Request;

public final class Services {
    private static final List<String> LOGS = new ArrayList<>();

    static void register() {
        StubServer.route("/api/custom.php", Services::custom);
        StubServer.route("/api/common/uploadLog", Services::uploadLog);
    }

    /** The log lines uploaded so far, each as "user: line" ("-" when no login came with it). */
    public static synchronized List<String> uploadedLogs() {
        return new ArrayList<>(LOGS);
    }

    /** activity is "1" while today lies in the file's begin..end days, else "0". */
    @SuppressWarnings("unchecked")
    static Object custom(Request r) throws Exception {
        Map<String, Object> c = (Map<String, Object>) ((Map<String, Object>) Json.parse(
                Files.readString(Path.of("stubs/server/services.json")))).get("custom");
        LocalDate today = LocalDate.now();
        boolean on = !today.isBefore(LocalDate.parse((String) c.get("begin")))
                && !today.isAfter(LocalDate.parse((String) c.get("end")));
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.put("activity", on ? "1" : "0");
        return out;
    }

    /** Multipart token and Filedata (a zip); every line of every entry is kept. errcode 1 when the file holds none. */
    static synchronized Object uploadLog(Request r) throws Exception {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        byte[] zip = null;
        int eol = body.indexOf("\r\n");
        if (body.startsWith("--") && eol > 0) {
            for (String part : body.split(java.util.regex.Pattern.quote(body.substring(0, eol)))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                if (part.substring(0, head).contains("name=\"token\"")) {
                    r.params.put("token", new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else if (part.substring(0, head).contains("name=\"Filedata\"")) {
                    zip = value.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
        }
        Map<String, Object> user = Accounts.user(r);
        String who = user == null ? "-" : String.valueOf(user.get("phone"));
        List<String> lines = new ArrayList<>();
        if (zip != null) {
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        if (!line.isBlank()) lines.add(who + ": " + line);
                    }
                }
            } catch (java.io.IOException e) {
                lines.clear();
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (lines.isEmpty()) {
            out.put("errcode", 1);
            out.put("errmsg", "no log in Filedata");
            return out;
        }
        LOGS.addAll(lines);
        out.put("errcode", 0);
        out.put("errmsg", "ok");
        out.put("count", lines.size());
        return out;
    }
}
