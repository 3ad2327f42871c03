/*
 * Part of stubs/server, the stand-in for the app's back ends: hospital registration (挂号) over
 * stubs/server/registration.json. guahao.php (by its "in" path) lists hospitals, a hospital's
 * departments, a department's doctors, a doctor's week (day 1 = today) and one half-day's
 * numbers; /api/guahao/patient keeps each user's patients and /api/guahao/orders books, lists
 * and cancels, taking a number out of (or back into) the doctor's half-day.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class Registration {
    private static Map<String, Object> data;
    private static final Map<Map<String, Object>, List<Map<String, Object>>> PATIENTS = new IdentityHashMap<>();
    private static final List<Map<String, Object>> ORDERS = new ArrayList<>();
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register() {
        try {
            data = Routes.cast(Json.parse(Files.readString(Path.of("stubs/server/registration.json"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String host : new String[] {"api.example", "web.portal.example", "registration.example", "registration-api.example"}) {
            StubServer.route(host + "/api/guahao.php", Registration::guahao);
        }
        StubServer.route("orders-api.example/api/guahao/orders", Registration::orders);
        StubServer.route("app.portal.example/api/guahao/orders", Registration::orders);
        StubServer.route("app.portal.example/api/guahao/patient", Registration::patient);
    }

    static synchronized Object guahao(Request r) {
        String[] in = r.param("in", "").split("/");
        switch (in[0]) {
            case "import_hospital": return list("hospitals");
            case "Register_info": return clinics(in[2]);
            case "Keshi_info": return experts(in[2], in[4]);
            case "Doctor_info": return week(doctor(in[4]));
            case "Doctor_of_day": return day(doctor(in[4]), Integer.parseInt(in[6]) - 1, Integer.parseInt(in[8]));
            default: return Routes.error("unknown " + in[0]);
        }
    }

    private static List<Map<String, Object>> list(String key) {
        return Routes.cast(data.get(key));
    }

    private static Map<String, Object> find(String key, String field, String value) {
        for (Map<String, Object> m : list(key)) {
            if (value.equals(m.get(field))) return m;
        }
        return null;
    }

    private static Map<String, Object> clinics(String yyId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : list("clinics")) {
            if (yyId.equals(c.get("yy_id"))) out.add(c);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("clinics", out);
        return m;
    }

    private static Map<String, Object> experts(String yyId, String subCid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : list("doctors")) {
            if (yyId.equals(d.get("yy_id")) && subCid.equals(d.get("sub_cid"))) {
                Map<String, Object> e = new LinkedHashMap<>();
                for (String k : new String[] {"ys_id", "ys_name", "ys_zhichen", "ys_goodat"}) e.put(k, d.get(k));
                e.put("avatar_url", "https://images.example/doctor/" + d.get("ys_id") + ".png");
                out.add(e);
            }
        }
        Map<String, Object> intros = Routes.cast(data.get("clinic_intros"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("clinic_intro", String.valueOf(intros.get(yyId + "/" + subCid)));
        m.put("experts", out);
        return m;
    }

    private static Map<String, Object> doctor(String id) {
        return find("doctors", "ys_id", id);
    }

    private static String subName(Map<String, Object> d) {
        for (Map<String, Object> c : list("clinics")) {
            for (Map<String, Object> s : Routes.<List<Map<String, Object>>>cast(c.get("sub_clinics"))) {
                if (s.get("sub_cid").equals(d.get("sub_cid"))) return (String) s.get("sub_cname");
            }
        }
        return "";
    }

    /** Whether the doctor works half-day `time` (1 morning, 2 afternoon) of day `day` (0 = today). */
    private static boolean works(Map<String, Object> d, int day, int time) {
        List<Object> days = Routes.cast(d.get("days"));
        return day >= 0 && day < days.size() && ((String) days.get(day)).contains(time == 1 ? "A" : "P");
    }

    /** The numbers still free on that half-day, in order. */
    private static List<Integer> free(Map<String, Object> d, int day, int time) {
        List<Integer> out = new ArrayList<>();
        for (int n = 1; n <= Routes.num(d.get("count")); n++) out.add(n);
        for (Map<String, Object> o : ORDERS) {
            if (o.get("doc_id").equals(d.get("ys_id")) && (int) o.get("day") == day && (int) o.get("time") == time
                    && "已预约".equals(o.get("p_stats"))) out.remove(o.get("number"));
        }
        return out;
    }

    private static String slot(Map<String, Object> d, int day, int time) {
        if (!works(d, day, time)) return "{\"3\":\"休息\"}";
        return free(d, day, time).isEmpty() ? "{\"2\":\"约满\"}" : "{\"1\":\"预约\"}";
    }

    private static Object week(Map<String, Object> d) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (d == null) return m;
        m.put("doc_name", d.get("ys_name"));
        m.put("title", d.get("ys_zhichen"));
        m.put("hospital_name", find("hospitals", "yy_id", (String) d.get("yy_id")).get("yy_name"));
        m.put("professional", d.get("ys_goodat"));
        m.put("avatar_url", "https://images.example/doctor/" + d.get("ys_id") + ".png");
        Map<String, Object> schedule = new LinkedHashMap<>();
        for (int day = 0; day < 7; day++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", LocalDate.now().plusDays(day).toString());
            row.put("morning_schedule", slot(d, day, 1));
            row.put("morning_prise", d.get("price"));
            row.put("afternoon_schedule", slot(d, day, 2));
            row.put("afternoon_prise", d.get("price"));
            schedule.put(String.valueOf(day + 1), row);
        }
        m.put("export_schedule", schedule);
        return m;
    }

    private static String timeOf(int time, int number) {
        LocalTime t = LocalTime.of(time == 1 ? 8 : 14, 0).plusMinutes(30L * (number - 1));
        return t + "-" + t.plusMinutes(30);
    }

    private static Object day(Map<String, Object> d, int day, int time) {
        Map<String, Object> m = new LinkedHashMap<>();
        List<Integer> free = d == null ? new ArrayList<>() : free(d, day, time);
        if (d == null || !works(d, day, time) || free.isEmpty()) {
            m.put("success", "0");
            m.put("failure_msg", "该时段已无号源");
            return m;
        }
        m.put("doc_name", d.get("ys_name"));
        m.put("hospital_name", find("hospitals", "yy_id", (String) d.get("yy_id")).get("yy_name"));
        m.put("clinic_name", subName(d));
        m.put("avatar_url", "https://images.example/doctor/" + d.get("ys_id") + ".png");
        m.put("date", LocalDate.now().plusDays(day).toString());
        m.put("count", String.valueOf(d.get("count")));
        m.put("remain", String.valueOf(free.size()));
        m.put("current_num", String.valueOf(free.get(0)));
        Map<String, Object> options = new LinkedHashMap<>();
        if (Boolean.TRUE.equals(d.get("timed"))) {
            for (int n : free) options.put(String.valueOf(n), "第" + n + "号 " + timeOf(time, n));
        }
        m.put("time_options", options);
        return m;
    }

    private static Map<String, Object> fail(String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "fail");
        m.put("error", error);
        return m;
    }

    static synchronized Object orders(Request r) {
        Map<String, Object> u = Accounts.user(r);
        String action = r.param("action", "");
        if (u == null) return action.equals("add") ? fail("请先登录") : Routes.error("请先登录");
        if (action.equals("list")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : ORDERS) {
                if (o.get("user") != u) continue;
                Map<String, Object> row = new LinkedHashMap<>(o);
                for (String k : new String[] {"user", "doc_id", "day", "time", "number"}) row.remove(k);
                out.add(0, row);
            }
            return Routes.ok("data", out);
        }
        if (action.equals("cancel")) {
            for (Map<String, Object> o : ORDERS) {
                if (o.get("user") == u && o.get("p_id").equals(r.param("p_id", "")) && "已预约".equals(o.get("p_stats"))) {
                    o.put("p_stats", "已取消");
                    return Routes.ok("p_id", o.get("p_id"));
                }
            }
            return Routes.error("预约不存在或已取消");
        }
        if (!action.equals("add")) return Routes.error("unknown action");
        Map<String, Object> d = doctor(r.param("doc_id", ""));
        int day = r.intParam("date", 0) - 1, time = r.intParam("time", 0);
        if (d == null || !d.get("yy_id").equals(r.param("yyid", "")) || !works(d, day, time)) return fail("该时段不可预约");
        if (r.param("patient_name", "").isEmpty() || r.param("identity", "").length() != 18) return fail("就诊人信息不完整");
        int number = r.intParam("time_id", 0);
        if (!free(d, day, time).contains(number)) return fail("该号已被预约，请重新选择");
        for (Map<String, Object> o : ORDERS) {
            if (o.get("doc_id").equals(d.get("ys_id")) && (int) o.get("day") == day && (int) o.get("time") == time
                    && "已预约".equals(o.get("p_stats")) && r.param("identity", "").equals(o.get("identity"))) {
                return fail("该就诊人已预约此时段");
            }
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("user", u);
        o.put("doc_id", d.get("ys_id"));
        o.put("day", day);
        o.put("time", time);
        o.put("number", number);
        o.put("p_id", String.valueOf(ORDERS.size() + 1));
        o.put("p_name", r.param("patient_name", ""));
        o.put("identity", r.param("identity", ""));
        o.put("p_stats", "已预约");
        String start = timeOf(time, number).substring(0, 5);
        o.put("p_attime", LocalDate.now().plusDays(day) + " " + start);
        o.put("p_intime", LocalDateTime.now().format(MINUTE));
        o.put("p_hospital", find("hospitals", "yy_id", (String) d.get("yy_id")).get("yy_name"));
        o.put("p_cname", subName(d));
        o.put("p_doctor", d.get("ys_name"));
        ORDERS.add(o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "success");
        m.put("p_id", o.get("p_id"));
        m.put("patient_name", o.get("p_name"));
        m.put("hospital", o.get("p_hospital"));
        m.put("clinic", o.get("p_cname"));
        m.put("doctor", o.get("p_doctor"));
        m.put("attime", o.get("p_attime") + " 第" + number + "号");
        return m;
    }

    static synchronized Object patient(Request r) {
        Map<String, Object> u = Accounts.user(r);
        if (u == null) return Routes.error("请先登录");
        List<Map<String, Object>> mine = PATIENTS.computeIfAbsent(u, k -> new ArrayList<>());
        if (r.param("action", "").equals("list")) return Routes.ok("data", mine);
        String name = r.param("name", "").trim(), identity = r.param("identity", "").toUpperCase(), mobile = r.param("mobile", "");
        if (name.isEmpty()) return Routes.error("姓名不能为空");
        if (!identity.matches("\\d{17}[\\dX]")) return Routes.error("身份证号码格式不正确");
        if (!mobile.matches("1\\d{10}")) return Routes.error("手机号格式不正确");
        for (Map<String, Object> p : mine) {
            if (identity.equals(p.get("identity"))) return Routes.error("该就诊人已添加");
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("name", name);
        p.put("identity", identity);
        p.put("mobile", mobile);
        p.put("sex", (identity.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        mine.add(p);
        return Routes.ok("data", p);
    }
}
