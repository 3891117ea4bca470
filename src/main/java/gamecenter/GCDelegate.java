package gamecenter;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

import business.BusinessCallback;

/**
 * What the game center asks of the host app beyond a component's callback: its plug-ins, its
 * pages and the user's data.
 */
public interface GCDelegate extends BusinessCallback {

    PluginInfo installPlugin(String name, String path);

    PluginInfo getPluginInfo(String name);

    void openGameCenter(Context context, int type);

    void openHomePage(Context context);

    void notifyUserData(String userConfig);
}
