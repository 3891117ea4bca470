/*
 * Builds and maintains the account ("mine") page: the layout is inflated once, every entry row is
 * bound to fields, and the rows are filled from the red-packet configuration singleton, global
 * config values and the logged-in user held in KgUserInfo. EventBus subscriptions are active from
 * onCreate to onDestroy and drive partial refreshes for config updates, login changes, adolescent
 * mode and message counts. A needRefresh flag postpones the full updateRedPacketViews rebuild
 * until views exist and the page is visible or resumed. The head, social-share and invitation
 * sections in sectionViews receive every user-state change. One click listener routes all taps by
 * view id to screens, web views, login or sharing, reporting statistics along the way.
 */
package com.kg.v1.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.statistic.LoginSource;
import com.mirovex.statistic.StatisticManager;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.badge.BadgeTextView;
import com.pelteno.view.ThrottleClickListener;
import com.pelteno.view.Tips;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.ads.view.screen_table.AdTableScreenFloatView;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.FreeFlowActivationStatus;
import com.kg.v1.eventbus.MainTabSwitchEvent;
import com.kg.v1.eventbus.MessageRetDotEvent;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.eventbus.UpdateMineEvent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.mine.presenters.MineCommonController;
import com.kg.v1.mine.ui.MineHeadPartView;
import com.kg.v1.mine.ui.MineInvitatPartView;
import com.kg.v1.mine.ui.MineSection;
import com.kg.v1.mine.ui.MineSocialSharePartView;
import com.kg.v1.mine.view.ObservableScrollView;
import com.kg.v1.mine.view.UIBannerView;
import com.kg.v1.model.EntryInfo;
import com.kg.v1.model.FreeFlowConfig;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.model.ShareConfig;
import com.kg.v1.model.WalletInfo;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.webview.WebViewLauncher;
import com.tencent.connect.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.device.KeyboardUtils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.StringUtils;

import app.adolescent.AdolescentModeHelper;
import adolescentevent.AdolescentModeEvent;
import app.config.GlobalConfig2;
import app.friends.BbFriendsUtils;
import app.reader.ReaderManager;
import app.taskcenter.invite.ReaderPolicy;
import app.trade.TradePluginLauncher;
import game.ActivityResultBus;
import component.ComponentManager;
import account.AccountManager;
import plugin.BoValuePlugin;
import common.model.ClearEvent;
import common.model.PlaybackEvent;
import appcontext.AppContextHolder;
import login.LoginChecker;
import config.ConfigManager;
import prefs.PreferenceStore;
import statistics.StatisticsUploader;
import stats.StatsAgentEnd;
import scroll.ScrollProgressTracker;
import scroll.ShareHelper;

/**
 * 修改描述:容器类，管理容器里的模块
 */
public class MineHomeFragment extends VisibilityAwareFragment {
    private static final String TAG = "MineHomeFragment";


    private ImageView settingIcon;   //设置图标
    private ImageView msgIcon;      //消息图标
    private View msgContainer;     // 消息的容器
    private TextView mineTitle;    //我的 title
    private View titleContainer;   //我的 title 容器

    /**
     * Inflated once by onCreateView and kept after onDestroyView, so bindViews runs only for the
     * first view and later view creations return the same tree with every bound field still valid.
     */
    protected View rootView;

    /**
     * Integer screen selectors passed to SimpleFragmentActivity.startFragmentActivity and
     * MineBaseActivity.start; within this class CODE_14, CODE_19, CODE_7, CODE_6 and CODE_12 are
     * passed, while 26 and 22 are passed as bare literals.
     */
    public interface MineCodes {

        int CODE_1 = 1;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
        int CODE_12 = 12;
        int CODE_13 = 13;    //视频提现
        int CODE_14 = 14;
        int CODE_15 = 15;
        int CODE_16 = 16;  //p2p 入口
        int CODE_17 = 17;  //小游戏
        int CODE_18 = 18;  //阅读赚钱
        int CODE_19 = 19;
        int CODE_20 = 20;  //H5小游戏
    }

    /**
     * Written by updateDraftEntry and its plugin callback; read by updateSectionVisibility when
     * leaving adolescent mode to decide whether the draft row may be shown again.
     */
    private boolean draftVisible = false;  //草稿箱入口隐藏
    /**
     * Makes the popup-type check in prepareRedPacket run at most once per fragment instance, even
     * though both onCreate and setUserVisibleHint call it.
     */
    private boolean initialLoaded = false;  // 判断当前页面是否初始化
    private UserInfo tencentUserInfo;
    private BadgeTextView messageBadge;   //登录后消息的红点
    /**
     * Snapshot of the logged-in user built by fillUserDetails; null means this fragment treats the
     * user as logged out, and onResume compares it with KgUserInfo.isVerified to detect a login or
     * logout that happened while the page was away.
     */
    private BbMediaUserDetails userDetails;   //登录后获取的itme
    /**
     * Set when the videos entry is tapped while logged out; the next onResume that finds a fresh
     * login opens the CODE_14 screen and clears it, and the unchanged-state branch of onResume
     * also clears it.
     */
    private boolean pendingVideosLogin = false;   // 视频作品入口（登录成功后，需点击打开具体页面）
    /**
     * True forces updateRedPacketViews on the next bindViews or onResume; red-packet events with
     * flag 2 set it again, and updateRedPacketViews clears it only once all its required views are
     * bound.
     */
    private boolean needRefresh = true;    // 默认需要刷新数据
    private MineCommonController presenter = null;
    /**
     * Pairs the start and stop calls for the "mine" statistics so each runs once per start/stop
     * cycle.
     */
    private boolean statsStarted = false;
    /**
     * Created on the first showDailyTaskFragment call and reused by later replace transactions.
     */
    private DailyTaskFragment dailyTaskFragment; // 日常任务入口


    /*------------------------------------分区域显示的ui--------------------------------*/
    private MineHeadPartView headPart;   //头部
    private MineInvitatPartView invitationPart;   //链接入口
    private MineSocialSharePartView socialSharePart; //分享部分


    // banner
    private UIBannerView bannerView;
    private View dailyTaskLayout;
    private TextView dailyTaskTitle;
    private TextView dailyTaskDescription;
    private TextView dailyTaskPoint;
    private View disciplesLayout;
    private TextView disciplesTitle;
    private TextView disciplesPoint;
    private TextView disciplesDescription;
    private View walletLayout;
    private TextView walletTitle;
    private TextView walletPoint;

    private TextView walletDescription;

    // 头部banner部分
    private View banner2Layout;    //邀请
    private TextView banner2Title;
    private TextView banner2Description;


    private View p2pLayout;
    private TextView p2pTitle;
    private TextView p2pPoint;
    private TextView p2pDescription;

    private View tradeLayout;
    private TextView tradeTitle;
    private TextView tradePoint;
    private TextView tradeDescription;

    private View readerLayout;
    private TextView readerTitle;
    private TextView readerDescription;

    private View gameLayout;       // 小游戏
    private TextView gameTitle;
    private TextView gameDescription;

    private View h5GameLayout;
    private TextView h5GameTitle;
    private TextView h5GameDescription;

    private View historyVideoLayout;  //我的视频

    private View draftLayout;      // 草稿箱（组件化）
    private TextView draftTitle;
    private TextView draftPoint;
    private TextView draftDescription;


    private View divider1, divider2, divider3;   //分割线
    private ObservableScrollView scrollContainer;   //自定义ScrollView
    /**
     * Follows scroll offsets of scrollContainer relative to the user nickname view; it is fed from
     * the scroll listener set in bindViews.
     */
    private ScrollProgressTracker scrollHelper;
    private AdTableScreenFloatView adFloatView;              // 我的页面大图广告位
    /**
     * Holds the head, social-share and invitation sections in that order; login, logout, refresh
     * and clear broadcasts loop over this list.
     */
    private List<MineSection> sectionViews;
    /*------------------------------------分区域显示的ui--------------------------------*/

