package nettask;

/**
 * Marks the reader presenters that run network tasks.
 */
public interface TaskCallback {
}
