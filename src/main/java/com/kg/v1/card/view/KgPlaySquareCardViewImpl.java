/*
 * Drives one autoplay video card on the square feed. It shows the preview, title, counts, author
 * and follow button, and routes taps to card events, share dialogs, dislike, like and follow
 * requests. initViews wires every tappable child to this card, bindData fills them from the card's
 * effective media item, and the handleEvent, onExtraEvent and onPlayerEventSimpleChannel hooks
 * react later to numeric commands and named player events. Most commands first replace
 * cardDataItem through acceptCardData. The playlist and red-packet views are inflated lazily from
 * ViewStubs, and the per-media flags currentMediaId, tipsShown and redPacketShown are shared
 * between binding, player events and page-state changes.
 */
package com.kg.v1.card.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adolescent.AdolescentModeHelper;
import appcontext.AppContextHolder;
import debug.DebugConfig;
import app.feed.ui.FeedUiConfig;
import mine.MineServiceProxy;
import format.CommentCountFormatter;
import textstyle.TextViewStyler;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaStat;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;
import com.pelteno.ripple.RippleCompatDrawable;
import com.pelteno.ripple.RippleDecorView;
import com.pelteno.view.LoadingDrawable;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.kg.v1.ads.view.card.BbCardBannerAdView;
import com.kg.v1.ads.view.card.window.BbDisplayWindowListAdView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.channel.view.FeedPlayListVideoView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.FeedFollowToLogin;
import com.kg.v1.index.base.BasePageHelper;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.index.dislike.DislikeDialogHelper;
import com.kg.v1.index.follow.FollowRecommendUserListLy;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareDialog;
import com.kg.v1.share.ShareHelper;
import com.kg.v1.share.ShareWay;
import com.kg.v1.view.CircleImageView;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.solvetra.qskinloader.ISkinViewHelper;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.bobo.task.TaskRedPacketNodeView;
import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 广场页播放卡片
 */

public class KgPlaySquareCardViewImpl extends AbsPlayerCardItemView implements BbCardBannerAdView.AdShownCallback, FollowRecommendUserListLy.FollowRecommendCallback {

    /**
     * Tag passed to DebugLog for the playlist and follow-animation messages below.
     */
    protected static final String LOG_TAG = "KgPlaySquareCardViewImpl";

    protected ImageView previewImg;
    protected View previewCoverImg;
    protected ImageView previewPlayImg;
    protected FrameLayout playerContainer;
    protected TextView movieNameTx;
    protected ImageView hotspotImg;
    protected TextView watchCountTx;
    protected TextView reasonTx;
    protected TextView likeTx;
    protected CircleImageView portraitImg;
    protected TextView userNameTx;
    protected ImageView followTx;
    protected ImageView dislikeImg;
    protected RelativeLayout portraitBg;
    protected ImageView loadingProgressImg;
    protected LoadingDrawable loadingDrawable;
    protected FrameLayout videoAreaContainer;
    protected RelativeLayout movieInfoLayout;
    protected RelativeLayout baseInfoLayout;
    protected View paddingView;
    /**
     * Background colors picked by card position in bindData, so each card keeps a stable
     * placeholder color behind its preview while the image loads.
     */
    protected TypedArray colorArray;
    protected View titleArea;
    protected BbCardBannerAdView bannerAdView;
    /**
     * Found in initViews and may be null, so every use is null-checked; it is hidden on each bind
     * and only fed a recommendation list through updateUserInfoFromArgs.
     */
    protected FollowRecommendUserListLy recommendUserList;
    /**
     * Never found in initViews: it stays null until command 21 inflates its ViewStub, so every
     * reader must null-check it.
     */
    protected FeedPlayListVideoView playListVideoView;

    private ImageView likeImg;
    protected ImageView commentImg;
    protected ImageView shareImg;
    protected ImageView shareWxImg;
    protected ImageView sharePyqImg;
    /**
     * Display-window ad slot; bindData hides it, command 24 refreshes it, and the
     * "displaywindow_list_candisplay_ad" player event fills it.
     */
    private BbDisplayWindowListAdView displayWindowAdView;
    protected TextView commentTx;
    private RelativeLayout commentLayout;
    private TextView commentDetailTx;
    private TextView commentMoreTx;

    /**
     * Skin helpers re-apply the like and follow drawables through SkinManager, so a skin switch
     * swaps the icons rather than leaving the raw resources set here.
     */
    private ISkinViewHelper likeSkinHelper;
    private ISkinViewHelper followSkinHelper;

    protected RelativeLayout shareLayout;
    protected LinearLayout footerLayout;
    /**
     * Inflated on first use in showRedPacket; until then it is null and the red-packet checks
     * treat it as not showing.
     */
    private TaskRedPacketNodeView redPacketView;
    /**
     * Media id last seen by bindData; a change resets tipsShown and stops the share icon animation
     * so the next media starts clean.
     */
    protected String currentMediaId;
    /**
     * Makes the "onPlayerShareTips" event animate the share icon at most once per media id.
     */
    private boolean tipsShown = false;
    /**
     * Set when a red packet is bound and cleared when the page state becomes 2; while true,
     * "cardBannerTaskRedPacketAllow" answers -1.
     */
    private boolean redPacketShown = false;
    /**
     * Playlist click handler, created once in bindPlayListVideo and reused on later binds.
     */
    private SquarePlayCallback squarePlayCallback;

    /**
     * All constructors funnel into the three-argument one, so setup lives in the base class and
     * initViews.
     */
    public KgPlaySquareCardViewImpl(Context context) {
        this(context, null);
    }

    public KgPlaySquareCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgPlaySquareCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Looks up every child of the layout and registers this card as their click listener; onClick2
     * switches on the same view ids. likeTx, followTx, commentTx, shareImg, dislikeImg, the share
     * icons and several layouts are dereferenced without checks, so the layout must contain them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        this.colorArray = getResources().obtainTypedArray(R.array.color_array);
        this.previewImg = findViewById(R.id.player_ui_preview_img);
        this.previewCoverImg = findViewById(R.id.player_ui_preview_cover_img);
        this.previewPlayImg = findViewById(R.id.player_ui_preview_play_img);
        this.playerContainer = findViewById(R.id.player_container);

