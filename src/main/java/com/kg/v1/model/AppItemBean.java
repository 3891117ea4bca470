package com.kg.v1.model;

/**
 * An app of an app list (AppItemListResult).
 */
public class AppItemBean {

    public AppItemBean() {
    }

}
