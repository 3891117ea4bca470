/*
 * Renders the home-page treasure-box entry as a button or, when the "treasureCooling" config is 2,
 * as a countdown task-progress strip, driven by the TreasureNode held in RedPacketConfiguration.
 * EventBus events (config updates, login results, data changes) reload that node and call
 * refreshUi, which picks text, visibility and shown-reports from the node's status and starts the
 * cooldown timer for status -2. Clicks and config-driven auto opens go through openTreasure, which
 * checks the user state asynchronously before showing an ad, an open dialog or a toast.
 * IndexCoinActionPresenter reports back through the TreasureView callbacks showTreasureNode and
 * showTreasureMessage.
 */
package com.kg.v1.redpacket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelteno.progressbutton.CircularProgressButton;
import com.pelteno.prompt.PromptManager;
import com.kg.v1.ads.sdk.outer.BbAdParamsObj;
import com.app.v1.deliver.EventBuilder;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.PlayViewStatusChangedEvent;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.model.TreasureNode;
import com.kg.v1.redpacket.presenter.IndexCoinActionPresenter;

import app.ads.AdConfigs;
import ad.callback.ThirdSdkAdManager;
import app.config.GlobalConfig2;
import app.treasure.view.TreasureView;
import common.model.DataChangedEvent;
import common.model.PlaybackEvent;

import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import statusbar.StatusBarTinter;

import config.ConfigManager;
import prefs.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.Glide;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.CountDownTimerUtils;
import video.yixia.tv.lab.utils.DataUtils;

import time.TimeUtils;

