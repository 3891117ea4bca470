package tv.yixia.component.third.net.model;

/**
 * A successful response: the body converted by the request's callback, and the raw response it
 * came from (already read and closed; its code and headers stay readable).
 */
public class NetResponse<T> {

    private final T body;
    private final RawResponse rawResponse;

    private NetResponse(T body, RawResponse rawResponse) {
        this.body = body;
        this.rawResponse = rawResponse;
    }

    public T getBody() {
        return body;
    }

    public RawResponse getRawResponse() {
        return rawResponse;
    }

    /**
     * Builds a response whose body type is the one the receiver asks for (the callers build one
     * from a body that they hand on as it is).
     */
    public static class Builder {
        private Object body;
        private RawResponse rawResponse;

        public Builder setBody(Object body) {
            this.body = body;
            return this;
        }

        public Builder setRawResponse(RawResponse rawResponse) {
            this.rawResponse = rawResponse;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> NetResponse<T> build() {
            return new NetResponse<>((T) body, rawResponse);
        }
    }
}