    private TextView createText;
    private TextView historyText;
    private TextView favoritesText;
    private TextView settingText;
    private View cacheLayout;
    private TextView cacheTotalText;   //缓存
    private View msgLayout;
    private TextView msgTotalText;    //消息
    private TextView videosText;
    private View freeFlowLayout; // 免流（腾讯联合卡）
    private TextView freeFlowTitle;
    private TextView freeFlowDescription;
    private View adolescentLayout; //青少年模式
    private TextView adolescentDescription;  // 描述
    private TextView feedbackText;//反馈


    protected Tips tips;

    /**
     * On a ClearEvent the user snapshot is rebuilt and pushed to the sections, but only while
     * verified; when logged out the sections are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountInfoChanged(ClearEvent event) {
        if (KgUserInfo.getInstance().isVerified()) {
            fillUserDetails();
            updateLoggedInState();
        }
    }


    /**
     * ACTIVATED shows the activated text and reports status "1", INACTIVATED shows the inactive
     * text and reports "0"; any other value leaves the text unchanged and still reports the event
     * with an empty map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeFlowStatusChanged(FreeFlowActivationStatus status) {
        Map<String, String> params = new HashMap<>();
        if (status == FreeFlowActivationStatus.ACTIVATED) {
            if (freeFlowDescription != null) freeFlowDescription.setText(R.string.kg_activated_status);
            params.put("status", "1");
        } else if (status == FreeFlowActivationStatus.INACTIVATED) {
            if (freeFlowDescription != null) freeFlowDescription.setText(R.string.kg_inactivated_status);
            params.put("status", "0");
        }
        StatisticsReporter.reportEventWithMap("event_free_king_card_user_status", params);
    }


    /**
     * 更新条目展示
     */
    public void updateSectionVisibility() {

        // In monitoring mode every earning, game, message, ad and media entry is hidden
        // unconditionally; otherwise each entry is only switched to VISIBLE when its own config
        // rule holds, and this branch never hides anything, so rows hidden by updateRedPacketViews
        // stay hidden.
        boolean mode = AdolescentModeHelper.getInstance().isMonitoringEnabled();
        if (mode) {
            if (headPart != null) {
                headPart.hideActionViews(true);
            }
            if (banner2Layout != null) {
                banner2Layout.setVisibility(View.GONE);
            }

            if (dailyTaskLayout != null) {
                dailyTaskLayout.setVisibility(View.GONE);
            }

            if (disciplesLayout != null) {
                disciplesLayout.setVisibility(View.GONE);
            }
            if (walletLayout != null) {
                walletLayout.setVisibility(View.GONE);
            }

            if (gameLayout != null) {
                gameLayout.setVisibility(View.GONE); // 小游戏
            }
            if (h5GameLayout != null) {
                h5GameLayout.setVisibility(View.GONE); // H5小游戏
            }

            if (tradeLayout != null) {
                tradeLayout.setVisibility(View.GONE);
            }
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }

            // The badge is attached to the message container, so it is hidden and shown together
            // with it.
            if (msgContainer != null) {
                msgContainer.setVisibility(View.GONE);
                messageBadge.setVisibility(View.GONE);
            }
            if (adFloatView != null) {
                adFloatView.setVisibility(View.GONE);
            }
            if (invitationPart != null) {
                invitationPart.setVisibility(View.GONE);
            }

            if (historyVideoLayout != null) {
                historyVideoLayout.setVisibility(View.GONE);  //我的视频
            }
            if (draftLayout != null) {
                draftLayout.setVisibility(View.GONE);
            }
            if (p2pLayout != null) {
                p2pLayout.setVisibility(View.GONE);
            }

            if (readerLayout != null) {
                readerLayout.setVisibility(View.GONE); // 阅读赚钱
            }

            if (createText != null) {
                createText.setVisibility(View.GONE);
            }

            if (historyText != null) {
                historyText.setVisibility(View.GONE);
            }

            if (favoritesText != null) {
                favoritesText.setVisibility(View.GONE);
            }
            if (cacheLayout != null) {
                cacheLayout.setVisibility(View.GONE);//缓存
            }
        } else {
            if (headPart != null) {
                headPart.hideActionViews(false);
            }
            // Uses the same rule as updateRedPacketViews: node eight must exist and be enabled
            // before the invitation banner comes back.
            if (banner2Layout != null && RedPacketConfiguration.getInstance().getNodeEight() != null && RedPacketConfiguration.getInstance().getNodeEight().isEnabled()) {
                banner2Layout.setVisibility(View.VISIBLE);
            }
            if (dailyTaskLayout != null && RedPacketConfiguration.getInstance().getNodeTwo() != null && RedPacketConfiguration.getInstance().getNodeTwo().isEnabled()) {
                dailyTaskLayout.setVisibility(View.VISIBLE);
            }
            if (disciplesLayout != null && RedPacketConfiguration.getInstance().getNodeThree() != null && RedPacketConfiguration.getInstance().getNodeThree().isEnabled()) {

                disciplesLayout.setVisibility(View.VISIBLE);
            }
            if (walletLayout != null && RedPacketConfiguration.getInstance().getNodeFour() != null && RedPacketConfiguration.getInstance().getNodeFour().isEnabled()) {
                walletLayout.setVisibility(View.VISIBLE);
            }

            // 小游戏
            if (gameLayout != null && RedPacketConfiguration.getInstance().getNodeSeven() != null && RedPacketConfiguration.getInstance().getNodeSeven().isEnabled()) {
                gameLayout.setVisibility(View.VISIBLE);
            }

            // The H5 game row is driven by an EntryInfo switch rather than a red-packet node; only
            // getOnOff() == 1 shows it.
            if (h5GameLayout != null) {

                EntryInfo webGameInfo = RedPacketConfiguration.getInstance().getWebGameInfo();
                if (webGameInfo != null && webGameInfo.getOnOff() == 1) {
                    h5GameLayout.setVisibility(View.VISIBLE);
                }
            }
            // The reader switch is stored as a JSON string; for example {"onOff":1} gives 1 and
            // shows the row, while an empty or malformed string makes the JSONObject constructor
            // throw, so onOff stays 0 and the row is left as it was.
            String mineReaderConfig = GlobalConfig2.getInstance().getString("bobo_mine_reader", "");
            int onOff = 0;
            try {
                JSONObject json = new JSONObject(mineReaderConfig);
                onOff = json.optInt("onOff", 0);
            } catch (Exception e) {
            }
            // 阅读赚钱入口
            if (onOff == 1) {
                readerLayout.setVisibility(View.VISIBLE);
            }


            // The trade row needs both an enabled node five and the account-level trade flag,
            // matching updateRedPacketViews.
            if (tradeLayout != null && RedPacketConfiguration.getInstance().getNodeFive() != null && RedPacketConfiguration.getInstance().getNodeFive().isEnabled() && AccountManager.getInstance().isTradeEnabled()) {
                tradeLayout.setVisibility(View.VISIBLE);
            }

            if (bannerView != null && RedPacketConfiguration.getInstance().getBroadcastList() != null && RedPacketConfiguration.getInstance().getBroadcastList() != null) {
                bannerView.setVisibility(View.VISIBLE);
            }

            // The p2p row also needs a non-empty jump URL, because the click handler opens that
            // URL and does nothing without it.
            if (p2pLayout != null) {
                RedPacketNode nodeSix = RedPacketConfiguration.getInstance().getNodeSix();
                if (nodeSix != null && nodeSix.isEnabled()) {
                    if (!TextUtils.isEmpty(nodeSix.getJumpUrl())) {
                        p2pLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (msgContainer != null) {
                msgContainer.setVisibility(View.VISIBLE);
                messageBadge.setVisibility(View.VISIBLE);
            }
            // These two views carry their own visible flag; they are restored only when that flag
            // was set, so empty ad or invitation slots stay hidden.
            if (adFloatView != null && adFloatView.visible) {
                adFloatView.setVisibility(View.VISIBLE);
            }

            if (invitationPart != null && invitationPart.visible) {
                invitationPart.setVisibility(View.VISIBLE);
            }

            // The "my videos" row is shown when BbFriendsUtils.isFeatureDisabled() returns true;
            // onResume hides it for logged-in users when it returns false.
            if (historyVideoLayout != null && BbFriendsUtils.isFeatureDisabled()) {
                historyVideoLayout.setVisibility(View.VISIBLE);  //我的视频
            }

            // draftVisible is the state left by updateDraftEntry or the plugin callback, so the
            // row returns only if the draft entry was meant to show.
            if (draftLayout != null && draftVisible) {  //草稿箱
                draftLayout.setVisibility(View.VISIBLE);
            }
            if (historyText != null) {
                historyText.setVisibility(View.VISIBLE);
            }
            if (favoritesText != null) {
                favoritesText.setVisibility(View.VISIBLE);
            }
            if (cacheLayout != null) {
                cacheLayout.setVisibility(View.VISIBLE);//缓存
            }

            // The create entry follows the same channel rule that bindViews applies at start.
            if (ChannelHelper.isHeadNavEnabled()) {
                if (createText != null) {
                    createText.setVisibility(View.VISIBLE);
                }
            }
        }

        // Dividers are recalculated last, from the visibility this method just set.
        updateDividers();
    }


    /**
     * Flag 2 means the whole configuration changed: it is marked dirty and rebuilt now only if the
     * page is visible, otherwise onResume rebuilds it. Flag 3 refreshes only the red dots and the
     * head wallet info; other flags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketConfigChanged(RedPacketConfigUpdateEvent event) {
        if (event.getFlag() == 2) {
            needRefresh = true;
            if (isVisible()) {
                updateRedPacketViews();
            }
        } else if (event.getFlag() == 3) {

            if (disciplesPoint != null && RedPacketConfiguration.getInstance().getNodeThree() != null) {
                // The dot mirrors the node's auto-open flag; a missing node leaves the dot
                // unchanged.
                disciplesPoint.setVisibility(RedPacketConfiguration.getInstance().getNodeThree().isAutoOpen() ? View.VISIBLE : View.GONE);
            }

            if (walletPoint != null && RedPacketConfiguration.getInstance().getNodeFour() != null) {
                walletPoint.setVisibility(RedPacketConfiguration.getInstance().getNodeFour().isAutoOpen() ? View.VISIBLE : View.GONE);

            }
            // Wallet info for the head section comes from the dialog info of the configuration;
            // without it the head keeps its previous values.
            if (RedPacketConfiguration.getInstance().getDialogInfo() != null) {
                WalletInfo info = RedPacketConfiguration.getInstance().getDialogInfo();
                if (headPart != null) {
                    headPart.applyWalletInfo(info);
                }
            }

            if (tradePoint != null && RedPacketConfiguration.getInstance().getNodeFive() != null) {
                tradePoint.setVisibility(RedPacketConfiguration.getInstance().getNodeFive().isAutoOpen() ? View.VISIBLE : View.GONE);

            }

            if (p2pPoint != null && RedPacketConfiguration.getInstance().getNodeSix() != null) {
                p2pPoint.setVisibility(RedPacketConfiguration.getInstance().getNodeSix().isAutoOpen() ? View.VISIBLE : View.GONE);

            }
        }
    }


    /**
     * Position 3 resets message counts and puts the sections into the logged-out state; position 0
     * rebuilds and pushes the user snapshot if verified; every other position is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(PlaybackEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d("AcoountMgrFragment", "event = " + event);
        }
        if (event.getPosition() == 3) {
            // This event also reaches this fragment's own onMessageCount, so the badge drops to
            // zero along with the stored counts below.
            EventBus.getDefault().post(new MessageRetDotEvent(0, 0));   // 清空消息数字显示
            ConfigManager.getInstance().putInt("kg_message_count", 0);
            ConfigManager.getInstance().putInt("kg_gossip_count", 0);

            if (sectionViews != null) {
                for (MineSection section : sectionViews) {
                    section.updateUserInfo(false, userDetails);
                }
            }
        } else if (event.getPosition() == 0) {
            if (KgUserInfo.getInstance().isVerified()) {
                fillUserDetails();
                updateLoggedInState();
            }
        }
    }


    /**
     * A null adolescentLayout means bindViews has not run yet, so there is nothing to update. The
     * body does not read the event, which lets updateRedPacketViews call it directly with null to
     * reapply the mode rules after each rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescentModeStatusChanged(AdolescentModeEvent event) {
        if (adolescentLayout == null) {
            return;
        }
        // 青少年模式开关
        updateAdolescentMode();
        // 组件显隐开关
        updateSectionVisibility();
        // Monitoring mode hides the social-share section; outside it the section only receives
        // setMode(1), and its visibility is not changed here.
        if (socialSharePart != null) {
            if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
                socialSharePart.setVisibility(View.GONE);
            } else {
                socialSharePart.setMode(1);
            }
        }
    }

    /**
     * This subscription has no MAIN thread mode, so the badge update is posted to the inherited
     * mWorkerHandler; a missing handler or event drops the update.
     */
    @Subscribe
    public void onMessageCount(final MessageRetDotEvent event) {
        if (event != null && mWorkerHandler != null) {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time the runnable executes, so nothing
                    // is touched unless it is still added.
                    if (!isAdded()) {
                        return;
                    }
                    Context context = getContext();
                    if (context != null && messageBadge != null) {
                        // The badge is offset horizontally by the icon's measured width and 5 dp
                        // vertically; before the first layout pass the measured width is 0, so the
                        // offset is 0.
                        messageBadge.setOffsetX(msgIcon.getMeasuredWidth());
                        messageBadge.setOffsetY(UIUtils.dp2px(getContext(), 5));
                        messageBadge.setCount(event.getDotCount());
                    }
                }
            });
        }
    }


    @Override
    protected void handleMessageImpl(Message msg) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events also arrive while no view exists; handlers
        // that touch views must tolerate null fields.
        EventBus.getDefault().register(this);
        // The snapshot is taken up front so that onResume's login comparison starts from the
        // correct state.
        if (KgUserInfo.getInstance().isVerified()) {
            fillUserDetails();
        } else {
            userDetails = null;
        }
        sectionViews = new ArrayList<>();
        presenter = new MineCommonController(getActivity());
        // The popup check runs only on a fresh creation; after a state restore it waits for
        // setUserVisibleHint.
        if (savedInstanceState == null) {
            prepareRedPacket();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mIsCreated comes from the base class; together with initialLoaded this still triggers
        // prepareRedPacket at most one effective time.
        if (isVisibleToUser && mIsCreated) {
            prepareRedPacket();
        }
    }

    private void prepareRedPacket() {

        // In adolescent mode nothing happens and initialLoaded stays false, so a later call
        // outside that mode still performs the check.
        if (!AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            if (!initialLoaded) {
                // Popup type 2 with no logged-in user fetches the point configuration;
                // initialLoaded is set after the first attempt whatever type comes back.
                int type = presenter.resolvePopupType(getActivity(), true);
                boolean loggedIn = KgUserInfo.getInstance().isVerified();
                if (type == 2 && !loggedIn) {
                    RedPacketConfiguration.getInstance().fetchPointConfig();
                }
                initialLoaded = true;
            }
        }

    }

    /**
     * Puts the daily task fragment into the daily_task container, reusing the cached instance if
     * one exists.
     */
    public void showDailyTaskFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (dailyTaskFragment == null) {
            dailyTaskFragment = new DailyTaskFragment();
        }
        // commitAllowingStateLoss lets the call succeed after the state has been saved instead of
        // throwing, but then the replacement may not survive a restore.
        transaction.replace(R.id.daily_task, dailyTaskFragment).commitAllowingStateLoss();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent ignores layout params from a container; the skin background
        // is applied once and views are bound on the same pass.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.kg_mine_home_ui, null);
            SkinManager.with(rootView).addViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(true);
            bindViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status-bar height keeps the page content below the status bar.
        view.setPadding(0, SystemProperty.getStatusBarHeight(AppContextHolder.getAppContext()), 0, 0);
    }

    @Override
    public void onDestroyView() {
        // The presenter is released and skin attributes are cleared, but rootView and the bound
        // fields are kept for the next onCreateView.
        super.onDestroyView();
        if(presenter != null){
            presenter.release();
        }
        SkinManager.with(rootView).cleanAttrs(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unsubscribe pairs with the registration in onCreate; the popup flag is then reset
        // and the draft plugin callback is unregistered.
        EventBus.getDefault().unregister(this);
        presenter.resetPopupFlag();
        releasePlugin();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onPageVisibleForUser(int index, boolean visible) {
        super.onPageVisibleForUser(index, visible);
    }

    /**
     * Idempotent: a second call while statsStarted is true does not restart the "mine" timers.
     */
    private void startStatistics() {
        if (!statsStarted) {
            StatisticsUploader.start("mine");
            StatsAgentEnd.start("mine");
        }
        statsStarted = true;
    }

    /**
     * Stops the timers only if they were started, then marks them stopped.
     */
    private void stopStatistics() {

        if (statsStarted) {
            StatisticsUploader.stop("mine");
            StatsAgentEnd.stop("mine");
        }

        statsStarted = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused here; onResume resumes it only when it is visible.
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        // The keyboard is hidden before anything else, including the isAdded early return.
        KeyboardUtils.forceHideKeyboard(getActivity());

        if (!isAdded()) {
            return;
        }
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
            bannerView.resume();
        }

        // 加载桌面弹窗广告
        if (!AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            int result = presenter.resolvePopupType(getActivity(), isForeground);
            if (result == 4) {
                presenter.loadTableScreenAd(getActivity(), adFloatView);
            }
        }
        super.onResume();
        // A pending rebuild refreshes all config-driven rows and then clears user info from every
        // section.
        if (needRefresh) {
            updateRedPacketViews();

            if (sectionViews != null) {
                for (MineSection section : sectionViews) {
                    section.clearUserInfo();
                }
            }
        }
        // Three cases: a new login (no snapshot, verified) builds and pushes the snapshot and
        // honours a pending videos tap; a logout (snapshot, not verified) drops it and pushes the
        // logged-out state; otherwise counts and config are refreshed.
        if (userDetails == null && KgUserInfo.getInstance().isVerified()) {
            fillUserDetails();
            updateLoggedInState();
            if (pendingVideosLogin) {
                SimpleFragmentActivity.startFragmentActivity(getActivity(), MineCodes.CODE_14);
                pendingVideosLogin = false;
            }
        } else if (userDetails != null && !KgUserInfo.getInstance().isVerified()) {
            //认证发生变化
            userDetails = null;
            if (sectionViews != null) {
                for (MineSection section : sectionViews) {
                    section.updateUserInfo(false, null);
                }
            }
        } else {
            updateDownloadCount();
            // Stored message and gossip counts are replayed through onMessageCount, so the badge
            // shows counts saved while the page was away.
            if (messageBadge != null && KgUserInfo.getInstance().isVerified()) {
                int msgCount = ConfigManager.getInstance().getInt("kg_message_count", 0);   // 消息数
                int gossipCount = ConfigManager.getInstance().getInt("kg_gossip_count", 0);
                onMessageCount(new MessageRetDotEvent(msgCount, gossipCount));
            }
            pendingVideosLogin = false;
            // Logged-in users get a fresh point config on every such resume; the "my videos" row
            // is hidden when the feature check returns false.
            if (KgUserInfo.getInstance().isVerified()) {
                //  已经登录时更新红包配置
                RedPacketConfiguration.getInstance().fetchPointConfig();

                if (!BbFriendsUtils.isFeatureDisabled()) {
                    historyVideoLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * The download component is looked up by key; if it is absent nothing changes. A count of 0
     * hides the number, and a count of 3, for example, shows "3".
     */
    private void updateDownloadCount() {
        DownloadManager2 dm = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (cacheTotalText != null && dm != null) {
            int count = dm.getDownloadCount();
            cacheTotalText.setText(String.valueOf(count));
            cacheTotalText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }


    private void bindViews(View contentView) {
        // Clearing first prevents the same sections being added twice if the method runs again.
        sectionViews.clear();

        scrollContainer = (ObservableScrollView) contentView.findViewById(R.id.scroll_container);
        scrollHelper = new ScrollProgressTracker(scrollContainer, R.id.user_nick_name);
        adFloatView = (AdTableScreenFloatView) contentView.findViewById(R.id.ad_icon_view);
        msgContainer = contentView.findViewById(R.id.kg_mine_msg_container);
        msgIcon = contentView.findViewById(R.id.kg_mine_msg);
        settingIcon = contentView.findViewById(R.id.kg_mine_setting);
        mineTitle = contentView.findViewById(R.id.kg_mine_title);
        titleContainer = contentView.findViewById(R.id.kg_mine_title_container);
        // The badge is created in code and attached to the message container, starting from a
        // count of -1.
        messageBadge = new BadgeTextView(getContext());
        messageBadge.setTargetView(msgContainer);
        messageBadge.setCount(-1);

        headPart = contentView.findViewById(R.id.kg_mine_login_ly);   //头部user view

        videosText = contentView.findViewById(R.id.videos_txt);
        createText = contentView.findViewById(R.id.create_txt);
        historyText = contentView.findViewById(R.id.history_txt);
        favoritesText = contentView.findViewById(R.id.favorites_txt);
        settingText = contentView.findViewById(R.id.setting_txt);
        freeFlowLayout = contentView.findViewById(R.id.layout_free_flow);
        freeFlowTitle = contentView.findViewById(R.id.free_flow_title);
        freeFlowDescription = contentView.findViewById(R.id.free_flow_description);
        adolescentLayout = contentView.findViewById(R.id.layout_user_adolescent_mode);
        adolescentDescription = contentView.findViewById(R.id.user_adolescent_mode_description);
        feedbackText = contentView.findViewById(R.id.feedback_txt);
        // The agreement link is not kept as a field; it only needs the shared click listener.
        contentView.findViewById(R.id.avow_txt).setOnClickListener(clickListener);
        cacheTotalText = contentView.findViewById(R.id.video_cache_total_txt);
        cacheLayout = contentView.findViewById(R.id.video_cache_view);

        msgTotalText = contentView.findViewById(R.id.video_msg_total_txt);
        msgLayout = contentView.findViewById(R.id.video_msg_view);

        bannerView = contentView.findViewById(R.id.iv_red_packet_banner);
        dailyTaskLayout = contentView.findViewById(R.id.layout_red_packet_daily_task);
        dailyTaskTitle = contentView.findViewById(R.id.red_packet_daily_task_title);
        dailyTaskDescription = contentView.findViewById(R.id.red_packet_daily_task_description);
        dailyTaskPoint = contentView.findViewById(R.id.red_packet_daily_task_point);

        disciplesLayout = contentView.findViewById(R.id.layout_red_packet_receiving_disciples);
        disciplesTitle = contentView.findViewById(R.id.red_packet_receiving_disciples_title);
        disciplesPoint = contentView.findViewById(R.id.red_packet_receiving_disciples_point);
        disciplesDescription = contentView.findViewById(R.id.red_packet_receiving_disciples_description);

        walletLayout = contentView.findViewById(R.id.layout_red_packet_my_wallet);
        walletTitle = contentView.findViewById(R.id.red_packet_my_wallet_title);
        walletPoint = contentView.findViewById(R.id.red_packet_my_wallet_point);

        walletDescription = contentView.findViewById(R.id.red_packet_my_wallet_description);
        draftLayout = contentView.findViewById(R.id.layout_video_edit_draft_ll);
        draftTitle = contentView.findViewById(R.id.video_edit_draft_title);
        draftPoint = contentView.findViewById(R.id.video_edit_draft_point);
        draftDescription = contentView.findViewById(R.id.video_edit_draft_description);

        tradeLayout = contentView.findViewById(R.id.layout_bobo_trade_ll);
        tradeTitle = contentView.findViewById(R.id.bobo_trade_title);
        tradePoint = contentView.findViewById(R.id.bobo_trade_point);
        tradeDescription = contentView.findViewById(R.id.bobo_trade_description);

        p2pLayout = contentView.findViewById(R.id.layout_bobo_p2p_ll);
        p2pTitle = contentView.findViewById(R.id.bobo_p2p_title);
        p2pPoint = contentView.findViewById(R.id.bobo_p2p_point);
        p2pDescription = contentView.findViewById(R.id.bobo_p2p_description);

        gameLayout = contentView.findViewById(R.id.layout_bobo_game_ll);  // 小游戏
        gameTitle = contentView.findViewById(R.id.bobo_game_title);
        gameDescription = contentView.findViewById(R.id.bobo_game_description);

        h5GameLayout = contentView.findViewById(R.id.layout_bobo_h5_game_ll);  // H5小游戏
        h5GameTitle = contentView.findViewById(R.id.bobo_h5_game_title);
        h5GameDescription = contentView.findViewById(R.id.bobo_h5_game_description);

        readerLayout = contentView.findViewById(R.id.layout_bobo_reader_ll); // 阅读赚钱
        readerTitle = contentView.findViewById(R.id.bobo_reader_title);
        readerDescription = contentView.findViewById(R.id.bobo_reader_description);

        banner2Layout = contentView.findViewById(R.id.iv_banner2);  // 邀请入口
        banner2Title = contentView.findViewById(R.id.iv_banner2_title);
        banner2Description = contentView.findViewById(R.id.iv_banner2_description);

        historyVideoLayout = contentView.findViewById(R.id.history_my_video);   //我的视频
        invitationPart = (MineInvitatPartView) contentView.findViewById(R.id.iv_banner3);
        socialSharePart = (MineSocialSharePartView) contentView.findViewById(R.id.social_items_ly);  //社交分享

        divider1 = contentView.findViewById(R.id.line1);
        divider2 = contentView.findViewById(R.id.line2);

        divider3 = contentView.findViewById(R.id.line3);

        // The order here sets the order in which every section broadcast reaches the sections.
        sectionViews.add(headPart);
        sectionViews.add(socialSharePart);
        sectionViews.add(invitationPart);
        // Scroll offsets are forwarded to the tracker; the progress listener registered below
        // receives the factor and does nothing with it.
        scrollContainer.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                if (scrollHelper != null) {
                    scrollHelper.updateProgress(l, t, oldl, oldt);

                }
            }
        });
        scrollHelper.setListener(new ScrollProgressTracker.ProgressListener() {
            @Override
            public void onProgress(float factor) {
            }
        });

        settingIcon.setOnClickListener(clickListener);
        msgIcon.setOnClickListener(clickListener);
        // The cache row becomes clickable only when LoginChecker.isCacheAvailable() returns true;
        // otherwise it is hidden here.
        if (LoginChecker.isCacheAvailable()) {   //放开下载的入口
            cacheLayout.setOnClickListener(clickListener);
        } else {
            cacheLayout.setVisibility(View.GONE); //隐藏下载的入口
        }
        msgLayout.setOnClickListener(clickListener);


        videosText.setOnClickListener(clickListener);
        historyVideoLayout.setOnClickListener(clickListener);

        createText.setOnClickListener(clickListener);
        historyText.setOnClickListener(clickListener);
        favoritesText.setOnClickListener(clickListener);
        settingText.setOnClickListener(clickListener);
        freeFlowLayout.setOnClickListener(clickListener);
        adolescentLayout.setOnClickListener(clickListener);
        feedbackText.setOnClickListener(clickListener);
        bannerView.setOnClickListener(clickListener);
        dailyTaskLayout.setOnClickListener(clickListener);
        disciplesLayout.setOnClickListener(clickListener);
        walletLayout.setOnClickListener(clickListener);
        draftLayout.setOnClickListener(clickListener);
        tradeLayout.setOnClickListener(clickListener);
        p2pLayout.setOnClickListener(clickListener);  //p2p

        gameLayout.setOnClickListener(clickListener); // 小游戏
        h5GameLayout.setOnClickListener(clickListener); // H5小游戏
        readerLayout.setOnClickListener(clickListener); // 阅读赚钱

        invitationPart.setOnClickListener(clickListener);
        banner2Layout.setOnClickListener(clickListener);  // 邀请入口

        // Sections start in the state matching the current login before config-driven rows are
        // filled.
        if (KgUserInfo.getInstance().isVerified()) {
            updateLoggedInState();
        } else {
            notifyLoggedOut();
        }

        // needRefresh starts true, so the first bind always fills the red-packet rows.
        if (needRefresh) {
            updateRedPacketViews();
        }

        updateDividers();

        // 免流模块
        updateFreeFlowConfig();
        updateDraftEntry();
        updateAdolescentMode();
        //判断是否屏蔽投稿功能
        if (ChannelHelper.isHeadNavEnabled()) {
            if (createText != null) {
                createText.setVisibility(View.VISIBLE);
            }
        } else {
            if (createText != null) {
                createText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * All three dividers share one state: they are hidden only when all seven listed rows are
     * GONE. An INVISIBLE row counts as present, and the reader and H5 game rows are not part of
     * the check.
     */
    private void updateDividers() {
        if (banner2Layout.getVisibility() == View.GONE
                && dailyTaskLayout.getVisibility() == View.GONE
                && disciplesLayout.getVisibility() == View.GONE
                && walletLayout.getVisibility() == View.GONE
                && tradeLayout.getVisibility() == View.GONE
                && gameLayout.getVisibility() == View.GONE
                && p2pLayout.getVisibility() == View.GONE) {
            divider1.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        } else {
            divider1.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When BbFriendsUtils.isFeatureDisabled() returns false the draft row is hidden and no
     * callback is registered. Otherwise the plugin component must exist. For example,
     * shouldShowDraftBox true with the plugin not installed shows the row without a dot and leaves
     * draftVisible false.
     */
    private void updateDraftEntry() {
        if (!BbFriendsUtils.isFeatureDisabled()) {
            draftLayout.setVisibility(View.GONE);
            draftVisible = false;
            return;
        }

        BoValuePlugin plugin = (BoValuePlugin) ComponentManager.getInstance().getComponent("component.bobo.plugin.load");
        if (plugin != null) {
            boolean installed = plugin.isInstalled(getContext());
            boolean draftAvailable = presenter.shouldShowDraftBox();
            if (draftAvailable || installed) {
                draftLayout.setVisibility(View.VISIBLE);
                draftVisible = true;
                draftTitle.setText(R.string.kg_drafts_box);
                if (installed) {
                    draftPoint.setVisibility(View.VISIBLE);
                    draftVisible = true;
                } else {
                    draftPoint.setVisibility(View.GONE);
                    draftVisible = false;
                }
            } else {
                draftLayout.setVisibility(View.GONE);
                draftVisible = false;
            }
            // The callback may fire at any time after registration and is removed by releasePlugin
            // in onDestroy. A positive count shows the dot and the entry and records that the
            // draft box was shown. A zero count hides only the dot and leaves the entry visible.
            plugin.registerCallback(getContext(), new BoValuePlugin.PluginCallback() {
                @Override
                public void onCountChanged(int count) {
                    if (count > 0) {
                        draftPoint.setVisibility(View.VISIBLE);

                        presenter.markDraftBoxShown();
                        if (draftLayout.getVisibility() != View.VISIBLE) {
                            draftLayout.setVisibility(View.VISIBLE);
                            draftTitle.setText(R.string.kg_drafts_box);
                        }
                        draftVisible = true;
                    } else {
                        draftPoint.setVisibility(View.GONE);
                        draftVisible = false;
                    }
                }
            });
        }
    }

    /**
     * Undoes the callback registration from updateDraftEntry; it is called from onDestroy.
     */
    private void releasePlugin() {
        BoValuePlugin plugin = (BoValuePlugin) ComponentManager.getInstance().getComponent("component.bobo.plugin.load");
        if (plugin != null) {
            plugin.unregister(getContext());
        }
    }

    /**
     * The row's visibility follows a global config switch, while its description follows the
     * current monitoring state.
     */
    private void updateAdolescentMode() {

        boolean enabled = GlobalConfig2.getInstance().getBoolean("bobo_adolescent_mode_switch", false);

        adolescentLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        adolescentDescription.setText(AdolescentModeHelper.getInstance().isMonitoringEnabled() ?
                getString(R.string.bb_adolescent_mode_enabled)
                : getString(
                R.string.bb_adolescent_mode_disabled));
    }

    /**
     * Returns early while the core views are unbound and leaves needRefresh true, so a later call
     * retries. Each enabled node fills its row's title, summary and tag, and nodes two, three,
     * four and eight report "red_me_show" with btn 2, 3, 4 and 5.
     */
    private void updateRedPacketViews() {

        if (bannerView == null || dailyTaskLayout == null || disciplesLayout == null || walletLayout == null) {
            return;
        }
        needRefresh = false;
        // 更新banner
        ArrayList<RedPacketNode> nodeList = RedPacketConfiguration.getInstance().getBroadcastList();
        if (nodeList != null) {
            bannerView.setData(nodeList);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setTag(Boolean.valueOf(true));
        } else {
            bannerView.setVisibility(View.GONE);
            bannerView.setTag(Boolean.valueOf(false));
        }
        RedPacketNode nodeThree;
        RedPacketNode nodeTwo;
        nodeTwo = RedPacketConfiguration.getInstance().getNodeTwo();
        if (nodeTwo != null && nodeTwo.isEnabled()) {
            dailyTaskTitle.setText(nodeTwo.getEntryName());
            dailyTaskDescription.setText(nodeTwo.getSummary());
            // The jump URL is stored as the view tag for the click listener; dots use INVISIBLE so
            // the row keeps its width when no dot shows.
            dailyTaskLayout.setTag(nodeTwo.getJumpUrl());
            dailyTaskLayout.setVisibility(View.VISIBLE);
            dailyTaskPoint.setVisibility(nodeTwo.isAutoOpen() ? View.VISIBLE : View.INVISIBLE);
            Map<String, String> params = new HashMap<>();
            params.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
            params.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
            params.put("btn", "2");
            StatisticsReporter.reportEventWithMap("red_me_show", params);
        } else {
            dailyTaskLayout.setVisibility(View.GONE);
        }
        nodeThree = RedPacketConfiguration.getInstance().getNodeThree();
        if (nodeThree != null && nodeThree.isEnabled()) {
            disciplesTitle.setText(nodeThree.getEntryName());
            disciplesDescription.setText(nodeThree.getSummary());
            disciplesLayout.setVisibility(View.VISIBLE);
            disciplesLayout.setTag(nodeThree.getJumpUrl());
            Map<String, String> params = new HashMap<>();
            params.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
            params.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
            params.put("btn", "3");
            StatisticsReporter.reportEventWithMap("red_me_show", params);
        } else {
            disciplesLayout.setVisibility(View.GONE);
        }

        RedPacketNode nodeFour = RedPacketConfiguration.getInstance().getNodeFour();
        if (nodeFour != null && nodeFour.isEnabled()) {
            walletTitle.setText(nodeFour.getEntryName());
            walletDescription.setText(nodeFour.getSummary());
            walletLayout.setVisibility(View.VISIBLE);
            walletLayout.setTag(nodeFour.getJumpUrl());
            Map<String, String> params = new HashMap<>();
            params.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
            params.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
            params.put("btn", "4");
            StatisticsReporter.reportEventWithMap("red_me_show", params);
        } else {
            walletLayout.setVisibility(View.GONE);
        }


        // 更新banner
        RedPacketNode nodeEight = RedPacketConfiguration.getInstance().getNodeEight();
        if (nodeEight != null && nodeEight.isEnabled()) {
            banner2Title.setText(StringUtils.maskNull(nodeEight.getEntryName()));
            banner2Description.setText(StringUtils.maskNull(nodeEight.getSummary()));
            banner2Layout.setTag(nodeEight.getJumpUrl());
            banner2Layout.setVisibility(View.VISIBLE);

            Map<String, String> params = new HashMap<>();
            params.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
            params.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
            params.put("btn", "5");
            StatisticsReporter.reportEventWithMap("red_me_show", params);
        } else {
            banner2Layout.setVisibility(View.GONE);
        }

        RedPacketNode nodeFive = RedPacketConfiguration.getInstance().getNodeFive();
        if (nodeFive != null && nodeFive.isEnabled() && AccountManager.getInstance().isTradeEnabled()) {
            tradeLayout.setVisibility(View.VISIBLE);
            // An empty entry name falls back to a built-in title; the game, H5 game and p2p rows
            // below do the same.
            tradeTitle.setText(TextUtils.isEmpty(nodeFive.getEntryName()) ? "波波特惠" : nodeFive.getEntryName());
            tradeDescription.setText(StringUtils.maskNull(nodeFive.getSummary()));
            tradePoint.setVisibility(nodeFive.isAutoOpen() ? View.VISIBLE : View.INVISIBLE);
        } else {
            tradeLayout.setVisibility(View.GONE);
        }

        // 小游戏
        RedPacketNode nodeSeven = RedPacketConfiguration.getInstance().getNodeSeven();
        if (nodeSeven != null && nodeSeven.isEnabled()) {
            gameLayout.setVisibility(View.VISIBLE);
            gameTitle.setText(TextUtils.isEmpty(nodeSeven.getEntryName()) ? "小游戏" : nodeSeven.getEntryName());
            gameDescription.setText(StringUtils.maskNull(nodeSeven.getSummary()));
        } else {
            gameLayout.setVisibility(View.GONE);
        }

        // H5 小游戏
        EntryInfo webGameInfo = RedPacketConfiguration.getInstance().getWebGameInfo();
        if (webGameInfo != null && webGameInfo.getOnOff() == 1) {
            h5GameLayout.setVisibility(View.VISIBLE);
            h5GameTitle.setText(TextUtils.isEmpty(webGameInfo.getEntryName()) ? "网络游戏" : webGameInfo.getEntryName());
            h5GameDescription.setText(StringUtils.maskNull(webGameInfo.getSummary()));
        } else {
            h5GameLayout.setVisibility(View.GONE);
        }

        // 阅读赚钱 直接判断开关
        String mineReaderConfig = GlobalConfig2.getInstance().getString("bobo_mine_reader", "");
        int onOff = 0;
        try {
            JSONObject json = new JSONObject(mineReaderConfig);
            onOff = json.optInt("onOff", 0);
            if (onOff == 1) {
                String entryName = json.optString("entryName");
                String summary = json.optString("summary");
                readerTitle.setText(entryName);
                readerDescription.setText(summary);
            }
        } catch (Exception e) {
        }
        readerLayout.setVisibility(onOff == 1 ? View.VISIBLE : View.GONE);


        RedPacketNode nodeSix = RedPacketConfiguration.getInstance().getNodeSix();
        if (nodeSix != null && nodeSix.isEnabled() && !TextUtils.isEmpty(nodeSix.getJumpUrl())) {
            p2pLayout.setVisibility(View.VISIBLE);
            p2pTitle.setText(TextUtils.isEmpty(nodeSix.getEntryName()) ? "借钱" : nodeSix.getEntryName());
            p2pDescription.setText(StringUtils.maskNull(nodeSix.getSummary()));
            p2pPoint.setVisibility(nodeSix.isAutoOpen() ? View.VISIBLE : View.INVISIBLE);
        } else {
            p2pLayout.setVisibility(View.GONE);
        }

        // Every section is sent onAction(1) after the rows are rebuilt.
        if (sectionViews != null) {
            for (MineSection section : sectionViews) {
                section.onAction(1);
            }
        }
        // Reapplying the adolescent rules last lets monitoring mode hide whatever the rebuild just
        // showed.
        onAdolescentModeStatusChanged(null);

    }


    /**
     * Nothing happens when the config string is missing or empty. The row is shown only for switch
     * 1 with a non-empty title and link, and the link is stored as the tag for the click handler.
     * Switch and link are written back to global config whenever a config is present, and any
     * parse or null failure is swallowed.
     */
    private void updateFreeFlowConfig() {
        // 获取腾讯联合卡的配置信息
        String config = GlobalConfig2.getInstance().getString("freeflow.tencentKingCard.config", null);
        try {
            if (!TextUtils.isEmpty(config)) {
                FreeFlowConfig freeFlowConfig = GsonUtils.fromJson(config, FreeFlowConfig.class);
                if (freeFlowConfig.getSwitch() == 1 && !TextUtils.isEmpty(freeFlowConfig.getTitle())
                        && !TextUtils.isEmpty(freeFlowConfig.getLink())) {
                    freeFlowLayout.setVisibility(View.VISIBLE);
                    freeFlowTitle.setText(freeFlowConfig.getTitle());
                    freeFlowLayout.setTag(freeFlowConfig.getLink());
                    // Any stored activation status above 0 counts as activated.
                    int activationStatus = PreferenceStore.getInstance().getInt("kg_v2_freeflow_activation_status", 0);
                    freeFlowDescription.setText(activationStatus > 0 ? R.string.kg_activated_status : R.string.kg_inactivated_status);
                }
                GlobalConfig2.getInstance().putBoolean("freeflow.tencentKingCard.switch", freeFlowConfig.getSwitch() == 1);
                GlobalConfig2.getInstance().putString("freeflow.tencentKingCard.link", freeFlowConfig.getLink());
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode + " requestCode:" + requestCode);
        }
        // Results are forwarded so that social-login flows started from this page can finish.
        SocialLoginManager.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing without a snapshot; otherwise pushes the logged-in state to every section and
     * reports the money-show event.
     */
    private void updateLoggedInState() {
        if (userDetails != null) {
            if (sectionViews != null) {
                for (MineSection section : sectionViews) {
                    section.updateUserInfo(true, userDetails);
                }
            }
            reportMoneyShow();
        }
    }

    private void reportMoneyShow() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
        StatisticsReporter.reportEventWithMap("red_me_show_money", params);
    }

    private void notifyLoggedOut() {
        // Section views are only touched while the fragment is attached.
        if (sectionViews != null && isAdded()) {
            for (MineSection section : sectionViews) {
                section.updateUserInfo(false, userDetails);
            }
        }
    }


    /**
     * Copies nickname, icon, id, signature and location from KgUserInfo into a new snapshot; an
     * empty signature is replaced by a default string resource, which requires the fragment to be
     * attached.
     */
    private void fillUserDetails() {
        userDetails = new BbMediaUserDetails();
        userDetails.setNickName(KgUserInfo.getInstance().getNickName());
        userDetails.setUserIcon(KgUserInfo.getInstance().getUserIcon());
        userDetails.setUserId(KgUserInfo.getInstance().getUserId());

        String signature = KgUserInfo.getInstance().getSignature();
        if (TextUtils.isEmpty(signature)) {
            signature = getString(R.string.kg_user_info);
        }
        userDetails.setSignature(signature);
        userDetails.setInvitationCode(KgUserInfo.getInstance().getLocation());
    }


    /**
     * Every entry on the page uses this one listener, built with an interval argument of 200; taps
     * are dispatched by view id.
     */
    private ThrottleClickListener clickListener = new ThrottleClickListener(200L) {

        @Override
        public void onThrottledClick(View v) {

            int id = v.getId();
            if (id == R.id.layout_bobo_reader_ll) {
                ReaderManager.getInstance().start(getActivity(), null);
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 18);
            } else if (id == R.id.layout_bobo_game_ll) {
                // The source defaults to 15 and becomes 17 when node seven's entry id is not "33".
                // A non-empty jump URL that SchemeJumpHelper handles ends the tap; otherwise the
                // tap is reported and ActivityResultBus.launch is used, so entry id "33" with no
                // URL reports 15 and then launches.
                int from = 15;
                RedPacketNode nodeSeven = RedPacketConfiguration.getInstance().getNodeSeven();
                if (nodeSeven != null) {
                    if (!TextUtils.equals(RedPacketConfiguration.getInstance().getNodeSeven().getEntryId(), "33")) {
                        from = 17;
                    }
                    String targetUrl = RedPacketConfiguration.getInstance().getNodeSeven().getJumpUrl();
                    if (!TextUtils.isEmpty(targetUrl) && SchemeJumpHelper.jump(getActivity(), targetUrl, -1)) {
                        StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", from);
                        return;
                    }
                }
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", from);
                ActivityResultBus.getInstance().launch(getActivity(), "", false, null);
            } else if (id == R.id.layout_bobo_h5_game_ll) {
                // Opens the H5 game's jump URL with business type 4.
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 20);
                new WebViewLauncher.Builder(getContext()) // 打开WebView
                        .setUrl(RedPacketConfiguration.getInstance().getWebGameInfo().getJumpUrl())
                        .setCacheEnabled(true)
                        .setBusinessType(4)
                        .build().start();
            } else if (id == R.id.layout_bobo_trade_ll) {
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 14);
                TradePluginLauncher.startBBTradeIfInstalled(getActivity(), 13);
            } else if (id == R.id.layout_bobo_p2p_ll) {
                // The tap is always reported, but a web view opens only when node six has a jump
                // URL.
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 16);
                if (RedPacketConfiguration.getInstance().getNodeSix() != null && !TextUtils.isEmpty(RedPacketConfiguration.getInstance().getNodeSix().getJumpUrl())) {
                    new WebViewLauncher.Builder(getContext()) // 打开WebView
                            .setUrl(RedPacketConfiguration.getInstance().getNodeSix().getJumpUrl())
                            .setCacheEnabled(true)
                            .setBusinessType(0)
                            .build().start();
                }

            } else if (id == R.id.videos_txt) {
                // 视频作品入口
                StatisticManager.recordLog("ugc_my_video_tab");
                // A logged-out user is sent to login with pendingVideosLogin set, so onResume
                // opens the videos screen once login succeeds.
                if (!KgUserInfo.getInstance().isVerified()) {
                    // 登录
                    pendingVideosLogin = true;
                    RedPacketManager.getInstance().startLoginFromWithAction(
                            (Activity) getContext(),
                            40,
                            LoginSource.Type7.myVideo);
                    StatisticsReporter.getInstance().forwardBbEventString("login_from_my_video");
                } else {
                    // 前往视频页面
                    SimpleFragmentActivity.startFragmentActivity(getActivity(), MineCodes.CODE_14);
                }
            } else if (id == R.id.video_msg_view || id == R.id.kg_mine_msg) {              //消息
                NotificationGuideManager.getInstance().hidePushDialog();
                SimpleFragmentActivity.startFragmentActivity(getActivity(), MineCodes.CODE_19);
                StatisticsReporter.reportScreenEvent("mymessage_click");
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 9);
            } else if (id == R.id.create_txt) {
                if (!KgUserInfo.getInstance().isVerified()) {
                    RedPacketManager.getInstance().startLoginWithAction(getActivity(), null, null,
                            4, LoginSource.Type7.myCreator);
                } else {
                    NotificationGuideManager.getInstance().hidePushDialog();
                    SimpleFragmentActivity.startFragmentActivity(getActivity(), 26);
                    StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 19);
                }


            } else if (id == R.id.history_txt) {
                NotificationGuideManager.getInstance().hidePushDialog();
                SimpleFragmentActivity.startFragmentActivity(getActivity(), MineCodes.CODE_7);
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 6);
            } else if (id == R.id.favorites_txt) {
                NotificationGuideManager.getInstance().hidePushDialog();
                SimpleFragmentActivity.startFragmentActivity(getActivity(), MineCodes.CODE_6);
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 8);
            } else if (id == R.id.setting_txt || id == R.id.kg_mine_setting) {
                NotificationGuideManager.getInstance().hidePushDialog();
                MineBaseActivity.start(getContext(), 5);
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 10);
            } else if (id == R.id.layout_free_flow) {
                // The tag is the link stored by updateFreeFlowConfig; the tap is reported even
                // when no link is present.
                if (v.getTag() != null && v.getTag() instanceof String) {
                    String link = (String) v.getTag();
                    if (!TextUtils.isEmpty(link)) {
                        new WebViewLauncher.Builder(getContext())
                                .setUrl(link)
                                .setCacheEnabled(true)
                                .setSwipeable(false)
                                .setBusinessType(0)
                                .build().start();
                    }
                }
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 12);
            } else if (id == R.id.layout_user_adolescent_mode) {
                AdolescentModeHelper.getInstance().openModeSettings(getActivity());
                UserStatisticTracker.trackTeenSelectPageClick(40, 7, null);
            } else if (id == R.id.feedback_txt) {
                NotificationGuideManager.getInstance().hidePushDialog();
                MineBaseActivity.start(getContext(), MineCodes.CODE_6);
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 11);
            } else if (id == R.id.avow_txt) { // 用户协议和隐私协议

                // The agreement URL comes from preferences, and a missing or empty value falls
                // back to the built-in default.
                String title = getResources().getString(com.kuaigeng.commonview.R.string.kg_user_register_avow_title);
                String url = PreferenceStore.getInstance().getString("bb_protocol_privacy_avow",
                        "https://portal.example/qinquan");
                url = TextUtils.isEmpty(url) ? "https://portal.example/qinquan" : url;
                new WebViewLauncher.Builder(getContext())
                        .setUrl(url)
                        .setTitle(title)
                        .setSwipeable(true)
                        .setCacheEnabled(true)
                        .setBusinessType(0)
                        .build().start();
            } else if (id == R.id.layout_video_edit_draft_ll) {
                NotificationGuideManager.getInstance().hidePushDialog();
                SimpleFragmentActivity.startFragmentActivity(getActivity(), 22);
                StatisticsReporter.reportScreenEvent("drafts_enter_click");
            } else if (id == R.id.video_cache_view) {
                NotificationGuideManager.getInstance().hidePushDialog();
                SimpleFragmentActivity.startFragmentActivity(getActivity(), MineCodes.CODE_12);
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 7);
            } else if (id == R.id.history_my_video) {  //我的视频部分
                // 前往视频页面
                if (KgUserInfo.getInstance().isVerified()) {
                    NotificationGuideManager.getInstance().hidePushDialog();
                    BbMediaUser mediaUser = new BbMediaUser();
                    mediaUser.setUserId(KgUserInfo.getInstance().getUserId());
                    UserBaseSwipeActivity.launch(getActivity(), mediaUser, false, false, false);   //传入当前的userId
                } else {
                    RedPacketManager.getInstance().startLoginWithAction(getActivity(),
                            null, null, 4, LoginSource.Type7.myVideo);
                }
            } else if (id == R.id.layout_red_packet_my_wallet
                    || id == R.id.layout_red_packet_daily_task || id == R.id.layout_red_packet_receiving_disciples
                    || id == R.id.iv_red_packet_banner || id == R.id.iv_banner2
                    || id == R.id.iv_banner3
                    || id == R.id.social_item_ly1 || id == R.id.social_item_ly2
                    || id == R.id.social_item_ly3 || id == R.id.social_item_ly4) {

                LoginSource.Type7 typeAction = null;
                int from = -1;
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
                params.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");

                if (id == R.id.layout_red_packet_daily_task) {
                    params.put("btn", "2");
                    from = 2;

                } else if (id == R.id.layout_red_packet_receiving_disciples) {
                    params.put("btn", "3");
                    from = 1;
                } else if (id == R.id.layout_red_packet_my_wallet) {
                    typeAction = LoginSource.Type7.myWallet;
                    params.put("btn", "4");
                } else if (id == R.id.iv_red_packet_banner) {
                    // The banner additionally reports the id taken from node one's jump URL and
                    // its entry id.
                    RedPacketNode one = RedPacketConfiguration.getInstance().getNodeOne();
                    params.put("btn", "1");
                    if (one != null) {
                        RedPacketNode info = RedPacketConfiguration.getInstance().getNodeOne();
                        params.put("id", StringUtils.getUrlId(info.getJumpUrl()));

                        params.put("bannerId", info.getEntryId());
                    }
                } else if (id == R.id.iv_banner2) {
                    typeAction = LoginSource.Type7.addMasterCode;
                    params.put("btn", "5");
                } else if (id == R.id.iv_banner3) {
                    params.put("btn", "6");
                } else if (id == R.id.social_item_ly1) {
                    params.put("btn", "7");
                } else if (id == R.id.social_item_ly2) {
                    params.put("btn", "8");
                } else if (id == R.id.social_item_ly3) {
                    params.put("btn", "9");
                } else if (id == R.id.social_item_ly4) {
                    params.put("btn", "10");
                }
                StatisticsReporter.reportEventWithMap("red_me_click", params);
                // A daily task tap stores today's date as an eight-digit year-month-day string and
                // hides the dot; the disciples and wallet dots are only hidden.
                if (id == R.id.layout_red_packet_daily_task) {
                    // 更新面板显隐
                    String currentDateStr = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format
                            (new Date
                                    (System.currentTimeMillis()));
                    ConfigManager.getInstance().putString("kg_redpacket_daily_task_point", currentDateStr);
                    dailyTaskPoint.setVisibility(View.INVISIBLE);
                } else if (id == R.id.layout_red_packet_receiving_disciples) {
                    disciplesPoint.setVisibility(View.INVISIBLE);
                } else if (id == R.id.layout_red_packet_my_wallet) {
                    walletPoint.setVisibility(View.INVISIBLE);
                }

                // The daily task switches the main tab through MainTabSwitchEvent(6) and ignores
                // its URL. A non-empty string tag opens a web view, except for the invitation
                // banner when ReaderPolicy.policy.check returns true. A ShareItem tag opens its
                // page for channel type 4 and shares otherwise.
                if (id == R.id.layout_red_packet_daily_task) {
                    EventBus.getDefault().post(new MainTabSwitchEvent(6));
                } else if (v.getTag() != null && v.getTag() instanceof String && !TextUtils.isEmpty((String) v.getTag())) {
                    if (id != R.id.iv_banner2 || !ReaderPolicy.policy.check(getActivity(), true)) {
                        if (DebugLog.isDebug()) {
                            DebugLog.e(TAG, "url:" + (String) v.getTag());
                        }
                        String url = (String) v.getTag();
                        Bundle args = new Bundle();
                        if (from > 0)
                            args.putInt("from", from);
                        new WebViewLauncher.Builder(getContext())
                                .setUrl(url)
                                .setCacheEnabled(true)
                                .setBusinessType(4)
                                .setFromSource(from)
                                .setTypeAction(typeAction)
                                .build().start();
                    }

                } else if (v.getTag() != null && v.getTag() instanceof ShareConfig.ShareItem) {
                    ShareConfig.ShareItem item = (ShareConfig.ShareItem) v.getTag();
                    if (item.channelType == 4) {
                        new WebViewLauncher.Builder(getActivity())
                                .setUrl(item.jumpUrl)
                                .setCacheEnabled(true)
                                .setBusinessType(4)
                                .setFromSource(from)
                                .build().start();
                    } else {//  进行分享操作
                        ShareHelper.handleShare(getActivity(), item, true, 40, 7);
                    }
                }
            }

        }
    };

    /**
     * This handler can only hide the invitation banner, when node eight exists and is disabled; it
     * never shows it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMineView(UpdateMineEvent event) {
        // 通知更新红包页配置信息
        RedPacketNode nodeEight = RedPacketConfiguration.getInstance().getNodeEight();
        if (nodeEight != null && !nodeEight.isEnabled() && banner2Layout != null) {
            banner2Layout.setVisibility(View.GONE);
        }
    }


}
