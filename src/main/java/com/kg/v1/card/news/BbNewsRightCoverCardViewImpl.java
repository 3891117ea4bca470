/*
 * Card with the cover image on the right, built on the base news card. initViews looks up the
 * child views and sets the rounded-cover image options once. bindCardData runs the base binding
 * first, then fills title colour, divider, padding, labels, counters and the search source line.
 * The title colour comes from the item's visible flag and is updated asynchronously by a local
 * viewing-record listener for certain statistic sources. reset releases the cover image load so a
 * recycled view does not show the old cover.
 */
package com.kg.v1.card.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ui.card.BlockType;
import com.app.ui.card.CardDataItemForMain;
import com.kg.east.NewsChannelConfig;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.v1.databases.model.VideoRecordModel;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaStat;

import db.ImageOptions;

import debug.DebugConfig;

import app.feed.ui.FeedUiConfig;

import app.friends.BbFriendsUtils;

import app.image.RoundedCornersTransformation;

import lab.com.commonview.view.RoundProgressBar;

import app.feed2.NewsUtils;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 右侧为封面图的UI
 */
public class BbNewsRightCoverCardViewImpl extends BbNewsBaseCardViewImpl {
    protected static final String TAG = "BbNewsRightCoverCardViewImpl";

    //封面
    protected ImageView previewImage;
    //用户名称
    protected TextView userNameText;
    //评论数量
    protected TextView commentNumText;

    protected RelativeLayout infoLayout;
    //根视图
    protected View rootView;

    protected View areaContainer;
    protected TextView reasonText;
    private RelativeLayout tipLabelLayout;
    private TextView tipLabelText;
    // 图片加载option
    private RequestOptions requestOptions;
    /**
     * Set to 15 dp in initViews and applied as the left and right padding of the card.
     */
    private int horizontalPadding = 0;
    //从search来源显示的来源
    private TextView fromSourceText;
    /**
     * Created once per view and reused for every record query, so the callback always checks
     * against the card item bound at that moment.
     */
    private VideoRecordModel.RecordListener recordListener = null;

    public BbNewsRightCoverCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsRightCoverCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsRightCoverCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // The dp value is converted before setPadding below so the left and right insets match on
        // every screen density.
        horizontalPadding = UIUtils.dipToPx(getContext(), 15);
        //进度
        progressBar = (RoundProgressBar) findViewById(R.id.ic_download_progress);
        //下载背景
        downloadContainer = findViewById(R.id.ic_download_container);
        areaContainer = findViewById(R.id.news_area_container);

        //封面图
        previewImage = (ImageView) findViewById(R.id.news_ui_preview_img);
        //不感兴趣图标
        dislikeImage = (ImageView) findViewById(R.id.news_dislike_img);
        //视频名称
        nameText = (TextView) findViewById(R.id.news_name_tx);
        //视频时长
        durationText = (TextView) findViewById(R.id.news_ui_video_duration);
        //显示reason
        reasonText = (TextView) findViewById(R.id.movie_reason_tx);
        //视频up主名称
        userNameText = (TextView) findViewById(R.id.news_user_name_tx);
        //视频评论数量
        commentNumText = (TextView) findViewById(R.id.news_comment_num_tx);
        infoLayout = (RelativeLayout) findViewById(R.id.news_info_rl);
        tipLabelLayout = (RelativeLayout) findViewById(R.id.tip_label_lr);
        tipLabelText = (TextView) findViewById(R.id.view_tip_label);

        //线
        topLineView = findViewById(R.id.news_top_line);
        //显示来源
        fromSourceText = (TextView) findViewById(R.id.news_from_source_msg);
        downloadIcon = (ImageView) findViewById(R.id.ic_download);

        rootView = this;

