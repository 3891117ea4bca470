/*
 * Holds two counts and derives from them whether a dot applies and which number it carries.
 */
package com.kg.v1.eventbus;

public class MessageRetDotEvent {
    private int messageCount = 0; //私信小红点个数
    private int gossipCount = 0;//动态新评论数

    public MessageRetDotEvent(int messageCount, int gossipCount) {
        this.messageCount = messageCount;
        this.gossipCount = gossipCount;
    }

    public boolean hasMessage() {
        return messageCount > 0 || gossipCount > 0;
    }

    /**
     * The message count wins when positive. Otherwise the result is 0 if only the gossip count is
     * positive, else -1. For example (3,5) gives 3, (0,5) gives 0 and (0,0) gives -1; negative
     * counts act like zero.
     */
    public int getDotCount() {
        if (messageCount > 0)
            return messageCount;
        else if (gossipCount > 0)
            return 0;
        return -1;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getGossipCount() {
        return gossipCount;
    }
}
