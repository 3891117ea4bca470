package org.solvetra.qskinloader;

/**
 * A screen that can take the app's skin (day or night theme).
 */
public interface ISkinActivity {

    /**
     * Whether the screen follows skin changes at all.
     */
    boolean isSupportSkinChange();

    /**
     * Whether a skin change applies at once, or when the screen comes back to the front.
     */
    boolean isSwitchSkinImmediately();

    /**
     * Called when the skin changed, for what the screen draws itself.
     */
    void handleSkinChange();
}
