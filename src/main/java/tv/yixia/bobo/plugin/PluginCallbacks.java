package tv.yixia.bobo.plugin;

import android.content.Context;

import com.qihoo360.replugin.RePluginEventCallbacks;

/**
 * The plug-in host's event callbacks that PlayerApplication's config names
 * (setEventCallbacks). The host's defaults serve this app: it overrides none of them.
 */
public class PluginCallbacks extends RePluginEventCallbacks {

    public PluginCallbacks(Context context) {
        super(context);
    }
}
