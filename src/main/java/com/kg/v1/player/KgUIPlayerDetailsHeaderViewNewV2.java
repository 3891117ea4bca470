/*
 * Renders the header above a video detail page in one of two modes: a regular video (title,
 * summary, author, watch count, channel or playlist entrance) or a feed ad (creative title,
 * sponsor, action button). initViews must run first, because every view field is looked up there
 * and most later methods use those fields without a null check. bindVideoData and bindAdData each
 * reset the shared flags and clear the other mode's data, so mediaItem and adInfo are never both
 * set after a bind. Title ellipsis is measured in a posted Runnable after layout, and onClick
 * toggles the expanded state from the flags those bind methods leave behind. Event methods
 * (follow, like/dislike, playlist, adolescent mode) patch the bound item or the channel/playlist
 * visibility in place.
 */
package com.kg.v1.player;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.view.Tips;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.ads.view.webview.KgAdActionButton;
import com.app.ui.card.CardEventHandler;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.channel.view.ChannelCombinationView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.DetailPlayListVideosEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.playlist.DetailsHeaderPlayListView;
import com.kg.v1.player.playlist.MediaPlayListPresenter;
import com.kg.v1.view.CircleImageView;

import app.adolescent.AdolescentModeHelper;
import common.model.ShareEvent;
import app.config.GlobalConfig2;
import format.CommentCountFormatter;
import app.hooks.FragmentStack;
import prefs.PreferenceStore;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

public class KgUIPlayerDetailsHeaderViewNewV2 extends FrameLayout implements View.OnClickListener, Tips.TipCallback {

    private final String TAG = "UIPlayerDetailsHeaderView";

    /**
     * Status overlay for loading, empty and hidden states; this view registers itself as its
     * callback so a retry press reaches onRequestRetry.
     */
    private Tips tips;
    private TextView movieName;
    private TextView watchCount;
    private ImageView expandImage;
    private TextView describe;
    private TextView seeMoreText;


    private RelativeLayout adUserInfoLayout;


    protected ImageView adUserPortrait;
    protected TextView adUserName;

    protected TextView adUserIconText;//广告logo
    private ViewGroup userInfoLayout;
    private CircleImageView userPortrait;
    private TextView userName;

    /**
     * 展开后标题最大行数
     */
    private final static int MAX_LINES_EXPANDED = 10;

    private KgAdActionButton adActionButton;
    private TextView detailAdAction;

    /**
     * True when the last visible title line was cut with an ellipsis at its collapsed line limit;
     * set only by the posted layout checks in the bind methods, so it is false until that Runnable
     * runs.
     */
    private boolean ellipsized = false;
    /**
     * True when the bound video's summary contains a non-digit character; decides whether
     * expanding shows the description.
     */
    private boolean hasSummary = false;
    /**
     * Current expand state toggled by onClick; both bind methods put it back to collapsed (false)
     * before measuring.
     */
    private boolean expanded = false;

    /**
     * Time of the last accepted click, used by onClick to drop taps that come within 200 ms of it.
     */
    private long lastClickTime;

    /**
     * Video currently shown in normal mode; bindAdData sets it to null, so every handler that
     * reads it checks for null first.
     */
    private BbMediaItem mediaItem;
    /**
     * Ad currently shown; non-null means ad mode, and onClick then keeps the watch count and
     * author row hidden when expanding.
     */
    private AdBean adInfo;
    private VideoModel videoModel;
    private PlayerCommand callback;

    private ChannelCombinationView channelView;
    private DetailsHeaderPlayListView playListView;
    private View channelDivider;
    private View bottomLine;
    /**
     * Visibility the channel entrance should have outside adolescent mode, kept so setAdolesMode
     * can restore it after hiding the view.
     */
    private int channelVisibility = GONE;


    public KgUIPlayerDetailsHeaderViewNewV2(Context context) {
        this(context, null);
    }

