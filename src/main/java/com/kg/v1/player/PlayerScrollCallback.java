/*
 * Callback contract for list scroll state, page shown or hidden, and comment refresh requests.
 */
package com.kg.v1.player;

import android.widget.AbsListView;

public interface PlayerScrollCallback {
    void onListScrolled(AbsListView view, int scrollStatus);

    void onPageShown();

    void onPageHidden();

    void onRefreshComments();
}
