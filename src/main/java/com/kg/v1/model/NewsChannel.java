package com.kg.v1.model;

/**
 * One tab of the mine page's news pager: its position and its title.
 */
public class NewsChannel {

    public String title;

    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
