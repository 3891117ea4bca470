/*
 * Stand-in for the channel statistics SDK, which can't be had: AppInitializer starts it outside
 * the "norelease" channel; it reports nothing.
 */
package channelstat;

import android.content.Context;

public final class ChannelStatistics {

    private static final ChannelStatistics INSTANCE = new ChannelStatistics();

    private ChannelStatistics() {
    }

    public static ChannelStatistics getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String processName) {
    }
}
