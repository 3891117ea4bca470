package tv.yixia.component.third.net.model;

/**
 * Error codes that the net layer and its callers put into NetException.
 */
public interface HttpConstants {
    /** No response could be had, or the failure had no known cause. */
    int ERROR_UNKNOWN = -1000;
    /** The request failed on the network (no connection, timeout, DNS). */
    int ERROR_NETWORK = -1001;
    /** The response body could not be parsed. */
    int ERROR_PARSE = -1002;
    /** The server answered with an HTTP status outside 2xx. */
    int ERROR_SERVER = -1005;
    /** The call was cancelled. */
    int ERROR_CANCELED = -1006;
}
