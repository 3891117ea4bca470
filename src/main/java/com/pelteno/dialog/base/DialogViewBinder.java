package com.pelteno.dialog.base;

/**
 * Fills a PromptDialog's views once its layout is made.
 */
public interface DialogViewBinder {
    void bind(DialogViewHolder holder);
}
