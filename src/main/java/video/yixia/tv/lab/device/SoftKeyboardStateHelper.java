/*
 * Registers itself as a global layout listener when constructed. On each layout pass it compares
 * the root view's height with the bottom of the visible window frame. The open flag makes it
 * report only changes, so repeated layouts with the keyboard up fire onSoftKeyboardOpened once.
 * When resizing is on, the first resize saves the view's layout height, which closing puts back.
 */
package video.yixia.tv.lab.device;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a view's window for the soft keyboard: when the visible part shrinks by more than a
 * quarter of the root, the keyboard counts as open and the listeners get its height. With
 * setAdjustRootViewLayout the watched view is resized to the visible part.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View view;
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    /**
     * Last reported state; each callback flips it, so each open is paired with at most one close.
     */
    private boolean open;
    private boolean adjustRootViewLayout;
    /**
     * -1 until the first resize saves the layout height; a close restores only when it is set.
     */
    private int originalHeight = -1;

    public SoftKeyboardStateHelper(Activity activity, View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setAdjustRootViewLayout(boolean adjust) {
        this.adjustRootViewLayout = adjust;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int rootHeight = view.getRootView().getHeight();
        // Example: root 2000px and visible bottom 1200 give 800, which is over 500, so the
        // keyboard counts as open; a bottom of 1900 gives 100 and counts as closed.
        int keyboardHeight = rootHeight - visible.bottom;
        if (!open && keyboardHeight > rootHeight / 4) {
            open = true;
            if (adjustRootViewLayout) {
                // The new height runs from the view's top in the window down to the visible
                // bottom, e.g. top 200 and bottom 1200 give 1000.
                resize(visible.bottom - viewTop());
            }
            // Iterating over a copy lets a listener add or remove listeners in its callback
            // without a ConcurrentModificationException.
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (open && keyboardHeight <= rootHeight / 4) {
            open = false;
            if (adjustRootViewLayout && originalHeight != -1) {
                resize(originalHeight);
            }
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    private int viewTop() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    private void resize(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (originalHeight == -1) {
            // Saved only once, so close restores the height from before the first resize, not an
            // earlier resized one.
            originalHeight = params.height;
        }
        params.height = height;
        view.setLayoutParams(params);
    }
}
