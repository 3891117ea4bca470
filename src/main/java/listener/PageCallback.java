package listener;

/**
 * Marks the reader's base pages (activities and fragments).
 */
public interface PageCallback {
}
