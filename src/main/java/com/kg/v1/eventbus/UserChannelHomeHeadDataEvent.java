package com.kg.v1.eventbus;

/**
 * The head of the user channel home page has its data.
 */
public class UserChannelHomeHeadDataEvent {
}
