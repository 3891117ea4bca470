package tv.yixia.component.third.net.callback;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * What a request reports to: the body turned into T by convert, or the NetException it failed
 * with. StringCallback and JavaBeanCallback are the two the app uses.
 */
public abstract class AbsCallback<T> {

    /** Turns the response body text into the callback's type; a throw is reported as a parse error. */
    public abstract T convert(String body) throws Exception;

    public abstract void onSuccess(NetResponse<T> response);

    public abstract void onFailure(NetException exception);
}
