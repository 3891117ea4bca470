package tv.yixia.component.third.net.bb;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import tv.yixia.component.third.net.okhttp.OkHttpDecryptResponseInterceptor;
import tv.yixia.component.third.net.okhttp.OkHttpEncryptRequestInterceptor;

/**
 * The release hosts of the app's APIs, and the OkHttpClients for them. Clients of the app's own
 * hosts run the test-environment rewrite and the body cipher; the client for outside hosts
 * (requestType 1) runs none of them. All share one connection pool and dispatcher.
 */
final class ApiClientCreator {

    static final String BASE_URL_FOR_DATA_RELEASE = "https://" + DNSManger.API_DOMAIN() + "/";
    static final String BASE_URL_FOR_Statistic_RELEASE = "https://" + DNSManger.LOG_DOMAIN() + "/";
    static final String BASE_URL_FOR_REDPACKET_RELEASE = "https://" + DNSManger.REDPACKET_DOMAIN() + "/";

    private static final int REQUEST_TYPE_OUTSIDE = 1;

    private static final OkHttpClient BASE = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    private ApiClientCreator() {
    }

    static OkHttpClient create(int requestType) {
        if (requestType == REQUEST_TYPE_OUTSIDE) {
            return BASE;
        }
        return BASE.newBuilder()
                .addInterceptor(new TestEvnIntercept())
                .addInterceptor(new OkHttpEncryptRequestInterceptor())
                .addInterceptor(new OkHttpDecryptResponseInterceptor())
                .build();
    }
}
