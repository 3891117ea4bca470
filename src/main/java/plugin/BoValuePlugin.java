package plugin;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Map;

import applike.AppServiceProvider;

/**
 * The shooting and publishing plug-in ("component.bobo.plugin.load"), as the app reaches it
 * through ComponentManager: whether it is installed, its drafts count, its pages. The plug-in host
 * registers it when the plug-in is loaded; until then ComponentManager has none and the callers
 * leave the parts out.
 */
public interface BoValuePlugin extends AppServiceProvider {

    /** Told the number of drafts the plug-in keeps whenever it changes. */
    interface PluginCallback {
        void onCountChanged(int count);
    }

    boolean isInstalled();

    boolean isInstalled(Context context);

    void registerCallback(Context context, PluginCallback callback);

    void unregister(Context context);

    /** A page of the plug-in (1: the drafts box). */
    Fragment createFragment(int type);

    /** Opens the plug-in (1: shoot, 2: pick from the album). */
    void launchPlugin(Activity activity, int type);

    /** Opens the plug-in's page of that type with the given values (music, followed video, ...). */
    void launch(Activity activity, int type, Map<String, String> params);

    /** Opens the plug-in's shooting (1) or album (2) page with the given values. */
    void open(Activity activity, int type, Map<String, String> params);
}
