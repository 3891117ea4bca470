package tv.yixia.base.plugin.impl.kk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * What the host does for a plug-in beyond sign-in, sharing and statistics: generic command
 * channels, local notifications, the red-packet page, notification permission, the user, the
 * device id and the test switches.
 */
public interface IPluginBusinessHostImpl {

    Bundle generalChannel(int whatDef, Bundle args);

    int simpleGeneralChannel(int opcode);

    int simpleGeneralChannel(int opcode, int param1, String param2);

    void setLocalPush(Context context, List<LocalMgsPush> localMgsPushList);

    boolean checkIsAlreadySetLocalPush();

    void requestOpenRedPacketPage(Activity activity);

    boolean areNotificationsEnabled(Context context);

    void requestNotificationPermission(Activity activity);

    User requestCheckIsUserLogin();

    String requestUuid();

    boolean isTestEnvStatusOn();

    boolean isEngineerMode();
}
