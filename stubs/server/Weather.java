/*
 * Part of stubs/server, the stand-in for the app's back ends: the weather API (weather, PM2.5,
 * today's horoscope and a week of tides) over stubs/server/weather.json, answering for the city
 * (region) and sign (consname) asked.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class Weather {
    private static Map<String, Object> data;
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            data = (Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/weather.json")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String host : new String[] {"weather-api.example", "news-service.example", "api.cityservice.example", "news-api.example"}) {
            StubServer.route(host + "/weather.php", Weather::weather);
        }
    }

    /** state 1 with the city's weather and PM2.5, the sign's reading (the first sign when none is
     *  asked) and, for intv=week, the tides; state 0 for a city or sign it does not know. */
    @SuppressWarnings("unchecked")
    static Object weather(Request r) {
        Map<String, Object> city = (Map<String, Object>) ((Map<String, Object>) data.get("cities")).get(r.param("region", ""));
        if (city == null) {
            return failed("unknown region");
        }
        LocalDate today = LocalDate.now();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("today", Map.of("date", today.toString(), "week", WEEK[today.getDayOfWeek().getValue() - 1]));
        out.put("weather", city.get("weather"));
        Map<String, Object> pm = new LinkedHashMap<>((Map<String, Object>) city.get("pm25"));
        pm.put("items", List.of(Map.of("value", pm.get("value"))));
        out.put("pm25", pm);
        out.put("pm25_all", city.get("pm25_all"));

        Map<String, Object> signs = (Map<String, Object>) data.get("horoscopes");
        String sign = r.param("consname", "");
        if (sign.isEmpty()) sign = signs.keySet().iterator().next();
        Map<String, Object> reading = (Map<String, Object>) signs.get(sign);
        if (reading == null) {
            return failed("unknown consname");
        }
        Map<String, Object> horoscope = new LinkedHashMap<>(reading);
        horoscope.put("name", sign);
        horoscope.put("date", today.format(DateTimeFormatter.BASIC_ISO_DATE));
        out.put("horoscope", horoscope);

        if ("week".equals(r.param("intv", ""))) {
            String pub = today + " 06:00";
            List<Object> tides = new ArrayList<>();
            for (Object t : (List<Object>) city.get("tide")) {
                List<Object> pair = (List<Object>) t;
                tides.add(Map.of("type", pair.get(0), "time", pair.get(1)));
            }
            Map<String, Object> tide = new LinkedHashMap<>();
            tide.put("tide", Map.of("pubdate", pub, "data", tides));
            tide.put("wave_area", Map.of("pubdate", pub, "data", city.get("wave_area")));
            tide.put("wave_near", Map.of("pubdate", pub, "data", city.get("wave_near")));
            out.put("tide", tide);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 1);
        m.put("data", out);
        return m;
    }

    private static Map<String, Object> failed(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 0);
        m.put("msg", msg);
        return m;
    }
}
