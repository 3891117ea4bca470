package com.kg.v1.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.daldevik.module.primaryplayer.PlayerCmdListener;
import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.bbfeedplayer.R;

/**
 * A comment's details inside a details page that holds its comment list itself: newInstance puts
 * them into the page's container (or shows the ones already there) and names the comment.
 */
public class CommentDetailsFragment extends BbCommentDetailsFragment {

    /** The tag the details are kept under in the host's child fragments. */
    public static final String TAG_IN_PLAYER_DETAILS = "CommentDetailFragmentInPlayerDetails";

    /**
     * Shows the comment cmtId of media in host's container containerId, reusing current when it is
     * still added. The comment list parent hears of replies; openInput opens the reply input once
     * the comment is loaded. msg, the message the details were opened from, names the same comment.
     */
    public static CommentDetailsFragment newInstance(int containerId, String cmtId, Fragment host,
                                                     CommentDetailsFragment current, BbMediaItem media,
                                                     PlayerCmdListener parent, CommentBeanMsg msg,
                                                     boolean openInput) {
        CommentDetailsFragment fragment = current != null && current.isAdded() ? current : new CommentDetailsFragment();
        FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        if (fragment == current) {
            transaction.show(fragment);
        } else {
            transaction.replace(containerId, fragment, TAG_IN_PLAYER_DETAILS);
        }
        transaction.commitAllowingStateLoss();
        fragment.showDetails(media, cmtId, openInput, parent);
        return fragment;
    }
}
