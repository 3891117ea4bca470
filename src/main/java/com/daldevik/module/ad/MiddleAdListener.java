/*
 * Callbacks for an ad starting and for later start or stop changes.
 */
package com.daldevik.module.ad;

public interface MiddleAdListener {

    void onAdStart();

    void onAdStateChanged(boolean isStart);

}
