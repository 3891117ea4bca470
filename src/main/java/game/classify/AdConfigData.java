package game.classify;

import java.util.Map;

/**
 * The game SDK's ad settings by place, and whether they came from the server (not the built-in copy).
 */
public class AdConfigData {

    private Map<String, Object> configMap;
    private boolean fromRemote;

    public Map<String, Object> getConfigMap() {
        return configMap;
    }

    public void setConfigMap(Map<String, Object> configMap) {
        this.configMap = configMap;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

}
