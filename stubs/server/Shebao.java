/*
 * Part of stubs/server, the stand-in for the app's back ends: social security signing. The app's
 * signing endpoint checks the login and the form (phone, real name, ID card number with its check
 * digit) and answers the query string for the signing SDK's page, signed with this run's key; the
 * SDK's page (its host) checks that signature and answers the SDK's result: "001" signed now,
 * "002" signed before, "003" the name and card are not in the registry (stubs/server/shebao.json).
 */
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import server.StubServer.Request;

final class Shebao {
    private static final byte[] KEY = new byte[32];
    private static final Set<String> SIGNED = new HashSet<>();
    private static List<Object> people;

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            people = (List<Object>) ((Map<String, Object>) Json.parse(Files.readString(Path.of("stubs/server/shebao.json")))).get("people");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new SecureRandom().nextBytes(KEY);
        StubServer.route("city.portal.example/api/shebao/sign", Shebao::sign);
        StubServer.route("ssc.mohrss.gov.cn/essc/sign", Shebao::page);
    }

    static Object sign(Request r) throws Exception {
        if (Accounts.user(r) == null) {
            return Routes.error("请先登录");
        }
        String card = r.param("idcard", ""), name = r.param("realname", ""), phone = r.param("phone", "");
        if (card.isEmpty() || name.isEmpty() || phone.isEmpty()) {
            return Routes.error("请填写完整的签约信息");
        }
        if (!phone.matches("1\\d{10}")) {
            return Routes.error("手机号码有误");
        }
        if (!validCard(card)) {
            return Routes.error("身份证号码有误");
        }
        String query = "idcard=" + enc(card) + "&realname=" + enc(name) + "&phone=" + enc(phone);
        return Routes.ok("data", query + "&sign=" + mac(query));
    }

    static synchronized Object page(Request r) throws Exception {
        String card = r.param("idcard", ""), name = r.param("realname", "");
        String query = "idcard=" + enc(card) + "&realname=" + enc(name) + "&phone=" + enc(r.param("phone", ""));
        if (!mac(query).equals(r.param("sign", ""))) {
            return Routes.error("签名无效");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        boolean known = false;
        for (Object o : people) {
            Map<?, ?> p = (Map<?, ?>) o;
            known |= card.equalsIgnoreCase((String) p.get("idcard")) && name.equals(p.get("realname"));
        }
        out.put("actionType", !known ? "003" : SIGNED.add(card.toUpperCase()) ? "001" : "002");
        return out;
    }

    /** 18 characters, the last the ISO 7064 MOD 11-2 check of the first 17 digits. */
    static boolean validCard(String card) {
        if (!card.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String mac(String s) throws Exception {
        Mac m = Mac.getInstance("HmacSHA256");
        m.init(new SecretKeySpec(KEY, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : m.doFinal(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
