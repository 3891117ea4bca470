package yixia.lib.core.exception;

/**
 * A failure with a numeric code, e.g. 1003 for a task that is not found.
 */
public class CodeException extends Exception {

    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CodeException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
