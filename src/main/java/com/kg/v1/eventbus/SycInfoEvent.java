package com.kg.v1.eventbus;

/**
 * Hands a reward result (extra) back to the view whose hashCode is parentHash.
 */
public class SycInfoEvent {
    private final int fromSource;
    private final int type;
    private final int parentHash;
    private final Object extra;

    public SycInfoEvent(int fromSource, int type, int parentHash, Object extra) {
        this.fromSource = fromSource;
        this.type = type;
        this.parentHash = parentHash;
        this.extra = extra;
    }

    public int getParentHash() {
        return parentHash;
    }

    public Object getExtra() {
        return extra;
    }
}
