package tv.yixia.component.third.net;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;
import tv.yixia.component.third.net.request.GetRequest;
import tv.yixia.component.third.net.request.PostRequest;

/**
 * Where the app's HTTP requests start: NetGo.post(url) or NetGo.get(url), then the chained
 * settings, then enqueue. cancel stops the requests of one tag on one requestType's client.
 */
public final class NetGo {

    private NetGo() {
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** Cancels the queued and running calls tagged with tag on requestType's client. */
    public static void cancel(Object tag, int requestType) {
        if (tag == null || !BbNetModuleProxy.getInstance().hasInit()) {
            return;
        }
        OkHttpClient client = BbNetModuleProxy.getInstance().findSuitableOkHttpClient(requestType);
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
