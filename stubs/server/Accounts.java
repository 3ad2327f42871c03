/*
 * Part of stubs/server, the stand-in for the app's back ends: the account routes (SMS captcha,
 * login, binding, settings, missions and coins). Users come from data.json; captchas, tokens and
 * everything changed are kept in memory.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import server.StubServer.Request;

final class Accounts {
    private static final String HOST = "city.portal.example";
    private static final Map<String, String> CAPTCHAS = new HashMap<>();
    private static final Map<String, Map<String, Object>> TOKENS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static int lastUid = 2000;

    static void register() {
        StubServer.route(HOST + "/account/Usercorrelation/sendmsgcaptcha", Accounts::sendCaptcha);
        StubServer.route(HOST + "/Account/UserCorrelation/login/", Accounts::login);
        StubServer.route(HOST + "/account/Usercorrelation/bind/", Accounts::bind);
        StubServer.route(HOST + "/account/usercorrelation/destroy", Accounts::destroy);
        StubServer.route(HOST + "/account/usercorrelation/changesetting/", Accounts::changeSetting);
        StubServer.route(HOST + "/account/usercorrelation/scorerecord", Accounts::scoreRecord);
        StubServer.route(HOST + "/index.php/Account/Mission/mission", Accounts::missions);
        StubServer.route(HOST + "/index.php/Account/Mission/missioncomplete", Accounts::completeMission);
        StubServer.route(HOST + "/api/car/query", Accounts::queryCar);
        StubServer.route(HOST + "/api/car/add", Accounts::saveCar);
        StubServer.route(HOST + "/api/car/edit", Accounts::saveCar);
    }

    /** The code last sent to `phone`, as the phone's SMS inbox would show it; null if none. */
    static synchronized String captchaFor(String phone) {
        return CAPTCHAS.get(phone);
    }

    /** The user a request's token names, or null. */
    static synchronized Map<String, Object> user(Request r) {
        return TOKENS.get(r.param("token", ""));
    }

    // ---- endpoints ----

    /** Sends (here: keeps and prints) a six-digit code for an 11-digit mobile number. */
    static synchronized Object sendCaptcha(Request r) {
        String phone = r.param("mobile", "");
        if (!phone.matches("\\d{11}")) {
            return Routes.error("手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CAPTCHAS.put(phone, code);
        System.out.println("stubs/server: SMS to " + phone + ": " + code);
        return okMessage("验证码已发送");
    }

    /** Login by mobile + captcha, or by a third party's openid (making the user on first login). */
    static synchronized Object login(Request r) {
        Map<String, Object> u;
        if (!r.param("openid", "").isEmpty()) {
            String openid = r.param("sns", "") + ":" + r.param("openid", "");
            u = Routes.find(Routes.list("users"), "openid", openid);
            if (u == null) {
                u = newUser("", r.param("username", "用户"));
                u.put("openid", openid);
                u.put("face", r.param("face", ""));
            }
        } else {
            String phone = r.param("mobile", "");
            if (!checkCaptcha(phone, r.param("msg_captcha", ""))) {
                return Routes.error("验证码错误");
            }
            u = Routes.find(Routes.list("users"), "phone", phone);
            if (u == null) {
                u = newUser(phone, "用户" + phone.substring(7));
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, u);
        return Routes.ok("data", loginData(u, token));
    }

    /** Binds a mobile number (checked by captcha) to the user of the token. */
    static synchronized Object bind(Request r) {
        String phone = r.param("mobile", "");
        if (!checkCaptcha(phone, r.param("msg_captcha", ""))) {
            return Routes.error("验证码错误");
        }
        Map<String, Object> u = user(r);
        if (u != null) {
            u.put("phone", phone);
        }
        return okMessage("绑定成功");
    }

    /** Deletes the token's account, when the mobile and its captcha match. */
    static synchronized Object destroy(Request r) {
        Map<String, Object> u = user(r);
        String phone = r.param("mobile", "");
        if (u == null) {
            return Routes.error("请先登录");
        }
        if (!phone.equals(u.get("phone")) || !checkCaptcha(phone, r.param("msg_captcha", ""))) {
            return Routes.error("验证码错误");
        }
        Routes.list("users").remove(u);
        TOKENS.values().removeIf(v -> v == u);
        return okMessage("账号已注销");
    }

    /** Sets the user's fields given (motto, ...; `username` sets the nickname, `url` the face). */
    static synchronized Object changeSetting(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Routes.error("请先登录");
        }
        int changed = 0;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (k.equals("token") || k.startsWith("zh") || k.equals("timestamp") || k.equals("signature")) {
                continue;
            }
            u.put(k.equals("url") ? "face" : k.equals("username") ? "nickname" : k, e.getValue());
            changed++;
        }
        return changed == 0 ? Routes.error("没有要修改的项") : okMessage("修改成功");
    }

    /** The user's coin log, one page of days: {"<day>": [rows]}; an empty object past the end. */
    static synchronized Object scoreRecord(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Routes.error("请先登录");
        }
        Map<String, List<Object>> days = new LinkedHashMap<>();
        List<Map<String, Object>> log = log(u);
        for (Map<String, Object> row : Routes.page(log, r.intParam("page", 1))) {
            days.computeIfAbsent(String.valueOf(row.get("day")), d -> new ArrayList<>()).add(row);
        }
        return Routes.ok("data", days);
    }

    /** The user's missions (done today or not) and status. */
    static synchronized Object missions(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Routes.error("登录已失效，请重新登录");
        }
        List<Object> missions = new ArrayList<>();
        for (Map<String, Object> m : Routes.list("missions")) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("mission", m.get("mission"));
            s.put("misstate", doneToday(u, String.valueOf(m.get("mission"))) ? 1 : 0);
            s.put("misname", m.get("name"));
            s.put("mismoney", m.get("money"));
            s.put("misscore", m.get("money"));
            missions.add(s);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("money", String.valueOf(u.get("money")));
        status.put("motto", u.getOrDefault("motto", ""));
        status.put("mobile", u.getOrDefault("phone", ""));
        status.put("face", u.getOrDefault("face", ""));
        status.put("nickname", u.get("nickname"));
        status.put("scores", u.get("scores"));
        status.put("checkin", u.get("checkin"));
        status.put("checkin_lasttime", u.getOrDefault("checkin_lasttime", 0L));
        status.put("level", u.get("level"));
        Map<String, Object> out = Routes.ok("missions", missions);
        out.put("status", status);
        return out;
    }

    /** Completes a mission once a day: adds its coins and a log row. */
    static synchronized Object completeMission(Request r) {
        Map<String, Object> u = user(r);
        Map<String, Object> m = Routes.find(Routes.list("missions"), "mission", r.param("mission", ""));
        if (m == null) {
            m = OldMe.mission(r.param("mission", ""));
        }
        if (m == null) {
            return Routes.error("没有这个任务");
        }
        if (u == null) {
            return Routes.error("请先登录");
        }
        if (doneToday(u, String.valueOf(m.get("mission")))) {
            return Routes.error("今天已完成");
        }
        long add = Routes.num(m.get("money"));
        u.put("money", Routes.num(u.get("money")) + add);
        u.put("scores", Routes.num(u.get("scores")) + add);
        if ("mis_33".equals(m.get("mission")) || Boolean.TRUE.equals(m.get("checkin"))) {
            u.put("checkin", Routes.num(u.get("checkin")) + 1);
            u.put("checkin_lasttime", System.currentTimeMillis() / 1000);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("day", LocalDate.now().toString());
        row.put("mission", m.get("mission"));
        row.put("misname", m.get("name"));
        row.put("money", add);
        row.put("title", m.get("name"));
        row.put("scores", add);
        log(u).add(0, row);
        Map<String, Object> mis = new LinkedHashMap<>();
        mis.put("misname", m.get("name"));
        mis.put("mission", m.get("mission"));
        Map<String, Object> out = Routes.ok("mission", mis);
        out.put("money", String.valueOf(u.get("money")));
        out.put("addscores", add);
        out.put("addmoney", add);
        return out;
    }

    /** A car's traffic violations, when plate, VIN and engine number match the registry. */
    static synchronized Object queryCar(Request r) {
        if (user(r) == null) {
            return Routes.error("请先登录");
        }
        String plate = plate(r.param("plate_num", ""));
        Map<String, Object> car = Routes.find(Routes.list("cars"), "plate_num", plate);
        if (car == null || !r.param("evin", "").equals(car.get("evin")) || !r.param("engine", "").equals(car.get("engine"))) {
            return Routes.error("车辆信息不符");
        }
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> v : Routes.list("violations")) {
            if (plate.equals(v.get("plate_num"))) found.add(v);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", found);
        return Routes.ok("data", d);
    }

    /** Adds a car to the user's cars, or edits the one with `id`. */
    static synchronized Object saveCar(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Routes.error("请先登录");
        }
        if (r.param("plate_num", "").isEmpty()) {
            return Routes.error("请填写车牌号");
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> cars = (List<Map<String, Object>>) u.computeIfAbsent("cars", k -> new ArrayList<Map<String, Object>>());
        Map<String, Object> car;
        if (r.path.endsWith("/edit")) {
            car = Routes.find(cars, "id", r.param("id", ""));
            if (car == null) {
                return Routes.error("车辆不存在");
            }
        } else {
            car = new LinkedHashMap<>();
            car.put("id", cars.size() + 1);
            cars.add(car);
        }
        for (String k : new String[] {"plate_num", "evin", "engine", "cartype"}) {
            car.put(k, r.param(k, ""));
        }
        car.put("plate_num", plate(r.param("plate_num", "")));
        return okMessage("保存成功");
    }

    // ---- helpers ----

    /** A plate as the registry keeps it: upper case, with the province "鲁" in front (the form takes the 6 characters after it). */
    static String plate(String p) {
        p = p.toUpperCase();
        return p.startsWith("鲁") ? p : "鲁" + p;
    }

    private static boolean checkCaptcha(String phone, String code) {
        String sent = CAPTCHAS.get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        CAPTCHAS.remove(phone);
        return true;
    }

    private static Map<String, Object> newUser(String phone, String nickname) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", ++lastUid);
        u.put("phone", phone);
        u.put("nickname", nickname);
        u.put("face", "http://pic.portal.example/img/u0.png");
        u.put("motto", "");
        u.put("money", 0L);
        u.put("scores", 0L);
        u.put("checkin", 0L);
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("pinyin", "qt");
        level.put("name", "青铜");
        level.put("level", "Ⅰ");
        u.put("level", level);
        Routes.list("users").add(u);
        return u;
    }

    private static Map<String, Object> loginData(Map<String, Object> u, String token) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", String.valueOf(u.get("uid")));
        d.put("token", token);
        d.put("phone", u.getOrDefault("phone", ""));
        d.put("nickname", u.get("nickname"));
        d.put("username", u.get("nickname"));
        d.put("face", u.getOrDefault("face", ""));
        d.put("money", String.valueOf(u.get("money")));
        d.put("motto", u.getOrDefault("motto", ""));
        return d;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> log(Map<String, Object> u) {
        return (List<Map<String, Object>>) u.computeIfAbsent("log", k -> new ArrayList<Map<String, Object>>());
    }

    private static boolean doneToday(Map<String, Object> u, String mission) {
        String today = LocalDate.now().toString();
        for (Map<String, Object> row : log(u)) {
            if (today.equals(row.get("day")) && mission.equals(row.get("mission"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> okMessage(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("errmsg", msg);
        return m;
    }
}
