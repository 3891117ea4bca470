package tv.yixia.component.third.net.model;

/**
 * A successful response: the body converted by the request's callback, and the raw response it
 * came from (already read and closed; its code and headers stay readable).
 */
public class NetResponse<T> {

    private final T body;
    private final RawResponse rawResponse;

    private NetResponse(Builder<T> builder) {
        this.body = builder.body;
        this.rawResponse = builder.rawResponse;
    }

    public T getBody() {
        return body;
    }

    public RawResponse getRawResponse() {
        return rawResponse;
    }

    public static class Builder<T> {
        private T body;
        private RawResponse rawResponse;

        public Builder<T> setBody(T body) {
            this.body = body;
            return this;
        }

        public Builder<T> setRawResponse(RawResponse rawResponse) {
            this.rawResponse = rawResponse;
            return this;
        }

        public NetResponse<T> build() {
            return new NetResponse<>(this);
        }
    }
}
