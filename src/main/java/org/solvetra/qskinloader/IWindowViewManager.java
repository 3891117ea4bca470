package org.solvetra.qskinloader;

/**
 * Keeps the windows (dialogs, pop-ups) whose views follow a skin change.
 */
public interface IWindowViewManager {
}
