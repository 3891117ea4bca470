/*
 * Immutable event holding two int states, fixed at construction.
 */
package common.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 状态转换事件
 */
public class StateEvent {

    /**
     * Declares no constants, so it marks the parameters without limiting their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateType {
    }

    private final int first;
    private final int second;

    public StateEvent(@StateType int first, @StateType int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Compares first, not second, with 2; second plays no part in the result.
     */
    public boolean isSecondState() {
        return first == 2;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
