/*
 * Turns raw HTTP outcomes into TaskListener calls tagged with the request key it was created with.
 * The listener is held only weakly, so after it has been garbage-collected each result is logged
 * and dropped instead of delivered.
 */
package app.net.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

import utils.JsonUtils;
import utils.Logger2;

import http.BaseResponse;
import http.HttpCallback;

import tv.yixia.bbgame.http.JsonParseException;
import tv.yixia.bbgame.http.UnknownServerException;
import tv.yixia.component.third.net.model.HttpConstants;
import tv.yixia.component.third.net.model.NetException;

/**
 * Description: 回调解析
 *
 */
public final class ResponseCallback implements HttpCallback, HttpConstants {
    private static final String LOG_TAG = "ResponseCallback";
    private final String requestKey;
    private WeakReference<TaskListener> listenerRef;

    public ResponseCallback(String requestKey, TaskListener listener) {
        this.requestKey = requestKey;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override public void onError(@Nullable Throwable throwable) {
        TaskListener taskListener = listenerRef.get();
        if (taskListener == null) {
            Logger2.warn(LOG_TAG, "taskListener is null");
        }
        NetException exception;
        if (throwable == null) {
            // A null throwable becomes a NetException with code -1000 and an
            // UnknownServerException cause. Any other throwable must already be a NetException, or
            // the cast throws ClassCastException.
            exception = new NetException.Builder(-1000).setCause(new UnknownServerException()).build();
        } else {
            exception = (NetException) throwable;
        }
        if (taskListener != null) {
            taskListener.onFailure(requestKey, exception);
        }
    }

    @Override public void onResponse(@NonNull String response) {
        TaskListener taskListener = listenerRef.get();
        if (taskListener == null) {
            Logger2.warn(LOG_TAG, "taskListener is null");
        }
        // Text that parses to null is reported as failure code -1002 with a JsonParseException
        // cause. A parsed response goes to onSuccess as it is, with no check of its contents.
        BaseResponse jsonResponse = JsonUtils.fromJson(response, BaseResponse.class);
        if (jsonResponse != null) {
            if (taskListener != null) {
                taskListener.onSuccess(requestKey, jsonResponse);
            }
        } else {
            if (taskListener != null) {
                NetException exception = new NetException.Builder(-1002).setCause(new JsonParseException()).build();
                taskListener.onFailure(requestKey, exception);
            }
        }
    }
}
