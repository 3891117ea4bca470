/*
 * Detects a stalled value, such as a playback position polled repeatedly. checkValue returns true
 * when the value equals the previous one. On the second consecutive repeat it reports a stall, and
 * on the first changed value after a stall it reports recovery. For example, 7, 7, 7 reports true
 * on the third call, and a following 8 reports false.
 */
package com.kg.v1.logic;

public class RepeatValueChecker {

    private StallListener listener;
    /**
     * Starts at 0, so a first value of 0 already counts as a repeat.
     */
    private int lastValue = 0;
    private int repeatCount = 0;
    private boolean stalled = false;


    public void reset() {
        lastValue = 0;
        repeatCount = 0;
        stalled = false;
    }


    public boolean checkValue(int value) {
        boolean isStalled = true;
        if (lastValue == value) {
            repeatCount++;
            if (repeatCount == 2) {//卡住就repeatCount=2
                stalled = true;
                if (this.listener != null)
                    this.listener.onStallStateChanged(true);
            }

        } else {
            repeatCount = 0;
            lastValue = value;
            if (stalled) {
                stalled = false;
                if (this.listener != null)
                    this.listener.onStallStateChanged(false);
            }
            isStalled = false;
        }
        return isStalled;
    }


    public interface StallListener {
        void onStallStateChanged(boolean status);
    }

    public void setListener(StallListener listener) {
        this.listener = listener;
    }
}
