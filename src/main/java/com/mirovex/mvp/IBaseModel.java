package com.mirovex.mvp;

import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * A model that sends its own requests: each goes out under a task name, and its result comes back
 * to onSuccess or onFailure under that name, with the object the sender gave.
 */
public abstract class IBaseModel implements INetTaskListener {

    /** What the model makes of a body it got or kept; null when it can't read it. */
    public Object parseJson(String json) {
        return null;
    }

    /**
     * Posts params to url as mediaType (a form or JSON) on the client of requestType; extend comes
     * back with the result.
     */
    protected void sendRequest(String taskName, String url, Map<String, ?> params, Object extend,
                               int requestType, String mediaType) {
        NetGo.<String>post(url)
                .tag(taskName)
                .requestType(requestType)
                .submitType(mediaType)
                .addObjectParams(params)
                .enqueue(new NetTaskCallback(taskName, this, extend));
    }

    @Override
    public void onSuccess(String taskName, NetResponse<String> response, Object extend) {
    }

    @Override
    public void onFailure(String taskName, NetException exception, Object extend) {
    }
}
