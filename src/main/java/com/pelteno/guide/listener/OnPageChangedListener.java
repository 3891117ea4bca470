package com.pelteno.guide.listener;

/**
 * Told when a paged view moves to another page.
 */
public interface OnPageChangedListener {
    void onPageChanged(int page);
}
