/*
 * Holds a request's settings until it is sent, then builds an okhttp Call from the subclass's
 * buildRequest and the client BbNetModuleProxy picks for requestType. enqueue sends network
 * retries as clones of the failed call and sorts the outcome into a NetException (cancelled,
 * network, server, read or parse). It reports failures of the app's own hosts to
 * IBbNetExtraBusiness and passes results to the callback through deliver. execute retries the same
 * way but blocks and leaves the answer open for the caller.
 */
package tv.yixia.component.third.net.request;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tv.yixia.component.third.net.bb.BbNetPublicParams;
import tv.yixia.component.third.net.callback.AbsCallback;
import tv.yixia.component.third.net.model.HttpConstants;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.model.RawResponse;
import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;
import tv.yixia.component.third.net.okhttp.IBbNetExtraBusiness;
import tv.yixia.component.third.net.okhttp.ServerErrorException;
import tv.yixia.component.third.net.utils.HttpUtils;

/**
 * One HTTP request, built by chained calls and sent with enqueue (asynchronous, to a callback) or
 * execute (blocking). requestType picks the OkHttpClient (see ApiClient) and so what NetGo.cancel
 * matches; requests of type 1 go to outside hosts and carry only their own params, statistics
 * (type 4) bring their own common params, and the others carry BbNetPublicParams as well.
 * Callbacks run on the main thread unless callBackInMainThread(false) is set.
 */
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> implements HttpConstants {

    /** Requests to hosts outside the app (e.g. a sign-in provider's API). */
    public static final int REQUEST_TYPE_OUTSIDE = 1;
    /** Statistics uploads, which build their own common params. */
    public static final int REQUEST_TYPE_STATISTIC = 4;

    /**
     * One Handler on the main looper, shared by every request, posts callbacks that arrive off the
     * main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    /**
     * Insertion order is kept, so params go out in the order they were added; adding a key again
     * replaces its value but keeps its first position.
     */
    protected final Map<String, Object> params = new LinkedHashMap<>();
    protected JSONObject jsonParams;
    protected String submitType;
    private Object tag;
    /**
     * Stays 0 until set, which is neither 1 nor 4, so by default a request carries the public
     * params and reports its errors.
     */
    private int requestType;
    /**
     * 0 by default, which means a single send with no retry.
     */
    private int retryCount;
    private boolean callBackInMainThread = true;
    /**
     * 0 means the client's own timeout is kept; newCall overrides only the values above 0.
     */
    private long readTimeOutSeconds;
    private long writeTimeOutSeconds;
    private long connTimeOutSeconds;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        // This cast holds because each subclass names itself as R, as GetRequest<T> extends
        // BaseRequest<T, GetRequest<T>> does.
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R requestType(int requestType) {
        this.requestType = requestType;
        return self();
    }

    public R addParams(String key, Object value) {
        // A null key is dropped, but a null value is kept here; forms and queries skip null values
        // later.
        if (key != null) {
            params.put(key, value);
        }
        return self();
    }

    public R addParams(Map<String, String> map) {
        if (map != null) {
            // Entries of the map overwrite params already set under the same key.
            params.putAll(map);
        }
        return self();
    }

    public R addObjectParams(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return self();
    }

    /** A JSON body that is sent as it is, in place of the params. */
    public R setParams(JSONObject json) {
        this.jsonParams = json;
        return self();
    }

    /** The content type of the body: "application/x-www-form-urlencoded" or JSON. */
    public R submitType(String contentType) {
        this.submitType = contentType;
        return self();
    }

    /** How many more times a request that failed on the network is sent again. */
    public R retryCount(int retryCount) {
        // Negative counts become 0, so the request is always sent at least once; e.g.
        // retryCount(2) allows up to three sends.
        this.retryCount = Math.max(0, retryCount);
        return self();
    }

    public R callBackInMainThread(boolean mainThread) {
        this.callBackInMainThread = mainThread;
        return self();
    }

    public R readTimeOut(long seconds) {
        this.readTimeOutSeconds = seconds;
        return self();
    }

    public R writeTimeOut(long seconds) {
        this.writeTimeOutSeconds = seconds;
        return self();
    }

    public R connTimeOut(long seconds) {
        this.connTimeOutSeconds = seconds;
        return self();
    }

    public Object getTag() {
        return tag;
    }

    public int getRequestType() {
        return requestType;
    }

    /** Whether the request goes to the app's own hosts and so carries the public params. */
    protected boolean carriesPublicParams() {
        // Type 0 and every other value except 1 and 4 count as the app's own hosts.
        return requestType != REQUEST_TYPE_OUTSIDE && requestType != REQUEST_TYPE_STATISTIC;
    }

    /** The params in one flat map, for a form or a query: the public params first, then the request's own. */
    protected Map<String, Object> allParams() {
        // A new map on each call, so the public params are read afresh at every build. The
        // request's own params are put last and win on a shared key, keeping the public key's
        // position; e.g. a public key also set by addParams goes out once, with the request's
        // value.
        Map<String, Object> all = new LinkedHashMap<>();
        if (carriesPublicParams()) {
            all.putAll(BbNetPublicParams.getPublicRequestParamsForPost());
        }
        all.putAll(params);
        return all;
    }

    /** The okhttp request for this one, with the tag set. */
    public abstract Request buildRequest();

    private Call newCall() {
        // Throws IllegalStateException before NetModuleConfig.executeInit. enqueue turns that into
        // an ERROR_UNKNOWN failure, while execute lets it reach the caller.
        OkHttpClient client = BbNetModuleProxy.getInstance().findSuitableOkHttpClient(requestType);
        if (readTimeOutSeconds > 0 || writeTimeOutSeconds > 0 || connTimeOutSeconds > 0) {
            // newBuilder shares the base client's connection pool and dispatcher, so a per-request
            // timeout costs no new connections or threads.
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOutSeconds > 0) {
                builder.readTimeout(readTimeOutSeconds, TimeUnit.SECONDS);
            }
            if (writeTimeOutSeconds > 0) {
                builder.writeTimeout(writeTimeOutSeconds, TimeUnit.SECONDS);
            }
            if (connTimeOutSeconds > 0) {
                builder.connectTimeout(connTimeOutSeconds, TimeUnit.SECONDS);
            }
            client = builder.build();
        }
        // buildRequest runs on every newCall, so each send in execute's loop reads the current
        // params again.
        return client.newCall(buildRequest());
    }

    /** Sends the request on the calling thread; the caller closes the answer. */
    public RawResponse execute() throws IOException {
        IOException last = null;
        // attempt runs from 0 to retryCount, so the loop sends at most retryCount + 1 times, and
        // last is set before the loop can end without returning.
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            try {
                return new RawResponse.Builder().setOkResponse(newCall().execute()).build();
            } catch (IOException e) {
                last = e;
                // A cancelled call is not sent again; its exception is thrown to the caller at
                // once.
                if (HttpUtils.isUserCancelException(e)) {
                    break;
                }
            }
        }
        throw last;
    }

    /** Sends the request on okhttp's threads and reports to the callback (which may be null). */
    public <C> void enqueue(AbsCallback<C> callback) {
        // Taken once, so an error report after several retries still measures from the first send.
        final long startTime = System.currentTimeMillis();
        final Call call;
        try {
            call = newCall();
        } catch (RuntimeException e) {
            // Failures while building the call reach the callback instead of the caller, such as
            // the uninitialized proxy or a URL that okhttp rejects.
            fail(callback, new NetException.Builder(ERROR_UNKNOWN).setCause(e).build());
            return;
        }
        send(call, callback, startTime, retryCount);
    }

    private <C> void send(final Call call, final AbsCallback<C> callback, final long startTime, final int retriesLeft) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                // A retry is a clone of the failed call, so the same request goes out on the same
                // client, and a cancelled call is never retried. E.g. with retryCount 1, the first
                // failure sends once more with retriesLeft 0, and a second failure is handled
                // below.
                if (retriesLeft > 0 && !failed.isCanceled()) {
                    send(failed.clone(), callback, startTime, retriesLeft - 1);
                    return;
                }
                // A cancel is recognised by the call's flag or by the exception's text. It is
                // never reported as an error and reaches the callback as ERROR_CANCELLED.
                boolean canceled = failed.isCanceled() || HttpUtils.isUserCancelException(e);
                if (!canceled) {
                    reportError(startTime, 0, e);
                }
                fail(callback, new NetException.Builder(canceled ? ERROR_CANCELED : ERROR_NETWORK)
                        .setCause(e).build());
            }

            @Override
            public void onResponse(Call done, Response response) {
                // Wrapped before the try so the finally can close it on every path, including
                // early returns.
                RawResponse raw = new RawResponse.Builder().setOkResponse(response).build();
                try {
                    // Only a 2xx status counts as success; any other status is reported with its
                    // code and fails as ERROR_SERVER without the body being read.
                    if (!response.isSuccessful()) {
                        ServerErrorException error = new ServerErrorException("http " + response.code());
                        reportError(startTime, response.code(), error);
                        fail(callback, new NetException.Builder(ERROR_SERVER)
                                .setStatusCode(response.code()).setCause(error).build());
                        return;
                    }
                    String body;
                    try {
                        // A ServerErrorException from reading counts as a server error and any
                        // other read failure as a network error; neither is reported to the extra
                        // business.
                        body = raw.getStringContent();
                    } catch (ServerErrorException e) {
                        fail(callback, new NetException.Builder(ERROR_SERVER)
                                .setStatusCode(response.code()).setCause(e).build());
                        return;
                    } catch (Exception e) {
                        fail(callback, new NetException.Builder(ERROR_NETWORK)
                                .setStatusCode(response.code()).setCause(e).build());
                        return;
                    }
                    // With no callback the body has still been read, and it is dropped here.
                    if (callback == null) {
                        return;
                    }
                    C converted;
                    try {
                        // convert runs on okhttp's thread, before any switch to the main thread,
                        // so parsing stays off the UI thread.
                        converted = callback.convert(body);
                    } catch (Exception e) {
                        fail(callback, new NetException.Builder(ERROR_PARSE)
                                .setStatusCode(response.code()).setCause(e).build());
                        return;
                    }
                    final NetResponse<C> netResponse = new NetResponse.Builder()
                            .setBody(converted).setRawResponse(raw).build();
                    // When this is posted to the main thread, onSuccess runs after the finally
                    // below has already closed raw.
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(netResponse);
                        }
                    });
                } finally {
                    try {
                        // Closes the response on every path, whether the request succeeded or
                        // failed.
                        raw.close();
                    } catch (IOException ignored) {
                        // the body is read already
                    }
                }
            }
        });
    }

    private void reportError(long startTime, int code, Exception e) {
        // Outside hosts and statistics uploads are never reported.
        if (requestType == REQUEST_TYPE_OUTSIDE || requestType == REQUEST_TYPE_STATISTIC) {
            return;
        }
        IBbNetExtraBusiness extra = BbNetModuleProxy.getInstance().getExtraBusiness();
        if (extra == null) {
            return;
        }
        // A permission failure shows the tip in place of sending statistics.
        if (HttpUtils.isPermissionException(e)) {
            extra.tipGrantPermission();
            return;
        }
        // The URL's host goes in the ip slot, or null when the URL cannot be parsed; dispatch ip
        // and ext are always null from here.
        okhttp3.HttpUrl httpUrl = okhttp3.HttpUrl.parse(url);
        extra.sendApiErrorStatistics(url, startTime, httpUrl == null ? null : httpUrl.host(), code,
                e.getMessage(), null, null);
    }

    /**
     * A null callback drops the failure silently, which lets enqueue(null) fire and forget.
     */
    private <C> void fail(final AbsCallback<C> callback, final NetException exception) {
        if (callback == null) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(exception);
            }
        });
    }

    private void deliver(Runnable runnable) {
        // Runs at once when already on the main thread or when callBackInMainThread(false) was
        // set. So a caller on the main thread can get its callback synchronously; e.g. when
        // newCall throws, onFailure runs before enqueue returns.
        if (callBackInMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(runnable);
        } else {
            runnable.run();
        }
    }
}
