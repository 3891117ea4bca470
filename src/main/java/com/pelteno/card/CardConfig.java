package com.pelteno.card;

import android.support.v4.app.Fragment;

/**
 * Receives the events of the cards of one list.
 */
public interface CardConfig<D extends CardDataItem, E extends CardItemHandler> {

    void onItemClick(D dataItem, E eventParams);

    Fragment getAttachFragment();

    void onDestroy();
}
