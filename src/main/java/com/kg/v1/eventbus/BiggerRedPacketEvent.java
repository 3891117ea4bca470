package com.kg.v1.eventbus;

/**
 * Posted when the big red packet configuration has changed.
 */
public class BiggerRedPacketEvent {
}
