package ad;

/**
 * Full-screen video ads of the book store: the ad app id and slot the store pages set up. The ad
 * SDK itself is not part of this build, so no ad is loaded from them.
 */
public class FullScreenVideoAdManager {

    private static volatile String appId = "";
    private static volatile String slotId = "";

    public static void init(String adAppId, String adSlotId) {
        appId = adAppId == null ? "" : adAppId;
        slotId = adSlotId == null ? "" : adSlotId;
    }
}
