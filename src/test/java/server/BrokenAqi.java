package server;

import java.util.List;
import java.util.Map;

/** Lets a test have the air-quality API answer a list whose second row lacks its fields, and bring it back. */
public final class BrokenAqi {
    public static void begin() {
        StubServer.route("/api/api_qdt_aqi.php", r -> List.of(Map.of("pname", "市南区", "aqi", "42", "sta", "优", "str", "—"), Map.of("pname", "李沧区")));
    }

    public static void end() {
        Forum.register();
    }
}
