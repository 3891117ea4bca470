package com.daldevik.module.primaryplayer;

import com.mirovex.v3.model.media.BbMediaItem;

/**
 * What a comment page under the player answers: the video whose comments it shows, and the reply
 * and like counts it redraws when a comment changes elsewhere.
 */
public interface PlayerCmdListener {

    BbMediaItem getCurrentBbMediaItem();

    void updateReplyNum(String deleted, String replyed, boolean isAdd);

    void updateCommentSupport(String cmtId, boolean isSupport);
}
