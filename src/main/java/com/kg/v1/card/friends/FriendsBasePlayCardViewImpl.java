/*
 * Base card view for a friends-feed video item. It binds a media item's title, optional topic
 * labels, author area, operation bar and a lazily inflated featured-comment block, and turns user
 * input into card events. Clicks that reach onClick2 pass a 310 ms debounce and then go to
 * playOnClick, which reports the click with clickSource and sends a Play event. handleEvent stores
 * the new data item from params[0] and refreshes only the part of the card tied to the event code.
 * An edit mode, applied only for certain statistic sources, slides the content aside to reveal a
 * selection checkbox.
 */
package com.kg.v1.card.friends;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.model.PlaybackEvent;

import com.mirovex.v3.model.BbFriendsVideoBindAudio;
import com.mirovex.v3.model.BbFriendsVideoPlayWrapper;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.pelteno.view.LabelsView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.comment.view.FeaturedCommentContainerView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.view.FriendCardOperationView;
import com.kg.v1.friends.view.SubscribeFriendCombinationView;

import account.AccountManager;

import app.friends.PlayerState;

import prefs.PreferenceStore;

import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public abstract class FriendsBasePlayCardViewImpl extends AbsPlayerCardItemView implements PlayerState {

    protected View topLine;
    protected TextView titleView;
    protected LabelsView topicLabels;
    protected SubscribeFriendCombinationView userInfoArea;
    // 评论信息区
    protected FeaturedCommentContainerView commentContainer;
    // 底部信息区
    protected FriendCardOperationView cardOperationView;
    // 编辑状态标记
    protected LinearLayout areaContainer;
    protected CheckBox checkBox;
    /**
     * Horizontal space the checkbox needs: its measured width plus its left and right margins.
     * updateEditMode scrolls the area container by this amount.
     */
    private int checkBoxWidth;
    /**
     * Time of the last click accepted by onClick2, in milliseconds. It is 0 until the first click,
     * so the first click always passes the debounce.
     */
    private long lastClickTime;
    /**
     * Set by onClick2 to 1 for the title and 4 for any other view, then passed to the click
     * statistics report.
     */
    protected int clickSource;
    /**
     * Points to the card itself and is used as the target when the skin background is applied.
     */
    protected View itemView;

    public FriendsBasePlayCardViewImpl(Context context) {
        super(context);
    }

    public FriendsBasePlayCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsBasePlayCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        topLine = findViewById(R.id.friend_top_line);
        titleView = (TextView) findViewById(R.id.friend_article_title_tx);
        topicLabels = (LabelsView) findViewById(R.id.friend_topic_labels_view);
        userInfoArea = (SubscribeFriendCombinationView) findViewById(
                R.id.user_info_area);
        userInfoArea.initViewStyle(11, 15, 54);

        cardOperationView = (FriendCardOperationView) findViewById(R.id.friend_base_info_layout);
        areaContainer = (LinearLayout) findViewById(R.id.friend_area_container);

        checkBox = (CheckBox) findViewById(R.id.news_item_check);
        if (checkBox != null) {
            // measure(0, 0) passes unspecified measure specs, so the checkbox reports its natural
            // width before layout. For example, a 48 px box with 8 px margins on each side gives a
            // checkBoxWidth of 64.
            checkBox.measure(0, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) checkBox
                    .getLayoutParams();
            checkBoxWidth = checkBox.getMeasuredWidth() + layoutParams.leftMargin
                    + layoutParams.rightMargin;
        }

        itemView = this;
        if (titleView != null) {
            titleView.setOnClickListener(this);
        }
        if (topicLabels != null) {
            // Only labels whose data is a bound topic with a non-empty media id send an
            // enter-topic event, carrying that id as the payload; other label clicks do nothing.
            topicLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    if (data != null && data instanceof BbFriendsVideoBindAudio) {
                        BbFriendsVideoBindAudio bindAudio = (BbFriendsVideoBindAudio) data;
                        if (bindAudio.getBasic() != null && !TextUtils.isEmpty(bindAudio.getBasic().getMediaId())) {
                            final CardEventParams cardEventParams = new CardEventParams(CardEvent.CardEvent_enter_Topic_Page);
                            cardEventParams.setPayload(bindAudio.getBasic().getMediaId());
                            FriendsBasePlayCardViewImpl.this.sendCardEvent(cardEventParams);
                        }
                    }
                }

            });
        }

        // The card root and the operation bar use this view as their click listener, the same
        // handler the title uses.
        setOnClickListener(this);
        cardOperationView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the skin background selector each time the card is attached to a window.
        SkinManager.with(itemView).setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel).applySkin(false);
    }

    @Override
    protected void bindCardData(CardDataItemForMain model) {
        BbMediaItem mediaItem = model.getEffectiveMediaItem();
        if (mediaItem != null) {
            // The first card in the list has no top divider; every other position shows it.
            if (model.getPosition() == 0) {
                topLine.setVisibility(GONE);
            } else {
                topLine.setVisibility(VISIBLE);
            }

            updateEditMode(mediaItem.getStatisticFromSource());

            if (titleView != null) {
                BbMediaBasic bbMediaBasic = mediaItem.getBbMediaBasic();
                if (bbMediaBasic != null && !TextUtils.isEmpty(bbMediaBasic.getTitle())) {
                    titleView.setVisibility(VISIBLE);
                    titleView.setText(bbMediaBasic.getTitle());
                } else {
                    titleView.setVisibility(GONE);
                }
            }
            // Labels are touched only when the preference flag is on, the label view exists and
            // the user is logged in; otherwise their visibility stays as it was. Inside this
            // branch they are hidden first and shown again only when the source is not 120 and the
            // item has at least one bound topic.
            if (PreferenceStore.getInstance().getBoolean("bb_topic_show_label", false) && topicLabels != null && AccountManager.getInstance().isLoggedIn()) {
                topicLabels.setVisibility(GONE);
                BbFriendsVideoPlayWrapper bbFriendsVideoPlayWrapper = mediaItem.getBbFriendVideoWrapper();
                if ((mediaItem.getStatisticFromSource() != 120) && bbFriendsVideoPlayWrapper != null) {
                    List<BbFriendsVideoBindAudio> bindAudios = bbFriendsVideoPlayWrapper.getBindTopics();
                    if (bindAudios != null && !bindAudios.isEmpty()) {
                        topicLabels.setVisibility(VISIBLE);
                        topicLabels.setLabels(bindAudios, new LabelsView.LabelTextProvider<BbFriendsVideoBindAudio>() {
                            @Override
                            public CharSequence getLabelText(TextView textView, int i, BbFriendsVideoBindAudio bbFriendsVideoBindAudio) {
                                // A topic with no basic info gets an empty label.
                                return bbFriendsVideoBindAudio.getBasic() == null ? "" : bbFriendsVideoBindAudio.getBasic().getTitle();
                            }
                        });
                    }
                }
            }

            userInfoArea.bindData(mediaItem);
            cardOperationView.bindData(mediaItem);

            // The featured comment block is created once, on the first item that has a featured
            // comment: a ViewStub is inflated, or an already inflated container is reused.
            if (mediaItem.containsFeaturedComment() && (commentContainer == null)) {
                View view = findViewById(R.id.bb_featured_comment_layout);
                if (view instanceof ViewStub) {
                    commentContainer = (FeaturedCommentContainerView) ((ViewStub) view).inflate();
                } else if (view instanceof FeaturedCommentContainerView) {
                    commentContainer = (FeaturedCommentContainerView) view;
                }
            }
            // Once created, the container is bound for every later item, including items without a
            // featured comment.
            if (null != commentContainer)
                commentContainer.bindData(this, mediaItem, cardEventListener);

        }
    }



    @Override
    public Object handleEvent(int eventCode, Object... params) {
        // Each handled case first stores the data item from params[0], and nothing is refreshed
        // when params[0] is not a card data item. Every code, handled or not, is still passed to
        // the base class.
        switch (eventCode) {
            // 关注状态更新，只更新关注按钮部分
            case 6:
            // Only the follow button is refreshed; a missing media item or relation shows as not
            // followed.
            case 11: {
                if (updateCardData(params)) {
                    BbMediaRelation relation = cardDataItem
                            .getEffectiveMediaItem() == null ? null : cardDataItem
                            .getEffectiveMediaItem().getBbMediaRelation();
                    userInfoArea.updateFollowState(relation == null ? false : relation.getFollow());
                }
                break;
            }
            case 8: {
                if (updateCardData(params)) {
                    cardOperationView.updateLikeState(
                            cardDataItem.getEffectiveMediaItem());
                }
                break;
            }
            case 9: {
                if (updateCardData(params)) {
                    cardOperationView.updateCommentState(
                            cardDataItem.getEffectiveMediaItem());
                }
                break;
            }
            case 13: {
                // The playback event is read from params[1] and forwarded to the author area.
                if (updateCardData(params) && null != userInfoArea && params[1] instanceof PlaybackEvent) {
                    final PlaybackEvent playbackEvent = (PlaybackEvent) params[1];
                    userInfoArea.onPlaybackEvent(playbackEvent);
                }
                break;
            }
            default:
                break;
        }
        return super.handleEvent(eventCode, params);
    }

    @Override
    public void onClick2(View v) {
        // The base handler runs before the debounce, so it also sees clicks that are dropped
        // below.
        super.onClick2(v);

        // Clicks less than 310 ms after the last accepted one are dropped without updating
        // lastClickTime, so the window counts from the accepted click. With an accepted click at
        // 1000 ms, a click at 1200 ms is ignored and one at 1400 ms is accepted.
        if ((System.currentTimeMillis() - lastClickTime > 0) && (System.currentTimeMillis() - lastClickTime < 310)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (v.getId() == R.id.friend_article_title_tx) {
            clickSource = 1;
        } else {
            clickSource = 4;
        }

        playOnClick(v);

    }

    protected void playOnClick(View v) {
        // While the friends animation runs, the click is ignored entirely: no report and no Play
        // event.
        if (com.daldevik.friends.FriendsAnimationHelper.isRunningAnimation()) {
            if (DebugLog.isDebug()) {
                DebugLog.w("clickEvent", "ignore click play because friend video activity is running animation");
            }
        } else {
            StatisticsReporter.getInstance()
                    .reportFeedMediaClick(cardDataItem.getEffectiveMediaItem(),
                            clickSource);
            // 从点击事件触发的播放
            CardEventParams params = new CardEventParams(CardEvent.Play);
            // 点击评论区时标记为 1，其余为 0
            params.setPosition(v.getId() == R.id.friend_comment_tx ? 1 : 0);
            sendCardEvent(params);
        }

    }


    /**
     * Returns true and replaces cardDataItem only when params[0] is a CardDataItemForMain; null or
     * empty params leave the current item in place.
     */
    private boolean updateCardData(Object[] params) {
        boolean update = false;
        if (null != params && params.length > 0 && params[0] instanceof CardDataItemForMain) {
            this.cardDataItem = (CardDataItemForMain) params[0];
            update = true;
        }
        return update;
    }

    /**
     * Returns 2 for every media item.
     */
    protected int getItemViewType(BbMediaItem mediaItem) {
        return 2;
    }

    // 编辑状态切换
    private void updateEditMode(int statisticFromSource) {
        // Edit mode applies only when the checkbox exists and the statistic source is 7, 63 or 8.
        // A negative scrollTo x moves the content right by checkBoxWidth to uncover the checkbox,
        // and leaving edit mode scrolls back to 0.
        if (null != checkBox && (statisticFromSource == 7
                || statisticFromSource == 63 || statisticFromSource == 8)) {
            if (cardDataItem.isEditMode()) {
                checkBox.setChecked(cardDataItem.isSelected());
                areaContainer.scrollTo(-checkBoxWidth, 0);
                checkBox.setVisibility(VISIBLE);
            } else {
                areaContainer.scrollTo(0, 0);
                checkBox.setVisibility(GONE);
            }
            cardOperationView.setEditMode(cardDataItem.isEditMode());
            userInfoArea.setEditMode(cardDataItem.isEditMode(), this);

        }

    }


    protected void resetAutoScroll() {
        // Flips the item's selection, mirrors it on the checkbox, then posts an EDIT_CARD event.
        cardDataItem.setSelected(!cardDataItem.isSelected());
        checkBox.setChecked(cardDataItem.isSelected());
        postEvent(CardEvent.EDIT_CARD);
    }

    @Override
    public boolean canAutoScroll() {
        // Always reports that this card cannot auto scroll.
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // Lets the author area recycle its state when the card is reset.
        if(null != userInfoArea)
            userInfoArea.recycle();
    }
}
