package common.model;

/**
 * Posted when settings data changed and should be synchronised and read again.
 */
public class DataChangedEvent {
}