        // The whole card and the dislike icon share this listener; the base onClick2 tells them
        // apart by view id.
        setOnClickListener(this);
        dislikeImage.setOnClickListener(this);
        setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());
        //封面图圆角大小
        int corner = UIUtils.dp2px(getContext(), 6);
        // The options are built once here with 6 dp rounded corners plus the default image
        // options, and bindCardData reuses them for every cover load.
        requestOptions = new RequestOptions().transform(new RoundedCornersTransformation(corner)).apply(ImageOptions.getDefault());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The skin background is applied on attach so a theme switch while the card is detached is
        // picked up when it is shown again.
        SkinManager.with(rootView).setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel).applySkin(false);
    }

    @Override
    protected int getLayoutResourceId() {
        // The layout variant is chosen by a global UI flag, so both layouts must supply the view
        // ids that initViews looks up.
        if (FeedUiConfig.isRightCoverUiOff()) {
            return R.layout.bb_v3_card_news_square_right_cover_view_b;
        } else {
            return R.layout.bb_v3_card_news_square_right_cover_view;
        }
    }

    @Override
    protected void bindCardData(CardDataItemForMain data) {
        // The base binding runs first so the duration and download area are ready before this
        // subclass changes shared views.
        super.bindCardData(data);
        final BbMediaItem mediaItem = data.getEffectiveMediaItem();
        if (mediaItem == null) {
            return;
        }
        // Cards flagged visible, as markAsRead does, get the dimmed title colour; all others get
        // the normal colour.
        if (data.isVisible()) {
            SkinManager.with(nameText).setViewAttrs("textColor", R.color.theme_text_color_3B424C_60_dmodel).applySkin(false);
        } else {
            SkinManager.with(nameText).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
        }
        BbMediaBasic mediaInfo = mediaItem.getBbMediaBasic();
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "title = " + (mediaInfo != null ? mediaInfo.getTitle() : "") + "position =" + data.getPosition());
        }
        // The top divider shows only for channel-type sources and never on the first position, so
        // the list does not start with a line.
        if (NewsChannelConfig.isChannelType(mediaItem.getStatisticFromSource())) {
            if (data.getPosition() == 0) {
                topLineView.setVisibility(View.GONE);
            } else {
                topLineView.setVisibility(View.VISIBLE);
            }
        } else {
            topLineView.setVisibility(View.GONE);
        }
        // Padding is recalculated only for source-six items; other cards keep the padding from
        // initViews or from an earlier bind.
        if (BbFriendsUtils.isFromSourceSix(mediaItem)) {
            updatePadding(data);
        }
        if (DebugConfig.isShowRecType()) {
            StringBuilder stringBuilder = new StringBuilder();
            if (mediaItem.getReason() != null) {
                stringBuilder.append("recType = ").append(mediaItem.getReason().getRecType());
            } else {
                stringBuilder.append("");
            }
            reasonText.setText(stringBuilder.toString());
            reasonText.setVisibility(View.VISIBLE);
        } else {
            reasonText.setVisibility(View.GONE);
        }
        //封面图
        ImageLoader2.getInstance().loadImage(getContext(), previewImage, mediaItem.getLogo(), requestOptions);
        BbFriendsUtils.setTitleWithHighlight(nameText, mediaItem, mediaItem.hasBodanTitle());
        //是否显示dislike
        if (NewsUtils.isOriginalSource(mediaItem) && (mediaItem.getBbMediaExt() == null || mediaItem.getBbMediaExt().getMediaLabel() != 1)) {
            dislikeImage.setVisibility(View.VISIBLE);
        } else {
            dislikeImage.setVisibility(View.GONE);
        }
        if (mediaItem.getBbMediaExt() != null && !TextUtils.isEmpty(mediaItem.getBbMediaExt().getMediaLabelText())) {
            tipLabelLayout.setVisibility(View.VISIBLE);
            tipLabelText.setText(mediaItem.getBbMediaExt().getMediaLabelText());
        } else {
            tipLabelLayout.setVisibility(View.GONE);
        }
        //计数UI
        bindCounters(mediaItem, data);

        // 搜索显示来源
        if (mediaItem.isFromSearch()) {
            // For search results the source line stays visible only when a highlight was applied;
            // without highlighted text it is hidden.
            boolean isHighSourceLight = bindSourceText(fromSourceText, mediaItem);
            fromSourceText.setVisibility(isHighSourceLight ? View.VISIBLE : View.GONE);
        } else {
            fromSourceText.setVisibility(View.GONE);
        }

        //视频本地记录
        registerRecordListener(mediaItem);
    }

    /**
     * 修改card 上下padding
     *
     * @param data
     */
    private void updatePadding(CardDataItemForMain data) {
        // Vertical padding of 7 dp is added on a side only where the neighbouring card has a
        // different card type. For example, a previous card of another type and a next card of the
        // same type give 7 dp top and 0 bottom.
        boolean hasPrev = false;
        CardDataItemForMain prevCard = data.getPrevCard();
        if (prevCard != null
                && prevCard.getCardType() != data.getCardType()) {
            hasPrev = true;
        }
        boolean hasNext = false;
        CardDataItemForMain nextCard = data.getNextCard();
        if (nextCard != null
                && nextCard.getCardType() != data.getCardType()) {
            hasNext = true;
        }
        setPadding(getPaddingLeft(), hasPrev ? UIUtils.dipToPx(getContext(), 7) : 0,
                getPaddingRight(), hasNext ? UIUtils.dipToPx(getContext(), 7) : 0);
    }

    /**
     * 计数的ui绑定
     *
     * @param mediaItem
     * @param cardDataItem
     */
    private void bindCounters(BbMediaItem mediaItem, CardDataItemForMain cardDataItem) {
        BbMediaStat stat = mediaItem.getBbMediaStat();
        BbMediaBasic mediaInfo = mediaItem.getBbMediaBasic();
        String watchCount = mediaItem.getWatchCountContentPure();
        // When the user channel control state is 1, the watch count is set first. The branches
        // below can still overwrite it for source-six or UserMovie items.
        if (mediaItem.getUserChannelCtrlState() == 1) {
            // 播放数 或者 排行榜数据
            if (!StringUtils.isEmpty(watchCount)) {
                commentNumText.setVisibility(View.VISIBLE);
                commentNumText.setText(watchCount);
            } else {
                commentNumText.setVisibility(View.GONE);
            }
        }

        // Source-six items bound to a topic show the topic title and a fixed channel-centre label
        // in place of the author and counts.
        if (BbFriendsUtils.isFromSourceSix(mediaItem) && mediaItem.getMainBindTopic() != null && mediaItem.getMainBindTopic().getBasic() != null) {
            userNameText.setText(mediaItem.getMainBindTopic().getBasic().getTitle());
            commentNumText.setVisibility(View.VISIBLE);
            commentNumText.setText(getContext().getString(R.string.kg_user_channel_center));
            userNameText.setVisibility(View.VISIBLE);
        } else if (cardDataItem.getBlockType() == BlockType.UserMovie) {
            //影视
            if (mediaInfo != null && !StringUtils.isEmpty(mediaInfo.getAddTime())) {
                userNameText.setText(mediaInfo.getAddTime());
                userNameText.setVisibility(View.VISIBLE);
            } else {
                userNameText.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(watchCount)) {
                commentNumText.setVisibility(View.VISIBLE);
                commentNumText.setText(watchCount);
            } else {
                commentNumText.setVisibility(View.GONE);
            }
        } else {
            if (mediaInfo != null && mediaItem.getBbMediaUser() != null && !StringUtils.isEmpty(mediaItem.getBbMediaUser().getNickName())) {
                userNameText.setVisibility(View.VISIBLE);
                userNameText.setText(mediaItem.getBbMediaUser().getNickName());
            } else {
                userNameText.setVisibility(View.GONE);
            }
            // The play number only decides visibility. When it is shown, the text is the formatted
            // watch count rather than the raw play number.
            if (stat == null || StringUtils.isEmpty(stat.getPlayNum()) || !StringUtils.isNumber(stat.getPlayNum())) {
                commentNumText.setVisibility(View.GONE);
            } else {
                int playNum = Integer.parseInt(stat.getPlayNum());
                // A play count of zero or a negative number hides the counter. For example, "0"
                // hides it and "125" shows the watch count.
                if ("0".equals(stat.getPlayNum()) || playNum < 0) {
                    commentNumText.setVisibility(View.GONE);
                } else {
                    commentNumText.setVisibility(View.VISIBLE);
                    commentNumText.setText(watchCount);
                }
            }
        }
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
    }

    private void registerRecordListener(BbMediaItem mediaItem) {
        if (mediaItem != null) {
            // Viewing records are queried only for statistic sources 77, 79 and 80; other cards
            // never change title colour from the record.
            if (mediaItem.getStatisticFromSource() == 77
                    || mediaItem.getStatisticFromSource() == 79
                    || mediaItem.getStatisticFromSource() == 80) {
                if (recordListener == null) {
                    recordListener = new VideoRecordModel.RecordListener() {
                        @Override
                        public void onRecordUpdate(VideoRecordModel videoRecordModel) {
                            if (videoRecordModel != null) {
                                if (DebugLog.isDebug()) {
                                    DebugLog.i(TAG, "videoRecordModel = " + videoRecordModel.getVideoId());
                                }
                                // The record is compared with the media currently bound, not the
                                // one queried, so a late callback on a recycled view colours the
                                // title only if it still matches.
                                if (TextUtils.equals(videoRecordModel.getVideoId(), getCardDataItem().getEffectiveMediaItem().getMediaId())) {
                                    SkinManager.with(nameText).setViewAttrs("textColor", R.color.theme_text_color_868686_dmodel).applySkin(false);
                                } else {
                                    SkinManager.with(nameText).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
                                }
                            } else {
                                SkinManager.with(nameText).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);

                            }
                        }
                    };
                }
                VideoRecordModel.queryRecord(mediaItem.getMediaId(), recordListener);
            }
        }
    }

    /**
     * Only for media type 1, this saves a viewing record for the item and re-queries it, so the
     * listener sets the viewed title colour.
     */
    private void updateRecordAndRegister(BbMediaItem mediaItem) {
        if (getCardDataItem().getEffectiveMediaItem() != null && getCardDataItem().getEffectiveMediaItem().getMediaType() == 1) {
            //将此id置为浅色
            VideoRecordModel.saveRecord(mediaItem.getMediaId(),mediaItem.getStatisticFromSource());
            registerRecordListener(mediaItem);
        }
    }


    @Override
    public void reset() {
        super.reset();
        // The pending or finished cover load is cleared so a reused view does not briefly show the
        // previous item's image.
        ImageLoader2.getInstance().clear(previewImage);
    }
}
