/*
 * Renders one feed ad as a card with a title, sponsor name, three cover images and an action
 * button. The button's label, icon, background and progress follow the ad's jump type and download
 * status. bindViews makes this view the touch and click listener for the card's regions, so
 * onTouch records press position and duration that onClick2 then hands to the ad before passing
 * the click to AdClickHelper. bindData fills the card, loads the covers and posts the impression
 * runnable. For download ads it first looks up an existing download task, then
 * updateAppDownloadState picks the button state. handleEvent reruns that state update when message
 * 5 arrives, and reset clears the three cover images.
 */
package com.kg.v1.ads.view.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v1.databases.model.MediaDatabaseHelper;
import com.pelteno.textview.ColorTrackTextView;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.ads.view.AdClickHelper;

import db.ImageOptions;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import component.ComponentManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import time.TimeUtils;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * All touch callbacks write to the single set of press fields below, so a click reports whatever
 * the most recent recorded touch on the card left there.
 */
public class KgFeedAdThreeCoverCardViewImpl extends AbsCardItemViewForMain implements
        View.OnTouchListener {
    /**
     * TAG
     */
    protected static final String TAG = "KgFeedAdThreeCoverCardViewImpl";

    /**
     * 标题
     */
    protected TextView nameText;
    /**
     * 广告主名称
     */
    protected TextView userNameText;

    /**
     * 广告标签view
     */
    protected TextView labelText;

    /**
     * app安装&下载等按钮文字
     */
    protected TextView actionText;

    /**
     * 操作按钮图标
     */
    protected ImageView actionImage;

    /**
     * 操作按钮区域
     */
    protected View actionLayout;

    /**
     * 封面1
     */
    protected ImageView coverImage1;
    /**
     * 封面2
     */
    protected ImageView coverImage2;
    /**
     * 封面3
     */
    protected ImageView coverImage3;
    /**
     * 不喜欢
     */
    protected ImageView dislikeImage;
    /**
     * 下载进度
     */
    protected ProgressBar downloadProgressBar;

    /**
     * 分割线
     */
    private View topLine;

    /**
     * 按压控件耗时 单位 : 毫秒
     */
    protected int pressDuration = 0;

    /**
     * Wall-clock milliseconds at the last ACTION_DOWN; onTouch subtracts it from the time at
     * ACTION_UP to get pressDuration. It is not cleared between touches.
     */
    long pressTime;
    /**
     * 广告曝光
     */
    Runnable impressionRunnable = () -> {
        // The ad is read from the card data when the runnable runs, not when it is posted, so a
        // card rebound in between reports the newer ad. Nothing is recorded when there is no card
        // data, no ad or no third-party SDK bean.
        final AdBean ad = (getCardDataItem() == null ? null
                : getCardDataItem().getAdItem());
        if (ad != null && ad.getThridSdkAdBean() != null) {
            // Passes this view and the ad's width and height, with the view time that bindData
            // stamped on the ad given for both time arguments.
            ad.getThridSdkAdBean()
                    .recordImpression(KgFeedAdThreeCoverCardViewImpl.this, ad.getAdWidth(),
                            ad.getAdHeight(), ad.getViewTime(), ad.getViewTime());
        }
    };

    /**
     * 点击时，按压控件起始 x 坐标
     */
    protected int downX;
    /**
     * 点击时，按压控件起始 y 坐标
     */
    protected int downY;
    /**
     * 点击时，按压控件结束 x 坐标
     */
    protected int upX;
    /**
     * 点击时，按压控件结束 y 坐标
     */
    protected int upY;

    /**
     * All three constructors end in the three-argument one, with defStyle 0 when none is given.
     */
    public KgFeedAdThreeCoverCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgFeedAdThreeCoverCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化方法
     *
     * @param context
     */
    public KgFeedAdThreeCoverCardViewImpl(Context context) {
        this(context, null);
    }

    /**
     * Shared by all three cover loads: resources are cached on disk and the memory cache stays on,
     * then the default options are applied last, so any of the same settings in the defaults take
     * precedence.
     */
    protected RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .skipMemoryCache(false).apply(ImageOptions.getDefault());

    /**
     * 绑定view
     */
    @Override
    protected void bindViews() {
        // Each of these ids must exist in the layout from getLayoutResourceId; a missing one
        // leaves a null field and the listener calls below would throw.
        nameText = findViewById(R.id.ad_name_tx);
        userNameText = findViewById(R.id.ad_user_name_tx);
        labelText = findViewById(R.id.ad_label_tx);
        actionText = findViewById(R.id.ad_action_tx);
        actionLayout = findViewById(R.id.ad_action_layout);
        downloadProgressBar = findViewById(R.id.ad_download_progressbar);
        actionImage = findViewById(R.id.ad_action_img);

        dislikeImage = findViewById(R.id.ad_dislike_img);
        coverImage1 = findViewById(R.id.ad_ui_preview_img_1);
        coverImage2 = findViewById(R.id.ad_ui_preview_img_2);
        coverImage3 = findViewById(R.id.ad_ui_preview_img_3);

        topLine = findViewById(R.id.ad_top_line);

        // Touch listeners go on the title, sponsor, action area, covers and the card itself, so a
        // press on any of them records coordinates before its click. dislikeImage gets none, so a
        // touch on it does not update the press fields.
        nameText.setOnTouchListener(this);
        userNameText.setOnTouchListener(this);
        actionText.setOnTouchListener(this);
        actionLayout.setOnTouchListener(this);
        coverImage1.setOnTouchListener(this);
        coverImage2.setOnTouchListener(this);
        coverImage3.setOnTouchListener(this);
        setOnTouchListener(this);

        // Every click listener is this view, so onClick2 tells the source apart only by view id.
        nameText.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        actionText.setOnClickListener(this);
        coverImage1.setOnClickListener(this);
        coverImage2.setOnClickListener(this);
        coverImage3.setOnClickListener(this);
        dislikeImage.setOnClickListener(this);

        setOnClickListener(this);
    }

    /**
     * layout
     *
     * @return
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_square_card_item_ad_three_cover_view;
    }

    /**
     * 消息回调
     *
     * @param msgWhat
     * @param objects
     */
    @Override
    public Object handleEvent(int msgWhat, Object... objects) {
        // Message 5 whose first argument is a card data item redraws the download button from that
        // argument's ad, not from this card's own data. Every message, handled here or not, still
        // goes on to the base class.
        if (msgWhat == 5 && objects != null && objects.length > 0) {
            if (objects[0] instanceof CardDataItemForMain) {
                AdBean ad = ((CardDataItemForMain) objects[0]).getAdItem();
                updateAppDownloadState(ad);
            }
        }
        return super.handleEvent(msgWhat, objects);
    }

    /**
     * Sets the bar to progress, used here as 0 to 100, and, when actionText is a
     * ColorTrackTextView, sets the same value as a fraction on the text: 45 becomes 0.45.
     */
    private void setDownloadProgress(int progress) {
        downloadProgressBar.setProgress(progress);
        if (actionText != null && actionText instanceof ColorTrackTextView) {
            ((ColorTrackTextView) actionText)
                    .setCurrentProgress((Math.round(progress)) / 100f);
        }
    }

    /**
     * 绑定数据
     *
     * @param data
     */
    @Override
    protected void bindData(CardDataItemForMain data) {
        // Position 0 hides the top divider. Any other value shows it.
        if (data.getPosition() == 0) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }

        // With no ad the method stops after the divider, so the card keeps the text and images of
        // its previous bind.
        final AdBean ad = data.getAdItem();
        if (ad == null) {
            return;
        }

        // Stamps the view time that the impression runnable later reports; it is stamped again
        // below, after the title colour is set.
        ad.setViewTime(TimeUtils.getCurrentTime());

        // isVisible is set true by reportClick, and then the title gets the same colour
        // reportClick applies. Otherwise the other colour is set, so a reused card does not keep
        // the clicked look.
        if (data.isVisible()) {
            SkinManager.with(nameText)
                    .setViewAttrs("textColor", R.color.theme_text_color_3B424C_60_dmodel)
                    .applySkin(false);
        } else {
            SkinManager.with(nameText)
                    .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                    .applySkin(false);
        }

        ad.setViewTime(TimeUtils.getCurrentTime());

        DebugLog.i(TAG, "displayDataOnView---->" + ad.getCreative_title());

        loadCovers(ad);

        nameText.setText(ad.getCreative_title());

        userNameText.setText(ad.getSponsor_name());

        // For sources 5, 1 and 31 the dislike button shows and the action area gets background a;
        // for all other sources the button is hidden and the background removed.
        if (isSpecialSource(ad)) {
            dislikeImage.setVisibility(View.VISIBLE);
            actionLayout.setBackgroundResource(R.drawable.bb_card_down_action_bg_a);
        } else {
            dislikeImage.setVisibility(View.GONE);
            actionLayout.setBackgroundDrawable(null);
        }

        if (isSpecialSource(ad)) {
        }

        actionText.setTextColor(Color.parseColor("#A2A3A5"));

        // The impression is posted before the button state is set, for every ad that reaches this
        // point.
        scheduleImpression(ad);

        String absent;
        // Jump types 1, 4 and 6 share the detail layout, 2 the call layout, and 3 and 5 the
        // download layout. Any other type leaves the button text and icon as the previous bind
        // left them.
        switch (ad.getJump_type()) {
            case 1://查看详情
            case 4: // 查看详情
            case 6: // 点击小程序
                actionText.setSelected(false);
                actionImage.setVisibility(View.VISIBLE);
                SkinManager.with(actionImage)
                        .addViewAttrs("src", R.mipmap.kg_v1_square_ad_see_detail_dmodel)
                        .applySkin(false);
                // Type 6 picks the wx_program string and types 1 and 4 the see_detail string;
                // either is used only when the ad has no button text of its own.
                absent = getContext().getString(
                        (ad.getJump_type()) == 6
                        ? R.string.kg_v1_square_ad_wx_program :
                        R.string.kg_v1_square_ad_see_detail);
                actionText.setText(
                        !TextUtils.isEmpty(ad.getBtn_text()) ? ad.getBtn_text() : absent);

                if (isSpecialSource(ad)) {
                    actionLayout.setBackgroundResource(R.drawable.bb_card_down_action_bg_a);
                }
                // Progress is forced to 0 so a reused card shows no leftover download fill on a
                // non-download button.
                setDownloadProgress(0);
                break;
            case 2: // 拨打电话
                actionText.setSelected(false);
                actionImage.setVisibility(View.VISIBLE);
                SkinManager.with(actionImage)
                        .addViewAttrs("src", R.mipmap.kg_v1_square_ad_call_phone_dmodel)
                        .applySkin(false);
                absent = getContext().getString(R.string.kg_v1_square_ad_call);
                actionText.setText(
                        !TextUtils.isEmpty(ad.getBtn_text()) ? ad.getBtn_text() : absent); // 尝试使用单独填写的文本
                if (isSpecialSource(ad)) {
                    actionLayout.setBackgroundResource(R.drawable.bb_card_down_action_bg_a);
                }
                setDownloadProgress(0);
                break;
            case 3: // 应用下载
            case 5:
                // 获取下载任务信息
                if (ad.getAppDownloadStatus() == null) {
                    DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
                            .getComponent("component.bobo.download");
                    DownloadTask downloadTask = null;
                    // The package lookup is skipped when the package name equals the creative id.
                    // In that case, or when it finds nothing, the download id lookup is tried.
                    // With no download manager both lookups are skipped.
                    if (downloadManager != null && !(TextUtils
                            .equals(ad.getApp_package_name(), ad.getCreative_id()))) {
                        downloadTask = downloadManager
                                .getTaskByPackageName(ad.getApp_package_name());
                    }
                    if (downloadTask == null) {
                        if (downloadManager != null) {
                            downloadTask = downloadManager
                                    .getTaskByDownloadId(ad.getApkDownloadId());
                        }
                    }
                    if (downloadTask != null) {
                        // A found task updates the ad before the button is drawn. If the status is
                        // still null afterward, updateAppDownloadState falls back to the plain
                        // download or launch button.
                        ad.updateDownloadCardView(getContext(), downloadTask);
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, " AppDownloadProgress----> data = " + downloadTask);
                    }
                }

                updateAppDownloadState(ad);
                break;
            default:
                break;
        }
    }

    /**
     * 延迟上报广告曝光
     *
     * @param ad 广告对象。
     */
    protected void scheduleImpression(AdBean ad) {
        // Posts the runnable 1 ms later on this view's message queue, so it runs after bindData
        // returns. Each call posts one more run, and the runnable reads the card's ad at run time
        // rather than the ad passed here.
        if (ad != null) {
            postDelayed(impressionRunnable, 1L);
        }
    }

    private void loadCovers(final AdBean ad) {
        String cover1 = "";
        String cover2 = "";
        String cover3 = "";

        // Fills cover1 to cover3 from indexes 0, 1 and 2 in turn.
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    cover1 = ad.getThreeCover(i);
                    break;
                case 1:
                    cover2 = ad.getThreeCover(i);
                    break;
                case 2:
                    cover3 = ad.getThreeCover(i);
                    break;
            }

        }

        ImageLoader2.getInstance().loadImage(getContext(), coverImage1, cover1, imageOptions);
        // An empty cover2 or cover3 falls back to cover1, so an ad with only the first cover shows
        // it in all three slots; cover1 itself has no fallback.
        ImageLoader2.getInstance().loadImage(getContext(), coverImage2, (StringUtils.isEmpty(cover2) ? cover1 : cover2), imageOptions);
        ImageLoader2.getInstance().loadImage(getContext(), coverImage3, (StringUtils.isEmpty(cover3) ? cover1 : cover3), imageOptions);
    }

    /**
     * 广告来源是否为 5、1 或 31
     *
     * @param ad
     * @return
     */
    protected boolean isSpecialSource(AdBean ad) {
        return ad.getStatisticFromSource() == 5 || ad.getStatisticFromSource() == 1
                || ad.getStatisticFromSource() == 31;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN and UP are recorded, as raw screen coordinates. Returning false leaves the
        // event to the view, so its click still fires. Example: DOWN at 1000 ms and UP at 1180 ms
        // give pressDuration 180.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按压
                pressTime = System.currentTimeMillis();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:// 弹起
                pressDuration = (int) (System.currentTimeMillis() - pressTime);
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 处理卡片内各控件的点击
     *
     * @param view
     */
    @Override
    public void onClick2(View view) {
        // Expects card data to be bound before any click; a null ad makes the click do nothing.
        AdBean ad = cardDataItem.getAdItem();
        if (ad != null) {
            // The last touch's duration and coordinates, with cover 1's current size, are handed
            // to the ad before any click handling, the dislike path included.
            ad.setTrackReplaceForXy(pressDuration, downX, downY, upX, upY,
                    coverImage1.getWidth(), coverImage1.getHeight());

            if (view.getId() == R.id.ad_dislike_img) {
                // The context is cast to Activity, so the card must be created with an Activity
                // context for the dislike dialog.
                AdClickHelper.showDislikeDialog((Activity) getContext(), ad,
                        dislikeImage);
            } else {

                // Each region passes its own position code, 108 for the title, 107 for the
                // sponsor, 101 for any cover and 102 for the rest of the card, with 1 as the last
                // argument. The action text and layout go through handleAdClick without a code.
                // Every non-dislike click then calls reportClick.
                if (view.getId() == R.id.ad_name_tx) {
                    AdClickHelper.handleAdClickWithPosition(view, getContext(),
                            ad, 108, 1);
                } else if (view.getId() == R.id.ad_user_name_tx) { // 广告主名称
                    AdClickHelper.handleAdClickWithPosition(view, getContext(),
                            ad, 107,
                            1);
                } else if (view.getId() == R.id.ad_ui_preview_img_1
                        || view.getId() == R.id.ad_ui_preview_img_2
                        || view.getId() == R.id.ad_ui_preview_img_3) { // 封面图片
                    AdClickHelper.handleAdClickWithPosition(view, getContext(),
                            ad, 101, 1);
                } else if (view.getId() == R.id.ad_action_tx
                        || view.getId() == R.id.ad_action_layout) {
                    // 事件点击区域
                    AdClickHelper.handleAdClick(view, getContext(), ad, 1);
                } else {
                    // 卡片其余区域
                    AdClickHelper.handleAdClickWithPosition(view, getContext(),
                            ad, 102,
                            1);
                }

                // 上报点击。
                reportClick();
            }
        }
    }

    /**
     * 记录已点击的广告
     */
    private void reportClick() {
        // Only sources 1, 5 and 31 are marked. The card item is flagged so the next bindData keeps
        // the clicked title colour, the colour is applied now without waiting for a rebind, and
        // the creative id and channel id go to MediaDatabaseHelper.saveClickedAd.
        final AdBean adBean = cardDataItem.getAdItem();
        if (adBean != null && isClickReportable(adBean)) {
            // 如果点击颜色没有变灰 , 则手动变灰
            getCardDataItem().setVisible(true);
            SkinManager.with(nameText)
                    .setViewAttrs("textColor", R.color.theme_text_color_3B424C_60_dmodel)
                    .applySkin(false);
            MediaDatabaseHelper.saveClickedAd(adBean.getCreative_id(), adBean.getChannelId());
        }
    }

    /**
     * 是否记录点击状态
     *
     * @param adBean
     * @return
     */
    private boolean isClickReportable(AdBean adBean) {
        // Same source set as isSpecialSource, with a null check added.
        return adBean != null && (adBean.getStatisticFromSource() == 1 || adBean
                .getStatisticFromSource() == 5 || adBean.getStatisticFromSource() == 31);
    }

    /**
     * 更新应用下载状态.
     *
     * @param ad 广告信息。
     */
    protected void updateAppDownloadState(AdBean ad) {
        // A null status draws the plain download or launch button whatever the jump type. A
        // non-null status changes the button only for jump types 3 and 5 and is ignored for the
        // others.
        if (ad.getAppDownloadStatus() == null) {
            updateDownloadButton(ad);
        } else if (ad.getJump_type() == 3 || ad.getJump_type() == 5) { // 应用下载
            actionImage.setVisibility(View.GONE);
            String absent = "";
            switch (ad.getAppDownloadStatus()) {
                case STARTING:
                case DEFAULT:
                    actionText.setSelected(false);
                    // Starting and default both show the wait text with background b and the
                    // progress stored on the ad.
                    absent = getContext()
                            .getString(R.string.kg_apk_down_state_feed_wait);
                    actionText.setText(absent);

                    if (isSpecialSource(ad)) {
                        actionLayout.setBackgroundResource(R.drawable.bb_card_down_action_bg_b);
                    }

                    setDownloadProgress(ad.getAppDownloadProgressBar());
                    break;
                case DOWNLOADING:
                    actionText.setSelected(false);

                    if (isSpecialSource(ad)) {
                        actionLayout.setBackgroundResource(R.drawable.bb_card_down_action_bg_b);
                    }

                    // The format string receives the progress as text, and a percent sign is
                    // appended. For example, progress 42 fills the resource text with 42 followed
                    // by %.
                    absent = getContext()
                            .getString(R.string.kg_apk_down_state_feed_downloading, String.valueOf(
                                    ad.getAppDownloadProgressBar()));
                    absent = absent + "%";
                    actionText.setText(absent);

                    setDownloadProgress(ad.getAppDownloadProgressBar());
                    break;
                // Shows the restart text and the stored progress. The background is left as it
                // was.
                case FAILED://下载失败
                    actionText.setSelected(false);
                    absent = getContext()
                            .getString(R.string.kg_apk_down_state_feed_restart);
                    actionText.setText(absent);

                    setDownloadProgress(ad.getAppDownloadProgressBar());
                    break;
                // Waiting and every paused state share the start text and background b.
                case WAITING:
                case PAUSING:
                case PAUSING_NO_NETWORK:
                case PAUSING_SDFULL:
                case PAUSING_SDREMOVE:
                    if (isSpecialSource(ad)) {
                        actionLayout.setBackgroundResource(R.drawable.bb_card_down_action_bg_b);
                    }
                    setDownloadProgress(ad.getAppDownloadProgressBar());

                    absent = getContext().getString(R.string.kg_apk_down_state_feed_start);
                    actionText.setText(absent);
                    actionText.setSelected(false);
                    break;
                case INSTALL:
                case FINISHED:
                    // Installed and finished both show launch when the package is installed and
                    // install otherwise, with the button selected and the bar full.
                    absent = getContext().getString(
                            AppUtils.isInstalled(getContext(), ad.getApp_package_name()) ?
                                    R.string.kg_v1_square_ad_app_launch :
                                    R.string.kg_apk_down_state_feed_install);
                    actionText.setText(absent);
                    actionText.setSelected(true);
                    actionImage.setVisibility(View.GONE);
                    setDownloadProgress(100);
                    break;
                case COUNTTIMER:
                    actionText.setSelected(false);
                    // The countdown is stored in milliseconds and shown in whole seconds,
                    // truncated, so 2500 becomes 2. The span colours the first time.length()
                    // characters, so the string resource is expected to begin with the number.
                    // Progress is not changed in this state.
                    String time = String.valueOf(ad.getCountTimer() / 1000L);
                    String text = String.format(getContext().getString(R.string.kg_v1_square_ad_app_start_down), time);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FD415F")), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actionText.setText(style);
                    break;
                default:
                    // Any other status falls back to the plain download or launch button.
                    updateDownloadButton(ad);
                    break;
            }
        }
    }

    private void updateDownloadButton(AdBean ad) {
        // The installed check comes first. An installed app gets the launch label, a selected
        // button and progress 100, written both to the ad and to the bar. Otherwise the card shows
        // the download icon, the ad's own button text or the download string, and progress 0 on
        // both.
        if (AppUtils.isInstalled(getContext(), ad.getApp_package_name())) {
            ad.setAppDownloadProgressBar(100);
            actionImage.setVisibility(View.GONE);
            actionText.setText(R.string.kg_v1_square_ad_app_launch);
            actionText.setSelected(true);
            setDownloadProgress(100);
        } else {
            actionImage.setVisibility(View.VISIBLE);
            SkinManager.with(actionImage)
                    .addViewAttrs("src", R.mipmap.kg_v1_square_ad_app_download_dmodel)
                    .applySkin(false);
            actionText.setSelected(false);
            // 尝试使用单独填写的文本
            String text = !TextUtils.isEmpty(ad.getBtn_text()) ? ad.getBtn_text() : getContext().getString(R.string.kg_v1_square_ad_app_down);
            actionText.setText(text);
            ad.setAppDownloadProgressBar(0);

            if(isSpecialSource(ad)){
                actionLayout.setBackgroundResource(R.drawable.bb_card_down_action_bg_a);
            }

            setDownloadProgress(0);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clears all three covers after the base reset so a reused card does not keep the previous
        // ad's images.
        ImageLoader2.getInstance().clear(coverImage1);
        ImageLoader2.getInstance().clear(coverImage2);
        ImageLoader2.getInstance().clear(coverImage3);
    }
}
