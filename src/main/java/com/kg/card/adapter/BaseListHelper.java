package com.kg.card.adapter;

/**
 * What a list (CardContract.ListCallback) tells about its request.
 */
public class BaseListHelper {

    /**
     * The HTTP method of a list's page request.
     */
    public enum RequestType {
        GET,
        POST
    }
}
