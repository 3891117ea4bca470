package com.kg.v1.view;

import android.view.View;

/**
 * What the floating entry on the index page shows (an ad, or an ad and a task in turn): the
 * view hands its lifecycle, clicks and scrolls to the strategy.
 */
public interface IIndexFloatShowStrategy {

    void bindView(View view);

    /**
     * Loads what to show; defaultRequest is true for the automatic first request.
     */
    void requestData(boolean defaultRequest, int from);

    boolean hasData();

    /**
     * Shows the entry again after the list's scroll state changed to from (-1: no scroll).
     */
    void showView(int from);

    default void showView() {
        showView(-1);
    }

    void onClick();

    void onClickEvent();

    int getStatus();

    void setVisibility(int visibility);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onDestroy();
}
