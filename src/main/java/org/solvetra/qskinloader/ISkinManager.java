package org.solvetra.qskinloader;

import android.view.View;

/**
 * The skin engine: gives a view, and with children its whole tree, the current skin's resources.
 */
public interface ISkinManager {

    void applySkin(View view, boolean applyChildren);
}
