package server;

/** Lets the tests see the orders the server stand-in stored. */
public final class MerchantsProbe {
    public static int orders() {
        return Merchants.ORDERS.size();
    }

    public static String last(String key) {
        return (String) Merchants.ORDERS.get(Merchants.ORDERS.size() - 1).get(key);
    }
}
