package appinit;

import android.content.Context;

import channel.ChannelUtils;
import config.AppConstants;
import config.DeviceInfo;

/**
 * The app's basic values, set up before the services start: the context, the install's udid and
 * the channel.
 */
public final class AppInitHelper {

    private AppInitHelper() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        AppConstants.init(context);
        DeviceInfo.init(context);
        AppConstants.channel = ChannelUtils.getChannel(context);
    }
}
