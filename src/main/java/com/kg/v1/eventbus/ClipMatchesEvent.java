package com.kg.v1.eventbus;

/**
 * Posted when the clipboard holds content that the app recognises (for example a reward link).
 */
public class ClipMatchesEvent {
    private final String clipContent;

    public ClipMatchesEvent(String clipContent) {
        this.clipContent = clipContent;
    }

    public String getClipContent() {
        return clipContent;
    }
}
