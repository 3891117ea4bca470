package util;

import channel.ChannelUtils;
import config.AppConstants;

/**
 * The channel the app was shipped through, as the game center reports it.
 */
public final class ChannelManager {

    private static final ChannelManager INSTANCE = new ChannelManager();

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return ChannelUtils.getChannel(AppConstants.getContext());
    }
}
