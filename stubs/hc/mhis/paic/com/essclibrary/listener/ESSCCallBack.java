/* Stand-in for the PingAn ESSC SDK's result callback (the SDK is not served). */
package hc.mhis.paic.com.essclibrary.listener;

public interface ESSCCallBack {
    void onESSCResult(String result);
}
