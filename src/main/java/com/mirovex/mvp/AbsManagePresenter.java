package com.mirovex.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Presenter that sends its own requests: each goes out under a tag, and its result comes back to
 * onRequestSuccess or onRequestError under that tag. Observing a lifecycle, it cancels what is still
 * pending when its owner is destroyed.
 */
public abstract class AbsManagePresenter<V extends MvpView> extends AbsBasePresenter<V> implements INetTaskListener, LifecycleObserver {

    private final Map<String, Integer> requestTypes = new HashMap<>();

    public AbsManagePresenter(Context context, MvpView view) {
        super(context, view);
    }

    protected void sendRequest(String tag, String url, Map<String, ?> params) {
        sendRequest(tag, url, params, null, 0);
    }

    protected void sendRequest(String tag, String url, Map<String, ?> params, Object attachment) {
        sendRequest(tag, url, params, attachment, 0);
    }

    /**
     * Posts params to url on the client of requestType; attachment comes back with the result.
     */
    protected void sendRequest(String tag, String url, Map<String, ?> params, Object attachment, int requestType) {
        sendRequest(tag, url, params, attachment, requestType, null);
    }

    /**
     * The same with the content type of the body (a form or JSON); without one the host decides.
     */
    protected void sendRequest(String tag, String url, Map<String, ?> params, Object attachment,
                               int requestType, String contentType) {
        requestTypes.put(tag, requestType);
        NetGo.<String>post(url)
                .tag(tag)
                .requestType(requestType)
                .submitType(contentType)
                .addObjectParams(params)
                .enqueue(new NetTaskCallback(tag, this, attachment));
    }

    protected void cancelRequest(String tag) {
        Integer requestType = requestTypes.remove(tag);
        NetGo.cancel(tag, requestType == null ? 0 : requestType);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy(LifecycleOwner owner) {
        for (String tag : new ArrayList<>(requestTypes.keySet())) {
            cancelRequest(tag);
        }
    }

    @Override
    public void onSuccess(String tag, NetResponse<String> response, Object attachment) {
        onRequestSuccess(tag, response, attachment);
    }

    @Override
    public void onFailure(String tag, NetException exception, Object attachment) {
        onRequestError(tag, exception, attachment);
    }

    public void onRequestSuccess(String tag, NetResponse<String> response, Object attachment) {
    }

    public void onRequestError(String tag, NetException exception, Object attachment) {
    }
}
