package tv.yixia.bobo.coins;

/**
 * The coins float view of one page (senderHashCode) moved to leftMargin, topMargin; the other
 * pages move theirs there too.
 */
public class CoinPositionEvent {
    private final int senderHashCode;
    private final int leftMargin;
    private final int topMargin;

    public CoinPositionEvent(int senderHashCode, int leftMargin, int topMargin) {
        this.senderHashCode = senderHashCode;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    public int getSenderHashCode() {
        return senderHashCode;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }
}
