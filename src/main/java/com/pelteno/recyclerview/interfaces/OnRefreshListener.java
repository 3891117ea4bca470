package com.pelteno.recyclerview.interfaces;

/**
 * Told when the user pulls an LRecyclerView down from its top (or the list starts a pull-down
 * refresh itself).
 */
public interface OnRefreshListener {
    void onRefresh();
}
