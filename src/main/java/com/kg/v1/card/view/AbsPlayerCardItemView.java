/*
 * Base for feed cards that host a video player and, optionally, an auto-scrolling comment strip
 * driven by AutoScrollViewController. Player callbacks arrive through onPlayerEventSimpleChannel
 * and onPageStateChanged, which track whether the card is visible and pass play, pause, completion
 * and scroll events on to the controller. handleEvent turns a sent comment into a local
 * CommentBean for the strip. The controller exists only if initViews inflated its ViewStub, and
 * every controller call is null-guarded, so without it these paths do nothing. updateLikeStatus
 * flips the like state of the current media, updating the counts, the view and the server through
 * SocialActions.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import com.bumptech.glide.request.RequestOptions;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaStat;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.comment.view.AutoScrollViewController;
import com.daldevik.module.primaryplayer.PlayerEventKeys;
import com.kg.v1.logic.BubbleTipGuide;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.mine.SocialActions;
import com.app.v1.deliver.StatisticsReporter;

import app.feed.ui.FeedUiConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.StringUtils;

public abstract class AbsPlayerCardItemView extends AbsCardItemViewForMain implements
        PlayerEventKeys, AutoScrollViewController.Callback {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerStateDef {
    }

    /**
     * Page states and player states reuse small numbers across groups; 1 is both STATE_RESUME and
     * STATE_COMPLETE, for example. A value only has meaning together with the callback that
     * delivers it.
     */
    public static final int STATE_START_PLAY = 16;

    public static final int STATE_STOP_PLAY = 17;

    public static final int STATE_PREPARED = 3;

    public static final int STATE_PAUSE = 4;

    public static final int STATE_RESUME = 1;

    public static final int STATE_STOP_TO_IDLE = 2;

    public static final int STATE_COMPLETE = 1;

    public static final int STATE_ERROR = 2;

    public static final int STATE_BUFFERING = 3;

    public static final int STATE_STALL_BUFFERING = 4;

    public static final int STATE_STALL_END = 5;

    public static final int STATE_DOWNLOAD_SPEED = 6;

    public static final int STATE_SEEK_COMPLETE = 7;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerModeDef {
    }

    public static final int MODE_PORTRAIT_FULLSCREEN = 8;

    public static final int MODE_PORTRAIT_WINDOW = 9;

    /**
     * Extra event ids: EVENT_SEND_COMMENT is handled in handleEvent and EVENT_LIST_SCROLL in
     * onExtraEvent.
     */
    public static final int EVENT_SEND_COMMENT = 10;

    public static final int EVENT_PLAYER_DESTROYED = 11;

    public static final int EVENT_JUMP_NEXT = 12;

    public static final int EVENT_LIST_SCROLL = 13;


    /**
     * Set from outside through setCardListener and may be null.
     */
    protected OuterPlayerSyncListener cardListener;

    protected int tabHeight = 0;//底部导航栏高度

    /**
     * Built once per view in the constructor by buildImageOptions, so it reflects the screen size
     * at the time of construction.
     */
    protected RequestOptions glideOptions;

    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String key, int from, int token, @Nullable Message data) {
        // Keys are matched by exact string, unknown keys are ignored, and null is always returned.
        // commentSupportAction passes its payload on only when Message.obj really is a
        // CardEventParams.
        switch (key) {
            case "onStart":
                if (autoScrollController != null) {
                    autoScrollController.onPlayStart();
                }
                break;
            case "onPause":
                if (autoScrollController != null) {
                    autoScrollController.onPlayPause();
                }
                break;
            case "onComplete":
                if (autoScrollController != null) {
                    autoScrollController.onPlayComplete();
                }
                break;
            case "commentSupportAction":
                if (data != null && data.obj instanceof CardEventParams) {
                    CardEventParams cardEventParams = (CardEventParams) data.obj;
                    sendCardEvent(cardEventParams);
                }
                break;
        }
        return null;
    }

    @Override
    public boolean isVisibleToUser() {
        // Starts false, becomes true on STATE_PREPARED, and becomes false again on STATE_STOP_PLAY
        // or STATE_STOP_TO_IDLE in onPageStateChanged; other states leave it unchanged.
        return visibleToUser;
    }

    @Override
    public void onCommentSupport(CommentBean commentBean, boolean isSupport) {
        // A support change is reported only while a comment strip exists; the event carries the
        // comment so the receiver knows which one changed.
        if (autoScrollController != null) {
            CardEventParams cardEventParams = new CardEventParams(isSupport ? CardEvent.COMMENT_SUPPORT : CardEvent.COMMENT_CANCEL_SUPPORT);
            cardEventParams.setComment(commentBean);
            sendCardEvent(cardEventParams);
        }
    }

    private boolean visibleToUser;

    public AbsPlayerCardItemView(Context context) {
        this(context, null);
    }

    public AbsPlayerCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPlayerCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Tab height and image options are fixed here at construction, before initViews runs.
        tabHeight = (int) getResources().getDimension(R.dimen.kg_main_tab_height);
        glideOptions = buildImageOptions();
    }

    public Object onExtraEvent(int event, Object... args) {
        // Only EVENT_LIST_SCROLL is handled; it tells the comment strip that the list moved.
        switch (event) {
            case EVENT_LIST_SCROLL:
                if (autoScrollController != null) {
                    autoScrollController.onListScroll();
                }
                break;
        }
        return null;
    }

    @Override
    protected void initViews() {
        // The comment strip is inflated from its stub only when feed titles are disabled;
        // otherwise the controller stays null and every strip feature below is skipped.
        if (FeedUiConfig.isFeedTitleDisabled()) {
            ViewStub stubAutoScrollCommentController = (ViewStub) findViewById(R.id.friends_auto_scroll_comment_ctr);
            if (stubAutoScrollCommentController != null) {
                autoScrollController = (AutoScrollViewController) stubAutoScrollCommentController.inflate();
            }
        }
        if (autoScrollController != null) {
            autoScrollController.setAutoScrollViewControllerCallback(this);
        }
    }

    private AutoScrollViewController autoScrollController;

    protected AutoScrollViewController getAutoScrollViewController() {
        return null;
    }

    public ViewGroup onPageStateChanged(int state) {
        // Visibility comes first: the stop states clear it, and the prepared state sets it, primes
        // the strip, and starts auto-scroll when next-loop playback is supported and the strip
        // says it can start.
        if (state == STATE_STOP_PLAY || state == STATE_STOP_TO_IDLE) {
            visibleToUser = false;
        } else if (state == STATE_PREPARED) {
            visibleToUser = true;
            if (autoScrollController != null)
                autoScrollController.onPrepared();
            if (PlayerLauncher.supportsNextLoop()) {
                if (autoScrollController != null && autoScrollController.canStartScroll()) {
                    autoScrollController.startAutoScroll();
                }
            }
        }
        // On start, resume and both stop states, the strip gets the current media's id, statistics
        // source, type and channel, or nulls and zeros when the item lacks stats. noCommentSupport
        // is true when the comment count parses to 0 or less, with unparsable text read as 0, so
        // "" gives true and "7" gives false. Only start and resume then start auto-scroll, and
        // only with next-loop support.
        if (state == STATE_START_PLAY || state == STATE_RESUME || state == STATE_STOP_PLAY || state == STATE_STOP_TO_IDLE) {
            if (autoScrollController != null) {
                String mediaId = null;
                String channelId = null;
                boolean noCommentSupport = false;
                int statFrom = 0;
                int mediaType = 0;
                if (cardDataItem != null && cardDataItem.getEffectiveMediaItem() != null && cardDataItem.getEffectiveMediaItem().getBbMediaStat() != null) {
                    mediaId = cardDataItem.getEffectiveMediaItem().getMediaId();
                    statFrom = cardDataItem.getEffectiveMediaItem().getStatisticFromSource();
                    mediaType = cardDataItem.getEffectiveMediaItem().getMediaType();
                    channelId = cardDataItem.getEffectiveMediaItem().getChannelId();
                    if (cardDataItem.getEffectiveMediaItem().getBbMediaStat() != null)
                        noCommentSupport = StringUtils.toInt(cardDataItem.getEffectiveMediaItem().getBbMediaStat().getCommentNum(), 0) <= 0;
                }
                autoScrollController.setMediaInfo(mediaId, noCommentSupport);
                autoScrollController.setStatisticInfo(statFrom, mediaType, channelId);
            }
            if ((state == STATE_START_PLAY || state == STATE_RESUME)
                    && PlayerLauncher.supportsNextLoop()) {
                if (autoScrollController != null) {
                    autoScrollController.startAutoScroll();
                }
            }
        }
        return null;
    }

    public void getAnchorLocation(int[] location) {
        getLocationOnScreen(location);
    }

    public View getFloatPlayerAnchorView() {
        // The card itself is the anchor that a floating player positions against.
        return AbsPlayerCardItemView.this;
    }

    @Override
    public Object handleEvent(int eventId, Object... args) {
        // A sent comment is echoed into the strip only when the first argument is non-empty text
        // and the card has media; super.handleEvent is called in every case.
        if (eventId == EVENT_SEND_COMMENT && autoScrollController != null) {
            String comment = "";
            if (args != null && args[0] != null) {
                comment = String.valueOf(args[0]);
            }
            if (TextUtils.isEmpty(comment))
                return super.handleEvent(eventId, args);
            if (cardDataItem != null && cardDataItem.getEffectiveMediaItem() != null) {
                CommentBean bBCommentBean = new CommentBean();
                bBCommentBean.setComment(comment);
                bBCommentBean.setSendBySelf(true);
                // The local bean is marked as sent by self and filled with the signed-in user's
                // icon and id.
                bBCommentBean.setUserIcon(KgUserInfo.getInstance().getUserIcon());
                bBCommentBean.setUserId(KgUserInfo.getInstance().getUserId());
                bBCommentBean.setVideoId(cardDataItem.getEffectiveMediaItem().getMediaId());
                insertComment(bBCommentBean);
            }
        }
        return super.handleEvent(eventId, args);
    }

    private void resetAutoScroll() {
        if (autoScrollController != null) {
            autoScrollController.reset();
        }
    }

    private void insertComment(CommentBean bBCommentBean) {
        // The comment is dropped unless its video id equals the current card's media id, so a
        // comment meant for another video never lands in a reused card.
        if (autoScrollController != null && bBCommentBean != null && bBCommentBean.getVideoId() != null && cardDataItem != null && cardDataItem.getEffectiveMediaItem() != null && TextUtils.equals(bBCommentBean.getVideoId(), cardDataItem.getEffectiveMediaItem().getMediaId())) {
            autoScrollController.insertComment(bBCommentBean);
        }
    }

    private void updateComment(CommentBean bBCommentBean) {
        if (autoScrollController != null && bBCommentBean != null && bBCommentBean.getVideoId() != null && cardDataItem != null && cardDataItem.getEffectiveMediaItem() != null && TextUtils.equals(bBCommentBean.getVideoId(), cardDataItem.getEffectiveMediaItem().getMediaId())) {
            autoScrollController.updateComment(bBCommentBean);
        }
    }

    public boolean canAutoScroll() {
        return true;
    }

    /**
     * Toggles the like on the current media, and cardDataItem must be non-null. If the media is
     * not liked and upNum is "5", the count becomes 6, the label shows "6", the view is selected,
     * the relation becomes 1, the type is 1 and the bubble tip appears. If the media is liked and
     * upNum is "1", the count becomes 0 and the label reads 点赞 when source is 6, otherwise empty.
     * Nothing happens when there is no media or no relation.
     */
    protected void updateLikeStatus(TextView likeTextView, int source) {
        BbMediaItem mediaItem = cardDataItem.getEffectiveMediaItem();
        BbMediaRelation mediaRelation = mediaItem == null ? null : mediaItem.getBbMediaRelation();
        BbMediaStat mediaStat = mediaItem == null ? null : mediaItem.getBbMediaStat();
        if (mediaItem == null || mediaRelation == null) return;
        boolean isLike = mediaRelation.getHaveLikeOrUnLike() == 1;
        try {
            // A null stat block or a non-numeric count lands in the catch, which only prints the
            // trace; the relation flip, the server call and the report below still run.
            int value = Integer.parseInt(mediaStat.getUpNum());
            value = isLike ? value - 1 : value + 1;
            if (value <= 0) {
                likeTextView.setText(source == 6 ? "点赞" : "");
            } else {
                likeTextView.setText(String.valueOf(value));
            }

            mediaStat.setUpNum(String.valueOf(value));
            // This is checked before the flip, so it runs when switching from dislike to like and
            // lowers the dislike count by one, for example "3" to "2".
            if (mediaRelation.getHaveLikeOrUnLike() == 2) {
                int downValue = Integer.parseInt(mediaStat.getDownNum());
                downValue = isLike ? downValue : downValue - 1;
                mediaStat.setDownNum(String.valueOf(downValue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The selected state shows the new like state, which is the inverse of the old one.
        likeTextView.setSelected(!isLike);

        mediaRelation.setHaveLikeOrUnLike(isLike ? 0 : 1);
        // -1 removes a like and 1 adds one, both for the server call and for the statistics
        // report.
        int type = isLike ? -1 : 1;
        // 0-默认 1-赞 2-踩
        SocialActions.supportVideo(type, mediaItem.getMediaId(), source, mediaItem.getReason() != null ? mediaItem.getReason().getJsonString() : "", mediaItem.getUserId());

        if (type == 1) {
            BubbleTipGuide.getInstance().showGuide(likeTextView);
        }
        StatisticsReporter.getInstance().reportVideoUpDown(mediaItem, true, mediaItem.getStatisticFromSource() + "", String.valueOf(type));
    }

    public void setCardListener(@Nullable OuterPlayerSyncListener cardListener) {
        this.cardListener = cardListener;
    }


}
