/*
 * Callback fired when coins are received from a treasure box.
 */
package com.kg.v1.task_center.treasure;

public interface ITreasureFloatViewCallback {
    void onReceiveCoinFromTreasureBox();
}