public class IndexCoinActionButton extends RelativeLayout
        implements LifecycleObserver, View.OnClickListener, TreasureView {

    private CircularProgressButton actionText;
    private ImageView bgImage;
    private RequestOptions glideOptions;
    private TreasureNode treasure;
    private ValueAnimator progressAnimator;
    private CountDownTimerUtils.KgCountDownTimer countDownTimer;
    private IndexCoinActionPresenter presenter;
    /**
     * Open request recorded by onUserLogin: 0 none, 1 opens with isAuto false, 2 opens with isAuto
     * true; it is consumed and cleared by the next flag 2 or 6 config update.
     */
    private int pendingOpenType;
    private View actionView;
    private IndexTaskProgress taskProgress;
    /**
     * Set when a login result arrives for the button whose hashCode matches
     * RedPacketEntranceDialog.hasCode, so the next config update may open the box even if its
     * parent hash points elsewhere.
     */
    private boolean pendingOpen = false;
    private int layoutMode = 1;//1-按钮样式；2-显示任务进度条
    /**
     * Status seen by the previous refreshUi; onFinishInflate seeds it from the treasure so the
     * first refresh is not counted as a change.
     */
    private int lastStatus = -1;
    private boolean lastCoinState = false;
    private int moduleType = 1; // 模块类型
    // 需要自动打开宝箱
    private boolean autoOpenRequested = false;
    /**
     * Raised when refreshUi sees a new status; only the 0, -1 and -2 branches send their shown
     * report and clear it, so after -3 it stays raised for the next refresh.
     */
    boolean statusChanged = false;

    public IndexCoinActionButton(Context context) {
        this(context, null);
    }

    public IndexCoinActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexCoinActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Acts only when actionView exists and is fully opaque, and only for events from sources 0 and
     * 3: status 2 hides it, status 1 shows it, other statuses leave it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayViewStatusChangedEvent(PlayViewStatusChangedEvent event) {
        if (actionView == null || actionView.getAlpha() != 1) {
            return;
        }

        if (event.getFrom() != 0 && event.getFrom() != 3) {
            return;
        }

        if (event.getStatus() == 2) {
            actionView.setVisibility(GONE);
        } else if (event.getStatus() == 1) {
            actionView.setVisibility(VISIBLE);
        }
    }

    /**
     * Flags 2 and 6 reload the treasure and repaint; flag 4 only reloads the network config, whose
     * result arrives later as another event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketConfigUpdate(RedPacketConfigUpdateEvent event) {
        if (event.getFlag() == 2 ||
                event.getFlag() == 6) {
            treasure = RedPacketConfiguration.getInstance().getTreasure();
            refreshUi();
            if (pendingOpenType > 0 || event.isNeedAutoOpenBox()) {
                if (event.isNeedAutoOpenBox()){
                    autoOpenRequested = true;
                }
                // Without a pending login return, only the button whose hashCode equals the
                // event's parent hash opens the box, so other instances receiving the same
                // broadcast stay idle; pendingOpenType is then kept for a later event.
                if (!pendingOpen && hashCode() != event.getParentHash()) {
                    return;
                }
                if (pendingOpen) {
                    pendingOpen = false;
                }
                // Example: after a login event with isAuto "0" pendingOpenType is 2, so this opens
                // with isAuto true and the auto-open guards in openTreasure apply.
                openTreasure(pendingOpenType == 2 || event.isNeedAutoOpenBox());
                pendingOpenType = 0;
            }
        }
        if (event.getFlag() == 4) {
            refreshConfig();
        }
    }

    /**
     * Position 0 is the success path that may arm pendingOpen and pendingOpenType; any other
     * position clears the shared hasCode, and position 3 also stops the cooldown timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(PlaybackEvent event) {
        if (event.getPosition() == 0) {
            if (RedPacketEntranceDialog.hasCode == hashCode()) {
                pendingOpen = true;
            }
        } else {
            RedPacketEntranceDialog.hasCode = 0;
        }
        RedPacketEntranceDialog.pendingLoginReturn = false;
        // Only duration 301 requests an open; the "isAuto" extra equal to "0" (case-insensitive)
        // maps to type 2, anything else, including no extras, to type 1.
        if (event.getPosition() == 0 && event.getDuration() == 301) {
            if (event.getExtras() != null && "0".equalsIgnoreCase(event.getExtras().getString("isAuto"))) {
                pendingOpenType = 2;
            } else {
                pendingOpenType = 1;
            }
        }
        if (event.getPosition() == 3 && countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Subscribe
    public void onDataChanged(DataChangedEvent event) {
        refreshConfig();
    }

    private void refreshConfig() {
        RedPacketConfiguration.getInstance().loadNetConfig(true);
    }


    private void initView() {
        EventBus.getDefault().register(this);
        // Registers for lifecycle callbacks so onDestroy unregisters from EventBus and stops the
        // timer; the observer is added only for a FragmentActivity context.
        if (getContext() != null && getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().addObserver(this);
        }
        // ARGB_8888 without hardware bitmaps, skipping the memory cache but caching source data on
        // disk.
        glideOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        presenter = new IndexCoinActionPresenter(getContext(), this);
        treasure = RedPacketConfiguration.getInstance().getTreasure();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.kg_index_coin_action_btn_ui, this);
        bgImage = findViewById(R.id.iv_index_coin_action_btn_bg);
        taskProgress = findViewById(R.id.task_progress);
        actionText = findViewById(R.id.tv_index_coin_action_text);
        // The background drawable depends on whether a skin name is set, and is decoded at 80x32
        // dp.
        Glide.with(getContext())
                .load(TextUtils.isEmpty(StatusBarTinter.skinName) ? R.drawable.kg_index_coin_action_btn_bg : R.drawable.spring_treasure_open_btn_bg)
                .apply(glideOptions).override(UIUtils.dp2px(getContext(), 80), UIUtils.dp2px(getContext(), 32))
                .into(new DrawableImageViewTarget(bgImage));
        // Mode 1 is the plain button; mode 2 swaps the button for the task-progress strip while
        // cooling.
        layoutMode = ConfigManager.getInstance().getInt("treasureCooling", 1);
        if (treasure != null) {
            lastStatus = treasure.getStatus();
        }
        setOnClickListener(this);
        // Must run after the inflate above, since taskProgress is only found there.
        initTaskProgress();
        refreshUi();
    }

    private void initTaskProgress() {
        taskProgress.setFromSource(140);
        taskProgress.setImageUrl(ConfigManager.getInstance().getString("sign_treasure_img", ""));
        taskProgress.setSchemeUrl(ConfigManager.getInstance().getString("sign_treasure_url", ""));
    }

    /**
     * Needs the views from onFinishInflate. A missing or switched-off treasure hides the whole
     * view; otherwise the status chooses the layout, and every pass cancels the running timer
     * first so only the -2 branch keeps it alive.
     */
    public void refreshUi() {
        if (treasure == null || !treasure.isOnOff()) {
            //数据不可用
            setSelfVisibility(8);
            return;
        }

        actionText.resetState();
        if (lastStatus != treasure.getStatus()) {
            statusChanged = true;
        }
        lastStatus = treasure.getStatus();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 显示策略
        switch (treasure.getStatus()) {
            // Status 0: the box can be opened; the button shows the node's button text or the
            // default "to get" string.
            case 0:
                if (statusChanged) {
                    if (getVisibility() == View.VISIBLE) {
                        StatisticsReporter.reportRedInNativeShow(6, 1, moduleType);
                    }
                    statusChanged = false;
                }
                actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                actionText.setSubject(TextUtils.isEmpty(treasure.getBtnTxt()) ? getContext().getString(R.string.kg_v1_red_packet_home_treasure_to_get) : treasure.getBtnTxt());
                setSelfVisibility(View.VISIBLE);
                break;
            case -1:
                setSelfVisibility(View.VISIBLE);
                // In progress mode status -1 shows the progress strip with its bar and time
                // hidden, which also marks IndexTaskProgress as completed for its click report.
                if (layoutMode == 2) {
                    bgImage.setAlpha(1f);
                    bgImage.setVisibility(GONE);
                    actionText.setAlpha(1f);
                    actionText.setVisibility(GONE);
                    taskProgress.setVisibility(View.VISIBLE);
                    taskProgress.setProgressVisibility(false);
                } else {
                    actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    actionText.setSubject(TextUtils.isEmpty(treasure.getBtnTxt()) ? getContext().getString(R.string.kg_v1_red_packet_home_treasure_to_get) : treasure.getBtnTxt());
                }
                if (statusChanged) {
                    if (getVisibility() == View.VISIBLE) {
                        StatisticsReporter.reportRedInNativeShow(6, 3, moduleType);
                    }
                    statusChanged = false;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            case -2:
                // Status -2 is the cooldown; in progress mode the button is reset to opaque and
                // the bar enabled, and the first timer tick switches to the strip.
                if (layoutMode == 2) {
                    bgImage.setAlpha(1f);
                    bgImage.setVisibility(View.VISIBLE);
                    actionText.setAlpha(1f);
                    actionText.setVisibility(View.VISIBLE);
                    taskProgress.setProgressVisibility(true);
                }
                actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Passes the node's end time and active duration; an already passed end time turns
                // the status into -3 inside startCountDown.
                startCountDown(treasure.getEndTime(), treasure.getActiveDuration());
                setSelfVisibility(View.VISIBLE);
                if (statusChanged) {
                    if (getVisibility() == View.VISIBLE) {
                        StatisticsReporter.reportRedInNativeShow(6, layoutMode == 2 ? 4 : 2, moduleType);
                    }
                    statusChanged = false;
                }
                break;
            // Status -3 shows the error string, and is the state startCountDown sets when the
            // cooldown has already ended.
            case -3:
                actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                bgImage.setAlpha(1f);
                bgImage.setVisibility(View.VISIBLE);
                actionText.setAlpha(1f);
                actionText.setVisibility(View.VISIBLE);
                actionText.setSubject(getContext().getString(R.string.kg_v1_red_packet_home_treasure_error));
                setSelfVisibility(View.VISIBLE);
                break;
            // Any other status hides the view.
            default:
                setSelfVisibility(View.GONE);
                break;
        }
    }

    /**
     * When the global "bobo_graphic_feed_config_tabtype" config equals 1 the view is forced to
     * GONE whatever is requested; a parent IndexActionView is then told to recheck its children.
     */
    public void setSelfVisibility(int visibility) {
        if (GlobalConfig2.getInstance().getInt("bobo_graphic_feed_config_tabtype", 0) == 1) {
            super.setVisibility(View.GONE);
        } else {
            super.setVisibility(visibility);
        }
        if (getParent() instanceof IndexActionView) {
            ((IndexActionView) getParent()).checkChildVisibility();
        }
    }

    /**
     * Runs only when registered as a lifecycle observer in initView.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * startTime is an end time in epoch seconds and totalTime the full cooldown in seconds, used
     * for the progress ratio.
     */
    private void startCountDown(int startTime, final int totalTime) {
        if (treasure == null) {
            return;
        }
        // Remaining seconds: end 1000, now 940 gives 60, so the timer runs 60000 ms with a tick
        // every 1000 ms.
        final long endTime = startTime - TimeUtils.currentSeconds();
        // The -3 branch of refreshUi does not start a countdown, so this recursive refresh ends
        // there.
        if (endTime <= 0) {
            // 冷却时间已过
            treasure.setStatus(-3);
            refreshUi();
            return;
        }
        // The timer is built once and reused; later calls only reset its time.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimerUtils()
                    .setMillisInFuture(endTime * 1000)
                    .setCountDownInterval(1000)
                    .setTickDelegate((cdt, millisUntilFinished) -> {
                        if (actionText != null) {
                            actionText.setSubject(DataUtils.convertSecondsToTime(millisUntilFinished / 1000, false));
                        }
                        // Each tick in progress mode also forces the strip visible and the button
                        // hidden.
                        if (layoutMode == 2) {
                            if (taskProgress != null) {
                                taskProgress.updateProgress(millisUntilFinished, totalTime);
                            }
                            setProgressStatus(true);
                        }
                    })
                    .setFinishDelegate(cdt -> {
                        // At the end, remaining opens decide the next status: status 0 with a fade
                        // back to the button, or -1 when none are left; refreshUi then repaints.
                        if (treasure != null) {
                            if (treasure.getRemainTimes() > 0) {
                                treasure.setStatus(0);
                                // 执行进度到可用的动画
                                animateProgress(false);
                            } else {
                                treasure.setStatus(-1);
                            }
                            refreshUi();
                        }
                    }).create();
            countDownTimer.start();
        } else {
            countDownTimer.setCountDownTime(endTime * 1000, 1000);
        }
    }

    /**
     * isAuto marks opens triggered by events rather than a tap; the action text must enter its
     * loading state before the asynchronous condition check starts.
     */
    private void openTreasure(boolean isAuto) {
        // An auto open right after a login return is swallowed once, clearing the shared flag.
        if (isAuto && RedPacketEntranceDialog.pendingLoginReturn) {
            RedPacketEntranceDialog.pendingLoginReturn = false;
            return;
        }
        // Auto opens are skipped while the second red-packet node is enabled.
        if (isAuto && hasRedPacketNode()) {
            return;
        }
        // A false result from startLoading aborts the open.
        if (!actionText.startLoading()) {
            return;
        }
        // Condition type 3 checks availability with the loaded user state, and the callback
        // switches on the status of the node it returns.
        new ExcuteConditionLogic<TreasureNode>() {
            @Override
            void onConditionResult(boolean result, TreasureNode treasureNode) {
                if (treasureNode == null || !result) {
                    return;
                }
                switch (treasureNode.getStatus()) {
                    // Logged-in users with an openable box get the reward ad; any other user state
                    // falls through to the dialog path of case -2.
                    case 0://可用
                        if (getUserState() == UserState.NEW_LOGINED
                                || getUserState() == UserState.OLD_LOGINED) {
                            showAd();
                            return;
                        }
                    case -2:
                        // Verified users in progress mode get nothing during cooldown, since the
                        // strip handles that state.
                        if (KgUserInfo.getInstance().isVerified() && layoutMode == 2) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 3);
                        bundle.putInt("type", 1);
                        bundle.putBoolean("is_auto", isAuto);
                        bundle.putParcelable("data", treasureNode);
                        // This hashCode is what onUserLogin compares with
                        // RedPacketEntranceDialog.hasCode and what config updates carry as their
                        // parent hash.
                        bundle.putInt("hascode", IndexCoinActionButton.this.hashCode());
                        // Verified users with "bobo.chest.shorten" on get the shorter open dialog;
                        // everyone else gets the entrance dialog.
                        if (KgUserInfo.getInstance().isVerified() && ConfigManager.getInstance().getBoolean("bobo.chest.shorten", false)) {
                            RedPacketOpenTreasureDialog.Companion.show((Activity) IndexCoinActionButton.this.getContext(), bundle, "IndexCoinActionButton");
                        } else {
                            RedPacketEntranceDialog.show((Activity) IndexCoinActionButton.this.getContext(), bundle);
                        }
                        PreferenceStore.getInstance().putLong("bb_index_coin_action_last_open_timestamp", System.currentTimeMillis());
                        break;
                    // Status -1 toasts the node's tip content or the "see you tomorrow" fallback.
                    case -1:
                        PromptManager.getInstance().showToast(IndexCoinActionButton.this.getContext(),
                                TextUtils.isEmpty(treasureNode.getTipContent()) ? IndexCoinActionButton.this.getContext().getString(R.string.kg_v1_red_packet_home_treasure_see_you_tomorrow) : treasureNode.getTipContent());
                        PreferenceStore.getInstance().putLong("bb_index_coin_action_last_open_timestamp", System.currentTimeMillis());
                        return;
                    // Status -3 reloads the config, ends loading and repaints with the current
                    // node.
                    case -3:
                        refreshConfig();
                        actionText.stopLoading();
                        refreshUi();
                        return;
                    default:
                        break;
                }

            }
        }.loadUserState().setConditionType(3).isAvailable();
    }

    /**
     * Copies the placement ids of both treasure-reward configs into the ad request; a missing
     * config leaves those ids unset before the request goes to FeedPlayerManager.
     */
    private void showAd() {
        AdConfigs adConfigs = ThirdSdkAdManager.getInstance().getSdkConfig();
        // 125 is also the "from" value used by the dialog in showTreasureNode.
        BbAdParamsObj adParams = new BbAdParamsObj(125, 1000);
        if (adConfigs != null) {
            if (adConfigs.getTreasureReward() != null) {
                adParams.setGdtPid(adConfigs.getTreasureReward().getGdtPid());
                adParams.setTtPid(adConfigs.getTreasureReward().getTtPid());
                adParams.setSigmobPid(adConfigs.getTreasureReward().getSigmobPid());
                adParams.setBaiduPid(adConfigs.getTreasureReward().getBaiduPid());
                adParams.setTtFullPid(adConfigs.getTreasureReward().getTtFullPid());
                adParams.setSigmobFullPid(adConfigs.getTreasureReward().getSigmobFullPid());
            }
            if (adConfigs.getdTreasureReward() != null) {
                adParams.setdGdtPid(adConfigs.getdTreasureReward().getGdtPid());
                adParams.setdTtPid(adConfigs.getdTreasureReward().getTtPid());
                adParams.setdSigmobPid(adConfigs.getdTreasureReward().getSigmobPid());
                adParams.setdBaiduPid(adConfigs.getdTreasureReward().getBaiduPid());
                adParams.setdTtFullPid(adConfigs.getdTreasureReward().getTtFullPid());
                adParams.setdSigmobFullPid(adConfigs.getdTreasureReward().getSigmobFullPid());
            }
        }
        FeedPlayerManager.getInstance().showAdWithParams(getContext(), adParams);
    }

    /**
     * True only when the node list has at least two entries and the entry at index 1 is non-null
     * and enabled.
     */
    private boolean hasRedPacketNode() {
        if (RedPacketConfiguration.getInstance().getNodeList() == null) {
            return false;
        }
        if (RedPacketConfiguration.getInstance().getNodeList().size() < 2) {
            return false;
        }
        RedPacketNode redPacketNode = RedPacketConfiguration.getInstance().getNodeList().get(1);
        return redPacketNode != null && redPacketNode.isEnabled();
    }

    @Override
    public void onClick(View v) {
        if (actionView != null && actionView.getVisibility() == View.VISIBLE) {
            actionView.setVisibility(View.GONE);
            PreferenceStore.getInstance().putLong("bb_index_coin_action_first_show_timestamp", -1);
        }

        // The open runs asynchronously, so the report below uses the status held before its result
        // arrives.
        openTreasure(false);
        int type = 0;
        int num = -1;
        // Click type is 2 for cooldown, 1 for openable and 3 for exhausted, and stays 0 for other
        // statuses; num is added only when positive, so exhausted clicks omit it.
        if (treasure != null) {
            switch (treasure.getStatus()) {
                case -2:
                    num = treasure.getCoinNum();
                    StatisticsReporter.reportRedInNativeClick(6, 2, moduleType);
                    type = 2;
                    break;
                case 0:
                    num = treasure.getCoinNum();
                    StatisticsReporter.reportRedInNativeClick(6, 1, moduleType);
                    type = 1;
                    break;
                case -1:
                    // Exhausted clicks report subtype 3 in button mode and 4 in progress mode,
                    // read fresh from config.
                    StatisticsReporter.reportRedInNativeClick(6, ConfigManager.getInstance().getInt("treasureCooling", 1) == 1 ? 3 : 4, moduleType);
                    type = 3;
                    break;
            }
            EventBuilder builder = new EventBuilder().setEventName("home_box_btn_click").addParam("type", String.valueOf(type));
            if (num > 0) {
                builder.addParam("num", String.valueOf(num));
            }
            builder.send();
        }
    }

    /**
     * Presenter callback with a fresh node: it is merged into the held node (or adopted when none
     * is held) and written back to RedPacketConfiguration so other readers see it.
     */
    @Override
    public void showTreasureNode(final TreasureNode treasureNode, boolean isFirst) {
        if (treasureNode != null) {
            if (this.treasure != null) {
                this.treasure.mergeFrom(treasureNode);
            } else {
                this.treasure = treasureNode;
            }
            RedPacketConfiguration.getInstance().setTreasure(this.treasure);
            refreshUi();
            PreferenceStore.getInstance().putLong("bb_index_coin_action_last_open_timestamp", System.currentTimeMillis());

            // The open dialog appears only when the feed player is not ready and notification
            // listener 0 is not in state 2, and only if the button is on screen or an auto open
            // was requested.
            if(!FeedPlayerManager.getInstance().isReady() && NotificationGuideManager.getInstance().getListenerState(0) != 2) {
                if(isShown() || autoOpenRequested) {
                  animateProgress(true);

                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 125);
                    bundle.putInt("type", 1);
                    bundle.putBoolean("is_auto", isFirst);
                    bundle.putParcelable("data", this.treasure);
                    RedPacketTreasureOpenDialog.show((Activity) getContext(), new RedPacketVideoAdTreasureDialog(), bundle);
                    // autoOpenRequested is cleared only here, so it stays set while the conditions
                    // above fail.
                    if (autoOpenRequested) {
                        refreshUi();
                        autoOpenRequested = false;
                    }
                }
            }
        }
    }

    @Override
    public void showTreasureMessage(String msg) {
        if (actionText != null) {
            actionText.resetState();
        }
        PromptManager.getInstance().showToast(getContext(), msg);
    }

    // 执行进度的显示和隐藏
    private void animateProgress(boolean show) {
        // Only progress mode animates. show true runs the value 1 to 0, fading the button out and
        // the strip in over 600 ms; false runs the reverse.
        if (layoutMode == 2) {
            if (progressAnimator != null) {
                // Cancelling also delivers onAnimationEnd to the old animator, so its final
                // visibility is applied before the new run starts.
                progressAnimator.cancel();
            }
            progressAnimator = ValueAnimator.ofFloat(show ? 1f : 0f, !show ? 1f : 0f);
            progressAnimator.setDuration(600);
            progressAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                bgImage.setAlpha(value);
                actionText.setAlpha(value);
                if (taskProgress != null) {
                    taskProgress.setAlpha(1 - value);
                }
            });
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // All three views are made visible so both can be seen during the crossfade;
                    // the end callback hides the one faded out.
                    bgImage.setVisibility(VISIBLE);
                    actionText.setVisibility(VISIBLE);
                    if (taskProgress != null) {
                        taskProgress.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setProgressStatus(show);
                }
            });
            progressAnimator.start();
        }
    }

    /**
     * No-op in button mode; in progress mode it shows exactly one of the button pair or the strip.
     */
    private void setProgressStatus(boolean showProgress) {
        if (layoutMode == 2) {
            bgImage.setVisibility(showProgress ? View.GONE : View.VISIBLE);
            actionText.setVisibility(showProgress ? View.GONE : View.VISIBLE);
            if (taskProgress != null) {
                taskProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void onPageShown() {
    }

    public void refreshCurrentState() {
        updateState(lastCoinState, true);
    }

    /**
     * Runs on a coin-state change or when forced; a false coin state re-sends the shown report for
     * the current status if visible, then views are reset.
     */
    public void updateState(boolean coinState, boolean forceShown) {
        if (lastCoinState != coinState || forceShown) {
            lastCoinState = coinState;
            if (!coinState && treasure != null) {
                switch (treasure.getStatus()) {
                    case -2:
                        if (getVisibility() == View.VISIBLE) {
                            StatisticsReporter.reportRedInNativeShow(6, layoutMode == 2 ? 4 : 2, moduleType);
                        }
                        break;
                    case -1:
                        if (getVisibility() == View.VISIBLE) {
                            StatisticsReporter.reportRedInNativeShow(6, 3, moduleType);
                        }
                        break;
                    case 0:
                        if (getVisibility() == View.VISIBLE) {
                            StatisticsReporter.reportRedInNativeShow(6, 1, moduleType);
                        }
                        break;
                }
            }
            updateViews();
        }
    }

    // 重置view
    private void updateViews() {
        // bgImage is null until onFinishInflate, so calls before inflation do nothing.
        if (bgImage != null) {
            // Cooldown in progress mode shows only the strip; every other case shows the button;
            // alphas are reset to 1 before refreshUi repaints.
            if (treasure != null && treasure.getStatus() == -2) {
                actionText.setVisibility(layoutMode == 2 ? GONE : View.VISIBLE);
                bgImage.setVisibility(layoutMode == 2 ? GONE : View.VISIBLE);
                if (taskProgress != null) {
                    taskProgress.setVisibility(layoutMode == 2 ? View.VISIBLE : GONE);
                }
            } else {
                actionText.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.VISIBLE);
                if (taskProgress != null) {
                    taskProgress.setVisibility(GONE);
                }
            }
            bgImage.setAlpha(1f);
            actionText.setAlpha(1f);
            if (taskProgress != null) {
                taskProgress.setAlpha(1);
            }
            refreshUi();
        }
    }

    public int getModuleType() {
        return moduleType;
    }

    /**
     * Also forwarded to the strip, so this needs onFinishInflate to have run.
     */
    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
        taskProgress.setModuleType(moduleType);
    }
}
