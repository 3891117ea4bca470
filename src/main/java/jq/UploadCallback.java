package jq;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The end of a file upload: the response is parsed, then either onResponse gets the result and the
 * uploaded file's address, or onError the failure.
 */
public interface UploadCallback {

    Object parseNetworkResponse(Response response, int id) throws Exception;

    void onError(Call call, Exception e, int id);

    void onResponse(Object result, String url, int id);
}
