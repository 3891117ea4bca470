/*
 * Shows the header of a video details page, which can hold either a regular video
 * (bindVideoDetail) or an ad (bindAdModel) in the same title, description and watch-count area,
 * with a collapse/expand toggle handled in onClick. initViews must run first to look up child
 * views and attach listeners. setHeaderViews must then supply the subscribe and recommend-user
 * views before either bind method runs, because both bind methods dereference them. The fields
 * isExpanded, isTitleEllipsized, hasDescribe, kgFeedAd and mediaItem are set while binding and
 * read by the toggle; the ellipsis check is posted because text layout exists only after
 * measuring. Event handlers update the bound item or child views, and setAdolesMode hides the
 * channel, share and subscribe controls in monitoring mode.
 */
package com.kg.v1.player;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.GlobalConfig2;

import common.model.PlaybackEvent;
import common.model.ShareEvent;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.Tips;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.ads.view.webview.KgAdActionButton;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.channel.view.ChannelCombinationView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.DetailPlayListVideosEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.index.follow.FollowRecommendUserListLy;
import com.kg.v1.index.follow.SubscribeCombinationView;
import com.kg.v1.index.follow.SubscribeCombinationViewForPlayerDetail;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.playlist.DetailsHeaderPlayListView;
import com.kg.v1.player.playlist.MediaPlayListPresenter;

import format.CommentCountFormatter;

import java.util.List;

import prefs.PreferenceStore;

import org.solvetra.qskinloader.SkinManager;

import app.adolescent.AdolescentModeHelper;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 视频详情页的头部View
 */
