/*
 * Carries a request's tag and the sender's attachment from sendRequest to the INetTaskListener, so
 * one listener with several requests in flight can tell which one a success or failure belongs to.
 */
package com.mirovex.mvp;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Request callback that hands the result to an INetTaskListener under the request's tag, with the
 * object given here.
 */
public class NetTaskCallback extends StringCallback {

    private final String tag;
    private final INetTaskListener listener;
    private final Object attachment;

    public NetTaskCallback(String tag, INetTaskListener listener) {
        this(tag, listener, null);
    }

    public NetTaskCallback(String tag, INetTaskListener listener, Object attachment) {
        this.tag = tag;
        this.listener = listener;
        this.attachment = attachment;
    }

    @Override
    public void onSuccess(NetResponse<String> response) {
        // A null listener is allowed: the result is then dropped without a call or an exception.
        if (listener != null) {
            listener.onSuccess(tag, response, attachment);
        }
    }

    @Override
    public void onFailure(NetException exception) {
        if (listener != null) {
            listener.onFailure(tag, exception, attachment);
        }
    }
}
