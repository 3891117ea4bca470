package tv.yixia.component.third.net.okhttp;

/**
 * What the app adds to the net layer: error reporting, the network-blocked tip and the A/B id
 * that the server hands back.
 */
public interface IBbNetExtraBusiness {

    void requestCheckNetwork(String url, String dispatchIp, String ext);

    void sendApiErrorStatistics(String url, long startTimeMs, String ip, int code, String msg, String dispatchIp, String ext);

    void sendDnsErrorStatistics(String ext, String dispatchIp, int exCode, String exMsg, String url);

    void tipGrantPermission();

    void saveAbId(String abId);

    default boolean isDevModel() {
        return false;
    }
}
