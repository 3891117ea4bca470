/*
 * A square-style video card that adds three things to the base play-square card: a topic/channel
 * footer, an edit-mode checkbox, and click routing into a topic page. When isChannelTopicShown
 * holds and the effective media item has bound topics, showTopicInfo swaps the user/share row for
 * the footer and fills in the title, topic name and participation count. Otherwise followUser
 * brings the user row back. onPageStateChanged sets isSquareAnimating, and that flag changes how
 * channel clicks behave and whether the channel image and follow button appear. lastMediaId
 * remembers the item whose channel image was hidden in state 1. onLikeClick only checks that both
 * layouts were found, and it gates every topic update.
 */
package com.kg.v1.card.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adolescent.AdolescentModeHelper;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.mirovex.v3.model.BbVideoBindTopic;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.pelteno.view.ClickUtils;

import appcontext.AppContextHolder;
import span.TagSpan;

import java.util.List;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 广场样式Item
 * {@linkplain #onPageStateChanged(int)}
 */

public class KgPlaySquareCardViewImplSimplify1 extends KgPlaySquareCardViewImpl {

    /**
     * Shown or hidden in turn by showTopicInfo, followUser and onPageStateChanged.
     */
    private ImageView userChannelImage;

    private TextView channelInfoCountText;
    private TextView channelInfoNameText;

    protected TextView channelWorksNumText;
    /**
     * Cached at the last bindData. onClick2, showTopicInfo and onPageStateChanged read this copy
     * rather than asking the card again.
     */
    private BbMediaItem mediaItem;
    /**
     * Set when page state 1 hides the channel image and cleared on state 2. While it matches,
     * showTopicInfo will not re-show the image for that same media id.
     */
    private String lastMediaId = null;
    /**
     * Created lazily and reused for every title this view builds.
     */
    private TagSpan radiusBackgroundSpan;
    protected CheckBox checkBox;

    public KgPlaySquareCardViewImplSimplify1(Context context) {
        this(context, null);
    }

    public KgPlaySquareCardViewImplSimplify1(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public KgPlaySquareCardViewImplSimplify1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * shareLayout and footerLayout are inherited fields assigned here. onLikeClick treats the
     * topic UI as available only when both are found in this layout.
     */
    @Override
    protected void initViews() {
        super.initViews();
        userChannelImage = (ImageView) findViewById(R.id.user_info_channel_img);
        shareLayout = (RelativeLayout) findViewById(R.id.user_layout);
        footerLayout = (LinearLayout) findViewById(R.id.channel_layout);
        channelInfoNameText = (TextView) findViewById(R.id.channel_info_name_tx);
        channelInfoCountText = (TextView) findViewById(R.id.channel_info_count_tx);
        channelWorksNumText = (TextView) this.findViewById(R.id.player_ui_user_channel_works_num_tx);
        checkBox = (CheckBox) this.findViewById(R.id.news_item_check);
    }

    /**
     * Topic info is drawn after the base bind so it can override the base visibility. The checkbox
     * mirrors the card's selection only in edit mode and is gone otherwise.
     */
    @Override
    protected void bindData(CardDataItemForMain cardDataItemForMain) {
        super.bindData(cardDataItemForMain);
        mediaItem = cardDataItemForMain.getEffectiveMediaItem();
        if (isChannelTopicShown(mediaItem)) {
            showTopicInfo(mediaItem, cardDataItemForMain.getPendingItem());
        }
        if (null != checkBox) {
            if(cardDataItemForMain.isEditMode()) {
                checkBox.setChecked(cardDataItemForMain.isSelected());
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        // Control state 1 appends the plain watch count to the text the base bind has just set,
        // after an ideographic space and a normal space. Because it appends, it depends on
        // super.bindData resetting the text first; otherwise each bind would add the count again.
        if(mediaItem != null && mediaItem.getUserChannelCtrlState() == 1 ) {
            String watchCountPure = mediaItem.getWatchCountContentPure();
            if (!StringUtils.isEmpty(watchCountPure)) {
                watchCountTx.setText(watchCountTx.getText() + "　 " + watchCountPure);
            }
        }
    }

    @Override
    public void onCommentSupport(CommentBean item, boolean likeOrDislike) {
        super.onCommentSupport(item, likeOrDislike);
    }

    /**
     * Edit mode takes every click: it flips the selection, syncs the checkbox and posts EDIT_CARD.
     * Topic routing applies only when the item has a non-empty topic id and adolescent monitoring
     * is off.
     */
    @Override
    public void onClick2(View v) {
        if (cardDataItem.isEditMode() && checkBox != null) {
            cardDataItem.setSelected(!cardDataItem.isSelected());
            checkBox.setChecked(cardDataItem.isSelected());
            postEvent(CardEvent.EDIT_CARD);
        } else {
            if (cardDataItem.getEffectiveMediaItem() != null && !TextUtils.isEmpty(cardDataItem.getEffectiveMediaItem().getTopicId())&&!AdolescentModeHelper.getInstance().isMonitoringEnabled()) {

                // A video-area tap on a new-topic-UI item whose media type is not 12 opens the
                // topic page with this item's media id. The click returns even when the context is
                // not an Activity.
                if (v.getId() == R.id.video_area_container && cardDataItem.getEffectiveMediaItem().isNewTopicUI() && cardDataItem.getEffectiveMediaItem().getMediaType() != 12) {
                    if (getContext() instanceof Activity) {
                        UserBaseSwipeActivity.launch((Activity) getContext(), cardDataItem.getEffectiveMediaItem().getTopicId(), mediaItem.getMediaId(),null, mediaItem != null ? mediaItem.getStatisticFromSource() : -1);
                        StatisticsReporter.getInstance().reportTopicFeedCardClick(cardDataItem.getEffectiveMediaItem());
                    }
                    return;
                } else if (v.getId() == R.id.user_info_channel_img || v.getId() == R.id.channel_layout) {
                    // While the square animates, a channel click plays the video instead,
                    // throttled by ClickUtils.FastClick. The click is reported even when the throttle
                    // ignores it.
                    if (isSquareAnimating) {
                        if (!ClickUtils.FastClick.isFastClick()) {
                            CardEventParams params = new CardEventParams(CardEvent.Play);
                            params.setPayload(this);
                            postEvent(params);
                        } else {
                            if (DebugLog.isDebug()) {
                                DebugLog.w("playerControlLogic", "animation square onClick ignore");
                            }
                        }
                        if (cardDataItem != null && cardDataItem.getEffectiveMediaItem() != null) {
                            StatisticsReporter.getInstance().reportSquareChannelClick(cardDataItem.getEffectiveMediaItem());
                        }
                        return;
                    } else {
                        // When the square is not animating, a channel tap opens the topic page
                        // without a media id and reports the entrance click.
                        if (getContext() instanceof Activity) {
                            UserBaseSwipeActivity.launch((Activity) getContext(), cardDataItem.getEffectiveMediaItem().getTopicId(), mediaItem != null ? mediaItem.getStatisticFromSource() : -1);
                            StatisticsReporter.getInstance().reportTopicEntranceClick(cardDataItem.getEffectiveMediaItem());
                        }
                        return;
                    }
                }

            }
            // Clicks on any other view, and items without a topic, go to the base handling.
            super.onClick2(v);
        }
    }

    /**
     * After a play-list update the view shows the topic row or the user row again, but only when
     * both layouts exist.
     */
    @Override
    protected void onPlayListUpdated() {
        if (onLikeClick()) {
            if (isChannelTopicShown(cardDataItem.getEffectiveMediaItem())) {
                showTopicInfo(cardDataItem.getEffectiveMediaItem(),cardDataItem.getPendingItem());
            } else {
                followUser();
            }
        }
    }

    /**
     * Reverses showTopicInfo's layout. Outside animation the portrait is shown. During animation
     * the portrait is left as it is, and if isFollowableSource holds, the follow button is reset
     * to full scale. In that case the user name is indented by
     * common_simplify_margin_left_and_right plus margin_22.
     */
    private void followUser() {

        shareLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.GONE);
        userChannelImage.setVisibility(View.GONE);
        if (!isSquareAnimating) {
            portraitImg.setVisibility(View.VISIBLE);
            portraitBg.setVisibility(View.VISIBLE);
        } else {
            boolean isVisibleNow = isFollowableSource(cardDataItem.getEffectiveMediaItem().getStatisticFromSource());
            if (isVisibleNow) {
                int paddingLeft = (int)(getResources().getDimension(R.dimen.common_simplify_margin_left_and_right)
                        + getResources().getDimension(R.dimen.margin_22));
                userNameTx.setPadding(paddingLeft, 0, 0, 0);
                followTx.setScaleX(1f);
                followTx.setScaleY(1f);
                followTx.setVisibility(View.VISIBLE);
                followTx.setPadding((int) getResources().getDimension(R.dimen.margin_13), 0, (int) getResources().getDimension(R.dimen.margin_3), 0);
            }
        }
        channelWorksNumText.setVisibility(View.GONE);
        previewPlayImg.setVisibility(View.VISIBLE);
        watchCountTx.setVisibility(View.VISIBLE);
        updateMediaBinding(true);
    }

    /**
     * 展示绑定话题的频道信息
     */
    private void showTopicInfo(BbMediaItem effectiveItem, BbMediaItem pendingItem) {
        // Items without bound topics get the user row, so the footer is never shown with an empty
        // topic list.
        if(!onLikeClick()){
            return;
        }
        // 判断该Item是否有绑定话题
        if (!hasBindTopic(effectiveItem)) {
            followUser();
            return;
        }

        // The new-topic UI hides the counts, sharing and interaction row, and builds the title as
        // the channel-center string, a space and the item title, followed by "·" and the pending
        // title when present. The span covers only the channel-center prefix: a 4-character prefix
        // is spanned over 0 to 4. A null basic leaves the item-title part empty.
        if(effectiveItem.isNewTopicUI()) {
            channelWorksNumText.setVisibility(View.VISIBLE);
            previewPlayImg.setVisibility(View.GONE);
            channelInfoCountText.setVisibility(View.GONE);
            updateMediaBinding(false);
            watchCountTx.setVisibility(View.GONE);
            sharePyqImg.setVisibility(View.GONE);
            shareWxImg.setVisibility(View.GONE);
            String headerContent = getContext().getString(R.string.kg_user_channel_center) + " " + (effectiveItem.getBbMediaBasic() == null ? "" : effectiveItem.getBbMediaBasic().getTitle());
            StringBuilder stringBuilder = new StringBuilder(headerContent);
            if(pendingItem !=null && pendingItem.getBbMediaBasic() !=null){
                stringBuilder.append("·");
                stringBuilder.append(pendingItem.getBbMediaBasic().getTitle());
            }
            SpannableString title = new SpannableString(stringBuilder.toString());
            title.setSpan(getRadiusBackgroundSpanForTitle(), 0, getContext().getString(R.string.kg_user_channel_center).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            movieNameTx.setText(title);
        } else {
            channelWorksNumText.setVisibility(View.GONE);
            previewPlayImg.setVisibility(View.VISIBLE);
            channelInfoCountText.setVisibility(View.VISIBLE);
            watchCountTx.setVisibility(View.VISIBLE);
            updateMediaBinding(true);
        }
        shareLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);
        userChannelImage.setOnClickListener(this);
        footerLayout.setOnClickListener(this);
        portraitImg.setVisibility(View.GONE);
        portraitBg.setVisibility(View.GONE);
        // Uses the cached mediaItem, not the effectiveItem argument. The image appears only for a
        // new media id, outside animation, and with monitoring off.
        if (!mediaItem.getMediaId().equals(lastMediaId) && !isSquareAnimating&&!AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            userChannelImage.setVisibility(View.VISIBLE);
        }
        // hasBindTopic has already ensured this list is non-empty, so index 0 is in range.
        List<BbVideoBindTopic> topicInfos = effectiveItem.getBbVideoPlayWrapper().getBindTopics();
        //显示频道的名字只要，状态有就行。。
        if (topicInfos.get(0).getBasic() != null && topicInfos.get(0).getBasic().getTitle() != null) {
            StatisticsReporter.getInstance().reportTopicEntranceShow(cardDataItem.getEffectiveMediaItem());
            String content = topicInfos.get(0).getBasic().getTitle();
            if (pendingItem != null && pendingItem.getBbMediaBasic() != null) {
                StringBuilder stringBuilder = new StringBuilder(content);
                stringBuilder.append("·");
                stringBuilder.append(pendingItem.getBbMediaBasic().getTitle());
                channelInfoNameText.setText(stringBuilder.toString());
            }else {
                channelInfoNameText.setText(content);
            }
        }
        //pendingitem数据人数的逻辑优先级最高
        if (pendingItem != null && pendingItem.getBbMediaStat() != null) {
            String content = String.format(getContext().getString(R.string.kg_play_square_bo_dan_count), pendingItem.getBbMediaStat().getParticipationNum());
            channelInfoCountText.setText(content);
        } else if (topicInfos.get(0).getStat() != null) {
            String content = String.format(getContext().getString(R.string.kg_play_square_card_play_count), topicInfos.get(0).getStat().getParticipationNum());
            channelInfoCountText.setText(content);
            channelWorksNumText.setText(content);
        }

    }

    /**
     * 绑定topic数据时，更新评论/点赞/踩
     * @param isNormal 是否要正常显示 评论和点赞
     */
    private void updateMediaBinding(boolean isNormal){
        commentTx.setVisibility(isNormal ? View.VISIBLE : View.GONE);
        likeTx.setVisibility(isNormal ? View.VISIBLE : View.GONE);
        dislikeImg.setVisibility((cardDataItem.enabled && isNormal) ? View.VISIBLE : View.GONE);
    }

    /**
     * A true result guarantees a non-empty bound-topic list, which showTopicInfo relies on for
     * get(0).
     */
    private boolean hasBindTopic(BbMediaItem pBbMediaItem) {
        if (pBbMediaItem == null) {
            return false;
        }
        if (pBbMediaItem.getBbVideoPlayWrapper() == null
                || pBbMediaItem.getBbVideoPlayWrapper().getBindTopics() == null
                || pBbMediaItem.getBbVideoPlayWrapper().getBindTopics().isEmpty()) {

            return false;
        }
        return true;
    }

    /**
     * Built once from two colours and three pixel sizes taken from resources. Later theme changes
     * do not rebuild it.
     */
    private TagSpan getRadiusBackgroundSpanForTitle() {
        if (radiusBackgroundSpan == null) {
            radiusBackgroundSpan = new TagSpan(ContextCompat.getColor(getContext(),R.color.white)
                    , ContextCompat.getColor(getContext(),R.color.black)
                    , getContext().getResources().getDimensionPixelSize(R.dimen.margin_2)
                    , getContext().getResources().getDimensionPixelSize(R.dimen.text_size_10)
                    , getContext().getResources().getDimensionPixelSize(R.dimen.margin_5));
        }
        return radiusBackgroundSpan;
    }

    /**
     * Set by onPageStateChanged and read by the click, follow and channel-image logic.
     */
    private boolean isSquareAnimating = false;
    @Override
    public ViewGroup onPageStateChanged(int oldState) {
        super.onPageStateChanged(oldState);
        switch (oldState) {
            case 1:
                this.isSquareAnimating = true;
                break;
            case 2:
                this.isSquareAnimating = false;
                break;
            default:
                break;
        }

        if (!onLikeClick() || !isChannelTopicShown(cardDataItem.getEffectiveMediaItem())) {
            return null;
        }

        if (hasBindTopic(cardDataItem.getEffectiveMediaItem())) {
            portraitImg.setVisibility(View.GONE);
            portraitBg.setVisibility(View.GONE);
            switch (oldState) {
                case 1:
                    if (AppContextHolder.getActivityCount() <= 1) {
                        userChannelImage.setVisibility(View.GONE);
                        if (mediaItem != null) {
                            lastMediaId = mediaItem.getMediaId();
                        }
                    }
                    break;
                case 2:
                    if (AppContextHolder.getActivityCount() <= 1) {
                        userChannelImage.setVisibility(View.VISIBLE);
                    }
                    lastMediaId = null;
                    break;
            }

        }
        return null;
    }

    /**
     * True only once initViews has found both the share and the footer layouts.
     */
    private boolean onLikeClick() {
        return shareLayout != null && footerLayout != null;
    }
}
