package server;

/** Lets a test take the oldest home's update check down (update.php answers 404) and bring it back. */
public final class UpdateOutage {
    public static void begin() {
        StubServer.route("8848.news.example/api/update.php", r -> null);
    }

    public static void end() {
        StubServer.route("8848.news.example/api/update.php", OldHome::update);
    }
}
