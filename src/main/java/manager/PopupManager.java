package manager;

import java.util.HashMap;
import java.util.Map;

import tv.yixia.bbgame.model.GameExtraData;

/**
 * What the game center's popups need: whether to ask for a popup, the page where coins can be
 * earned, and each known game's start data by its name.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private boolean requestPopupStatus;
    private String earnMoneyUrl;
    private final Map<String, GameExtraData> games = new HashMap<>();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setRequestPopupStatus(boolean request) {
        requestPopupStatus = request;
    }

    public synchronized boolean getRequestPopupStatus() {
        return requestPopupStatus;
    }

    public synchronized void setEarnMoneyUrl(String url) {
        earnMoneyUrl = url;
    }

    public synchronized String getEarnMoneyUrl() {
        return earnMoneyUrl;
    }

    public synchronized void putGameExtraData(GameExtraData data) {
        if (data != null && data.getName() != null) {
            games.put(data.getName(), data);
        }
    }

    public synchronized GameExtraData getGameExtraData(String name) {
        return name == null ? null : games.get(name);
    }
}
