package com.kg.v1.eventbus;

/**
 * Asks the home pages to update; updateMsg names the page (its cateId) where one is meant.
 */
public class HomeUpdateEvent {
    private final int eventWhat;
    private final String updateMsg;

    public HomeUpdateEvent(int eventWhat, String updateMsg) {
        this.eventWhat = eventWhat;
        this.updateMsg = updateMsg;
    }

    public int getEventWhat() {
        return eventWhat;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }
}
