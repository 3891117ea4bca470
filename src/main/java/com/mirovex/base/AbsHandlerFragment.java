package com.mirovex.base;

import android.view.View;

/**
 * A fragment whose worker handler (VisibilityAwareFragment's) hands its messages to
 * handleMessageImpl, with requireView: its view, which must exist by then.
 */
public abstract class AbsHandlerFragment extends VisibilityAwareFragment {

    /**
     * The fragment's view. Throws IllegalStateException before onCreateView has returned one, or
     * after the view is destroyed.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view: requireView was called before"
                    + " onCreateView returned one, or after the view was destroyed.");
        }
        return view;
    }
}
