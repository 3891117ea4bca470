/*
 * Callback that receives float ad dismiss or click action codes.
 */
package com.kg.v1.view;

public interface FloatAdCallback {

    int ACTION_DISMISS = 0x01;
    int ACTION_CLICK = 0x02;

    void onAction(int actionType);
}
