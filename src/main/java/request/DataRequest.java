package request;

import tv.yixia.component.third.net.model.NetException;

/**
 * One feed page's paged request: a refresh (request type 1) starts again at page 1, every page
 * that gives data moves on to the next.
 */
public interface DataRequest {

    /**
     * Nothing asked yet. Idle, as after an answer: a page starts its refresh only in state 1
     * (BasePageFragmentV3.requestCateData), its first one too.
     */
    int REQUEST_STATE_INIT = 1;
    /** The last request has come back. */
    int REQUEST_STATE_DONE = 1;
    /** A request is on its way. */
    int REQUEST_STATE_RUNNING = 2;

    /** 1: the next request is a refresh. */
    int REQUEST_TYPE_REFRESH = 1;

    void setRequestType(int requestType);

    void request();

    void cancel();

    void reset();

    void destroy();

    int getRequestState();

    int getPage();

    void setPage(int page);

    int getPageIndex();

    NetException getNetException();

    String getResponseString();

    String getErrorMessage(NetException exception);

    /** The URL of the last request. */
    String getRequestInfo();

    /** The host of the last request. */
    String getRequestTag();
}
