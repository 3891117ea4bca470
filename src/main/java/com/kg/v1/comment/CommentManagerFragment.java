/*
 * Hosts a comment list and a comment details screen as child fragments and relays events between
 * them and the host. playerMode, taken from FeedUiConfig, decides whether the list under parentTag
 * is a VideoCommentFragment or a BbCommentFragment; onCreateView adds it, and
 * CommentEventHandler.openDetails adds or shows the details fragment under detailsTag.
 * setDetailModel, showComments and updateMediaItem push a new media item into the list, while the
 * input, click and dismiss methods forward to the VideoCommentFragment after re-attaching
 * inputArea. Back presses close visible details first, and closeComments either finishes the
 * activity or hides this fragment, depending on activityAlone. The setters for the input area,
 * state listener and pull listener only reach the list in onCreateView or a later forwarding call,
 * so they should be set before the view is built.
 */
package com.kg.v1.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.feed.ui.FeedUiConfig;
import com.mirovex.base.BaseFragment;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.view.RefreshListView;
import com.kg.v1.comment.model.CommentInputContent;
import com.kg.v1.comment.view.CommentCombinationView;
import com.kg.v1.player.PlayerScrollCallback;
import com.kg.v1.player.VideoCommentFragment;
import com.kg.v1.player.VideoPlayerView;
import com.kg.v1.player.model.CommentPlayerData;
import com.kg.v1.player.model.VideoModel;

import java.io.Serializable;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 评论管理类，负责调用子评论fragment和进行评论相关的关联操作 兼容播放器、详情页
 */
public class CommentManagerFragment extends BaseFragment implements VideoPlayerView {
    /**
     * Tags under which the list and details fragments go into the child transactions; every later
     * lookup passes the same tag, so a found fragment is reused rather than duplicated.
     */
    private final String parentTag = "FragmentTag_commentParent";
    private final String detailsTag = "FragmentTag_commentDetails";

    public static final String ARG_COMMENT_SOURCE = "BundleParams_commentSource";
    public static final String ARG_FROM_SOURCE = "BundleParams_fromSource";
    public static final String ARG_ACTIVITY_ALONE = "BundleParams_ActivityAlone";
    /**
     * Both sources stay -1 when the argument is missing and are reported to child fragments
     * through CommentEventHandler's getters.
     */
    private int commentSource = -1;
    private int fromSource = -1;
    /**
     * These start from FeedUiConfig; activityAlone is overwritten in onCreate and setDetailModel,
     * whereas playerMode is never reassigned, so the mode is fixed for the fragment's life.
     */
    private boolean activityAlone = !FeedUiConfig.isNewDetailsEnabled();
    private boolean playerMode = FeedUiConfig.isNewDetailsEnabled();
    private CommentCombinationView inputArea;
    private VideoModel videoModel;
    private CommentEventHandler commentListener;
    private CommentListener stateListener;

    private BbMediaItem mediaItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentSource = getArguments() != null
                ? getArguments().getInt(ARG_COMMENT_SOURCE, -1)
                : -1;

        fromSource = getArguments() != null
                ? getArguments().getInt(ARG_FROM_SOURCE, -1)
                : -1;

        // With no arguments at all this yields false, but arguments lacking the key default to
        // true, and either result replaces the FeedUiConfig-based starting value.
        activityAlone = getArguments() != null && getArguments().getBoolean(ARG_ACTIVITY_ALONE, true);

        // Kept only if the stored value is a BbMediaItem; otherwise the field keeps whatever it
        // already held.
        Serializable mediaItem = getArguments() != null
                ? getArguments().getSerializable("params_mediaitem")
                : null;

        if (mediaItem instanceof BbMediaItem) {
            this.mediaItem = (BbMediaItem) mediaItem;
        }

