package com.pelteno.recyclerview.view;

import android.view.View;

/**
 * Tells a ScrollableLayout about the list inside its current page: whether that list is at its
 * top, so that a downward drag first scrolls the list and only then pulls the header back.
 */
public class ScrollableHelper {

    /** A page whose list scrolls inside a ScrollableLayout. */
    public interface ScrollableContainer {
        View getScrollableView();

        /** null switches the header-then-list scrolling off for this page. */
        String getScrollableViewId();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /** Whether the layout moves its header for the current page. */
    boolean isNestedScrollEnabled() {
        return currentContainer == null || currentContainer.getScrollableViewId() != null;
    }

    /** Whether the current page's list shows its first row at the top (or has no list). */
    public boolean isTop() {
        View view = currentContainer != null ? currentContainer.getScrollableView() : null;
        return view == null || !view.canScrollVertically(-1);
    }
}
