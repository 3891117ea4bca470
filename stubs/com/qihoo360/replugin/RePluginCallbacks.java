/*
 * Stand-in for the RePlugin plug-in host, which is a whole host program and is not rebuilt: no
 * plug-in is ever installed here, so look-ups answer null, installs fail (null), and starts answer
 * false. Called members only.
 */
package com.qihoo360.replugin;

import android.content.Context;

/** The host's callbacks; the app extends it. */
public class RePluginCallbacks {

    public RePluginCallbacks(Context context) {
    }
}
