/*
 * Immutable event carrying one count value, fixed at construction.
 */
package common.model;

/**
 * @description 动态计数
 */

public class CountEvent {

    /**
     * Not read by this class; count is stored unchanged.
     */
    public static final int TYPE_COUNT = 1;

    private final int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
