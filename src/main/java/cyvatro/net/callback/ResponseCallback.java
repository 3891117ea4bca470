/*
 * Adapts a string HTTP callback to a TaskListener. A successful body is parsed from JSON into an
 * HttpResult and passed on with the task id, and a parse failure or network failure is passed on
 * as a NetException. The listener is held weakly, so this callback does not keep it alive; if it
 * has been collected, the outcome is logged as a warning and dropped.
 */
package cyvatro.net.callback;

import java.lang.ref.WeakReference;

import utils.JsonUtils;

import tv.yixia.bb.cyvatro.net.HttpResult;
import tv.yixia.bb.cyvatro.net.JsonParseException;
import tv.yixia.bb.cyvatro.net.UnknownServerException;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.HttpConstants;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.logger.DebugLog;

public final class ResponseCallback extends StringCallback implements HttpConstants {
    private static final String TAG = "ResponseCallback";

    private final String taskId;
    private WeakReference<TaskListener> listenerRef;

    public ResponseCallback(String taskId, TaskListener taskListener) {
        this.taskId = taskId;
        this.listenerRef = new WeakReference<>(taskListener);
    }

    @Override
    public void onSuccess(NetResponse<String> response) {
        String body = response.getBody();
        TaskListener listener = listenerRef.get();
        if (listener == null) {
            DebugLog.w(TAG, "taskListener is null");
        }

        // A null parse result is reported as a failure with code -1002 and a JsonParseException
        // cause, not as a success.
        HttpResult result = JsonUtils.fromJson(body, HttpResult.class);
        if (result != null) {
            if (listener != null) {
                listener.onSuccess(taskId, result);
            }
        } else {
            if (listener != null) {
                NetException e = new NetException.Builder(-1002)
                        .setCause(new JsonParseException())
                        .build();

                listener.onFailure(taskId, e);
            }
        }
    }

    @Override
    public void onFailure(NetException e) {
        TaskListener listener = listenerRef.get();
        if (listener == null) {
            DebugLog.w(TAG, "taskListener is null");
        }

        // A null exception is replaced with code -1000 and an UnknownServerException cause, so the
        // listener always receives a non-null NetException, as its @NonNull parameter states.
        if (e == null) {
            e = new NetException.Builder(-1000)
                    .setCause(new UnknownServerException())
                    .build();
        }

        if (listener != null) {
            listener.onFailure(taskId, e);
        }
    }
}
