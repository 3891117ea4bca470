/*
 * Rewrites outgoing OkHttp requests for debug builds. In the test environment, a request whose URL
 * contains one of six release base URLs has that base swapped for a test host, and when the
 * no-encrypt debug flag is on the request also carries a NoEncrypt header. Four of the test hosts
 * are read from ConfigManager with fixed fallbacks, while the two ad hosts are fixed. The
 * resulting URL is logged and the request is passed on down the chain.
 */
package tv.yixia.component.third.net.bb;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.IOException;

import config.ConfigManager;

import app.api.UrlConfig;

import debug.DebugConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import video.yixia.tv.lab.logger.DebugLog;

class TestEvnIntercept implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originRequest = chain.request();
        String originUrl = originRequest.url().toString();
        boolean urlChanged = false;
        String newUrl = originUrl;
        // The branches are checked in order and only the first match is rewritten, so a URL
        // containing two release bases has only the earlier one replaced; String.replace swaps
        // every occurrence of that base.
        if (DebugConfig.isTestEnvironment()) {
            if (originUrl.contains(ApiClientCreator.BASE_URL_FOR_DATA_RELEASE)) {
                newUrl = originUrl.replace(ApiClientCreator.BASE_URL_FOR_DATA_RELEASE, getTestBBApiUri());
                urlChanged = true;
            } else if (originUrl.contains(ApiClientCreator.BASE_URL_FOR_Statistic_RELEASE)) {
                newUrl = originUrl.replace(ApiClientCreator.BASE_URL_FOR_Statistic_RELEASE, getTestBBLogApiUri());
                urlChanged = true;
            } else if (originUrl.contains(ApiClientCreator.BASE_URL_FOR_REDPACKET_RELEASE)) {
                newUrl = originUrl.replace(ApiClientCreator.BASE_URL_FOR_REDPACKET_RELEASE, getTestBBRedPackageUri());
                urlChanged = true;
            } else if (originUrl.contains(UrlConfig.ConfigHost)) {
                newUrl = originUrl.replace(UrlConfig.ConfigHost, getTestBBCloudConfigApiUri());
                urlChanged = true;
            } else if (originUrl.contains(UrlConfig.AdHost)) {
                newUrl = originUrl.replace(UrlConfig.AdHost, "http://203.0.113.4:80/");
                urlChanged = true;
            } else if (originUrl.contains(UrlConfig.AdThirdHost)) {
                newUrl = originUrl.replace(UrlConfig.AdThirdHost, "http://203.0.113.5:80/");
                urlChanged = true;
            }
        }

        Request newRequest = originRequest;
        // A new request is built only when the URL changed or the header must be added; when only
        // NoEncrypt is on, newUrl still equals the original URL.
        if (urlChanged || DebugConfig.isNoEncrypt()) {
            Request.Builder requestBuilder = originRequest.newBuilder().url(newUrl);
            if (DebugConfig.isNoEncrypt()) {
                requestBuilder.header("NoEncrypt", "1");
            }
            newRequest = requestBuilder.build();
        }
        DebugLog.d("NetModuleTag", "request url: " + newRequest.url());
        return chain.proceed(newRequest);
    }

    /**
     * The default is applied twice: once when the key is missing, and again when it is stored as
     * an empty string. The other three getters follow the same pattern.
     */
    private String getTestBBApiUri() {
        String url = ConfigManager.getInstance().getString("test_uri_bb_api", "http://203.0.113.6:9111/");
        if (TextUtils.isEmpty(url)) {
            url = "http://203.0.113.6:9111/";
        }
        return url;
    }

    private String getTestBBLogApiUri() {
        String url = ConfigManager.getInstance().getString("test_uri_bb_log_api", "http://logtest.videoapp.example/");
        if (TextUtils.isEmpty(url)) {
            url = "http://logtest.videoapp.example/";
        }
        return url;
    }

    private String getTestBBRedPackageUri() {
        String url = ConfigManager.getInstance().getString("test_uri_bb_red_package", "http://redpacket-test.videoapp.example/");
        if (TextUtils.isEmpty(url)) {
            url = "http://redpacket-test.videoapp.example/";
        }
        return url;
    }

    private String getTestBBCloudConfigApiUri() {
        String url = ConfigManager.getInstance().getString("test_uri_bb_config", "http://203.0.113.7:20001/");
        if (TextUtils.isEmpty(url)) {
            url = "http://203.0.113.7:20001/";
        }
        return url;
    }


}
