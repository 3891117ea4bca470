package tv.yixia.component.third.net.bb;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;

import video.yixia.tv.lab.system.CommonUtils;

/**
 * The public params that go with every request to the app's own hosts ("common" of the body):
 * device id, app version and package, CPU, OS version, language and the time in seconds.
 * Without the app context (net layer not set up yet) only the device-independent ones are there.
 */
public final class BbNetPublicParams {

    private BbNetPublicParams() {
    }

    public static Map<String, Object> getPublicRequestParamsForPost() {
        Map<String, Object> params = new LinkedHashMap<>();
        Context context = BbNetModuleProxy.getInstance().getApplicationContext();
        if (context != null) {
            params.put("_udid", CommonUtils.getAndroidID(context));
            params.put("_vApp", String.valueOf(CommonUtils.getAppVersionCode(context)));
            params.put("_vName", CommonUtils.getAppVersionName(context));
            params.put("_pName", context.getPackageName());
        }
        params.put("_cpu", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        params.put("_vOs", Build.VERSION.RELEASE);
        params.put("_lang", Locale.getDefault().getLanguage());
        params.put("_t", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /** The same params, for statistics uploads that put them in "common" themselves. */
    public static Map<String, Object> initPublicRequestParamsForStatistic() {
        return getPublicRequestParamsForPost();
    }

    /** The same params as strings, for plug-ins and web pages. */
    public static Map<String, String> getPublicRequestParamsForPostStringType() {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : getPublicRequestParamsForPost().entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return params;
    }
}
