package com.kg.v1.friends.user.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

/**
 * Loads one page of a list (or one screen's data) from the app's server: the request that
 * createRequest gives names the url, the params and how the answer is parsed; the parsed result
 * goes to the callback's onLoadDataSucc, a failure or a result that parses to null to
 * onLoadDataErr, and onRefreshStart/onRefreshEnd bracket each load. Observing a lifecycle, it
 * drops the load in flight when the owner is destroyed.
 */
public abstract class SimpleListDataPresent<T> implements LifecycleObserver {

    /**
     * Told the result of each load.
     */
    public interface ListDataCallback<T> {
        void onLoadDataSucc(@NonNull T data);

        void onLoadDataErr(@NonNull String desc);

        default void onRefreshStart() {
        }

        default void onRefreshEnd() {
        }
    }

    /**
     * A screen that shows what the present loads.
     */
    public interface SimpleListView<T> extends ListDataCallback<T> {
    }

    /**
     * One request: where it goes, what it sends and how its answer is read.
     */
    public abstract static class ListRequest {
        @NonNull
        public abstract String getUrl();

        @NonNull
        public abstract Map<String, Object> getParams();

        /**
         * The page read off the answer, or null when the answer holds none.
         */
        public abstract Object parseResponse(NetResponse<String> response);
    }

    protected final Context mContext;
    private ListDataCallback mCallback;
    /**
     * The tag of the load in flight; a newer load or reset replaces it, so a late answer of an
     * older one is dropped.
     */
    private Object mRequestTag;

    public SimpleListDataPresent(Context context, ListDataCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    protected abstract ListRequest createRequest();

    /**
     * Sends the request that createRequest gives and hands its result to the callback.
     */
    public void loadData() {
        final ListRequest request = createRequest();
        if (request == null) {
            return;
        }
        final Object tag = new Object();
        mRequestTag = tag;
        if (mCallback != null) {
            mCallback.onRefreshStart();
        }
        PostRequest<String> post = NetGo.<String>post(request.getUrl()).tag(tag);
        for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
            post.addParams(param.getKey(), param.getValue());
        }
        post.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                if (tag != mRequestTag) {
                    return;
                }
                Object data = request.parseResponse(response);
                if (data != null) {
                    deliver(data, null);
                } else {
                    deliver(null, "");
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (tag != mRequestTag) {
                    return;
                }
                deliver(null, exception == null || exception.getMessage() == null ? "" : exception.getMessage());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object data, String error) {
        mRequestTag = null;
        ListDataCallback callback = mCallback;
        if (callback == null) {
            return;
        }
        if (data != null) {
            callback.onLoadDataSucc(data);
        } else {
            callback.onLoadDataErr(error);
        }
        callback.onRefreshEnd();
    }

    /**
     * Drops the load in flight: its answer, when it comes, is not handed on.
     */
    public void reset() {
        if (mRequestTag != null) {
            NetGo.cancel(mRequestTag, 0);
            mRequestTag = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        reset();
        mCallback = null;
    }
}
