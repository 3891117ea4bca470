/*
 * Adapts a Retrofit callback to a ResultCallback that is held weakly, so a pending call does not
 * keep the listener reachable. A successful response hands its body to onSuccess. An unsuccessful
 * or null response becomes an onError through onFailure.
 */
package topic;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeakCallback<T> implements Callback {

    WeakReference<ResultCallback> listenerRef;

    /**
     * Must be called before the response arrives. If no listener is set, or the listener has been
     * collected, both callbacks return without doing anything.
     */
    public void setListener(ResultCallback listener){
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (listenerRef==null || listenerRef.get()==null) {
            return;
        }

        if (response != null && response.isSuccessful()) {
            listenerRef.get().onSuccess(response.body());
        } else {
            onFailure(call, new Exception("result failed"));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if(listenerRef==null || listenerRef.get()==null){
            return;
        }
        listenerRef.get().onError(t);
    }

}
