/*
 * Part of stubs/server, the stand-in for the app's back ends: the weather of the older traffic
 * screen (qdt WeatherActivity, on app.portal.example): the forum's weather of the city asked
 * (Forum.weather) with the city's air index from stubs/server/qdtweather.json.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import server.StubServer.Request;

final class QdtWeather {
    private static Map<String, Object> pm;

    static void register() {
        try {
            pm = Routes.cast(Json.parse(Files.readString(Path.of("stubs/server/qdtweather.json"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("app.portal.example/shoujikehuduan/api_tianqi.php", QdtWeather::weather);
    }

    /** The city's weather and forecast with pm_value and pm_brief; an error for a city it does not know. */
    static Object weather(Request r) throws Exception {
        Map<String, Object> city = Routes.cast(Forum.weather(r));
        Map<String, Object> air = Routes.cast(pm.get(r.param("city", "")));
        if (city == null || air == null) {
            return Routes.error("unknown city");
        }
        Map<String, Object> out = new LinkedHashMap<>(city);
        out.putAll(air);
        return out;
    }
}
