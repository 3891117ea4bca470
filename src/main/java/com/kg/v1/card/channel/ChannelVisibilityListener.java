/*
 * Callbacks that tell a card when it is shown or hidden.
 */
package com.kg.v1.card.channel;

public interface ChannelVisibilityListener {

    void onVisibilityChanged(boolean visibility);

    void setViewVisibility(boolean visibility);
}
