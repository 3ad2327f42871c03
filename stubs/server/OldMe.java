/*
 * Part of stubs/server, the stand-in for the app's back ends: the older user centre's routes over
 * stubs/server/oldme.json. A device (guestid) is joined to an account when it turns on the
 * violation SMS for that account; the user info is answered per device. Invite codes: each user's
 * own code, one code entered per user (not their own), and the users who entered a user's code.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class OldMe {
    /** Devices joined to an account, by guestid; with the SMS switch on or off. */
    private static final Map<String, Map<String, Object>> DEVICES = new HashMap<>();
    private static final Map<String, Boolean> SMS = new HashMap<>();
    private static Map<String, Object> data;

    static void register() {
        try {
            data = Routes.cast(Json.parse(Files.readString(Path.of("stubs/server/oldme.json"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("app.cityportal.example/shoujikehuduan/interface_userinfo.php", OldMe::userInfo);
        StubServer.route("app.cityportal.example/shoujikehuduan/user/web_bind_action.php", OldMe::smsBind);
        StubServer.route("city.portal.example/account/usercorrelation/invidationlist/", OldMe::inviteInfo);
        StubServer.route("city.portal.example/account/usercorrelation/invite/", OldMe::invite);
    }

    /** The older missions (the sign-in, the first login, the SMS binding), or null. */
    static Map<String, Object> mission(String id) {
        return Routes.find(Routes.cast(data.get("missions")), "mission", id);
    }

    /** The device's account: coins, days signed in, and each mission done today (misstate 1) or not. */
    static synchronized Object userInfo(Request r) {
        Map<String, Object> u = DEVICES.get(r.param("guestid", ""));
        if (u == null) {
            return Routes.error("设备未绑定账号");
        }
        List<Object> missions = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(Routes.list("missions"));
        all.addAll(Routes.cast(data.get("missions")));
        for (Map<String, Object> m : all) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("mission", m.get("mission"));
            s.put("misstate", doneToday(u, String.valueOf(m.get("mission"))) ? 1 : 0);
            missions.add(s);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("money", String.valueOf(u.get("money")));
        status.put("checkin", u.get("checkin"));
        Map<String, Object> out = Routes.ok("missions", missions);
        out.put("status", status);
        return out;
    }

    /** act 4: the token's account (with a phone) gets the SMS on this device; act 3: the device's SMS off. */
    static synchronized Object smsBind(Request r) {
        String device = r.param("guestid", "");
        String act = r.param("act", "");
        if ("4".equals(act)) {
            Map<String, Object> u = Accounts.user(r);
            if (u == null || device.isEmpty()) {
                return result(false, "请先登录");
            }
            if (String.valueOf(u.getOrDefault("phone", "")).isEmpty()) {
                return result(false, "请先绑定手机号");
            }
            DEVICES.put(device, u);
            SMS.put(device, true);
            return result(true, "已开通违章短信提醒");
        }
        if ("3".equals(act)) {
            if (!Boolean.TRUE.equals(SMS.get(device))) {
                return result(false, "未开通违章短信提醒");
            }
            SMS.put(device, false);
            return result(true, "已关闭违章短信提醒");
        }
        return result(false, "未知操作");
    }

    /** The user's code, whether they may still enter one (status 0), and who entered theirs. */
    static synchronized Object inviteInfo(Request r) {
        Map<String, Object> u = Accounts.user(r);
        if (u == null) {
            return Routes.error("请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : Routes.list("users")) {
            if (code(u).equals(o.get("invited_by"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", o.get("nickname"));
                row.put("face", o.getOrDefault("face", ""));
                row.put("create_time", o.get("invited_on"));
                list.add(row);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("code", code(u));
        d.put("status", u.containsKey("invited_by") ? 1 : 0);
        d.put("list", list);
        return Routes.ok("data", d);
    }

    /** Enters another user's code, once per user. */
    static synchronized Object invite(Request r) {
        Map<String, Object> u = Accounts.user(r);
        if (u == null) {
            return Routes.error("请先登录");
        }
        String c = r.param("code", "").trim().toUpperCase();
        if (u.containsKey("invited_by")) {
            return Routes.error("已经填写过邀请码");
        }
        if (c.equals(code(u))) {
            return Routes.error("不能填写自己的邀请码");
        }
        for (Map<String, Object> o : Routes.list("users")) {
            if (c.equals(code(o))) {
                u.put("invited_by", c);
                u.put("invited_on", LocalDate.now().toString());
                return Routes.ok("data", c);
            }
        }
        return Routes.error("邀请码不存在");
    }

    private static String code(Map<String, Object> u) {
        return data.get("invitePrefix") + String.valueOf(u.get("uid"));
    }

    private static boolean doneToday(Map<String, Object> u, String mission) {
        Object log = u.get("log");
        for (Map<String, Object> row : log == null ? List.<Map<String, Object>>of() : Routes.<List<Map<String, Object>>>cast(log)) {
            if (LocalDate.now().toString().equals(row.get("day")) && mission.equals(row.get("mission"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> result(boolean ok, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", ok ? "success" : "fail");
        m.put("msg", msg);
        return m;
    }
}
