package game.classify;

import java.util.Map;

/**
 * The game SDK's ad settings: by channel (or "common"), by kind ("interactionADConfig"), by
 * game id (or "default"); and whether they came from the server (not the built-in copy).
 */
public class AdConfigData {

    private Map<String, Map<String, Map<String, InteractionAdConfig>>> configMap;
    private boolean fromRemote;

    public Map<String, Map<String, Map<String, InteractionAdConfig>>> getConfigMap() {
        return configMap;
    }

    public void setConfigMap(Map<String, Map<String, Map<String, InteractionAdConfig>>> configMap) {
        this.configMap = configMap;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

}
