/*
 * Receives a keyed request's result: onSuccess with the parsed BaseResponse, or onFailure with a
 * NetException.
 */
package app.net.callback;

import android.support.annotation.NonNull;

import http.BaseResponse;

import tv.yixia.component.third.net.model.NetException;

public interface TaskListener {

    void onSuccess(@NonNull String requestKey, @NonNull BaseResponse result);

    void onFailure(@NonNull String requestKey, @NonNull NetException error);

}
