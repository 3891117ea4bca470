package com.kg.v1.eventbus;

/**
 * Asks the main screen to switch to the tab at index; needAutoRefresh asks that tab to refresh.
 */
public class MainTabSwitchEvent {
    public int index;
    public boolean needAutoRefresh;

    public MainTabSwitchEvent(int index) {
        this(index, false);
    }

    public MainTabSwitchEvent(int index, boolean needAutoRefresh) {
        this.index = index;
        this.needAutoRefresh = needAutoRefresh;
    }
}
