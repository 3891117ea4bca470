package com.kg.v1.eventbus;

/**
 * The red packet configuration changed; flag tells what (2 and 6: a new treasure node).
 * parentHash names the view that asked for it, needAutoOpenBox asks it to open the box.
 */
public class RedPacketConfigUpdateEvent {
    private final int flag;
    private int parentHash;
    private boolean needAutoOpenBox;

    public RedPacketConfigUpdateEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public int getParentHash() {
        return parentHash;
    }

    public void setParentHash(int parentHash) {
        this.parentHash = parentHash;
    }

    public boolean isNeedAutoOpenBox() {
        return needAutoOpenBox;
    }

    public void setNeedAutoOpenBox(boolean needAutoOpenBox) {
        this.needAutoOpenBox = needAutoOpenBox;
    }
}
