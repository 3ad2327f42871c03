/*
 * Part of stubs/server, the stand-in for the app's back ends: the money shop's goods list and
 * each goods page, looked up by id in moneyshop.json.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.StubServer.Request;

final class MoneyShop {
    private static List<Object> goods;

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            goods = (List<Object>) ((Map<String, Object>) Json.parse(
                    Files.readString(Path.of("stubs/server/moneyshop.json")))).get("goods");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("city.portal.example/app/shopnew/goodsList", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("errcode", 0);
            m.put("goodslist", goods);
            return m;
        });
        StubServer.route("shop.example/app/shopnew/detail", MoneyShop::detail);
    }

    @SuppressWarnings("unchecked")
    static Object detail(Request r) {
        for (Object o : goods) {
            Map<String, Object> g = (Map<String, Object>) o;
            if (String.valueOf(g.get("id")).equals(r.param("id", ""))) {
                return "<html><body><h1>" + Routes.esc(g.get("title")) + "</h1><p>"
                        + Routes.esc(g.get("price")) + "</p></body></html>";
            }
        }
        return "<html><body>no such goods</body></html>";
    }
}
