package bb;

/**
 * Argument checks.
 */
public final class CurrentUserHolder {

    private CurrentUserHolder() {
    }

    /** Throws IllegalArgumentException with message when the condition is false. */
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
