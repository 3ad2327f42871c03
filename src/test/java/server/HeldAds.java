package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Lets a test hold back the wq-era home's banner answer until it lets it go. */
public final class HeldAds {
    private static final CountDownLatch gate = new CountDownLatch(1);

    public static void hold() {
        StubServer.route("services.example/api/scroll.php", r -> {
            gate.await();
            return Routes.<Map<String, Object>>cast(Json.parse(Files.readString(Path.of("stubs/server/wqhome.json")))).get("ads");
        });
    }

    public static void release() {
        gate.countDown();
        WqHome.register();
    }
}
