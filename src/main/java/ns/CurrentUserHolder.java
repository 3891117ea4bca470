package ns;

/**
 * Marks the reader's search page.
 */
public interface CurrentUserHolder {
}
