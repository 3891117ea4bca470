package com.kg.v1.eventbus;

/**
 * Asks the mine page to reload the user's data.
 */
public class UpdateMineEvent {
}
