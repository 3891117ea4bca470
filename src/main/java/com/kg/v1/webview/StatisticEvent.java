package com.kg.v1.webview;

import java.io.Serializable;

/**
 * One statistics event (key and value) carried in an intent to the screen that reports it when it
 * opens.
 */
public class StatisticEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    public String key;
    public String value;

    public void setKey(String key) {
        this.key = key;
    }
}
