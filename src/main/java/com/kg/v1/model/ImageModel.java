package com.kg.v1.model;

/**
 * What a message card shows: the content of its message (FeedCardParser.parseMessageHistory sets
 * it, the message cards read it as a FollowSelectListener).
 */
public class ImageModel extends FollowSelectListener {
}
