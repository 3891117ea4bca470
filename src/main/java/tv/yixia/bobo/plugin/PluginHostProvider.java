package tv.yixia.bobo.plugin;

import android.content.Context;

import com.qihoo360.replugin.RePluginCallbacks;

/**
 * The callbacks the plug-in host asks PlayerApplication for (createCallbacks). The host's
 * defaults serve this app: it overrides none of them.
 */
public class PluginHostProvider extends RePluginCallbacks {

    public PluginHostProvider(Context context) {
        super(context);
    }
}
