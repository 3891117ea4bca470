package listener;

/**
 * A reader page's hook for a failed load; the base pages ignore it unless a page overrides it.
 */
public interface ErrorListener {
    void onError(Throwable throwable);
}
