/*
 * Holds a page's mode, a timestamp and a label; TYPE_FIRST and TYPE_SECOND are defined as mode
 * values, but mode starts at 0, which is neither.
 */
package app.pager;

public class PageConfig {

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public int mode = 0;

    private long timestamp;
    private String label;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
