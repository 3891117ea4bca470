/*
 * Generic callback that receives either a typed result or a failure.
 */
package topic;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Throwable throwable);
}