        this.movieNameTx = findViewById(R.id.movie_name_tx);
        this.hotspotImg = findViewById(R.id.movie_hotspot_img);
        this.watchCountTx = findViewById(R.id.movie_watch_count_tx);
        this.reasonTx = findViewById(R.id.movie_reason_tx);
        this.likeTx = findViewById(R.id.movie_like_tx);
        this.likeSkinHelper = SkinManager.with(likeTx);
        this.likeImg = findViewById(R.id.movie_like_img);
        // likeImg, commentImg, recommendUserList and commentLayout are optional, so they are only
        // wired when present.
        if (this.likeImg != null) {
            this.likeImg.setOnClickListener(this);
        }
        this.likeTx.setOnClickListener(this);
        recommendUserList = findViewById(R.id.user_info_recommend_list_view);
        if (recommendUserList != null) {
            recommendUserList.setFollowRecommendCallback(this);
        }
        this.commentImg = findViewById(R.id.movie_comment_img);
        this.commentTx = findViewById(R.id.movie_comment_tx);
        this.shareImg = findViewById(R.id.movie_share_img);
        this.dislikeImg = findViewById(R.id.movie_dislike_img);
        this.userNameTx = findViewById(R.id.user_info_name_tx);
        this.followTx = findViewById(R.id.user_follow_tx);
        this.followTx.setOnClickListener(this);
        this.followSkinHelper = SkinManager.with(followTx);
        this.portraitBg = findViewById(R.id.user_info_portrait_bg);
        this.portraitImg = findViewById(R.id.user_info_portrait_img);
        this.titleArea = findViewById(R.id.movie_title_area);
        this.paddingView = findViewById(R.id.movie_padding_view);

        this.loadingProgressImg = findViewById(R.id.player_ui_loading_pb);
        // The loading spinner is a white arc with no arrow, drawn from trim 0 to 0.5 at full alpha
        // over a transparent background.
        this.loadingDrawable = new LoadingDrawable(getContext(), loadingProgressImg);
        this.loadingDrawable.setBackgroundColor(R.color.transparent);
        this.loadingDrawable.setColorSchemeColors(new int[]{getResources().getColor(R.color.white)});
        this.loadingDrawable.setSizeType(0);
        this.loadingDrawable.setArrowScale(1.f);
        this.loadingDrawable.setStartEndTrim(0.f, 0.5f);
        this.loadingDrawable.showArrow(false);
        this.loadingDrawable.setAlpha(255);
        this.loadingProgressImg.setImageDrawable(loadingDrawable);
        this.videoAreaContainer = findViewById(R.id.video_area_container);
        this.videoAreaContainer.setOnClickListener(this);
        this.baseInfoLayout = findViewById(R.id.movie_base_info_layout);
        this.movieInfoLayout = findViewById(R.id.movie_info_layout);
        this.movieInfoLayout.setOnClickListener(this);
        commentLayout = findViewById(R.id.video_comment_layout);
        commentDetailTx = findViewById(R.id.video_comment_detail);
        commentMoreTx = findViewById(R.id.video_comment_more);
        this.portraitImg.setOnClickListener(this);
        this.userNameTx.setOnClickListener(this);
        if (this.commentImg != null) {
            this.commentImg.setOnClickListener(this);
        }
        this.commentTx.setOnClickListener(this);
        if (commentLayout != null) {
            commentLayout.setOnClickListener(this);
        }
        this.shareImg.setOnClickListener(this);
        this.dislikeImg.setOnClickListener(this);
        FeedUiConfig.applyTitleAreaBackground(titleArea);
        this.shareWxImg = findViewById(R.id.share_wx_img);
        this.sharePyqImg = findViewById(R.id.share_pyq_img);

        this.shareWxImg.setOnClickListener(this);
        this.sharePyqImg.setOnClickListener(this);

