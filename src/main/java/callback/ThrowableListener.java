package callback;

/**
 * The same hook as listener.ErrorListener under the name the base pages also implement.
 */
public interface ThrowableListener {
    void onError(Throwable throwable);
}
