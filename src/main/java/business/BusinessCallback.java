package business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * What the app's components (reader, publishing, game center, pre-cache) ask of the host app:
 * login, statistics, web pages, public request parameters, and values and actions by code.
 */
public interface BusinessCallback {

    void launchLogin(Activity activity, int source);

    void sendStatistics(String tag, Map<String, String> dimens);

    boolean isTestEnv();

    void openWebView(Activity activity, String url, Bundle bundle);

    Map<String, String> getPublicParams(Context context);

    Bundle handleNativeAction(Context context, int actionId, Bundle params);

    String getValue(int type);

    String getValueWithArgs(int type, int arg1, String arg2);

    Bundle handleAction(int type, Bundle arguments);

    void openScheme(Activity activity, String url);

    void onShare(Activity activity, Bundle arguments);
}
