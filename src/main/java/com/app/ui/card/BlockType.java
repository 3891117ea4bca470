package com.app.ui.card;

/**
 * The block of a list that a card belongs to.
 */
public enum BlockType {
    LocalVideo,
    SplitLine,
    UserMovie,
    TT_UserVideo
}
