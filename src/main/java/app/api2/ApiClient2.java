package app.api2;

import android.os.Handler;
import android.os.Looper;

import com.yixia.plugin.tools.api.topic.TopicService;

import app.api.UrlConfig;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;
import tv.yixia.component.third.net.okhttp.INetModule;

/**
 * The Retrofit client of the app's server (UrlConfig.DefaultApiHost), made once, on the app's net
 * module's client, and the services it serves; callbacks run on the main thread.
 */
public final class ApiClient2 {
    private static volatile ApiClient2 instance;

    private final Retrofit retrofit;
    private TopicService topicService;

    private ApiClient2(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                // Each call goes out on the app's own client (its net module), as NetGo's do.
                .callFactory(request -> BbNetModuleProxy.getInstance()
                        .findSuitableOkHttpClient(INetModule.Identity_Bb).newCall(request))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach their callbacks on the main thread, as Retrofit's Android platform
                // hands them on (the callers show toasts and close pages from them).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static ApiClient2 getInstance() {
        if (instance == null) {
            synchronized (ApiClient2.class) {
                if (instance == null) {
                    instance = new ApiClient2(UrlConfig.DefaultApiHost);
                }
            }
        }
        return instance;
    }

    public synchronized TopicService getTopicService() {
        if (topicService == null) {
            topicService = retrofit.create(TopicService.class);
        }
        return topicService;
    }
}
