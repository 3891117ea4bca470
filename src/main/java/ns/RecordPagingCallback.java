package ns;

/**
 * Marks the reader page that pages through the reading records.
 */
public interface RecordPagingCallback {
}
