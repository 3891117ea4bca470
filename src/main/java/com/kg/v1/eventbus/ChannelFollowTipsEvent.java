package com.kg.v1.eventbus;

/**
 * Asks the index pager to show or refresh the channel follow tips.
 */
public class ChannelFollowTipsEvent {
}