    public KgUIPlayerDetailsHeaderViewNewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgUIPlayerDetailsHeaderViewNewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers day/night theme colours for the title, description, watch count and divider lines;
     * called on every attach so a reattached header picks up the current skin.
     */
    private void applySkinAttrs() {
        SkinManager.with(movieName).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
        SkinManager.with(describe).setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);

        SkinManager.with(watchCount).setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);

        SkinManager.with(findViewById(R.id.details_line1)).setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
        SkinManager.with(channelDivider).setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
        SkinManager.with(bottomLine).setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applySkinAttrs();
    }

    /**
     * Clears the skin attributes registered for this view tree so the skin manager stops updating
     * it once it is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }

    /**
     * Forwards a share/subscribe change to the playlist entrance, which exists only when head
     * navigation was enabled at initViews time.
     */
    public void setDetailData(ShareEvent event) {
        if (playListView != null) {
            playListView.onSubscribeChanged(event);
        }
    }

    /**
     * Chooses between the channel entrance and the playlist entrance from a playlist load result;
     * nothing changes unless head navigation is enabled, but the adolescent-mode rule is reapplied
     * at the end in every case.
     */
    public void updatePlayList(DetailPlayListVideosEvent event) {
        if (ChannelHelper.isHeadNavEnabled()) {
            // A cleaning load that returned no videos means there is no playlist, so the channel
            // entrance takes its place if the current item qualifies through shouldShowChannel.
            if (event.isNeedCleanData() && (event.getPlayListVideos() == null || event.getPlayListVideos().isEmpty())) {
                if (shouldShowChannel(mediaItem)) {
                    channelVisibility = VISIBLE;
                    channelView.setVisibility(VISIBLE);
                    channelDivider.setVisibility(GONE);
                    if (playListView != null) {
                        playListView.setVisibility(GONE);
                    }
                    channelView.showTopicEntrance(false, mediaItem);
                }
            } else if (playListView != null && mediaItem != null
                    && mediaItem.getMediaId().equals(event.getCurrentPlayVideo())
                    && event.getPlayListVideos() != null && !event.getPlayListVideos().isEmpty()) {
                // The list is used only when it belongs to the video now bound; a result for
                // another media id is ignored so a late response cannot replace the current
                // header.
                playListView.setVisibility(VISIBLE);
                channelDivider.setVisibility(VISIBLE);
                playListView.updatePlayingItem(mediaItem, false);
                playListView.reportEntranceShow();
                // The list is skipped only when the event asks to ignore both and the item's
                // statistic source is 234; either condition failing alone still loads the videos.
                if (!event.isDetailBothIgnore() || mediaItem.getStatisticFromSource() != 234) {
                    playListView.setPlayList(event.isHeader(), event.getPlayListVideos(), event.isNeedCleanData());
                }
            }
        }
        // Runs last so adolescent mode can hide a channel entrance the branches above just made
        // visible, while channelVisibility keeps the value to restore later.
        setAdolesMode(AdolescentModeHelper.getInstance().isMonitoringEnabled());
    }


    /**
     * Retry from the tips overlay: shows the loading state and sends simple command 7 to the
     * owner, which is expected to reload the header data.
     */
    @Override
    public void onRequestRetry() {
        showLoading();
        if (callback != null) {
            callback.simpleCommand(7);
        }
    }

    @Override
    public void onRequestJump() {

    }

    @Override
    public void cmd(int cmd, Object... data) {

    }

    public void setCallback(PlayerCommand callback) {
        this.callback = callback;
    }


    public void bindPlayListData(CardEventHandler eventHandler, MediaPlayListPresenter player) {
        if (playListView != null) {
            playListView.initAdapter(eventHandler, player);
        }
    }

    /**
     * Drops the owner callback and the tips callback so a retry after release reaches nothing.
     */
    public void releaseCallbacks() {
        callback = null;
        if (tips != null) {
            tips.setTipCallback(null);
        }
    }

    /**
     * Looks up every child view and sets initial click listeners and visibility; call once after
     * the layout is inflated and before any bind or event method.
     */
    public void initViews() {
        tips = (Tips) findViewById(R.id.head_view_tips);
        tips.setStyle(true);
        tips.setTipCallback(this);
        tips.showTip(Tips.TipType.HideTip);
        movieName = (TextView) findViewById(R.id.movie_name_tx);
        watchCount = (TextView) findViewById(R.id.movie_name_watch_count_tx);
        describe = (TextView) findViewById(R.id.movie_describe_tx);
        expandImage = (ImageView) findViewById(R.id.movie_info_expand_img);
        seeMoreText = (TextView) findViewById(R.id.details_see_more_txt);

        //广告用户Info
        adUserInfoLayout = (RelativeLayout) findViewById(R.id.ad_user_info_layout);
        adUserIconText = (TextView) findViewById(R.id.ad_user_icon_tx);
        adUserPortrait = (ImageView) findViewById(R.id.ad_user_info_portrait_img);
        adUserName = (TextView) findViewById(R.id.ad_user_name_tx);
        adActionButton = (KgAdActionButton) findViewById(R.id.ad_download_action_layout);
        detailAdAction = (TextView) findViewById(R.id.detail_ad_action);

        //普通用户Info
        userInfoLayout = (ViewGroup) findViewById(R.id.detail_user_info_ly);
        userPortrait = (CircleImageView) findViewById(R.id.user_info_portrait_img);
        userName = (TextView) findViewById(R.id.user_name_tx);

        channelView = (ChannelCombinationView) findViewById(R.id.channel_info_view);
        channelDivider = findViewById(R.id.player_details_channel_divider_line);
        bottomLine = findViewById(R.id.player_details_header_bottom_line);
        // The playlist stub is inflated only when head navigation is enabled, so playListView
        // stays null otherwise and every use of it is null-checked.
        if (ChannelHelper.isHeadNavEnabled()) {
            playListView = (DetailsHeaderPlayListView) ((ViewStub) findViewById(R.id.channel_play_list_view_stub)).inflate();
            playListView.setVisibility(GONE);
        }
        SkinManager.with(findViewById(R.id.player_details_header_recommend_divider_line)).setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
        findViewById(R.id.ad_user_icon_layout).setOnClickListener(this);

        adUserInfoLayout.setVisibility(View.GONE);
        detailAdAction.setVisibility(View.GONE);


        adUserName.setOnClickListener(this);
        adUserInfoLayout.setOnClickListener(this);
        detailAdAction.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        expandImage.setOnClickListener(this);
        movieName.setOnClickListener(this);
        describe.setVisibility(GONE);
        seeMoreText.setOnClickListener(this);
        seeMoreText.setVisibility(GONE);
        seeMoreText.setSelected(false);

    }

    public DetailsHeaderPlayListView getChannelPlayListView() {
        return playListView;
    }

    /**
     * Applies a follow/unfollow change to the author of the bound video; events from source 6004
     * are ignored.
     */
    void onFollowUpdate(UpdateFollow event) {
        if (event.source == 6004) {
            return;
        }

        if (!TextUtils.isEmpty(event.uid)
                && mediaItem != null
                && mediaItem.getBbMediaUser() != null
                && TextUtils.equals(mediaItem.getBbMediaUser().getUserId(), event.uid)) {

            // Only an event whose uid equals the bound author's user id reaches here, and follow
            // == 1 means followed; any other value is treated as unfollowed.
            FeedPlayerManager.getInstance().setFollowed(event.follow == 1);

            onAdoleStateChanged(event.follow == 1);
            if (mediaItem != null && mediaItem.getBbMediaRelation() != null) {
                mediaItem.getBbMediaRelation().setFollow(event.follow == 1);
            }

        }

    }

    /**
     * Handles every header tap: title or expand icon toggles expand/collapse, the four ad targets
     * report an ad click with their own position code, and the author row opens the user's home
     * page.
     */
    @Override
    public void onClick(View v) {

        // 防止快速重复点击
        if (System.currentTimeMillis() - lastClickTime >= 200) {
            // Only accepted clicks move the timestamp: with a click accepted at 1000 ms, a tap at
            // 1150 ms is dropped and a tap at 1200 ms is accepted.
            lastClickTime = System.currentTimeMillis();
            // Tapping the title only reaches here while it has this listener, which the bind
            // methods set only when there is something to expand.
            if (v.getId() == R.id.movie_info_expand_img || v.getId() == R.id.movie_name_tx) {
                // Collapsing puts the title back to one line only if it was cut, and hides the
                // description and author info that expanding revealed.
                if (expanded) {
                    if (ellipsized) {
                        movieName.setMaxLines(1);
                    }
                    if (hasSummary) {
                        describe.setVisibility(GONE);
                        // The see-more link's selected state is the flag from updateSeeMore, so
                        // the link is shown or hidden with the description only when that flag is
                        // set.
                        if (seeMoreText.isSelected()) {
                            seeMoreText.setVisibility(GONE);
                        }
                    }
                    userInfoLayout.setVisibility(View.GONE);
                    watchCount.setVisibility(GONE);
                    expandImage.setImageResource(R.mipmap.kg_v1_detail_expand);
                } else {
                    // Expanding raises the title limit to MAX_LINES_EXPANDED only when it was
                    // ellipsized; an unclipped title keeps its line setting.
                    if (ellipsized) {
                        movieName.setMaxLines(MAX_LINES_EXPANDED);
                    }
                    if (hasSummary) {
                        describe.setVisibility(VISIBLE);

                        // The show event is reported each time an expand reveals the see-more
                        // link.
                        if (seeMoreText.isSelected()) {
                            seeMoreText.setVisibility(VISIBLE);
                            StatisticsReporter.reportScreenEvent("youku_see_more_show");
                        } else {
                            seeMoreText.setVisibility(View.GONE);
                        }

                    }

                    // Ad mode never shows the watch count or author row, even when expanded.
                    if (adInfo == null) {
                        watchCount.setVisibility(VISIBLE);
                        userInfoLayout.setVisibility(View.VISIBLE);
                    }
                    expandImage.setImageResource(R.mipmap.kg_v1_detail_collapse);
                }
                // Flipped after the views change, so the next tap runs the opposite branch.
                expanded = !expanded;
            } else if (v.getId() == R.id.detail_ad_action) {//广告
                if (adInfo != null)
                    AdClickHelper.handleAdClickWithPosition(v, getContext(), adInfo, 104, 33);

            } else if (v.getId() == R.id.ad_user_icon_layout) {
                if (adInfo != null)
                    AdClickHelper.handleAdClickWithPosition(v, getContext(), adInfo, 103, 33);
            } else if (v.getId() == R.id.ad_user_name_tx) {
                if (adInfo != null)
                    AdClickHelper.handleAdClickWithPosition(v, getContext(), adInfo, 107, 33);
            } else if (v.getId() == R.id.ad_user_info_layout) {
                if (adInfo != null)
                    AdClickHelper.handleAdClickWithPosition(v, getContext(), adInfo, 102, 33);

            } else if (v.getId() == R.id.detail_user_info_ly) {
                // Opens the author's home page for the bound video; without a user id the tap does
                // nothing.
                if (mediaItem != null
                        && mediaItem.getBbMediaUser() != null) {

                    BbMediaUser user = mediaItem.getBbMediaUser();
                    BbMediaRelation relation = mediaItem.getBbMediaRelation();
                    if (TextUtils.isEmpty(user.getUserId())) {
                        return;
                    }
                    // The home page is opened and the head click reported only when the
                    // fragment-stack call for this user id returns true.
                    if (FragmentStack.finishPreviousOfTypeByKey(user.getUserId())) {
                        UserBaseSwipeActivity.startUserHomeWithPlayer(getContext(), user
                                , relation != null && relation.getFollow(), false, false);
                        StatisticsReporter.getInstance().reportHeadClick(user.getUserId(), 5, mediaItem);
                    }
                }
            }
        }
    }

    public void showLoading() {
        tips.showTip(Tips.TipType.LoadingTip);
    }

    /**
     * Blanks the title, description and sponsor name and hides the tips and playlist; the flags
     * and bound data stay as they were.
     */
    public void resetViews() {
        movieName.setText("");
        describe.setText("");
        adUserName.setText("");
        tips.showTip(Tips.TipType.HideTip);
        if (playListView != null) {
            playListView.setVisibility(GONE);
        }
    }

    public void onAdoleStateChanged(boolean adoleState) {
    }

    /**
     * Passes download progress to the action button only when the package name equals the bound
     * ad's app package; other packages are ignored.
     */
    public void updateAdDownloadStatus(String packageName, DownloadStatus status) {
        DebugLog.i(TAG, "updateAdDownloadStatus bbAdBean = " + adInfo + " ,packageName =" + packageName);
        if (adInfo != null && adInfo.getApp_package_name() != null && adInfo.getApp_package_name().equals(packageName)) {
            if (adActionButton != null) {
                adActionButton.updateDownloadStatus(packageName, status);
            }
        }
    }

    public void resetAdButton() {
        if (adActionButton != null) {
            adActionButton.reset();
        }
    }

    /**
     * Shows or hides the watch count and author row together.
     */
    private void setMovieInfoVisibility(int visibility) {
        watchCount.setVisibility(visibility);
        userInfoLayout.setVisibility(visibility);
    }

    /**
     * Switches the header into ad mode from a model carrying a feed ad; a null model or one
     * without an ad shows the empty-data tip and leaves the current content.
     */
    public void bindAdData(final VideoModel dataSource) {

        if (dataSource != null && dataSource.getKgFeedAd() != null) {
            tips.showTip(Tips.TipType.HideTip);
            videoModel = dataSource;
            adInfo = dataSource.getKgFeedAd();
            // Clearing mediaItem keeps follow, like and playlist events from changing state while
            // an ad is displayed.
            mediaItem = null;
            hasSummary = false;
            ellipsized = false;
            describe.setText("");
            describe.setVisibility(GONE);
            bottomLine.setVisibility(GONE);
            movieName.setText(adInfo.getCreative_title());
            adUserName.setText(adInfo.getSponsor_name());
            setMovieInfoVisibility(View.GONE);
            updateSeeMore();
            if (playListView != null) {
                playListView.setVisibility(GONE);
            }
            SkinManager.with(adUserName).addViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
            adUserInfoLayout.setVisibility(VISIBLE);
            detailAdAction.setVisibility(VISIBLE);
            adUserPortrait.setVisibility(VISIBLE);
            // Line count and ellipsis can be read only after the title is laid out, so the check
            // is posted to run after the next layout pass.
            movieName.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = movieName.getLineCount();
                    Layout layout = movieName.getLayout();
                    if (null != layout && lineCount > 0) {
                        // Only the last visible line is checked: a two-line title whose second
                        // line ends in an ellipsis gives lineCount 2 and checks line index 1.
                        if (layout.getEllipsisCount(lineCount - 1) > 0) {
                            ellipsized = true;
                        }
                    }

                    // An unclipped ad title loses its click listener so it cannot be toggled; a
                    // clipped one shows the expand icon and gets the listener back.
                    if (!ellipsized) {
                        movieName.setOnClickListener(null);
                    } else {
                        expandImage.setVisibility(VISIBLE);
                        movieName.setOnClickListener(KgUIPlayerDetailsHeaderViewNewV2.this);
                    }
                    // performClick starts from a collapsed state and goes through onClick, so it
                    // expands the title; with no listener left, or a click within the last 200 ms,
                    // the header stays collapsed.
                    expanded = false;
                    // 广告默认展开
                    movieName.performClick();
                }
            });

            // A sponsor icon is loaded into the portrait; without one, the first character of the
            // sponsor name stands in for it, and with neither both are left as they were.
            if (!TextUtils.isEmpty(adInfo.getSponsor_icon())) {
                ImageLoader2.getInstance().display(getContext(), adUserPortrait,
                        adInfo.getSponsor_icon(), R.drawable.item_user_icon_placeholder_color);

                adUserIconText.setVisibility(GONE);
            } else if (!TextUtils.isEmpty(adInfo.getSponsor_name())) {
                adUserPortrait.setVisibility(GONE);
                // substring(0, 1) is safe here because the name was checked to be non-empty: a
                // sponsor named "Acme" shows "A".
                adUserIconText.setText(adInfo.getSponsor_name().substring(0, 1));
                adUserIconText.setVisibility(VISIBLE);

            }

            // Binds the ad to the action button with the same 33 used in the click reports.
            adActionButton.bindAd(adInfo, 33);

        } else {
            tips.showTip(Tips.TipType.NoDataTip_VideoDetailHeader);
        }

    }

    /**
     * Stores in the see-more link's selected state whether the link may appear: third type 3, a
     * non-empty third extra, and a stored preference flag equal to 1 are all required.
     */
    private void updateSeeMore() {

        if (seeMoreText != null) {
            if (mediaItem != null && mediaItem.getBbMediaBasic() != null
                    && mediaItem.getBbMediaBasic().getThirdType() == 3
                    && !TextUtils.isEmpty(mediaItem.getBbMediaBasic().getThirdExtra())
                    && PreferenceStore.getInstance().getInt("KgYouKuSeeMoreOpen", 0) == 1) {
                seeMoreText.setSelected(true);
            } else {
                seeMoreText.setSelected(false);
            }
        }
    }

    /**
     * Switches the header into normal video mode: hides every ad and channel/playlist view, clears
     * the flags, then fills title, summary, author and watch count; an item that is null or has no
     * user shows the empty-data tip instead.
     */
    public void bindVideoData(BbMediaItem item, VideoModel videoModel) {

        if (adUserInfoLayout != null) {
            adUserInfoLayout.setVisibility(GONE);
        }

        if (detailAdAction != null) {
            detailAdAction.setVisibility(GONE);
        }

        if (channelView != null) {
            channelVisibility = GONE;
            channelView.setVisibility(View.GONE);
        }

        if (channelDivider != null) {
            channelDivider.setVisibility(View.GONE);
        }

        if (playListView != null) {
            playListView.setVisibility(View.GONE);
        }

        if (channelDivider != null) {
            channelDivider.setVisibility(View.INVISIBLE);
        }

        if (seeMoreText != null) {
            seeMoreText.setSelected(false);
        }

        if (seeMoreText != null) {
            seeMoreText.setVisibility(View.GONE);
        }

        if (watchCount != null) {
            watchCount.setVisibility(View.GONE);
        }
        // In adolescent mode the bottom divider is hidden; otherwise it is shown.
        bottomLine.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);

        setMovieInfoVisibility(View.GONE);
        // Nothing below runs without an item and its user, so the null checks further down guard
        // only optional parts such as the basic info.
        if (item != null && item.getBbMediaUser() != null) {
            tips.showTip(Tips.TipType.HideTip);
            expanded = false;
            hasSummary = false;
            ellipsized = false;
            this.videoModel = videoModel;
            mediaItem = item;
            adInfo = null;

            updateSeeMore();

            // The playlist learns the new playing item only when head navigation is on and the
            // item has a bound topic.
            if (ChannelHelper.isHeadNavEnabled() && playListView != null && item.getMainBindTopic() != null) {
                playListView.updatePlayingItem(item, true);
            }

            if (item.getBbMediaUser() != null) {
                userName.setText(item.getBbMediaUser().getNickName());

                if (!TextUtils.isEmpty(item.getBbMediaUser().getUserIcon())) {
                    ImageLoader2.getInstance().display(getContext(), userPortrait,
                            item.getBbMediaUser().getUserIcon(),
                            R.drawable.item_user_icon_placeholder_color);

                }
            }

            BbMediaBasic basic = item.getBbMediaBasic();
            // When the model carries a vlog and the global switch is 1, the title gets a
            // highlighted prefix tag with the fixed colours and sizes given here; otherwise it is
            // plain text with search tags removed.
            if (videoModel != null && videoModel.isHasVLog() && GlobalConfig2.getInstance().getInt("vlog_answer_interactive_switch", 0) == 1) {
                CommentCountFormatter.applyHighlight(getContext(), movieName,
                        "红包视频", basic != null ? StringUtils.cleanSearchTag(basic.getTitle()) : "", com.kuaigeng.commonview.R.color.color_FD415F, com.kuaigeng.commonview.R.color.color_FD415F, 12, 17, 100);
            } else {
                movieName.setText(basic != null ? StringUtils.cleanSearchTag(basic.getTitle()) : "");
            }
            describe.setText(basic != null ? basic.getSummary() : "");
            // Adolescent mode shows everything at once: the full title, the watch count, and no
            // expand icon, since the header is never collapsed there.
            movieName.setMaxLines(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? MAX_LINES_EXPANDED : 1);
            describe.setVisibility(View.GONE);
            expandImage.setImageResource(R.mipmap.kg_v1_detail_expand);
            watchCount.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.VISIBLE : View.GONE);
            expandImage.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);

            // A null basic or empty summary becomes "", so the digit check below always gets a
            // string.
            String summary = (basic != null && !TextUtils.isEmpty(basic.getSummary()))
                    ? basic.getSummary() : "";
            // A summary made only of digits counts as no summary, and so does "", because
            // isDigitsOnly is true for a string with no characters: "12345" gives false, "Great
            // match" gives true.
            hasSummary = !TextUtils.isDigitsOnly(summary);

            // Posted for the same reason as in bindAdData; the null checks guard a Runnable that
            // runs after the view may have been rebound to an ad, which sets mediaItem to null.
            movieName.post(new Runnable() {
                @Override
                public void run() {
                    if (describe != null && movieName != null && mediaItem != null) {
                        int lineCount = movieName.getLineCount();
                        Layout layout = movieName.getLayout();
                        if (null != layout && lineCount > 0) {
                            if (layout.getEllipsisCount(lineCount - 1) > 0) {
                                ellipsized = true;
                            }
                        }

                        // There is something to expand only if a summary exists or the title was
                        // cut; in adolescent mode the description is shown directly and the title
                        // gets no click listener.
                        if (hasSummary || ellipsized) {
                            expandImage.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);
                            describe.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.VISIBLE : View.GONE);
                            movieName.setOnClickListener(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? null : KgUIPlayerDetailsHeaderViewNewV2.this);
                        } else {
                            movieName.setOnClickListener(null);
                        }
                    }
                }
            });
            String watch = item.getWatchCountContentPure();
            // An empty watch-count string is shown as a fixed zero-views label.
            watchCount.setText(TextUtils.isEmpty(watch) ? "0次观看" : watch);
        } else {
            tips.showTip(Tips.TipType.NoDataTip_VideoDetailHeader);
        }
    }

    /**
     * True only when head navigation is enabled, the item is non-null, its statistic source is
     * none of 77, 78, 79, 21 or 22, and it has a bound topic.
     */
    public boolean shouldShowChannel(BbMediaItem item) {
        return ChannelHelper.isHeadNavEnabled() && item != null
                && item.getStatisticFromSource() != 77
                && item.getStatisticFromSource() != 78
                && item.getStatisticFromSource() != 79
                && item.getStatisticFromSource() != 21
                && item.getStatisticFromSource() != 22
                && item.getMainBindTopic() != null;
    }

    /**
     * Updates the bound item's like state and counts when the event names its media id, either as
     * the single id or inside the id list; counts are stored as strings, and any that fail to
     * parse are left unchanged.
     */
    public void onVideoUpDown(VideoUpDownEvent event) {
        if ((this.mediaItem != null && TextUtils.equals(this.mediaItem.getMediaId(), event.getVideoId()))
                || (this.mediaItem != null && event.getVideoIds() != null && event.getVideoIds().contains(this.mediaItem.getMediaId()))) {
            // Op 1 is a like: a previous dislike (state 2) is withdrawn first, then the state
            // becomes 1 and the up count rises, so state 2 with up "5" and down "3" becomes state
            // 1 with up "6" and down "2".
            if (event.getOp() == 1) {
                if (mediaItem.getBbMediaRelation().getHaveLikeOrUnLike() == 2) {
                    String downNum = mediaItem.getBbMediaStat().getDownNum();
                    try {
                        downNum = String.valueOf(Integer.parseInt(downNum) - 1);
                        mediaItem.getBbMediaStat().setDownNum(downNum);
                    } catch (Exception e) {
                    }
                }
                // The state is set and the up count raised even if the item was already liked, so
                // a repeated op 1 event adds to the count again.
                mediaItem.getBbMediaRelation().setHaveLikeOrUnLike(1);
                String upNum = mediaItem.getBbMediaStat().getUpNum();
                try {
                    upNum = String.valueOf(Integer.parseInt(upNum) + 1);
                    mediaItem.getBbMediaStat().setUpNum(upNum);
                } catch (Exception e) {
                }
            } else if (event.getOp() == 2 || event.getOp() == -1) {
                // Op 2 mirrors op 1: a previous like (state 1) is withdrawn, then the state
                // becomes 2 and the down count rises.
                if (event.getOp() == 2) {
                    if (mediaItem.getBbMediaRelation().getHaveLikeOrUnLike() == 1) {
                        String upNum = mediaItem.getBbMediaStat().getUpNum();
                        try {
                            upNum = String.valueOf(Integer.parseInt(upNum) - 1);
                            mediaItem.getBbMediaStat().setUpNum(upNum);
                        } catch (Exception e) {
                        }
                    }

                    mediaItem.getBbMediaRelation().setHaveLikeOrUnLike(2);
                    String downNum = mediaItem.getBbMediaStat().getDownNum();
                    try {
                        downNum = String.valueOf(Integer.parseInt(downNum) + 1);
                        mediaItem.getBbMediaStat().setDownNum(downNum);
                    } catch (Exception e) {
                    }
                } else {
                    // Op -1 clears the state to 0 and lowers the up count by one whatever the
                    // previous state was.
                    mediaItem.getBbMediaRelation().setHaveLikeOrUnLike(0);
                    try {
                        String upNum = mediaItem.getBbMediaStat().getUpNum();
                        upNum = String.valueOf(Integer.parseInt(upNum) - 1);
                        mediaItem.getBbMediaStat().setUpNum(upNum);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public void onFullscreenChanged(boolean isFullscreen) {
    }

    private static final int STATE_ON = 1;

    /**
     * Adolescent mode always hides the channel entrance; leaving it restores the visibility last
     * chosen by bindVideoData or updatePlayList through channelVisibility.
     */
    public void setAdolesMode(boolean adolesMode) {
        if (channelView != null) {
            if (adolesMode) {
                channelView.setVisibility(GONE);
            } else {
                channelView.setVisibility(channelVisibility);
            }
        }
    }
}
