package request;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Posts the callback's params (with "page" when the callback sets none) to its URI through NetGo
 * and hands the body to {@link DataRequestCallback#dealWithData}. A request while one is on its way
 * is dropped. A cancelled or destroyed request hands nothing on. The answer is handed on and the page
 * counted under the request's lock, so a request made once the answer is shown (a next page) finds
 * the page counted and the request done, and is not dropped.
 */
public class DefaultDataRequest implements DataRequest {

    private volatile DataRequestCallback callback;
    private int requestType;
    private volatile int requestState = REQUEST_STATE_INIT;
    private volatile int page = 1;
    private NetException netException;
    private String responseString;
    private String requestUrl;
    /** Each request gets its own tag, so a cancelled one never reaches the callback. */
    private volatile Object currentTag;

    public DefaultDataRequest(DataRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public synchronized void request() {
        if (callback == null || requestState == REQUEST_STATE_RUNNING) {
            return;
        }
        if (requestType == REQUEST_TYPE_REFRESH) {
            page = 1;
        }
        requestType = 0;
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> own = callback.getRequestParams();
        if (own != null) {
            params.putAll(own);
        }
        if (!params.containsKey("page")) {
            params.put("page", page);
        }
        requestUrl = callback.getRequestUri();
        netException = null;
        responseString = null;
        requestState = REQUEST_STATE_RUNNING;
        final Object tag = new Object();
        currentTag = tag;
        NetGo.<String>post(requestUrl).tag(tag).addObjectParams(params).callBackInMainThread(false)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        onResult(tag, response == null ? null : response.getBody(), null);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        onResult(tag, null, exception);
                    }
                });
    }

    private synchronized void onResult(Object tag, String body, NetException exception) {
        DataRequestCallback target = callback;
        if (tag != currentTag || target == null) {
            return;
        }
        currentTag = null;
        responseString = body;
        netException = exception;
        if (target.dealWithData(body) == 1) {
            page++;
        }
        requestState = REQUEST_STATE_DONE;
    }

    @Override
    public synchronized void cancel() {
        if (currentTag != null) {
            NetGo.cancel(currentTag, 0);
            currentTag = null;
            requestState = REQUEST_STATE_DONE;
        }
    }

    @Override
    public synchronized void reset() {
        cancel();
        requestType = 0;
        requestState = REQUEST_STATE_INIT;
        page = 1;
        netException = null;
        responseString = null;
    }

    @Override
    public void destroy() {
        cancel();
        callback = null;
    }

    @Override
    public int getRequestState() {
        return requestState;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getPageIndex() {
        return page;
    }

    @Override
    public NetException getNetException() {
        return netException;
    }

    @Override
    public String getResponseString() {
        return responseString;
    }

    @Override
    public String getErrorMessage(NetException exception) {
        if (exception == null) {
            return "";
        }
        return exception.getErrorCode() + ":" + (exception.getMessage() == null ? "" : exception.getMessage());
    }

    @Override
    public String getRequestInfo() {
        return requestUrl;
    }

    @Override
    public String getRequestTag() {
        return requestUrl == null ? null : Uri.parse(requestUrl).getHost();
    }
}
