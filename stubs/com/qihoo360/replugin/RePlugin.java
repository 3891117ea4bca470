/*
 * Stand-in for the RePlugin plug-in host, which is a whole host program and is not rebuilt: no
 * plug-in is ever installed here, so look-ups answer null, installs fail (null), and starts answer
 * false. Called members only.
 */
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;

public final class RePlugin {

    private RePlugin() {
    }

    /** The stand-in loads no plug-in, so no signature is ever checked. */
    public static void addCertSignature(String signature) {
    }

    /** Null: no plug-in is installed. */
    public static PluginInfo getPluginInfo(String pluginName) {
        return null;
    }

    /** Null: there is no plug-in host to install into. */
    public static PluginInfo install(String path) {
        return null;
    }

    public static boolean isPluginRunning(String pluginName) {
        return false;
    }

    /** Null: no plug-in is loaded. */
    public static ClassLoader fetchClassLoader(String pluginName) {
        return null;
    }

    /** An intent naming the plug-in as package and the class in it. */
    public static Intent createIntent(String pluginName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pluginName, className));
        return intent;
    }

    /** False: the plug-in is not installed. */
    public static boolean startActivity(Context context, Intent intent) {
        return false;
    }

    /** False: the plug-in is not installed. */
    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        return false;
    }
}
