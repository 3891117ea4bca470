/*
 * Stand-in for the RePlugin plug-in host, which is a whole host program and is not rebuilt: no
 * plug-in is ever installed here, so look-ups answer null, installs fail (null), and starts answer
 * false. Called members only.
 */
package com.qihoo360.replugin.component.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class PluginServiceClient {

    private PluginServiceClient() {
    }

    /** Null: the plug-in holding the service is not installed. */
    public static ComponentName startService(Context context, Intent intent) {
        return null;
    }
}