        TextViewStyler.styleTitle(movieNameTx);
        TextViewStyler.styleUserName(userNameTx);
        TextViewStyler.styleWatchCount(watchCountTx);
        TextViewStyler.styleCount(likeTx);
        TextViewStyler.styleCount(commentTx);
        if (previewCoverImg != null) {
            previewCoverImg.setVisibility(FeedUiConfig.isPreviewCoverEnabled() ? VISIBLE : GONE);
        }
        FeedUiConfig.applyTitleAppearance(movieNameTx);
        FeedUiConfig.applyWatchAppearance(watchCountTx);
        bannerAdView = findViewById(R.id.card_item_player_banner_ad_top_view);
        displayWindowAdView = findViewById(R.id.card_item_display_window_ad_top_view);
        // The adolescent-mode check runs only here, so comment, like and share controls keep the
        // visibility they had when the card was created, even if the mode changes later.
        if (commentImg != null) {
            commentImg.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? GONE : VISIBLE);
        }
        if (commentTx != null) {
            commentTx.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? GONE : VISIBLE);
        }
        if (likeImg != null) {
            likeImg.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? GONE : VISIBLE);
        }
        if (likeTx != null) {
            likeTx.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? GONE : VISIBLE);
        }
        if (shareImg != null) {
            shareImg.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? GONE : VISIBLE);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_card_item_player_square_view_v1;
    }


    /**
     * Resets per-bind widgets, then fills preview, title, counts, author, follow and like state
     * from the effective media item. The banner ad is hidden only when the card has no ad item, so
     * an ad already attached to this data stays up across rebinds.
     */
    @Override
    protected void bindData(CardDataItemForMain data) {
        if (this.bannerAdView != null && data.getAdItem() == null) {
            this.bannerAdView.setVisibility(GONE);
        }
        if (this.recommendUserList != null) {
            this.recommendUserList.setVisibility(GONE);
        }
        if (this.displayWindowAdView != null) {
            this.displayWindowAdView.setVisibility(GONE);
        }
        // Uses the card's own queued next items; hidePlayListVideo clears that queue, so a hidden
        // playlist also stays hidden on the next bind.
        if (this.playListVideoView != null && (this.cardDataItem.getNextItems() == null || this.cardDataItem.getNextItems().isEmpty())) {
            this.playListVideoView.setVisibility(GONE);
        }
        BbMediaItem mediaItem = data.getEffectiveMediaItem();
        if (redPacketView != null) {
            redPacketView.bindDataToUI(null, mediaItem.getMediaId());
        }
        // Only a different media id resets the share tip state; rebinding the same media keeps
        // tipsShown, so the share animation is not replayed.
        if (!TextUtils.equals(currentMediaId, mediaItem.getMediaId())) {
            currentMediaId = mediaItem.getMediaId();
            tipsShown = false;
            if (shareImg != null && shareImg instanceof KgCardShareImageView) {
                ((KgCardShareImageView) shareImg).stopShareAnimation();
            }
        }
        dislikeImg.setVisibility(data.enabled ? VISIBLE : GONE);
        // The default drawable is set before the async load so a recycled card never shows the
        // previous media's preview.
        previewImg.setImageResource(R.drawable.poly_v2_square_play_default_new);
        if (shareImg != null && shareImg instanceof KgCardShareImageView) {
            ((KgCardShareImageView) shareImg).bindShareState(data, false);
        }

        BbMediaBasic basicInfo = (mediaItem == null ? null : mediaItem.getBbMediaBasic());
        BbMediaStat statInfo = (mediaItem == null ? null : mediaItem.getBbMediaStat());
        BbMediaUser userInfo = (mediaItem == null ? null : mediaItem.getBbMediaUser());
        BbMediaRelation relation = (mediaItem == null ? null : mediaItem.getBbMediaRelation());

        // A missing position (-1) is replaced by a random index from 0 to 29 stored on the data
        // item; a later rebind of the same item then reuses the same background color.
        if (data.getPosition() == -1) {
            data.setPosition(new Random().nextInt(30));
        }
        // getColor falls back to 0 when the array entry holds no color.
        videoAreaContainer.setBackgroundColor(colorArray.getColor(data.getPosition(), 0));
        if (mediaItem != null && mediaItem.getLogo() != null) {
            ImageLoader2.getInstance().loadImage(getContext(), previewImg, mediaItem.getLogo(), glideOptions);
        }
        movieNameTx.setText(basicInfo != null ? basicInfo.getTitle() : "");

        // A missing or "0" comment count shows empty text; any other value is passed through
        // CommentCountFormatter.
        if (statInfo != null && !TextUtils.isEmpty(statInfo.getCommentNum()) && !TextUtils.equals("0", statInfo.getCommentNum())) {
            String countStr = CommentCountFormatter.format(getContext(), statInfo.getCommentNum());
            commentTx.setText(countStr);
        } else {
            commentTx.setText("");
        }
        // The like count is shown as the raw string, with the same empty-or-"0" rule as comments.
        if (statInfo != null && !TextUtils.isEmpty(statInfo.getUpNum()) && !TextUtils.equals("0", statInfo.getUpNum())) {
            likeTx.setText(statInfo.getUpNum());
        } else {
            likeTx.setText("");
        }
        watchCountTx.setText(mediaItem == null ? "" : mediaItem.getWatchCountContent());
        // for debug
        if (DebugConfig.isDebugInfoEnabled()) {
            StringBuilder sb = new StringBuilder();
            if (mediaItem.getReason() != null) {
                sb.append(formatReasonJson(mediaItem.getReason().toString()));
                sb.append("refreshCount = ").append(mediaItem.getRefreshTimes());
                sb.append("\nloc = ").append(mediaItem.getPosition());
            }
            reasonTx.setText(sb.toString());
            reasonTx.setVisibility(VISIBLE);
        } else {
            // for release
            reasonTx.setVisibility(GONE);
        }
        // While the follow button is hidden, the name gets the standard left margin and both
        // quick-share icons are hidden. Otherwise the follow icon is skinned from
        // relation.getFollow(), with null relation counting as not following.
        if (followTx.getVisibility() != VISIBLE) {
            userNameTx.setText(userInfo == null ? "" : userInfo.getNickName());
            userNameTx.setPadding((int) getResources().getDimension(R.dimen.common_simplify_margin_left_and_right),
                    0, 0, 0);
            sharePyqImg.setVisibility(GONE);
            shareWxImg.setVisibility(GONE);
        } else {
            boolean isFollowing = (null != relation) && relation.getFollow();
            userNameTx.setText(userInfo == null ? "" : userInfo.getNickName());
            followSkinHelper.setViewAttrs("src",
                    isFollowing ? R.mipmap.common_btn_following_dmodel :
                            R.mipmap.common_btn_add_follow_dmodel).applySkin(false);
        }
        if (userInfo != null && userInfo.getUserIcon() != null) {
            ImageLoader2.getInstance().loadImage(getContext(), portraitImg, userInfo.getUserIcon(),
                    R.drawable.item_user_icon_placeholder_color);
        }
        // A haveLikeOrUnLike of 1 selects the common_btn_like_s_dmodel drawable; any other value,
        // or no relation, selects the middle drawable.
        boolean isLikeIt = relation != null && relation.getHaveLikeOrUnLike() == 1;
        likeSkinHelper.setViewAttrs("drawableLeft",
                        isLikeIt ? R.mipmap.common_btn_like_s_dmodel :
                                R.mipmap.common_btn_like_middle_dmodel)
                .addViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel)
                .applySkin(false);
    }

    /**
     * Does nothing when no card listener is attached.
     */
    public void resetAutoScroll() {
        if (cardListener != null) {
            cardListener.notifyOuterPlayerSyncLocation();
        }
    }

    /**
     * When the item's id equals currentMediaId the flag isNewMedia becomes true and the follow
     * view is reset only if reset is true. Otherwise currentMediaId takes the new id and
     * resetFollowView(false, reset) always runs.
     */
    private void updateMediaBinding(boolean reset) {
        BbMediaItem item = this.cardDataItem.getMediaItem();
        boolean isNewMedia = false;
        if (item != null && item.getMediaId() != null) {
            if (TextUtils.equals(currentMediaId, item.getMediaId())) {
                isNewMedia = true;
            } else {
                currentMediaId = item.getMediaId();
            }
        }
        if (!isNewMedia || reset) {
            // new媒体，或者重置
            resetFollowView(false, reset);
        }
    }

    /**
     * Sizes the ripple to baseInfoLayout and uses its larger side as the maximum radius; for
     * example a 300x120 layout gives a 300x120 ripple with radius 300. This only applies when the
     * layout sits directly inside a RippleDecorView.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (baseInfoLayout != null && baseInfoLayout.getParent() instanceof RippleDecorView) {
            int cornerRadius = Math.max(baseInfoLayout.getMeasuredWidth(), baseInfoLayout.getMeasuredHeight());
            RippleDecorView rippleDecorView = (RippleDecorView) baseInfoLayout.getParent();
            RippleCompatDrawable rippleCompatDrawable = rippleDecorView.getDrawable();
            rippleCompatDrawable.setRippleSize(baseInfoLayout.getMeasuredWidth(), baseInfoLayout.getMeasuredHeight());
            rippleCompatDrawable.setMaxRadius(cornerRadius);
        }
    }

    /**
     * Greys the text from index 0 through the first colon; for "recType: a" that covers "recType:"
     * (indices 0 to 7). Without a colon, indexOf returns -1, so the span is empty. Empty or null
     * text leaves the view untouched.
     */
    private void setHighlightedPrefix(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
                    text.indexOf(":") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(style);
        }
    }

    /**
     * Every tap first marks a square click with BasePageHelper, then dispatches by view id.
     */
    @Override
    public void onClick2(View v) {

        BasePageHelper.markSquareClick();

        // The play request is posted only once BasePageHelper reports the main click as expired;
        // taps arriving sooner are dropped, and only logged in debug builds.
        if (v.getId() == R.id.video_area_container) {
            if (BasePageHelper.isMainClickExpired()) {
                if (DebugLog.isDebug()) {
                    DebugLog.w("playerControlLogic", "watchPreCache", "user Click Play");
                }
                CardEventParams p = new CardEventParams(CardEvent.SquarePlay);
                p.setPayload(this);
                postEvent(p);
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.w("playerControlLogic", "animation square onClick ignore");
                }
            }
        } else if (v.getId() == R.id.movie_info_layout) {

            if (BasePageHelper.isMainClickExpired()) {
                CardEventParams p = new CardEventParams(CardEvent.Play);
                p.setPayload(this);
                postEvent(p);
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.w("playerControlLogic", "animation square onClick ignore");
                }
            }
            if (cardDataItem != null && cardDataItem.getEffectiveMediaItem() != null) {
                StatisticsReporter.getInstance().reportFeedMediaClick(cardDataItem.getEffectiveMediaItem(), 0);
            }
        } else if (v.getId() == R.id.user_info_portrait_img || v.getId() == R.id.user_info_name_tx) {
            BbMediaItem mediaItem = cardDataItem.getEffectiveMediaItem();
            if (mediaItem != null) {
                postEvent(CardEvent.ShowUserInfo);
                if (mediaItem.getBbMediaUser() != null) {
                    StatisticsReporter.getInstance().reportPgcAreaClick(mediaItem);
                }
            }
        } else if (v.getId() == R.id.movie_share_img) {
            postEvent(CardEvent.CANCEL_AUTO_PLAY);
            BbMediaItem item = this.cardDataItem.getEffectiveMediaItem();
            if (item == null || item.getBbMediaBasic() == null) {
                return;
            }
            // Casting the context requires the card to be created with an Activity context.
            showShareDialog((Activity) getContext(), item, shareImg,
                    cardDataItem.getEffectiveMediaItem().getStatisticFromSource(),
                    getCardDataItem());
        } else if (v.getId() == R.id.movie_dislike_img) {
            Activity activity = (Activity) getContext();
            DislikeDialogHelper.DislikeDialogBuilder.getInstance().show(activity, null, cardDataItem.getEffectiveMediaItem(), dislikeImg);
            StatisticsReporter.getInstance().forwardAction(1, cardDataItem.getEffectiveMediaItem());
        } else if (v.getId() == R.id.movie_comment_img || v.getId() == R.id.movie_comment_tx) {
            CardEventParams p = new CardEventParams(CardEvent.Play);
            p.setExtraInt(1);
            p.setPayload(this);
            postEvent(p);
            BbMediaItem item = cardDataItem.getEffectiveMediaItem();
            if (item != null) {
                String from = "";
                if (item.getStatisticFromSource() == 1) {
                    from = String.valueOf(1);
                } else if (item.getStatisticFromSource() == 5) {
                    from = String.valueOf(5);
                }
                StatisticsReporter.getInstance().reportCommentClick(item, from, true);
            }
        } else if (v.getId() == R.id.movie_like_img || v.getId() == R.id.movie_like_tx) {
            if (PlayerLauncher.checkNetworkWithTip()) {
                onLikeClick();
            }
        } else if (v.getId() == R.id.user_follow_tx) {
            followUser();
        } else if (v.getId() == R.id.share_wx_img) {
            shareToWx();
        } else if (v.getId() == R.id.share_pyq_img) {
            shareToPyq();
        }
    }

    /**
     * Posts FeedFollowToLogin carrying the media id on EventBus, but only with network, a media
     * item and a source accepted by isFollowableSource.
     */
    private void followUser() {
        if (PlayerLauncher.checkNetworkWithTip() && cardDataItem != null && cardDataItem.getEffectiveMediaItem() != null
                && isFollowableSource(cardDataItem.getEffectiveMediaItem().getStatisticFromSource())) {
            FeedFollowToLogin event = new FeedFollowToLogin(cardDataItem.getEffectiveMediaItem().getMediaId());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Passes 2 as the from value to the base like toggle.
     */
    private void onLikeClick() {
        updateLikeStatus(likeTx, 2);
    }


    /**
     * Needs both a media item and a relation, or nothing happens. isLike is read before the super
     * call, and the icon choice is the reverse of bindData: a prior value of 1 gives the middle
     * drawable, anything else the s drawable.
     */
    @Override
    protected void updateLikeStatus(TextView likeTx, int from) {
        BbMediaItem mediaItem = this.cardDataItem.getEffectiveMediaItem();
        BbMediaRelation relation = mediaItem == null ? null : mediaItem.getBbMediaRelation();
        if (mediaItem == null || relation == null) {
            return;
        }
        boolean isLike = relation.getHaveLikeOrUnLike() == 1;
        super.updateLikeStatus(likeTx, from);
        likeSkinHelper.setViewAttrs("drawableLeft",
                isLike ? R.mipmap.common_btn_like_middle_dmodel :
                        R.mipmap.common_btn_like_s_dmodel).addViewAttrs("textColor",
                R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);
    }

    /**
     * Turns a JSON object string into "key = value" lines in the order the keys iterate; for
     * example {"a":1,"b":"x"} becomes "a = 1\nb = x\n". Any parse failure, including null input,
     * returns the argument unchanged.
     */
    public static String formatReasonJson(String reasonString) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(reasonString);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                sb.append(item).append(" = ").append(jsonObject.get(item)).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return reasonString;
    }


    /**
     * 是否是可以显示关注按钮的视频来源
     */
    /**
     * The recommendation type of a video as the player's debug panel shows it, or null without one.
     */
    public static String getRecTypeName(String recType) {
        return TextUtils.isEmpty(recType) ? null : "recType: " + recType;
    }

    /**
     * Whitelist of the seven source codes for which the follow button may appear; followUser and
     * updateFollowView both check it.
     */
    protected boolean isFollowableSource(int source) {
        return source == 1
                || source == 31
                || source == 4
                || source == 21
                || source == 22
                || source == 20
                || source == 77;
    }

    /**
     * Returns true, without touching the view, when the item is not a channel source, has no main
     * topic, has no next items, or the playlist view is not inflated. Otherwise it attaches the
     * click callback, shows the list, marks the current item and returns false.
     */
    protected boolean bindPlayListVideo() {
        BbMediaItem item = this.cardDataItem.getMediaItem();
        if (!ChannelHelper.isChannelSource(item.getStatisticFromSource(), item.getStatisticOriginFromSource())
                || item.getMainBindTopic() == null || this.cardDataItem.getNextItems() == null
                || this.cardDataItem.getNextItems().isEmpty() || this.playListVideoView == null) {
            return true;
        }
        if (this.squarePlayCallback == null) {
            this.squarePlayCallback = new SquarePlayCallback((Activity) getContext());
        }
        this.playListVideoView.setCardEventListener(this.squarePlayCallback);
        this.playListVideoView.showPlayList(this.cardDataItem.getNextItems());
        this.playListVideoView.setCurrentMedia(item, true);
        onPlayListUpdated();
        return false;
    }

    /**
     * Empty hook called after the playlist is bound, hidden or refreshed.
     */
    protected void onPlayListUpdated() {

    }

    /**
     * Uses the same channel, topic and queue conditions as bindPlayListVideo. It clears the card's
     * queues after hiding, so later binds and switches see no next items.
     */
    protected void hidePlayListVideo() {
        BbMediaItem item = this.cardDataItem.getMediaItem();
        if (!ChannelHelper.isChannelSource(item.getStatisticFromSource(), item.getStatisticOriginFromSource())
                || item.getMainBindTopic() == null || this.cardDataItem.getNextItems() == null
                || this.cardDataItem.getNextItems().isEmpty()) {
            return;
        }
        if (this.playListVideoView != null) {
            if (this.playListVideoView.getVisibility() == VISIBLE) {
                this.playListVideoView.hide();
            }
            this.playListVideoView.setVisibility(View.GONE);
        }
        this.cardDataItem.clearQueues();
        onPlayListUpdated();

    }

    /**
     * The current media is re-marked only outside adolescent mode and while the list is visible,
     * but the onPlayListUpdated hook always runs.
     */
    private void refreshPlayListVideo() {
        if (!AdolescentModeHelper.getInstance().isMonitoringEnabled() &&
                this.playListVideoView != null && this.playListVideoView.getVisibility() == VISIBLE) {
            this.playListVideoView.setCurrentMedia(cardDataItem.getEffectiveMediaItem(), true);
        }
        onPlayListUpdated();
    }

    /**
     * selectPre true moves the playlist selection back and false moves it forward. Nothing happens
     * in adolescent mode or when the playlist conditions fail.
     */
    protected void switchPlayListVideo(boolean selectPre) {
        BbMediaItem item = this.cardDataItem.getMediaItem();
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled() || !ChannelHelper.isChannelSource(item.getStatisticFromSource(),
                item.getStatisticOriginFromSource()) || item.getMainBindTopic() == null
                || this.cardDataItem.getNextItems() == null || this.cardDataItem.getNextItems().isEmpty()) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.i(LOG_TAG, "updatePlayListVideoView size = " + cardDataItem.getNextItems().size());
        }
        if (this.playListVideoView != null) {
            this.playListVideoView.updatePlayList(selectPre, cardDataItem.getNextItems(), false);
        }
    }


    /**
     * Returns false for a null item, in adolescent mode, when channels are hidden, or for any of
     * the listed excluded source codes.
     */
    protected boolean isChannelTopicShown(BbMediaItem item) {
        boolean isChannelShow = false;
        if (item != null) {
            if (DebugLog.isDebug()) {
                DebugLog.i(LOG_TAG, "isShowChannelTopic source " + item.getStatisticFromSource()
                        + " ,origin = " + item.getStatisticOriginFromSource());
            }
            boolean isMinorMode = AdolescentModeHelper.getInstance().isMonitoringEnabled();
            isChannelShow = (!isMinorMode &&
                    ChannelHelper.isVisible() && item.getStatisticFromSource() != 77
                    && item.getStatisticOriginFromSource() != 77
                    && item.getStatisticFromSource() != 74
                    && item.getStatisticFromSource() != 234
                    && item.getStatisticFromSource() != 80
            );
        }
        return isChannelShow;
    }


    /**
     * Nothing changes in adolescent mode, without media basic info, or for a non-followable
     * source. Showing skins the icon from the follow relation; hiding only resets the name text
     * and then collapses the button, with or without animation.
     */
    protected void updateFollowView(boolean isScale, boolean isShow) {

        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()
                || this.cardDataItem.getEffectiveMediaItem() == null
                || this.cardDataItem.getEffectiveMediaItem().getBbMediaBasic() == null
                || !isFollowableSource(this.cardDataItem.getEffectiveMediaItem().getStatisticFromSource())) {
            return;
        }

        if (isShow) {
            BbMediaItem mediaItem = this.cardDataItem.getEffectiveMediaItem();
            boolean follow = (mediaItem.getBbMediaRelation() != null && mediaItem.getBbMediaRelation().getFollow());
            BbMediaUser userInfo = mediaItem.getBbMediaUser();
            this.userNameTx.setText(userInfo != null ? userInfo.getNickName() : "");
            this.followSkinHelper.setViewAttrs("src",
                    follow ? R.mipmap.common_btn_following_dmodel : R.mipmap.common_btn_add_follow_dmodel)
                    .applySkin(false);
            // The pop-in runs only on the hidden-to-visible change. An already visible button is
            // snapped to full scale, and the name is padded either by the button's width (isScale)
            // or by the standard margin plus margin_22.
            boolean startScale = isScale;
            if (followTx.getVisibility() == VISIBLE) {
                startScale = false;
            }
            followTx.setPadding(
                    (int) getResources().getDimension(R.dimen.margin_13), 0,
                    (int) getResources().getDimension(R.dimen.margin_3), 0);
            followTx.setVisibility(VISIBLE);
            if (startScale) {
                startFollowAnimation(0.1f, 1.0f, false);
            } else {
                followTx.setScaleX(1);
                followTx.setScaleY(1);
                if (isScale) {
                    int width = followTx.getWidth();
                    userNameTx.setPadding(width, 0, 0, 0);

                } else {
                    int w = (int) (getResources().getDimension(R.dimen.common_simplify_margin_left_and_right) + getResources().getDimension(R.dimen.margin_22));
                    userNameTx.setPadding(w, 0, 0, 0);
                }
            }
        } else {
            BbMediaItem mediaItem = this.cardDataItem.getEffectiveMediaItem();
            BbMediaUser userInfo = mediaItem != null ? mediaItem.getBbMediaUser() : null;
            this.userNameTx.setText(userInfo != null ? userInfo.getNickName() : "");
            if (isScale) {
                startFollowAnimation(1.0f, 0.1f, true);
            } else {
                followTx.setPadding(0, 0, 0, 0);
                followTx.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Hold the most recently created animators; each startFollowAnimation call reassigns both.
     */
    ValueAnimator scaleAnimator;
    ValueAnimator paddingAnimator = null;

    /**
     * Animates the name padding and the follow button scale together over 300 ms, linearly. With a
     * 60 px button and a 15 px margin, showing moves the padding from 15 to 75; hiding moves it
     * from 60 to 15 and then makes the button INVISIBLE with zero padding. INVISIBLE, unlike GONE,
     * keeps the button measured, so getWidth stays usable for the next run.
     */
    private void startFollowAnimation(float startScale, float endScale, final boolean isGone) {

        float startPadding, endPadding;
        int width = followTx.getWidth();
        if (DebugLog.isDebug()) {
            DebugLog.i(LOG_TAG, "startAnim follow width = " + width);
        }
        float padding = getResources().getDimension(R.dimen.common_simplify_margin_left_and_right);
        if (isGone) {
            startPadding = width;
            endPadding = padding;
            paddingAnimator = ValueAnimator.ofFloat(startPadding, endPadding);
        } else {
            startPadding = padding;
            endPadding = width + padding;
            paddingAnimator = ValueAnimator.ofFloat(startPadding, endPadding);
        }
        paddingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                userNameTx.setPadding((int) value, 0, 0, 0);
            }
        });
        scaleAnimator = ValueAnimator.ofFloat(startScale, endScale);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                followTx.setScaleX((Float) animation.getAnimatedValue());
                followTx.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.playTogether(paddingAnimator, scaleAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isGone) {
                    followTx.setPadding(0, 0, 0, 0);
                    followTx.setVisibility(INVISIBLE);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * The hide path never animates: it sets the name and collapses the button immediately, and it
     * tolerates a null cardDataItem.
     */
    protected void resetFollowView(boolean isScale, boolean isShow) {
        if (isShow) {
            updateFollowView(isScale, true);
        } else {
            BbMediaItem mediaItem = this.cardDataItem == null ? null : this.cardDataItem.getEffectiveMediaItem();
            BbMediaUser userInfo = mediaItem != null ? mediaItem.getBbMediaUser() : null;
            this.userNameTx.setText(userInfo != null ? userInfo.getNickName() : "");
            followTx.setPadding(0, 0, 0, 0);
            followTx.setVisibility(INVISIBLE);
        }
    }

    /**
     * Sends the effective media through share way 1 with position 1 and source 161; when no
     * ShareBean can be built, nothing is shared or reported.
     */
    private void shareToWx() {
        ShareBean bean = ShareHelper.toShareFromMediaItem(this.cardDataItem.getEffectiveMediaItem(), 161);
        if (bean != null) {
            bean.setSharePosition(1);
            bean.setShareWay(1);
            video.yixia.tv.bbuser.share.ShareHelper.share(getContext(), bean);
            StatisticsReporter.getInstance().reportShareWay(bean, 1);
        }
    }

    /**
     * Same as shareToWx, but with share way 2.
     */
    private void shareToPyq() {
        ShareBean bean = ShareHelper.toShareFromMediaItem(this.cardDataItem.getEffectiveMediaItem(), 161);
        if (bean != null) {
            bean.setSharePosition(1);
            bean.setShareWay(2);
            video.yixia.tv.bbuser.share.ShareHelper.share(getContext(), bean);
            StatisticsReporter.getInstance().reportShareWay(bean, 2);
        }
    }

    /**
     * Builds the ShareBean, overwrites its statistic source with the media's own, takes the share
     * icon from the anchor when it is a KgCardShareImageView, and reports the click with the
     * reason JSON. Any exception while creating or configuring the dialog is printed and
     * swallowed. The listener records the chosen way so share icons can reflect it.
     */
    public static void showShareDialog(Activity activity, BbMediaItem mediaItem, View anchor, int fromSource, CardDataItemForMain dataItem) {
        ShareBean shareBean = ShareHelper.toShareFromMediaItem(mediaItem, fromSource);
        if (shareBean != null) {
            shareBean.setStatisticFromSource(mediaItem.getStatisticFromSource());
            if (anchor != null && anchor instanceof KgCardShareImageView) {
                shareBean.setShareIcon(((KgCardShareImageView) anchor).getShareType());
            }
            StatisticsReporter.getInstance().reportShareClick(shareBean,
                    mediaItem.getReason() == null ? "" : mediaItem.getReason().getJsonString());
            try {
                ShareDialog shareDialog = MineServiceProxy.getInstance().createShareHelper(activity, 0, shareBean);
                if (shareDialog != null) {
                    shareDialog.setMediaItem(mediaItem);
                    if (shareBean.isShowDisLike()) {
                        shareDialog.setAnchorView(anchor);
                    }
                    shareDialog.setShareWayListener(new ShareDialog.ShareWayListener() {
                        @Override
                        public void onShareWayClick(ShareWay shareWay) {
                            KgCardShareImageView.saveLastShareWay(shareWay);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void showShareDialog(Activity activity, BbMediaItem mediaItem, View anchor, int fromSource) {
        showShareDialog(activity, mediaItem, anchor, fromSource, null);
    }

    /**
     * Passes the media id and topic id along with the ad; without a media item both are empty
     * strings.
     */
    protected void bindBannerAd(AdBean adBean, boolean shouldAnimation) {
        BbMediaItem item = getCardDataItem() == null ? null : getCardDataItem().getEffectiveMediaItem();
        String uid = item == null ? "" : item.getMediaId();
        String topicId = item == null ? "" : item.getTopicId();
        if (bannerAdView != null && baseInfoLayout != null) {
            bannerAdView.showAd(adBean, shouldAnimation, uid, topicId, this);
        }
    }

    /**
     * Most commands first adopt args[0] as cardDataItem through acceptCardData and act only if
     * that succeeded. Command 6 passes args on, so its recommendation list can update, while
     * command 11 does not. Command 19 returns true early while the banner is visible; every other
     * path ends in the super call.
     */
    @Override
    public Object handleEvent(int what, Object... args) {
        if (what == 6) {
            boolean ok = acceptCardData(args);
            if (ok) {
                this.updateUserInfoFromArgs(args);
            }
        } else if (what == 7) {
            acceptCardData(args);
        } else if (what == 9) {
            boolean ok = acceptCardData(args);
            if (ok) {
                updateCommentCount();
            }
        } else if (what == 8) {
            boolean ok = acceptCardData(args);
            if (ok) {
                updateLikeCount();
            }
        } else if (what == 11) {
            boolean ok = acceptCardData(args);
            if (ok) {
                this.updateUserInfoFromArgs();
            }
        } else if (what == 18) {
            // With channels visible, a playlist-enabled build refreshes the list, and otherwise
            // the follow button is shown without animation.
            if (ChannelHelper.isVisible()) {
                if (ChannelHelper.isPlayListEnabled()) {
                    refreshPlayListVideo();
                } else {
                    this.updateFollowView(false, true);
                }
            }
        } else if (what == 5) {
            if (bannerAdView != null) {
                this.bannerAdView.updateFirstCardData(what, args);
            }
        } else if (what == 19) {
            if (bannerAdView != null && bannerAdView.getVisibility() == View.VISIBLE) {
                return true;
            }
        } else if (what == 21) {
            boolean ok = acceptCardData(args);
            if (ok && ChannelHelper.isPlayListEnabled()) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(LOG_TAG, "cmd showChannel playList Video View");
                }
                // A ViewStub disappears from the hierarchy once inflated, so the inflated view is
                // kept in the field and the stub is looked up only once.
                if (this.playListVideoView == null) {
                    ViewStub stub = findViewById(R.id.card_item_player_playlist_video_view);
                    if (stub != null) {
                        this.playListVideoView = (FeedPlayListVideoView) stub.inflate();
                    }
                }
                if (this.playListVideoView != null) {
                    bindPlayListVideo();
                }
            }
        } else if (what == 22) {
            boolean ok = acceptCardData(args);
            if (ok && ChannelHelper.isPlayListEnabled()) {
                DebugLog.i(LOG_TAG, "cmd playList Video View prev");
                switchPlayListVideo(true);
            }
        } else if (what == 23) {
            boolean ok = acceptCardData(args);
            if (ok && ChannelHelper.isPlayListEnabled()) {
                DebugLog.i(LOG_TAG, "cmd playList Video View next");
                switchPlayListVideo(false);
            }
        } else if (what == 24) {
            if (bannerAdView != null) {
                bannerAdView.checkWindowFocus();
            }
            if (displayWindowAdView != null) {
                displayWindowAdView.refreshAd();
            }
        }
        return super.handleEvent(what, args);
    }

    @Override
    public Object onExtraEvent(int what, Object... args) {
        super.onExtraEvent(what, args);
        if (what == 7 && args != null) {
            CardEventParams p = new CardEventParams(CardEvent.Play);
            p.setExtraInt(1);
            p.setPayload(args[0]);
            p.setPayload(this);
            this.postEvent(p);
        } else if (what == 8) {
            CardEventParams p = new CardEventParams(CardEvent.SquarePlay);
            p.setPayload(this);
            postEvent(p);
        } else if (what == 11 && args.length > 0 && args[0] instanceof Integer) {
            setCardBannerHasWindowsFocus(((Integer) args[0]) == 1);
        }
        return null;
    }

    /**
     * Replaces cardDataItem only when the first argument is a CardDataItemForMain; null, empty or
     * other arguments leave it unchanged and return false.
     */
    private boolean acceptCardData(Object... args) {
        if (args != null && args.length > 0 && args[0] instanceof CardDataItemForMain) {
            this.cardDataItem = (CardDataItemForMain) args[0];
            return true;
        }
        return false;
    }

    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String event, int what, int ext1, @Nullable Message extra) {
        Message m = super.onPlayerEventSimpleChannel(event, what, ext1, extra);
        Object obj = null;
        switch (event) {
            case "onPrepare":
                this.onPageStateChanged(3);
                break;
            case "onStart":
                break;
            case "onPause":
                break;
            case "onError":
                this.onPageStateChanged(4);
                break;
            case "onPlayProgressChange":
                break;
            case "onPlayerTipLayerShow":
                obj = (extra != null ? extra.obj : null);
                if (obj instanceof AbsUiPlayerTipLayer.TipLayerType) {
                    AbsUiPlayerTipLayer.TipLayerType tipType = (AbsUiPlayerTipLayer.TipLayerType) obj;
                    if (tipType != AbsUiPlayerTipLayer.TipLayerType.Loading
                            && tipType != AbsUiPlayerTipLayer.TipLayerType.WaitingPlay) {
                        this.onPageStateChanged(4);
                    }
                }
                break;
            case "doubleClick":
                break;
            case "onPlayerShareTips":
                if (!tipsShown) {
                    tipsShown = true;
                    if (shareImg instanceof KgCardShareImageView) {
                        ((KgCardShareImageView) shareImg).playShareAnimation(cardDataItem);
                    }
                }
                break;
            case "cardBannerRequstFinish":
                obj = extra != null ? extra.obj : null;
                CardDataItemForMain dataItem = getCardDataItem();
                if (obj instanceof AdBean && dataItem != null) {
                    AdBean adBean = (AdBean) obj;
                    dataItem.setAdItem(adBean);
                    // A freshly loaded banner ad is always stored on the card, but it is shown,
                    // animated, only when arg1 is positive; otherwise it waits for
                    // "cardBannerCanDisplay".
                    if (extra.arg1 > 0) {
                        bindBannerAd(adBean, true);
                    }
                }
                break;

            case "cardBannerCanDisplay":   //广告可以显示的情况
                CardDataItemForMain itemForMain = getCardDataItem();
                if (itemForMain.getAdItem() != null) {
                    bindBannerAd(itemForMain.getAdItem(), false);
                }
                break;

            case "cardBannerHide":  //隐藏视频流广告
                if (bannerAdView != null) {
                    bannerAdView.hide();
                }
                break;
            case "displaywindow_list_candisplay_ad":
                obj = (extra != null ? extra.obj : null);
                List samples = null;
                if (obj instanceof List) {
                    samples = (List) obj;
                }
                if (displayWindowAdView != null && baseInfoLayout != null) {
                    displayWindowAdView.showAds(samples, 1);
                }
                break;
            case "cardBannerTaskRedPacketCanDisplay":
                obj = (extra != null ? extra.obj : null);
                if (obj instanceof TaskNodeBean) {
                    showRedPacket((TaskNodeBean) obj);
                }
                break;
            case "cardBannerTaskRedPacketAllow":
                if (m == null) {
                    m = new Message();
                }
                // Replies 0 (allowed) only when no red packet has been shown for this play and
                // neither the banner nor the playlist is visible; otherwise -1.
                m.arg1 = (!redPacketShown
                        && (bannerAdView == null || bannerAdView.getVisibility() != VISIBLE)
                        && (playListVideoView == null || playListVideoView.getVisibility() != VISIBLE))
                        ? 0 : -1;
                break;
            case "cardBannerTaskRedPacketIsShowing":
                if (m == null) {
                    m = new Message();
                }
                m.arg1 = (redPacketView != null && redPacketView.getVisibility() == View.VISIBLE) ? 1 : 0;
                break;
        }
        return m;
    }

    @Override
    public ViewGroup onPageStateChanged(int state) {
        super.onPageStateChanged(state);
        switch (state) {
            case 2:
                redPacketShown = false;
                if (AppContextHolder.getUserPortraitStyle() <= 1) {
                    portraitImg.setVisibility(View.VISIBLE);
                    portraitBg.setVisibility(View.VISIBLE);
                }
                if (bannerAdView != null) {
                    bannerAdView.setVisibility(GONE);
                }
                // A stored ad item with source 123 is dropped here, so "cardBannerCanDisplay" will
                // not bring it back.
                if (getCardDataItem() != null
                        && getCardDataItem().getAdItem() != null
                        && getCardDataItem().getAdItem().getStatisticFromSource() == 123) {
                    getCardDataItem().setAdItem(null);
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(LOG_TAG, "cmd FloatPlayHide: " + this.cardDataItem.getEffectiveMediaItem().getBbMediaBasic().getTitle());
                }
                if (ChannelHelper.isVisible() && ChannelHelper.isPlayListEnabled()) {
                    hidePlayListVideo();
                    updateFollowView(true, false);
                } else {
                    updateFollowView(true, false);
                }
                if (redPacketView != null) {
                    redPacketView.bindDataToUI(null, null);
                }
                break;
            case 1:
                if (AppContextHolder.getUserPortraitStyle() <= 1) {
                    portraitImg.setVisibility(View.GONE);
                    portraitBg.setVisibility(View.GONE);
                }
                // With playlists enabled, the follow button appears only for a channel-source item
                // that has no main topic; without playlists it always tries to appear.
                boolean showFollow = true;
                if (ChannelHelper.isPlayListEnabled()) {
                    BbMediaItem effectiveItem = cardDataItem.getEffectiveMediaItem();
                    showFollow = effectiveItem != null && ChannelHelper.isChannelSource(
                            effectiveItem.getStatisticFromSource(), effectiveItem.getStatisticOriginFromSource())
                            && effectiveItem.getMainBindTopic() == null;
                }
                if (showFollow) {
                    updateFollowView(true, true);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Only user info with a relation updates the follow icon. args[1], when it is a Boolean,
     * drives the recommendation list, and args[2] is used as the user list only when it is a List.
     */
    private void updateUserInfoFromArgs(Object... args) {
        BbMediaItem mediaItem = this.cardDataItem.getEffectiveMediaItem();
        BbMediaUser userInfo = mediaItem.getBbMediaUser();
        if (userInfo != null) {
            if (followTx.getVisibility() != VISIBLE) {
                userNameTx.setText(userInfo.getNickName());
                userNameTx.setPadding((int) getResources().getDimension(R.dimen.common_simplify_margin_left_and_right),
                        0, 0, 0);
            } else if (mediaItem.getBbMediaRelation() != null) {
                boolean follow = mediaItem.getBbMediaRelation().getFollow();
                userNameTx.setText(userInfo.getNickName());
                followSkinHelper.setViewAttrs("src",
                        follow ? R.mipmap.common_btn_following_dmodel :
                                R.mipmap.common_btn_add_follow_dmodel)
                        .applySkin(false);

                if (recommendUserList != null && args != null && args.length > 1
                        && args[1] instanceof Boolean) {
                    List users = (args.length > 2 && args[2] instanceof List) ? (List) args[2] : null;
                    recommendUserList.updateRecommendList((boolean) args[1], null, users, 1);
                }
            }
        }
    }

    /**
     * Repeats the like display rules from bindData for a single refresh, returning early without
     * stats.
     */
    private void updateLikeCount() {
        BbMediaItem mediaItem = this.cardDataItem.getEffectiveMediaItem();
        if (mediaItem == null || mediaItem.getBbMediaStat() == null) {
            return;
        }
        if (!TextUtils.isEmpty(mediaItem.getBbMediaStat().getUpNum()) && !TextUtils.equals("0",
                mediaItem.getBbMediaStat().getUpNum())) {
            likeTx.setText(mediaItem.getBbMediaStat().getUpNum());
        } else {
            likeTx.setText("");
        }
        boolean isLikeIt = mediaItem.getBbMediaRelation() != null && mediaItem.getBbMediaRelation().getHaveLikeOrUnLike() == 1;
        likeSkinHelper.setViewAttrs("drawableLeft",
                isLikeIt ? R.mipmap.common_btn_like_s_dmodel :
                        R.mipmap.common_btn_like_middle_dmodel)
                .addViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel)
                .applySkin(false);
    }

    private void updateCommentCount() {
        BbMediaItem mediaItem = this.cardDataItem.getEffectiveMediaItem();
        if (mediaItem == null || mediaItem.getBbMediaStat() == null) {
            return;
        }
        if (!TextUtils.isEmpty(mediaItem.getBbMediaStat().getCommentNum()) && !TextUtils
                .equals("0", mediaItem.getBbMediaStat().getCommentNum())) {
            // After the empty-or-"0" check, the count is parsed, and only a value above zero is
            // formatted; for example "12" is formatted and "-3" shows empty text.
            if (Integer.parseInt(mediaItem.getBbMediaStat().getCommentNum()) > 0) {
                String countStr = CommentCountFormatter.format(getContext(), mediaItem.getBbMediaStat().getCommentNum());
                commentTx.setText(countStr);
            } else {
                commentTx.setText("");
            }
        } else {
            commentTx.setText("");
        }
    }

    @Override
    public void reset() {
        super.reset();
        ImageLoader2.getInstance().clear(previewImg);
        ImageLoader2.getInstance().clear(portraitImg);
        portraitImg.setImageDrawable(null);
        if (bannerAdView != null) {
            bannerAdView.destroy();

        }
    }

    @Override
    public void onAdShown(AdBean adBean) {
        if (this.getCardDataItem() != null) {
            getCardDataItem().setAdItem(adBean);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The banner sees real window focus only while NotificationGuideManager reports listener
        // state 1 for key 0; otherwise it is told the window has no focus.
        boolean winFocus = NotificationGuideManager.getInstance().getListenerState(0) == 1 ? hasFocus : false;
        setCardBannerHasWindowsFocus(winFocus);
    }

    private void setCardBannerHasWindowsFocus(boolean hasWindowsFocus) {
        if (bannerAdView != null) {
            this.bannerAdView.setHasWindowFocus(hasWindowsFocus);
        }
    }

    /**
     * Ignores null data; inflates the stub on first use and marks redPacketShown before binding to
     * the current media id.
     */
    private void showRedPacket(TaskNodeBean data) {
        if (data != null) {
            if (redPacketView == null) {
                ViewStub stub = findViewById(R.id.id_red_packet_task_item_viewStub);
                if (stub != null) {
                    redPacketView = (TaskRedPacketNodeView) stub.inflate();
                }
            }
            if (redPacketView != null) {
                redPacketShown = true;
                redPacketView.bindDataToUI(data, cardDataItem.getEffectiveMediaItem().getMediaId());
            }
        }
    }

    /**
     * Handles taps inside the playlist: the tapped media becomes the card's temporary media,
     * SquarePlay is posted with extraInt -2051, and the playlist re-marks the new effective media
     * as current.
     */
    private class SquarePlayCallback extends CardEventHandler {
        public SquarePlayCallback(Activity activity) {
            super(activity);
        }

        @Override
        protected void playSquareVideo(CardDataItemForMain data, CardEventParams p) {
            CardEventParams _params = new CardEventParams(CardEvent.SquarePlay);
            _params.setExtraInt(-2051);
            cardDataItem.setTempMediaItem(data.getEffectiveMediaItem());
            KgPlaySquareCardViewImpl.this.postEvent(_params);
            refreshPlayListVideo();
        }

    }
}