        // Created only when missing and handed to the list fragment in onCreateView as its source
        // provider or comment listener.
        if (commentListener == null) {
            commentListener = new CommentEventHandler();
        }
    }

    public void setStateListener(CommentListener listener) {
        stateListener = listener;
    }

    /**
     * Passed on only in onCreateView in player mode, so setting it after the view exists does not
     * reach the current list.
     */
    private RefreshListView.PullListener refreshListener;
    @Override
    public void setPullDownListener(RefreshListView.PullListener listener) {
        refreshListener = listener;
    }

    public void setInputArea(CommentCombinationView inputArea) {
        this.inputArea = inputArea;
    }

    /**
     * The item counts as the same when it is the identical object or, with a previous item, has an
     * equal media id (TextUtils.equals, so two null ids also match). The field is replaced either
     * way, but only a different item or needReload closes visible details and updates the list;
     * for example, a new object with the same id and needReload false just swaps the field.
     */
    public void updateMediaItem(@NonNull BbMediaItem item, boolean needReload) {
        boolean isSame = mediaItem == item;
        if (mediaItem != null) {
            isSame = isSame || TextUtils.equals(item.getMediaId(), mediaItem.getMediaId());
        }
        mediaItem = item;
        if (!isSame || needReload) {
            BbCommentDetailsFragment detailsFragment = findFragmentByTag(this, detailsTag, BbCommentDetailsFragment.class);
            if (detailsFragment != null && !detailsFragment.isHidden()) {
                detailsFragment.closeDetails();
            }
            if (playerMode) {
                VideoCommentFragment fragment = findFragmentByTag(this, parentTag, VideoCommentFragment.class);
                if (fragment != null) {
                    fragment.onCurrentMediaItemChanged(mediaItem);
                    fragment.setMediaItem(mediaItem);
                    fragment.setVideoModel(videoModel);
                    fragment.setCommentInputArea(inputArea);

                    // Only player mode reloads on request; the other mode clears and resets the
                    // item and does nothing more.
                    if (needReload) {
                        fragment.reload();
                    }
                }
            } else {
                BbCommentFragment fragment = findFragmentByTag(this, parentTag, BbCommentFragment.class);
                if (fragment != null) {
                    fragment.cleanCommentData(mediaItem);
                    fragment.setBbMediaItem(mediaItem);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bb_comment_fragment_manager_ly, container, false);

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        AbsCommentFragment commentFragmentParent = null;

        // playerMode picks the list type, and an existing list under parentTag is reused and
        // reconfigured instead of being recreated.
        if (playerMode) {
            FrameLayout commentFrameLayout = (FrameLayout) view.findViewById(R.id.bb_comment_manager_comment_container);
            // Player mode pads the container top and bottom by dimension resources before the list
            // is placed inside.
            commentFrameLayout.setPadding(0, (int)getContext().getResources().getDimension(R.dimen.margin_42), 0
                    ,(int)getContext().getResources().getDimension(R.dimen.player_detail_bottom_margin));
            VideoCommentFragment fragment = BaseFragment.findFragmentByTag(this, parentTag, VideoCommentFragment.class);
            if (fragment == null) {
                fragment = new VideoCommentFragment();
            }
            commentFragmentParent = fragment;
            fragment.onCurrentMediaItemChanged(mediaItem);
            fragment.setMediaItem(mediaItem);
            fragment.setVideoModel(videoModel);
            fragment.setSourceProvider(commentListener);
            fragment.setScrollListener(stateListener);
            fragment.setCommentInputArea(inputArea);
            fragment.setPullDownListener(refreshListener);
        } else {
            BbCommentFragment fragment = BaseFragment.findFragmentByTag(this, parentTag, BbCommentFragment.class);
            if (fragment == null) {
                fragment = new BbCommentFragment();
            }
            commentFragmentParent = fragment;
            fragment.cleanCommentData(mediaItem);
            fragment.setBbMediaItem(mediaItem);
            fragment.setBbCommentListener(commentListener);
        }

        // replace removes whatever the container held, and commitAllowingStateLoss lets the commit
        // run even after state is saved, at the cost of the change possibly not being restored.
        transaction.replace(R.id.bb_comment_manager_comment_container, commentFragmentParent, parentTag);
        transaction.commitAllowingStateLoss();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only this fragment's reference is dropped; a rebuilt view passes null to
        // setScrollListener unless setStateListener is called again, and openDetails then skips
        // the details lock.
        stateListener = null;
    }

    /**
     * Returns true, consuming the back press, only when a visible details fragment was closed;
     * otherwise false so the caller handles it.
     */
    @Override
    public boolean onBackPressed() {
        BbCommentDetailsFragment fragment = BaseFragment.findFragmentByTag(this, detailsTag, BbCommentDetailsFragment.class);

        if (fragment != null && !fragment.isHidden()) {
            fragment.closeDetails();
            return true;
        }
        return false;
    }

    /**
     * Given to the list fragment so that it can ask this manager to close, open details, or report
     * the comment and from sources.
     */
    private class CommentEventHandler implements CommentActionListener {

        @Override
        public void onCloseRequested(boolean byBack) {
            closeComments();
        }

        @Override
        public void openDetails(BbMediaItem media, CommentBean comment,
                                boolean unread, Bundle transData) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BbCommentDetailsFragment fragment = findFragmentByTag(CommentManagerFragment.this, detailsTag, BbCommentDetailsFragment.class);
            // The animations are set before replace or show so that those operations use them.
            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
            // The first open adds a new details fragment; later opens show the existing one, which
            // closeDetails may have hidden.
            if (fragment == null) {
                fragment = new BbCommentDetailsFragment();
                transaction.replace(R.id.bb_comment_manager_comment_details_container, fragment, detailsTag);
            } else {
                transaction.show(fragment);
            }
            // In player mode the state listener is told details are locked before the details are
            // shown, and it is also handed to the details fragment.
            if (playerMode) {
                CommentListener listener = stateListener;
                if (listener != null) {
                    listener.setDetailsLocked(true);
                }
                VideoCommentFragment commentFragmentParent = findFragmentByTag(CommentManagerFragment.this, parentTag, VideoCommentFragment.class);
                fragment.setCommentListener(stateListener);
                fragment.showDetails(media, comment.getCmtId(), unread, commentFragmentParent);
            } else {
                BbCommentFragment commentFragmentParent = findFragmentByTag(CommentManagerFragment.this, parentTag, BbCommentFragment.class);
                fragment.showDetails(media, comment.getCmtId(), unread, commentFragmentParent);
            }
            // The commit comes after showDetails, so the details fragment is configured within the
            // same call that schedules it.
            transaction.commitAllowingStateLoss();
        }

        @Override
        public int getCommentSource() {
            return commentSource;
        }
        @Override
        public int getFromSource() {
            return fromSource;
        }

    }

    /**
     * Marks this fragment as embedded, so closeComments hides it instead of finishing the
     * activity, and updates the item without forcing a reload; a null media item leaves the
     * current one in place.
     */
    @Override
    public void setDetailModel(CommentPlayerData data) {
        activityAlone = false;
        videoModel = data.getVideoModel();
        if (data.getMediaItem() != null) {
            updateMediaItem(data.getMediaItem(), false);
        }
    }

    @Override
    public void showComments(CommentPlayerData data) {
        // Unlike setDetailModel, this passes needReload true, so the list reloads even when the
        // media id is unchanged.
        videoModel = data.getVideoModel();
        if (data.getMediaItem() != null) {
            updateMediaItem(data.getMediaItem(), true);
        }
    }

    @Override
    public void showCommentResult(boolean isShow, int currentPage) {
        // Only page 1 is handled; other values are ignored.
        if (currentPage == 1) {
            VideoCommentFragment parentFragment = findFragmentByTag(this, parentTag, VideoCommentFragment.class);
            if (parentFragment != null) {
                parentFragment.setCommentInputArea(inputArea);
                parentFragment.setCalculateClientShow(isShow);
            }
        }
    }

    @Override
    public void setPlayerScrollCallback(PlayerScrollCallback callback) {}

    /**
     * Returns false when no VideoCommentFragment is found, otherwise whatever onUserClickEvent
     * returns; like the other forwarding methods, it re-attaches inputArea first so the list uses
     * the latest input view.
     */
    public boolean handleUserClick(int fromType) {
        boolean res = false;
        VideoCommentFragment parentFragment = findFragmentByTag(this, parentTag, VideoCommentFragment.class);
        if (parentFragment != null) {
            parentFragment.setCommentInputArea(inputArea);
            res = parentFragment.onUserClickEvent(fromType);
        }
        return res;
    }

    public boolean isShareDialogShowing() {
        boolean res = false;
        VideoCommentFragment parentFragment = findFragmentByTag(this, parentTag, VideoCommentFragment.class);
        if (parentFragment != null) {
            parentFragment.setCommentInputArea(inputArea);
            res = parentFragment.isShareDialogShow();
        }
        return res;
    }

    public void onUserInput(CommentInputContent content) {
        VideoCommentFragment fragment = findFragmentByTag(this, parentTag, VideoCommentFragment.class);
        if (fragment != null) {
            fragment.setCommentInputArea(inputArea);
            fragment.onGetUserInput(content);
        }
    }

    public void onCommentChanged(CommentInputContent content) {
        VideoCommentFragment fragment = findFragmentByTag(this, parentTag, VideoCommentFragment.class);
        if (fragment != null) {
            fragment.setCommentInputArea(inputArea);
            fragment.onCommentChanged(content);
        }
    }

    public void onDismiss() {
        VideoCommentFragment fragment = findFragmentByTag(this, parentTag, VideoCommentFragment.class);
        if (fragment != null) {
            fragment.setCommentInputArea(inputArea);
            fragment.onDismiss();
        }
    }

    @Override
    public void hideComments(CommentPlayerData data) {}

    /**
     * When embedded, this fragment is hidden in its parent manager with the bottom animations; any
     * exception, such as from a null fragment manager, is printed and swallowed, leaving the
     * fragment visible.
     */
    public void closeComments() {
        if (activityAlone) {
            getActivity().finish();
        } else {
            try {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
                transaction.hide(this);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        BbCommentDetailsFragment fragment = findFragmentByTag(this, detailsTag, BbCommentDetailsFragment.class);
        if (fragment != null) {
            fragment.releaseResource();
        }
        if (playerMode) {
            VideoCommentFragment parentFragment = findFragmentByTag(this, parentTag, VideoCommentFragment.class);
            if (parentFragment != null) {
                parentFragment.releaseResource();
            }
        } else {
            BbCommentFragment parentFragment = findFragmentByTag(this, parentTag, BbCommentFragment.class);
            if (parentFragment != null) {
                parentFragment.releaseResource();
            }
        }
    }
}
