package com.kg.v1.friends.user;

import com.kg.v1.index.base.IndexPlayerView;

/**
 * A page of a pager that plays its cards in the shared outer player: the pager hands it the player
 * when the page is attached (null when it goes) and asks it to stop playing.
 */
public interface OuterPlayCooperative {

    void setOuterSquarePlayCooperation(IndexPlayerView cooperation);

    void safeStopPlay(int where);
}
