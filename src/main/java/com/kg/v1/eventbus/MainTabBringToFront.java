package com.kg.v1.eventbus;

/**
 * Brings the main tab bar to the front (true) or lets it go back (false).
 */
public class MainTabBringToFront {
    public boolean bringToFront;

    public MainTabBringToFront(boolean bringToFront) {
        this.bringToFront = bringToFront;
    }
}
