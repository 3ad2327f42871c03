package server;

/** Lets a test take the oldest home's update check down (update.php answers 404) and bring it back. */
public final class UpdateOutage {
    public static void begin() {
        StubServer.route("8848.news.example/api/update.php", r -> null);
    }

    /** update.php answers, but with a version code that is no number. */
    public static void garble() {
        StubServer.route("8848.news.example/api/update.php", r -> java.util.Map.of("vercode", "9.9.9", "vername", "9.9.9", "alert", ""));
    }

    public static void end() {
        StubServer.route("8848.news.example/api/update.php", OldHome::update);
    }
}
