package com.daldevik.module.primaryplayer;

/**
 * Resizes the video area of the primary player as the page around it scrolls.
 */
public interface PrimaryPlayerModule {

    /** Grows the area by deltaHeight up to its limit; false when nothing changed. */
    boolean expandBy(int deltaHeight);

    /** Shrinks the area by deltaHeight down to its minimum; false when nothing changed. */
    boolean shrinkBy(int deltaHeight);

    /** Animates the area to its full or its minimum height. */
    void animateHeight(boolean expand);
}
