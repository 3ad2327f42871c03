/* Stand-in for the PingAn ESSC SDK's Biap (the SDK is not served): the SDK's main page address,
 * under the base address EsscSDK.init was given. */
package essclib.pingan.ai.request.biap;

public class Biap {
    private static final Biap INSTANCE = new Biap();
    String baseUrl = "";

    public static Biap getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getMainUrl() {
        return baseUrl + "/essc/sign";
    }
}
