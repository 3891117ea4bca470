package com.mirovex.mvp;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Result of a request sent with a NetTaskCallback: the request's tag, and the object that the
 * sender handed to the callback.
 */
public interface INetTaskListener {

    void onSuccess(String tag, NetResponse<String> response, Object attachment);

    void onFailure(String tag, NetException exception, Object attachment);
}
