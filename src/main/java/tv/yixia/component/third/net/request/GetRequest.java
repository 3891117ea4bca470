/*
 * Builds the GET by appending allParams to the URL's query, public params first, skipping null
 * values and writing the rest with String.valueOf.
 */
package tv.yixia.component.third.net.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET: the params go into the query, after any the URL has.
 */
public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request buildRequest() {
        HttpUrl httpUrl = HttpUrl.get(url);
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, Object> entry : allParams().entrySet()) {
            if (entry.getValue() != null) {
                // Appends, so a key already in the URL appears twice; e.g. ?page=1 plus param page
                // 2 gives page=1&page=2.
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new Request.Builder().url(builder.build()).tag(getTag()).get().build();
    }
}
