package com.kg.v1.index;

import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.ICommonUser;

/**
 * The user's own page as the index tab gets it from FeedPlayerManager.getIndexPage(); the index
 * shows it as a Fragment.
 */
public interface UserFragment {

    /**
     * The user of the video that plays on the index, and the viewer's relation to that user
     * (either may be null while nothing plays).
     */
    void updateUserInfo(ICommonUser user, BbMediaRelation relation);
}
