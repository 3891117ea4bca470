package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;

import business.BusinessCallback;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.webview.WebViewLauncher;
import config.ConfigManager;
import debug.DebugConfig;
import tv.yixia.component.third.net.bb.BbNetPublicParams;
import video.yixia.tv.bbuser.extra.UserHelper;

/**
 * Shared host behaviour for business callbacks. Subclasses are checked by type in
 * handleNativeAction.
 */
public abstract class AbstractBusinessCallback implements BusinessCallback {

    @Override
    public void launchLogin(Activity activity, int source) {
        // The source argument does not affect which dialog is shown.
        UserHelper.getInstance().showLoginDialog(activity);
    }

    @Override
    public void sendStatistics(String tag, Map<String, String> dimens) {
        // Events with a null or empty tag are dropped without reporting.
        if (!TextUtils.isEmpty(tag)) {
            StatisticsReporter.reportEventWithMap(tag, dimens);
        }
    }

    @Override
    public boolean isTestEnv() {
        // Debug builds always count as a test environment. Otherwise test_env_switch is honoured
        // only while engineer_mode_switch is on.
        if (DebugConfig.DEBUG) {
            return true;
        } else if (ConfigManager.getInstance().getBoolean("engineer_mode_switch", false)) {
            return ConfigManager.getInstance().getBoolean("test_env_switch", false);
        }

        return false;
    }

    @Override
    public void openWebView(Activity activity, String url, Bundle bundle) {
        // Every page opened here has its cache disabled.
        WebViewLauncher mWebViewLauncher = new WebViewLauncher.Builder(activity).setUrl(url).setCacheEnabled(false).setBusinessType(0).build();
        mWebViewLauncher.start();
    }

    @Override
    public Map<String, String> getPublicParams(@Nullable Context context) {
        return BbNetPublicParams.getPublicRequestParamsForPostStringType();
    }

    @Override
    public Bundle handleNativeAction(Context context, int actionId, Bundle params) {
        int fromSource;
        // Only actionId 2 does anything. Every path returns null.
        switch (actionId) {
            case 2:
                fromSource = -1;
                int requestCode = 0;
                // Without params, fromSource defaults to -1 and requestCode to 0.
                if (params != null) {
                    fromSource = params.getInt("fromSource", -1);
                    requestCode = params.getInt("requestCode", 0);
                }
                // A bundle is created so that the Component key can still be set.
                if (params == null) {
                    params = new Bundle();
                }
                // A subclass that is neither type passes params on without a Component key.
                if (this instanceof CommentScrollFlags) {
                    params.putInt("Component", 2);
                } else if (this instanceof CardAdapterUtils) {
                    params.putInt("Component", 1);
                }
                UserHelper.getInstance().showCommonDialog(context, fromSource, requestCode, params);
                break;
        }
        return null;
    }


}
