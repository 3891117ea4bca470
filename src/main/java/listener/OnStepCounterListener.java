package listener;

/**
 * Marks the pages that follow the step counter (the game page and the home pager).
 */
public interface OnStepCounterListener {
}
