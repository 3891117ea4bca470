package com.pelteno.card;

/**
 * A card that frees what it holds (players, images) when its list lets it go.
 */
public interface RecyclableCardView {

    void recycle();
}
