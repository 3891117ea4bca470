package com.kg.v1.eventbus;

/**
 * Posted when a scheme jump asks the app to return to the browser that opened it.
 */
public class BackBrowserEvent {
}
