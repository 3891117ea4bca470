/*
 * Lets a component receive key events and back presses, each returning a boolean.
 */
package tv.yixia.bb.cyvatro.base;

import android.view.KeyEvent;

public interface KeyEventHandler {
    public boolean onKey(int keyCode, KeyEvent event);

    public boolean interceptBack();
}
