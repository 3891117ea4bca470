package channelstat;

import android.content.Context;

/**
 * Stand-in for the channel statistics SDK (install and launch counts per release channel, sent
 * to the SDK's own server), which can't be had: init keeps the context and the process it was
 * started in, and nothing is sent.
 */
public class ChannelStatistics {

    private static final ChannelStatistics INSTANCE = new ChannelStatistics();

    private Context context;
    private String processName;

    private ChannelStatistics() {
    }

    public static ChannelStatistics getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String processName) {
        this.context = context == null ? null : context.getApplicationContext();
        this.processName = processName;
    }
}
