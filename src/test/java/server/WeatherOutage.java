package server;

/** Lets a test take the weather API down (each weather.php answers 404) and bring it back. */
public final class WeatherOutage {
    public static void begin() {
        for (String host : new String[] {"news-service.example", "api.cityservice.example", "news-api.example"}) {
            StubServer.route(host + "/weather.php", r -> null);
        }
    }

    public static void end() {
        Weather.register();
    }
}
