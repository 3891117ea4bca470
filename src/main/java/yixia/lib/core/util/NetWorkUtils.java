package yixia.lib.core.util;

import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;

import video.yixia.tv.lab.net.NetWorkTypeUtils;

/**
 * Whether the device is online, for code that has no context at hand: it asks with the
 * application context the net layer was set up with.
 */
public final class NetWorkUtils {

    private NetWorkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return NetWorkTypeUtils.isNetworkAvailable(BbNetModuleProxy.getInstance().getApplicationContext());
    }
}
