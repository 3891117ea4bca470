/*
 * Immutable event carrying one status code.
 */
package common.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 状态事件
 */
public class StatusEvent {

    /**
     * The three named codes are consecutive values 256 to 258, but the constructor accepts any
     * int.
     */
    public static final int STATUS_OK = 256;
    public static final int STATUS_PENDING = 257;
    public static final int STATUS_FAILED = 258;

    /**
     * Package-private and applied to nothing here, so it does not restrict callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface StatusType{}

    private int code;

    public StatusEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
