package com.kg.v1.eventbus;

/**
 * Data that native code hands to the page's JavaScript.
 */
public class NativeCallJsEvent {
    private final String data;

    public NativeCallJsEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
