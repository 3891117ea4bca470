/*
 * Event pairing a type code with a video id, plus selected and pinned flags that both start false.
 */
package common.model;

/**
 * @description 分享事件
 */
public class ShareEvent {

    public static final int TYPE_SHARE = 1;
    public static final int TYPE_REPORT = 2;

    private boolean selected = false;
    public String videoId;
    public boolean pinned = false;
    private int type = 0;

    public ShareEvent(int type, String videoId) { this.type = type;this.videoId = videoId; }

    /**
     * True only when type equals TYPE_SHARE; TYPE_REPORT or any other value gives false.
     */
    public boolean isType() {
        return type == TYPE_SHARE;
    }

    /**
     * Returns this, so it can be chained onto the constructor.
     */
    public ShareEvent setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }
}
