/*
 * Posts device and location parameters to the first-init endpoint and stores the returned weather
 * data. On a response with code "A0000" and a data object, that object is passed as a string to
 * WeatherDataManager. Any other response, parse error or network failure leaves the stored data as
 * it was.
 */
package app.feed2;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import app.api.UrlConfig;
import location.FullScreenVideoAdManager;
import com.pelteno.recyclerview.weather.WeatherDataManager;
import video.yixia.tv.lab.logger.DebugLog;

public class WeatherHelper {
    private static String TAG = WeatherHelper.class.getSimpleName();
    public static final String firstInitTag = "task_request_first_init";

    public static void requestWeather(final Context context) {
        // The model is lower-cased and its spaces are replaced with hyphens, e.g. "Abc Def"
        // becomes "abc-def".
        String mDeepos = Build.MODEL;
        mDeepos = mDeepos.toLowerCase().replace(" ", "-");
        Map<String, String> map = new HashMap<String, String>();
        map.put("osWidth", "1");
        map.put("osHeight", "1");
        map.put("adCode", FullScreenVideoAdManager.getInstance(context).getAdCode());

        map.put("deepos", mDeepos);
        // Seconds since the epoch via integer division, e.g. 12345678 ms becomes "12345".
        map.put("osTime", (System.currentTimeMillis() / 1000) + "");
        DebugLog.d(TAG,"adcode="+map.get("adCode"));
        NetGo.post(UrlConfig.AppApiUrls.FirstInitUrl).requestType(2).tag(firstInitTag).addParams(map).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> netResponse) {
                String result = netResponse.getBody();
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "WeatherHelper result = " + result);
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // A missing code makes optString return "", so it ends here like any other
                    // non-success code.
                    if (!"A0000".equals(code)) {
                        return;
                    }
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // A missing data field, or one that isn't an object, is skipped without
                    // changing the stored data.
                    if (dataObject != null) {
                        WeatherDataManager.getInstance(context).setWeatherData(dataObject.toString());
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFailure(NetException e) {
                // Failures are only logged, and only in debug builds; nothing is retried.
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "requestDeepLink onErrorResponse = " + e);
                }
            }
        });
    }
}
