package com.kg.v1.eventbus;

/**
 * State of the free data flow plan, posted when it changes.
 */
public enum FreeFlowActivationStatus {
    ACTIVATED,
    INACTIVATED
}
