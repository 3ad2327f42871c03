/*
 * Stands in for the app's back ends (every host of stubs/hosts): a small working server on
 * 127.0.0.1, http on port 80 and https on port 443 with the build's key store target/server.jks.
 * Its routes (Routes.java) work over the data file stubs/server/data.json and keep what is posted
 * in memory. Started by the tests and the start command through start(), or by hand through main.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    static final String DATA_FILE = "stubs/server/data.json";
    static final String KEY_STORE = "target/server.jks";
    static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();

    /** One request: its host (no port), path, and the query and form parameters together. */
    static final class Request {
        String method;
        String host;
        String path;
        final Map<String, String> params = new HashMap<>();
        byte[] body;

        String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A route: returns a Map or List (sent as JSON), a String (HTML) or a byte[] (PNG). */
    interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** Routes by "host/path" or, for any host, by "/path"; a key ending in "/" takes the paths below it. */
    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static boolean started;

    static void route(String key, Handler h) {
        ROUTES.put(key, h);
    }

    /** Starts both listeners once; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            Routes.load(Json.parse(Files.readString(Path.of(DATA_FILE))));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", StubServer::serve);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    public static void main(String[] args) {
        start();
        System.out.println("stubs/server: http://127.0.0.1:80 and https://127.0.0.1:443, " + ROUTES.size() + " routes");
    }

    /** The SMS code last sent to `phone` (what the phone would receive), or null. */
    public static String captchaFor(String phone) {
        String code = Accounts.captchaFor(phone);
        return code != null ? code : Forum.codeFor(phone);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            ks.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEY_STORE_PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
        r.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        r.body = body;
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }

        Handler h = ROUTES.get(r.host + r.path);
        if (h == null) h = ROUTES.get(r.path);
        for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
            if (h == null && e.getKey().endsWith("/") && (r.host + r.path).startsWith(e.getKey())) h = e.getValue();
        }
        int status = 200;
        Object out;
        if (h == null) {
            status = 404;
            out = Routes.error("no route " + r.host + r.path);
        } else {
            try {
                out = h.handle(r);
            } catch (Exception e) {
                status = 500;
                out = Routes.error(e.toString());
            }
        }
        if (out == null) {
            status = 404;
            out = "<html><body>not found</body></html>";
        }
        byte[] bytes;
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            bytes = Json.write(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
