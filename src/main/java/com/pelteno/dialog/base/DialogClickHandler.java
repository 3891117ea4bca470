package com.pelteno.dialog.base;

import android.view.View;

import com.pelteno.prompt.PromptDialog;

/**
 * Hears taps on the views a PromptDialog was given the ids of.
 */
public interface DialogClickHandler {
    void onClick(DialogViewHolder holder, View view, PromptDialog dialog);
}
