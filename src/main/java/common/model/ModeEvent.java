/*
 * Mutable event carrying a mode int; MODE_A and MODE_B are the named values, but the constructor
 * and setter accept any int.
 */
package common.model;

/**
 * @description 模式转换事件
 */

public class ModeEvent {

    public static final int MODE_A = 0x01;
    public static final int MODE_B = 0x02;

    int mode;

    public ModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
