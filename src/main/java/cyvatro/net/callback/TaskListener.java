/*
 * Receives the outcome of a request identified by its task id: either a parsed HttpResult or a
 * NetException.
 */
package cyvatro.net.callback;

import android.support.annotation.NonNull;

import tv.yixia.bb.cyvatro.net.HttpResult;
import tv.yixia.component.third.net.model.NetException;

public interface TaskListener {
    void onSuccess(@NonNull String taskId, @NonNull HttpResult result);

    void onFailure(@NonNull String taskId, @NonNull NetException e);
}
