package com.kg.v1.eventbus;

/**
 * Asks the user channel home page to scroll its content to the top.
 */
public class UserChannelScrollEvent {
}
