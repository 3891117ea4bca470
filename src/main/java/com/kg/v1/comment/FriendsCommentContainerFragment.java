package com.kg.v1.comment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The comment panel of the friends feed's player: the comment manager for the video the feed
 * plays, shown over the feed and hidden again from it (back key or close).
 */
public class FriendsCommentContainerFragment extends CommentManagerFragment {

    private BbMediaItem boundItem;

    /** False on the page that cannot go full screen (the friends player's own page). */
    private boolean canEnterFullScreen = true;

    public void setCanEnterFullScreen(boolean canEnterFullScreen) {
        this.canEnterFullScreen = canEnterFullScreen;
    }

    /** The video whose comments the panel shows; loadComments loads them. */
    public void bindMediaItem(BbMediaItem mediaItem, boolean anim) {
        boundItem = mediaItem;
        if (mediaItem != null) {
            updateMediaItem(mediaItem, false);
        }
    }

    public void loadComments() {
        if (boundItem != null) {
            updateMediaItem(boundItem, true);
        }
    }

    /** True when an open comment's details took the back key. */
    public boolean handleBackPressed() {
        return onBackPressed();
    }

    /** Hides the panel in the feed's fragment manager, sliding down when anim is set. */
    public void hideCommentPanel(boolean anim) {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (anim) {
            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        }
        transaction.hide(this);
        transaction.commitAllowingStateLoss();
    }
}
