/*
 * Part of stubs/server, the stand-in for the app's back ends: merchants and checkout
 * (youhui.php, by its "in" parameter): the merchant list filtered by category, area and sort,
 * with distances from the caller's position ("0" when none match); a merchant's cards; a card's
 * points; orders, which are stored unpaid and answered with a signed WeChat prepay request; and
 * the pay page's order, made from what it sends.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class Merchants {
    private static Map<String, Object> data;
    /** Orders as placed, each with its status ("unpaid" until a payment is confirmed: never here). */
    static final List<Map<String, Object>> ORDERS = new ArrayList<>();

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            data = (Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/merchants.json")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("news-api.example/api/youhui.php", Merchants::youhui);
        StubServer.route("api.newsportal.example/api/youhui.php", Merchants::youhui);
        StubServer.route("pay.example/default/pay", r -> prepay(newOrder(r.param("xmid", ""), r.param("ccid", ""), r.param("sale", ""))));
    }

    static Object youhui(Request r) throws Exception {
        switch (r.param("in", "")) {
            case "shangjia/xiangmu_area.aspx": return list(r);
            case "shangjia/xiangmu_cc.aspx": return cards(r);
            case "me/get_cc.aspx": return points(r);
            case "order/orderup_wx.aspx": return order(r);
            default: return state("0", null);
        }
    }

    private static Map<String, Object> state(String state, Object d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        if (d != null) m.put("data", d);
        return m;
    }

    /** btype/stype/areaid "0" match all; orders 1 = nearest, 2 = best score, 4 = best discount. */
    @SuppressWarnings("unchecked")
    static Object list(Request r) {
        double wd = Double.parseDouble(r.param("wd", "0"));
        double jd = Double.parseDouble(r.param("jd", "0"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : (List<Object>) data.get("merchants")) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (!matches(r, "btype", m) || !matches(r, "stype", m) || !matches(r, "areaid", m)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[] {"id", "shopname", "pingfen", "p_sale", "pic"}) row.put(k, m.get(k));
            row.put("juli", String.valueOf(metres(wd, jd, ((Number) m.get("lat")).doubleValue(), ((Number) m.get("lng")).doubleValue())));
            rows.add(row);
        }
        String orders = r.param("orders", "4");
        if (orders.equals("1")) rows.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("juli")), Long.parseLong((String) b.get("juli"))));
        if (orders.equals("2")) rows.sort((a, b) -> Double.compare(num(b.get("pingfen"), 0), num(a.get("pingfen"), 0)));
        if (orders.equals("4")) rows.sort((a, b) -> Double.compare(num(a.get("p_sale"), 10), num(b.get("p_sale"), 10)));
        int num = r.intParam("num", 50), page = r.intParam("page", 1);
        int from = Math.min(rows.size(), (page - 1) * num);
        return state(from < rows.size() ? "1" : "0", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + num))));
    }

    private static boolean matches(Request r, String key, Map<String, Object> m) {
        String want = r.param(key, "0");
        return want.equals("0") || want.equals(m.get(key));
    }

    private static double num(Object v, double fallback) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Great-circle distance in whole metres; 0 when the caller sent no position. */
    static long metres(double lat1, double lng1, double lat2, double lng2) {
        if (lat1 == 0 && lng1 == 0) return 0;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** A merchant's cards (ccid, name, discount zhe); "0" when it has none. */
    @SuppressWarnings("unchecked")
    static Object cards(Request r) {
        for (Object o : (List<Object>) data.get("merchants")) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (m.get("id").equals(r.param("id", "")) && m.containsKey("cards")) return state("1", m.get("cards"));
        }
        return state("0", null);
    }

    @SuppressWarnings("unchecked")
    static Object points(Request r) {
        Object jifen = ((Map<String, Object>) data.get("cards")).get(r.param("id", ""));
        if (jifen == null) return state("0", null);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("jifen", jifen);
        return state("1", d);
    }

    @SuppressWarnings("unchecked")
    static Object order(Request r) throws Exception {
        String xmid = r.param("xmid", ""), ccid = r.param("ccid", "");
        boolean known = false;
        for (Object o : (List<Object>) data.get("merchants")) known |= xmid.equals(((Map<String, Object>) o).get("id"));
        if (!known || !((Map<String, Object>) data.get("cards")).containsKey(ccid) || num(r.param("yuan", ""), 0) <= 0) {
            return state("0", null);
        }
        Map<String, Object> o = newOrder(xmid, ccid, r.param("sale", r.param("yuan", "")));
        o.put("yuan", r.param("yuan", ""));
        return state("1", prepay(o));
    }

    private static synchronized Map<String, Object> newOrder(String xmid, String ccid, String sale) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderid", String.valueOf(ORDERS.size() + 1));
        o.put("xmid", xmid);
        o.put("ccid", ccid);
        o.put("sale", sale);
        o.put("status", "unpaid");
        ORDERS.add(o);
        return o;
    }

    /** The WeChat prepay request for an order, signed MD5 over its sorted fields and the key. */
    static Map<String, Object> prepay(Map<String, Object> order) throws Exception {
        Map<String, Object> p = new java.util.TreeMap<>();
        p.put("appid", data.get("appid"));
        p.put("partnerid", data.get("partnerid"));
        p.put("prepayid", "wx" + order.get("orderid") + "prepay");
        p.put("package", "Sign=WXPay");
        p.put("noncestr", Long.toHexString(System.nanoTime()));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        sb.append("key=").append(data.get("key"));
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) sign.append(String.format("%02X", b));
        p.put("sign", sign.toString());
        return new LinkedHashMap<>(p);
    }
}
