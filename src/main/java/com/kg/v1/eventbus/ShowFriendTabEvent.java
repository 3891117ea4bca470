package com.kg.v1.eventbus;

/**
 * Asks the user home page to show its friend tab.
 */
public class ShowFriendTabEvent {
}
