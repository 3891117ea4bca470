/*
 * Callback declaring one method, notifyOuterPlayerSyncLocation, with no arguments.
 */
package com.kg.v1.card.view;

public interface OuterPlayerSyncListener {

    void notifyOuterPlayerSyncLocation();
}
