package game.classify;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in ad settings, used until the server's arrive: none, so every setting takes the
 * default its reader gives.
 */
public final class AdConfigFactory {

    private AdConfigFactory() {
    }

    public static AdConfigData create() {
        AdConfigData data = new AdConfigData();
        data.setConfigMap(new HashMap<String, Map<String, Map<String, InteractionAdConfig>>>());
        return data;
    }
}
