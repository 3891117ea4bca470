package gamecenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mirovex.base.BaseFragment;

import java.util.Map;

/**
 * What the game center offers the host app: the host hands in its delegate, tells it of login
 * changes and push messages, and asks it for popups, commands, pages, bundles and its fragment.
 */
public interface CooperationSupport {

    void setDelegate(GCDelegate delegate);

    void onLoginChanged(boolean isLogin);

    void handlePushMessage(String message);

    Dialog createPopupDialog(Activity targetActivity, int code);

    void handleAction(int code);

    String handleCommand(int code, int arg, String data);

    void openPage(Activity activity, String pageUrl, int openCode, Object extra);

    Bundle getExtraBundle(Context context, int code, Bundle data);

    Bundle getActivityBundle(Activity activity, int code, Bundle data);

    void reportStatistic(int code, Map<String, String> data);

    String getAppChannel();

    void setDebugMode(boolean debug);

    BaseFragment createGameFragment();

    void openWebUrl(@NonNull Context context, @Nullable String url, boolean showShare, Bundle statInfo);
}
