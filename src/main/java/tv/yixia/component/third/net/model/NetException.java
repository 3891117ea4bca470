package tv.yixia.component.third.net.model;

/**
 * A failed request: errorCode says in which step it failed (see HttpConstants), statusCode carries
 * the HTTP status or a server code where there is one, and the cause is the underlying error.
 */
public class NetException extends Exception {

    private final int errorCode;
    private final int statusCode;

    private NetException(Builder builder) {
        super(builder.message != null ? builder.message
                : (builder.cause != null ? builder.cause.getMessage() : null), builder.cause);
        this.errorCode = builder.errorCode;
        this.statusCode = builder.statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "NetException{errorCode=" + errorCode + ", statusCode=" + statusCode
                + ", message=" + getMessage() + ", cause=" + getCause() + "}";
    }

    public static class Builder {
        private final int errorCode;
        private int statusCode;
        private String message;
        private Throwable cause;

        public Builder(int errorCode) {
            this.errorCode = errorCode;
        }

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public NetException build() {
            return new NetException(this);
        }
    }
}
