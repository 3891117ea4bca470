/*
 * Stand-in for the vivo push SDK, which can't be had: the device is reported as not supported,
 * initialize does nothing, and turnOnPush answers a failure code through the listener, later on
 * the main looper. Called members only.
 */
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
