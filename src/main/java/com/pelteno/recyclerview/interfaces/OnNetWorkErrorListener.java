package com.pelteno.recyclerview.interfaces;

/**
 * Told when the user taps the footer of an LRecyclerView whose last page failed to load.
 */
public interface OnNetWorkErrorListener {
    void reload();
}
