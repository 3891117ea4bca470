package http;

/**
 * The end of a request whose body is read as text.
 */
public interface HttpCallback {

    void onResponse(String response);

    void onError(Throwable throwable);
}
