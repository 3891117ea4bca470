package ns;

/**
 * Marks the pages whose comment list scrolls with the page.
 */
public interface CommentScrollFlags {
}
