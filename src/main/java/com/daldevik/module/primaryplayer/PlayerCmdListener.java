package com.daldevik.module.primaryplayer;

import com.mirovex.v3.model.media.BbMediaItem;

/**
 * What the player's comment pages answer to the player and to comment details: the video they
 * show, and changes to reply counts, comment likes and the comment panel's visibility.
 */
public interface PlayerCmdListener {

    /** The video whose comments the page shows, or null before one is set. */
    BbMediaItem getCurrentBbMediaItem();

    /**
     * A reply was added (isAdd) or deleted: replyed is the id of the comment replied to, deleted
     * the id of the deleted reply.
     */
    void updateReplyNum(String deleted, String replyed, boolean isAdd);

    /** A comment was liked (isSupport) or its like taken back. */
    void updateCommentSupport(String cmtId, boolean isSupport);

    /** The comment panel was hidden. */
    void onHideComment();
}
