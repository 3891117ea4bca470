package ns;

/**
 * Marks the reader pages that page through a book list.
 */
public interface PagingCallback {
}
