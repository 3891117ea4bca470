package com.mirovex.base;

/**
 * A fragment that may consume the back press before its activity does.
 */
public interface BackPressHandler {

    /**
     * True when the back press was consumed.
     */
    boolean onBackPressed();
}
