/*
 * Stand-in for the Xiaomi push SDK (MiPush), which can't be had: registration does nothing and no
 * token or message ever arrives. Called members only.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {

    private Logger() {
    }

    /** The stand-in logs nothing, so the logger is not kept. */
    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