public class KgUIPlayerDetailsHeaderViewNew extends FrameLayout implements View.OnClickListener,
        Tips.TipCallback, SubscribeCombinationView.SubscribeCombinationListener {

    private final String TAG = "UIPlayerDetailsHeaderView";
    private Tips tips;

    private TextView movieNameText; // 电影名字
    private TextView watchCountText; // 视频观看次数
    private TextView describeText; // 电影描述文案
    private TextView seeMoreText; // 了解更多
    private ImageView expandImage; // 展开收起按钮
    private DetailsShareHeadView shareHeadView; // 视频分享信息

    private RelativeLayout adUserInfoLayout; //品宣信息比如 icon and text
    protected TextView adUserIconText;
    protected ImageView adUserPortrait;
    protected TextView adUserNameText;
    private KgAdActionButton adActionButton; // 广告下载按钮
    private TextView adActionText; // 广告文案显示

    private SubscribeCombinationViewForPlayerDetail subscribeView;
    /**
     * Line cap for the title when it is expanded or when monitoring mode is on; the collapsed
     * title uses a single line.
     */
    private static final int EXPANDED_MAX_LINES = 10;
    /**
     * An UpdateFollow whose follow value equals this constant counts as followed; any other value
     * counts as unfollowed.
     */
    private static final int DEFAULT_FLAG = 1;

    /**
     * Time of the last accepted click. onClick drops any click that arrives less than 200 ms after
     * it.
     */
    private long lastClickTime;

    private PlayerCommand callback;

    private VideoModel videoModel;

    /**
     * Non-null only after a successful bindAdModel, and bindVideoDetail sets it back to null.
     * onClick uses it to route ad clicks and to keep the watch count hidden on expand.
     */
    private AdBean kgFeedAd;

    //标题是否被省略，用于控制收起和展开
    private boolean isTitleEllipsized = false;
    //根据描述是否有内容已控制收起和展开
    private boolean hasDescribe = false;
    //当前收起还是展开
    private boolean isExpanded = false;

    /**
     * Remembered visibility of channelView, so setAdolesMode can restore it when monitoring mode
     * is off. onDetailPlayListVideos sets it to VISIBLE and bindVideoDetail resets it to GONE.
     */
    private int channelViewVisibility = View.GONE;
    /**
     * setAdolesMode restores shareHeadView to this value when monitoring mode is off.
     */
    private int shareHeadVisibility = View.VISIBLE;

    private View youkuAdLayout;
    private ImageView youkuAdImage;
    private View youkuAdCoverView;

    /**
     * The video currently bound. Only bindVideoDetail assigns it; the follow, like/dislike,
     * playlist and see-more logic all read it.
     */
    private BbMediaItem mediaItem;

    private FollowRecommendUserListLy recommendUserList;
    private LinearLayout recommendTipLayout;
    private ChannelCombinationView channelView;
    private DetailsHeaderPlayListView playListView;
    //推荐、分享、播放列表分割线的控制
    private View shareDividerLine;
    private View channelDividerLine;

    /**
     * Registers a theme color resource for each title, description, count and divider view with
     * SkinManager, so their colors follow the active skin. onDetachedFromWindow clears these
     * registrations again.
     */
    private void applySkinAttrs() {
        SkinManager.with(movieNameText)
                .setViewAttrs("textColor",
                        R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
        SkinManager.with(describeText)
                .setViewAttrs("textColor",
                        R.color.theme_text_color_A2A3A5_dmodel)
                .applySkin(false);

        SkinManager.with(watchCountText)
                .setViewAttrs("textColor",
                        R.color.theme_text_color_A2A3A5_dmodel)
                .applySkin(false);

        SkinManager.with(findViewById(R.id.details_line1))
                .setViewAttrs("background",
                        R.color.theme_divider_color_EDEDED_dmodel)
                .applySkin(false);
        SkinManager.with(youkuAdCoverView)
                .setViewAttrs("view_draw_paint_color",
                        R.color.theme_page_bg_FFFFFF_dmodel)
                .applySkin(false);
    }

    @Override
    protected void onAttachedToWindow() {
        // Skin attributes are registered on every attach, which re-adds them after a detach has
        // cleared them.
        super.onAttachedToWindow();
        applySkinAttrs();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }
    
    public KgUIPlayerDetailsHeaderViewNew(Context context) {
        this(context, null);
    }

    public KgUIPlayerDetailsHeaderViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgUIPlayerDetailsHeaderViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Forwards the event to the playlist view. It does nothing when head navigation was disabled
     * at initViews time, because the playlist stub was then never inflated.
     */
    public void setPlayListCallback(ShareEvent event) {
        if (playListView != null) {
            playListView.onSubscribeChanged(event);
        }
    }
    
    /**
     * Runs only when head navigation is enabled, and takes one of two paths. A clean-data event
     * with a null or empty list re-shows the channel entrance for a playlist-capable item and
     * records VISIBLE for later restores. Otherwise, an event for the bound video that carries
     * videos shows the playlist. Either way, monitoring mode is reapplied at the end.
     */
    public void onDetailPlayListVideos(DetailPlayListVideosEvent event) {
        if (ChannelHelper.isHeadNavEnabled()) {
            //用于清空播放列表的稿定，主要针对重新拉取数据为空
            if (event.isNeedCleanData() && (event.getPlayListVideos() == null || event.getPlayListVideos().isEmpty())) {
                if (isPlayListSupported(mediaItem))	{
                	channelView.setVisibility(View.VISIBLE);
                	// Stored so that a later setAdolesMode(false) brings the channel view back
                	// instead of hiding it.
                	channelViewVisibility = View.VISIBLE;
                	channelDividerLine.setVisibility(View.VISIBLE);
                	shareDividerLine.setVisibility(View.VISIBLE);
                	channelView.showTopicEntrance(false, mediaItem);
                }
            } else if (playListView != null && mediaItem != null && mediaItem.getMediaId().equals(event.getCurrentPlayVideo()) && event.getPlayListVideos() != null && !event.getPlayListVideos().isEmpty()) {
                // Reached only when the event's current video id equals the bound media id and the
                // list is non-empty.
                playListView.setVisibility(View.VISIBLE);
                shareDividerLine.setVisibility(View.VISIBLE);
                playListView.updatePlayingItem(mediaItem, false);
                playListView.reportEntranceShow();
                // The list is skipped only when both conditions hold: the event asks to ignore it
                // and the item's source is 234. For example, ignore true with source 234 skips the
                // update, while ignore true with source 12 still sets the list.
                if (!event.isDetailBothIgnore() || mediaItem.getStatisticFromSource() != 234) {
                    playListView.setPlayList(event.isHeader(), event.getPlayListVideos(), event.isNeedCleanData());
                }
            }
        }
		// Reapplied after every playlist event, even when head navigation is disabled, because the
		// branch above may have made channelView visible again.
		setAdolesMode(AdolescentModeHelper.getInstance().isMonitoringEnabled());
    }

    public void setSubscribeData(PlaybackEvent event) {
        if (subscribeView != null) subscribeView.onLoginEvent(event);
    }

    @Override
    public void onRequestRetry() {
        // The retry tapped on the Tips view is forwarded as simple command 7. Nothing happens
        // after clearCallback.
        if (callback != null) {
            callback.simpleCommand(7);
        }
    }

    @Override
    public void onRequestJump() {
    }


    @Override
    public void cmd(int what, Object... objects) {
    }
    
    public void setCallback(PlayerCommand callback) {
        this.callback = callback;
    }
    
    public void setPlayListData(CardEventHandler presenter, MediaPlayListPresenter listPresenter) {
        if (playListView != null) {
            playListView.initAdapter(presenter, listPresenter);
        }
    }
    
    /**
     * Detaches both this view's callback and the Tips callback, so later retry taps go nowhere.
     * Share-header binds made after this receive a null callback.
     */
    public void clearCallback() {
        this.callback = null;
        if (tips != null) {
            tips.setTipCallback(null);
        }
    }
    
    /**
     * Must run once, after the header layout is inflated and before any bind or loading call,
     * since every other method assumes these fields are set. A ViewStub removes itself from the
     * hierarchy when inflated, so a second call would not find it again.
     */
    public void initViews() {
        tips = (Tips) findViewById(R.id.head_view_tips);
        tips.setStyle(true);
        tips.setTipCallback(this);
        tips.showTip(Tips.TipType.HideTip);

        movieNameText = (TextView)findViewById(R.id.movie_name_tx);
        watchCountText = (TextView)findViewById(R.id.movie_name_watch_count_tx);
        describeText = (TextView)findViewById(R.id.movie_describe_tx);
        expandImage = (ImageView)findViewById(R.id.movie_info_expand_img);
        seeMoreText = (TextView)findViewById(R.id.details_see_more_txt);
        shareHeadView = (DetailsShareHeadView)findViewById(R.id.details_share_header_view);
        
        adUserInfoLayout = (RelativeLayout) findViewById(R.id.ad_user_info_layout);
        adUserIconText = (TextView) findViewById(R.id.ad_user_icon_tx);
        adUserPortrait = (ImageView) findViewById(R.id.ad_user_info_portrait_img);
        adUserNameText = (TextView) findViewById(R.id.ad_user_name_tx);
        adActionButton = (KgAdActionButton) findViewById(R.id.ad_download_action_layout);
        adActionText = (TextView) findViewById(R.id.detail_ad_action);

        channelView = (ChannelCombinationView) findViewById(R.id.channel_info_view);
        channelDividerLine = findViewById(R.id.player_details_channel_divider_line);
        
        // When head navigation is off, playListView stays null, and every later use checks for
        // that.
        if (ChannelHelper.isHeadNavEnabled()) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.channel_play_list_view_stub);
            playListView = (DetailsHeaderPlayListView) viewStub.inflate();
        }
        
        youkuAdLayout = findViewById(R.id.play_details_head_youku_ad_ly);
        youkuAdImage = (ImageView) findViewById(R.id.play_details_head_youku_ad_image);
        youkuAdCoverView = findViewById(R.id.play_details_head_youku_ad_coverview);

        youkuAdLayout.setOnClickListener(this);
        youkuAdLayout.setVisibility(View.GONE);
        
        recommendTipLayout = (LinearLayout) findViewById(R.id.player_details_head_recommend_tip);
        recommendTipLayout.setVisibility(View.GONE);
        
        shareDividerLine = findViewById(R.id.player_details_share_divider_line);
        
        SkinManager
                .with(findViewById(R.id.player_details_header_recommend_divider_line))
                .setViewAttrs("background",
                        R.color.theme_divider_color_EDEDED_dmodel)
                .applySkin(false);
        
        SkinManager
                .with(shareDividerLine)
                .setViewAttrs("background",
                		R.color.theme_divider_color_EDEDED_dmodel)
                .applySkin(false);
        
        // INVISIBLE rather than GONE, so the divider keeps its space until a playlist or channel
        // event makes it visible.
        shareDividerLine.setVisibility(View.INVISIBLE);
        findViewById(R.id.ad_user_icon_layout).setOnClickListener(this);
        adUserInfoLayout.setVisibility(View.GONE);
        adActionText.setVisibility(View.GONE);
        adUserNameText.setOnClickListener(this);
        adUserInfoLayout.setOnClickListener(this);
        adActionText.setOnClickListener(this);
        expandImage.setOnClickListener(this);
        movieNameText.setOnClickListener(this);
        
        describeText.setVisibility(View.GONE);
        shareHeadView.setMovieInfoVisibility(View.GONE);
        // In monitoring mode the share header starts hidden; setAdolesMode can change this later.
        if(AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            shareHeadView.setVisibility(View.GONE);
        }
        seeMoreText.setOnClickListener(this);
        seeMoreText.setVisibility(View.GONE);
        // The selected state of seeMoreText serves as a flag meaning the see-more link applies to
        // this item. updateSeeMoreState sets it and onClick reads it when expanding.
        seeMoreText.setSelected(false);
    }
    
    public DetailsHeaderPlayListView getChannelPlayListView() {
        return playListView;
    }
    
    public void showRecommendTip() {
    	if (recommendTipLayout != null) {
    		recommendTipLayout.setVisibility(View.VISIBLE);
    	}
    }
    
    public void setHeaderViews(View recommendView) {
    	// These views are looked up in the supplied recommendView rather than in this header. Call
    	// this before bindVideoDetail or bindAdModel, since both use subscribeView and
    	// bindVideoDetail uses recommendUserList.
    	recommendUserList = (FollowRecommendUserListLy) recommendView.findViewById(R.id.user_info_recommend_list_view);
    	recommendUserList.initView();
    	
        subscribeView = (SubscribeCombinationViewForPlayerDetail) recommendView.findViewById(R.id.player_details_top_header);

        subscribeView.setViewVisible(true);
        subscribeView.setSourceInfo(5, 3, 33);
        subscribeView.setSubscribeCombinationCallback(this);
    }
    
    void onFollowUpdated(UpdateFollow event) {
        // Events from source 6004, and events without a user id, are ignored.
        if (event.source == 6004 || TextUtils.isEmpty(event.uid)) {
            return;
        }
        
        // The update applies only when the bound video's author matches the event uid. It then
        // changes the shared player manager, the subscribe button and the item's relation
        // together. For example, follow 1 sets all three to followed, and follow 0 sets all three
        // to unfollowed.
        if (mediaItem != null && mediaItem.getBbMediaUser() != null && TextUtils.equals(mediaItem.getBbMediaUser().getUserId(), event.uid)) {
        	FeedPlayerManager.getInstance().setFollowed(event.follow == DEFAULT_FLAG);
            setFollowState(event.follow == DEFAULT_FLAG);
            if (mediaItem != null) {
            	mediaItem.getBbMediaRelation().setFollow(event.follow == DEFAULT_FLAG);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Debounce: a second click within 200 ms of the last accepted click is dropped, including
        // the programmatic performClick from bindAdModel.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.movie_info_expand_img
                || v.getId() == R.id.movie_name_tx) {// 收起和展开
            // Collapse: the title returns to one line only if it had been truncated. The
            // description hides, and the see-more link hides only if it was flagged. The watch
            // count always hides.
            if (isExpanded) {// 收起
                
                if (isTitleEllipsized) {
                    movieNameText.setMaxLines(1);
                }
                if (hasDescribe) {
                    describeText.setVisibility(View.GONE);
                    if (seeMoreText.isSelected()) {
                        seeMoreText.setVisibility(View.GONE);
                    }
                }
                watchCountText.setVisibility(View.GONE);
                expandImage.setImageResource(R.mipmap.kg_v1_detail_expand);
            } else {// 展开
                
            	// Expand: the title grows only if it was truncated. The see-more link shows, and
            	// its impression is reported, only when flagged; otherwise it stays hidden.
            	if (isTitleEllipsized) {
            		movieNameText.setMaxLines(EXPANDED_MAX_LINES);
            	}
                if (hasDescribe) {
                    describeText.setVisibility(View.VISIBLE);
                    if (seeMoreText.isSelected()) {
                        seeMoreText.setVisibility(View.VISIBLE);
                        StatisticsReporter.reportScreenEvent("youku_see_more_show");
                    } else {
                        seeMoreText.setVisibility(View.GONE);
                    }
                }

                // While an ad is bound, the watch count stays hidden even when expanded.
                if (kgFeedAd == null) {
                    watchCountText.setVisibility(View.VISIBLE);
                }

                expandImage.setImageResource(R.mipmap.kg_v1_detail_collapse);
            }
            isExpanded = !isExpanded;
        } else if (v.getId() == R.id.detail_ad_action) {
            if (kgFeedAd != null) {

                // Each ad element passes its own position code to the click helper (104 here, and
                // 103, 107 and 102 below), always together with 33.
                AdClickHelper.handleAdClickWithPosition(v, this.getContext(), kgFeedAd, 104, 33);
            }
        } else if (v.getId() == R.id.ad_user_icon_layout) {
            if (kgFeedAd != null) {
                AdClickHelper.handleAdClickWithPosition(v, this.getContext(), kgFeedAd, 103, 33);
            }
        } else if (v.getId() == R.id.ad_user_name_tx) {
            if (kgFeedAd != null) {
                AdClickHelper.handleAdClickWithPosition(v, this.getContext(), kgFeedAd, 107, 33);
            }
        } else if (v.getId() == R.id.ad_user_info_layout) {
            if (kgFeedAd != null) {
                AdClickHelper.handleAdClickWithPosition(v, this.getContext(), kgFeedAd, 102, 33);
            }
        } else if (v.getId() == R.id.play_details_head_youku_ad_ly) {
            //检测跳转链接
            String deepLink = PreferenceStore.getInstance().getString("bb_youku_banner_data", "");
            // The deep link comes from a stored preference that defaults to an empty string, and
            // the helper's result code is what gets reported.
            int result = AdClickHelper.openDeepLink(getContext(), deepLink);
            StatisticsReporter.getInstance().reportYoukuBannerClick(result);
        } else if (v.getId() == R.id.details_see_more_txt) {
            // thirdExtra is null when no item or basic info is bound, and that null is passed
            // straight to openDeepLink.
            String thirdExtra = (mediaItem == null || mediaItem.getBbMediaBasic() == null) ? null : mediaItem.getBbMediaBasic().getThirdExtra();
            int result = AdClickHelper.openDeepLink(getContext(), thirdExtra);
            StatisticsReporter.getInstance().reportYoukuSeeMoreClick(result);
        }
    }

    public void showLoading() {
        // Requires initViews to have run, because tips is dereferenced without a check.
        tips.showTip(Tips.TipType.LoadingTip);
    }

    public void hideLoading() {
        tips.showTip(Tips.TipType.HideTip);
    }

    public void setFollowState(boolean followState) {
        // Requires setHeaderViews to have run; onFollowUpdated also calls this.
        subscribeView.updateSubscribeState(followState);
    }
    
    public void setSubscribeVisible(boolean visible) {
    }

    public void resetHeader() {
    }



    public void onAdDownloadStatus(String packagename,
                                   DownloadStatus downloadStatus) {
        DebugLog.i(TAG, "updateAdDownloadStatus bbAdBean = " + kgFeedAd + " ,packageName =" + packagename);
        // Download updates apply only when a bound ad exists and its package name matches. Events
        // for other packages, or events arriving while no ad is bound, are ignored.
        if (kgFeedAd != null && kgFeedAd.getApp_package_name() != null && kgFeedAd.getApp_package_name().equals(packagename)) {
            if (adActionButton != null) {
                adActionButton.updateDownloadStatus(packagename, downloadStatus);
            }
        }
    }

    public void refreshAdButton() {
        if (adActionButton != null) {
            adActionButton.refresh();
        }
    }
    
    /**
     * Despite its name, this controls only the watch-count text.
     */
    private void setMovieInfoVisibility(final int visibility) {
        watchCountText.setVisibility(visibility);
    }

    public void bindAdModel(VideoModel videoModel) {
        // With no ad, the method shows the no-data tip and returns before changing any field, so
        // whatever was bound earlier remains in place.
        if (videoModel == null || videoModel.getKgFeedAd() == null) { // 没有品宣信息
            tips.showTip(Tips.TipType.NoDataTip_VideoDetailHeader);
            return;
        } else {
            tips.showTip(Tips.TipType.HideTip);
        }

        this.videoModel = videoModel;
        kgFeedAd = videoModel.getKgFeedAd();
        // Flags reset so the posted check below starts clean. hasDescribe stays false, so the
        // description never shows for ads.
        isTitleEllipsized = false;
        hasDescribe = false;
        
        recommendTipLayout.setVisibility(View.GONE);
        describeText.setVisibility(View.GONE);
        // Subscribe controls, the description, the watch count and the playlist belong to video
        // bindings and are hidden for ads.
        subscribeView.setViewVisible(false);
        setMovieInfoVisibility(View.GONE);
        if (playListView != null) {
            playListView.setVisibility(View.GONE);
        }
        
        movieNameText.setText(kgFeedAd.getCreative_title());
        adUserNameText.setText(kgFeedAd.getSponsor_name());
        // mediaItem is not reset here. The see-more flag is therefore computed from the last video
        // bound by bindVideoDetail, or stays unselected if none was bound.
        updateSeeMoreState();

        SkinManager
                .with(adUserNameText)
                .addViewAttrs("textColor",
                        R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
        adUserInfoLayout.setVisibility(View.VISIBLE);
        adActionText.setVisibility(View.VISIBLE);
        adUserPortrait.setVisibility(View.VISIBLE);

        
        // Posted so the title has been laid out. A non-zero ellipsis count on its last line means
        // the text was truncated.
        movieNameText.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = movieNameText.getLineCount();
                Layout layout = movieNameText.getLayout();
                if (layout != null && lineCount > 0) {
                    int visiable = layout.getEllipsisCount(lineCount - 1);
                    if (visiable > 0) {
                    	isTitleEllipsized = true;
                    }
                }
                if (!isTitleEllipsized) {
                        movieNameText.setOnClickListener(null);
                } else {
                    // Only a truncated ad title gets the expand button and a click listener on the
                    // title.
                    expandImage.setVisibility(View.VISIBLE);
                    movieNameText.setOnClickListener(KgUIPlayerDetailsHeaderViewNew.this);
                }
                isExpanded = false;
                // Routes through onClick with isExpanded forced to false, so a truncated ad title
                // opens already expanded: up to EXPANDED_MAX_LINES lines, description kept hidden
                // because hasDescribe was cleared, watch count kept hidden because kgFeedAd is set.
                // When the title is not truncated the listener was just cleared, so this call does
                // nothing. A real click within the previous 200 ms also makes onClick drop it.
                movieNameText.performClick();
            }
        });

        // Prefers the sponsor icon. Without an icon, it shows the first character of the sponsor
        // name instead, so "Acme" displays "A".
        if (!TextUtils.isEmpty(kgFeedAd.getSponsor_icon())) {
            ImageLoader2.getInstance().loadImage(getContext(), adUserPortrait, kgFeedAd.getSponsor_icon(),
                    R.drawable.item_user_icon_placeholder_color);
            adUserIconText.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(kgFeedAd.getSponsor_name())) {
                adUserPortrait.setVisibility(View.GONE);
                adUserIconText.setText(kgFeedAd.getSponsor_name().substring(0, 1));
                adUserIconText.setVisibility(View.VISIBLE);
            }
        }
        
        // Binding the ad to the action button lets later onAdDownloadStatus and refreshAdButton
        // calls update it.
        adActionButton.bindAd(kgFeedAd, 33);
    }
    
    private void updateSeeMoreState() {
        // The share header is rebound only outside monitoring mode, using the current videoModel
        // and callback.
        if(!AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            shareHeadView.bindData(null, videoModel, callback);
        }
        // The flag is selected only when thirdType is 3, thirdExtra is non-empty and the see-more
        // preference is exactly 1 (its default is 0). For example, thirdType 3 with extra present
        // and preference 0 leaves it unselected.
        if (mediaItem != null && mediaItem.getBbMediaBasic() != null && mediaItem.getBbMediaBasic().getThirdType() == 3 && !TextUtils.isEmpty(mediaItem.getBbMediaBasic().getThirdExtra())) {
            if (seeMoreText != null && PreferenceStore.getInstance().getInt("KgYouKuSeeMoreOpen", 0) == 1) {
                seeMoreText.setSelected(true);
            } else if (seeMoreText != null) {
                seeMoreText.setSelected(false);
            }
        } else {
            if (seeMoreText != null) {
                seeMoreText.setSelected(false);
            }
        }
    }

    public void bindVideoDetail(BbMediaItem mediaItem, VideoModel videoModel) {
        
        // Every ad, playlist, channel and see-more view is hidden first, even when the method then
        // returns early for missing data.
        adUserInfoLayout.setVisibility(View.GONE);
        adActionText.setVisibility(View.GONE);
        recommendUserList.setVisibility(View.GONE);
        channelView.setVisibility(View.GONE);
        channelViewVisibility = View.GONE;
        shareDividerLine.setVisibility(View.INVISIBLE);
        channelDividerLine.setVisibility(View.GONE);
        if (playListView != null) {
            playListView.setVisibility(View.GONE);
        }
        seeMoreText.setSelected(false);
        seeMoreText.setVisibility(View.GONE);
        watchCountText.setVisibility(View.GONE);
        subscribeView.setViewVisible(true);
        recommendTipLayout.setVisibility(View.GONE);
        setMovieInfoVisibility(View.GONE);

        // Without an item or its user, the no-data tip shows, and the previous item, model and ad
        // fields stay as they were.
        if (mediaItem == null || mediaItem.getBbMediaUser() == null) { // 没有视频信息
            tips.showTip(Tips.TipType.NoDataTip_VideoDetailHeader);
            return;
        } else {
            tips.showTip(Tips.TipType.HideTip);
        }
        
        // The toggle state is reset, so every new video starts collapsed.
        isExpanded = false;
        hasDescribe = false;
        isTitleEllipsized = false;
        this.videoModel = videoModel;
        this.mediaItem = mediaItem;
        // Clearing the ad lets onClick show the watch count when expanding.
        kgFeedAd = null;
        updateSeeMoreState();
        resetHeader();

        if (describeText.getVisibility() == View.VISIBLE) {
        }
        
        // The playing entry is marked in the playlist only when the item has a main bound topic.
        if (ChannelHelper.isHeadNavEnabled() && playListView != null && mediaItem.getMainBindTopic() != null) {
            playListView.updatePlayingItem(mediaItem, true);
        }
        
        BbMediaBasic bbMediaBasic = mediaItem.getBbMediaBasic();

		// The tagged title is used only when the model has a vlog and the global switch equals 1.
		// Otherwise the cleaned plain title is shown, or an empty string when there is no basic
		// info.
		if (videoModel != null && videoModel.isHasVLog() && GlobalConfig2.getInstance().getInt("vlog_answer_interactive_switch", 0) == 1) {
			CommentCountFormatter.setTagTitle(getContext(), movieNameText, "红包视频",
					bbMediaBasic != null ?
							StringUtils.cleanSearchTag(bbMediaBasic.getTitle()) : "",
					com.kuaigeng.commonview.R.color.color_FD415F, com.kuaigeng.commonview.R.color.color_FD415F, 12, 17, 100);
		} else {
			movieNameText
					.setText(bbMediaBasic != null ? StringUtils.cleanSearchTag(bbMediaBasic.getTitle()) : "");
		}
		describeText.setText(bbMediaBasic != null ? bbMediaBasic.getSummary() : "");

		// Monitoring mode shows the full header without a toggle: up to 10 title lines, a visible
		// watch count and a hidden expand button.
		movieNameText.setMaxLines(AdolescentModeHelper.getInstance().isMonitoringEnabled()? EXPANDED_MAX_LINES : 1);
        describeText.setVisibility(View.GONE);
        expandImage.setImageResource(R.mipmap.kg_v1_detail_expand);
        watchCountText.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled()? View.VISIBLE : View.GONE);

        expandImage.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled()? View.GONE : View.VISIBLE);
        
        // A summary counts as a description only if it contains a non-digit character. For
        // example, "12345" gives false and "Great clip" gives true.
        hasDescribe = !TextUtils.isDigitsOnly((bbMediaBasic != null && !TextUtils.isEmpty(bbMediaBasic.getSummary())) ? bbMediaBasic.getSummary() : "");

        movieNameText.post(new Runnable() {
            @Override
            public void run() {

                    // It checks the field rather than the parameter, since the item bound at run
                    // time is what matters.
                    if (describeText != null && movieNameText != null && KgUIPlayerDetailsHeaderViewNew.this.mediaItem != null) {
                        int lineCount = movieNameText.getLineCount();
                        Layout layout = movieNameText.getLayout();
                        if (layout != null && lineCount > 0) {
                        	int visiable = layout.getEllipsisCount(lineCount - 1);
                        	if (visiable > 0) {
	                            isTitleEllipsized = true;
                        	}
                        }
                        
                        // The toggle is offered when there is a description or a truncated title.
                        // The description itself is visible now only in monitoring mode; otherwise
                        // it waits for the expand click.
                        if (hasDescribe || isTitleEllipsized) {
                            expandImage.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);
                            describeText.setVisibility(!AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);
                            movieNameText.setOnClickListener(AdolescentModeHelper.getInstance().isMonitoringEnabled()? null : KgUIPlayerDetailsHeaderViewNew.this);
                        } else {
                            // With nothing to expand, tapping the title does nothing. The expand
                            // button keeps the visibility set above.
                            movieNameText.setOnClickListener(null);
                        }
                    }
            }
        });

        final String watchCount = mediaItem.getWatchCountContentPure();

        // An empty watch-count string falls back to a fixed zero-views label.
        watchCountText.setText(TextUtils.isEmpty(watchCount) ? "0次观看" : watchCount);
        
        subscribeView.bindData(mediaItem);

        String logoImg = null;
        // The banner shows only for thirdType 3 with a non-empty thirdExtra and non-empty stored
        // icon and link preferences. logoImg is assigned inside this condition, so it stays null
        // when an earlier check fails, which the debug log below then prints.
        if (youkuAdLayout != null
                && mediaItem != null
                && mediaItem.getBbMediaBasic() != null
                && mediaItem.getBbMediaBasic().getThirdType() == 3
                && !TextUtils.isEmpty(mediaItem.getBbMediaBasic().getThirdExtra())
                && !TextUtils.isEmpty(logoImg = PreferenceStore.getInstance().getString("bb_youku_banner_icon", ""))
                && !TextUtils.isEmpty(PreferenceStore.getInstance().getString("bb_youku_banner_data", ""))
                ) {

            ImageLoader2.getInstance().loadImage(getContext(), youkuAdImage, logoImg, R.drawable.item_user_icon_placeholder_color);
            youkuAdLayout.setVisibility(View.VISIBLE);

            StatisticsReporter.reportScreenEvent("youku_banner_show");
        } else {
            if (youkuAdLayout != null) {
                youkuAdLayout.setVisibility(View.GONE);
            }
        }


        DebugLog.w(TAG,"logoImg : " + logoImg + " : " +(youkuAdLayout != null));
    }
    
    public boolean isPlayListSupported(BbMediaItem mediaItem) {
        // Returns false when head navigation is off, when the item is null or has no main bound
        // topic, or when its source is 77, 78, 79, 21 or 22. For example, source 78 gives false.
        return ChannelHelper.isHeadNavEnabled() 
                && mediaItem != null
                && mediaItem.getStatisticFromSource() != 77
                && mediaItem.getStatisticFromSource() != 78
                && mediaItem.getStatisticFromSource() != 79
                && mediaItem.getStatisticFromSource() != 21
                && mediaItem.getStatisticFromSource() != 22
                && mediaItem.getMainBindTopic() != null;
    }
    
    public void onVideoUpDown(VideoUpDownEvent event) {
        // Matches the bound item either by single video id or by membership in the event's id
        // list; other events are ignored.
        if (mediaItem != null
                && (TextUtils.equals(mediaItem.getMediaId(), event.getVideoId())
                || (event.getVideoIds() != null 
                        && event.getVideoIds().contains(mediaItem.getMediaId())))) {
            // Op 1 (like): a previous dislike (relation 2) first loses one down vote, then the
            // relation becomes 1 and the up count gains one. For example, up "10", down "3" and
            // relation 2 become up "11", down "2" and relation 1.
            if (event.getOp() == 1) {
                if (mediaItem.getBbMediaRelation().getHaveLikeOrUnLike() == 2) {
                    //原来点了踩，需要加1，减去踩数
                    String mFormerDown = mediaItem.getBbMediaStat().getDownNum();
                    try {
                        // A count that does not parse as an int is left unchanged, while the
                        // relation state still updates.
                        int mFormerDownNum = Integer.parseInt(mFormerDown);
                        mFormerDownNum--;
                        String mDowNum = String.valueOf(mFormerDownNum);
                        mediaItem.getBbMediaStat().setDownNum(mDowNum);
                    } catch (Exception e) {
                        
                    }
                }
                mediaItem.getBbMediaRelation().setHaveLikeOrUnLike(1);
                String mFormerUp = mediaItem.getBbMediaStat().getUpNum();
                try {
                    int mFormerUpNum = Integer.parseInt(mFormerUp);
                    mFormerUpNum++;
                    String mUpNum = String.valueOf(mFormerUpNum);
                    mediaItem.getBbMediaStat().setUpNum(mUpNum);
                } catch (Exception e) {
                    
                }
            } else if (event.getOp() == 2 || event.getOp() == -1) {
                // Op 2 (dislike) mirrors op 1: a previous like loses one up vote, then the
                // relation becomes 2 and the down count gains one.
                if (event.getOp() == 2) {
                    if (mediaItem.getBbMediaRelation().getHaveLikeOrUnLike() == 1) {
                        String mFormerUp = mediaItem.getBbMediaStat().getUpNum();
                        try {
                            int mFormerUpNum = Integer.parseInt(mFormerUp);
                            mFormerUpNum--;
                            String mUpNum = String.valueOf(mFormerUpNum);
                            mediaItem.getBbMediaStat().setUpNum(mUpNum);
                        } catch (Exception e) {
                            
                        }
                    }
                    mediaItem.getBbMediaRelation().setHaveLikeOrUnLike(2);
                    String mFormerDown = mediaItem.getBbMediaStat().getDownNum();
                    try {
                        int mFormerDownNum = Integer.parseInt(mFormerDown);
                        mFormerDownNum++;
                        String mDownNum = String.valueOf(mFormerDownNum);
                        mediaItem.getBbMediaStat().setDownNum(mDownNum);
                    } catch (Exception e) {
                        
                    }
                } else {
                    // Op -1 resets the relation to 0 and removes one up vote, whatever the
                    // previous relation was. Other op values change nothing.
                    mediaItem.getBbMediaRelation().setHaveLikeOrUnLike(0);
                    try {
                        String mUpString = mediaItem.getBbMediaStat().getUpNum();
                        int mUpNum = Integer.parseInt(mUpString);
                        mUpNum--;
                        String num = String.valueOf(mUpNum);
                        mediaItem.getBbMediaStat().setUpNum(num);
                    } catch (Exception e) {
                        
                    }
                }
            }
        }
    }

    /**
     * 关注订阅事件回调
     *
     * @param what  事件类型,
     * @param state 状态
     */
    @Override
    public void onSubscribeCombinationViewEvent(int what, int state, boolean isAutoPlay) {
        // Only event type 1 is handled: state 1 marks the author followed in the shared player
        // manager, and any other state marks unfollowed.
        if (what == 1) {
            FeedPlayerManager.getInstance().setFollowed(state == 1);
        }
    }

    @Override
    public void onSubscribeData(boolean isSucc, List<CardDataItemForMain> infoLst) {
        // Passes the recommendation result to the recommend list with a null second argument and
        // 33.
        if (recommendUserList != null) {
            recommendUserList.updateRecommendList(isSucc, null, infoLst, 33);
        }
    }

    public void setSubscribeMode(final boolean isSubscribe) {
    	if (subscribeView != null) {
    		// Does nothing until setHeaderViews has supplied subscribeView.
    		subscribeView.slideWrapper(isSubscribe);
    	}
    }
   /**
    * When on, hides the channel view, the share header and the subscribe button. When off,
    * restores the channel view and share header to their remembered visibilities and shows the
    * subscribe button again. Each view is skipped if initViews or setHeaderViews has not yet set
    * it.
    */
   public void setAdolesMode(boolean mAdolesModel){
       if(channelView!=null){
           if(mAdolesModel){
               channelView.setVisibility(View.GONE);
           }else{
               channelView.setVisibility(channelViewVisibility);
           }
       }
       if(shareHeadView!=null){
           if(mAdolesModel){
               shareHeadView.setVisibility(View.GONE);
           }else{
               shareHeadView.setVisibility(shareHeadVisibility);
           }
       }

       if(subscribeView!=null){
           subscribeView.setSubscribeButtonVisible(!mAdolesModel);
       }
   }
}
