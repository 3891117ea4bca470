package tv.yixia.base.plugin.impl.kk;

import java.util.Map;

/**
 * Statistics events a plug-in sends through the host.
 */
public interface IStatistics {

    void init(IStatistics statistics);

    void sendEvent(int uid, String eventId, Map<String, String> kv);
}
