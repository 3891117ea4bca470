/*
 * Holds the app-wide red-packet configuration as one shared instance. This includes nodes, wallet
 * and treasure info, sign-in status and related settings, mostly stored through setters and read
 * back through getters. loadNetConfig drives the main config request through an Init, Requesting
 * and Success status, so only one request runs at a time and a finished load is repeated only when
 * reload is asked. That response goes to RedPacketParser, is cached in preferences on success and
 * is announced with RedPacketConfigUpdateEvent. fetchPointConfig and fetchBigPacket send their own
 * tagged requests, and setters for nodes two to eight also index each node by entry id for
 * getNodeByKey.
 */
package com.kg.v1.redpacket;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;

import app.api.UrlConfig;
import app.feed.RedPacketParser;

import com.mirovex.v3.model.taskcenterbean.CheckinAdsBean;
import com.kg.v1.eventbus.BiggerRedPacketEvent;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.logic.RewardManager;
import com.kg.v1.model.BbUserDailySignBean;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.model.TreasureAdsNode;
import com.kg.v1.model.TreasureNode;
import com.kg.v1.model.RewardSwitchConfig;
import com.kg.v1.model.ShareConfig;
import com.kg.v1.model.WalletInfo;
import com.kg.v1.model.WaveInfo;
import com.kg.v1.model.EntryInfo;

import bigpacket.BigPacketConfig;

import feature.RedPacketSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import config.ConfigManager;
import prefs.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

import tv.yixia.bobo.coins.CoinsRewardManager;
import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import appcontext.AppContextHolder;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.UserModuleDelegate;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.UIHandlerUtils;

public class RedPacketConfiguration {

    /**
     * logTag prefixes debug logs; each of the three tags below marks one kind of request, so
     * NetGo.cancel can drop a still-running one before the same kind is posted again.
     */
    private final String logTag = "RedPacketConfiguration";
    private final String dataConfigTag = "RedPacketConfiguration_data_config";
    private final String pointConfigTag = "RedPacketConfiguration_point_config";
    private final String bigBoboTag = "volley_big_bb";
    private boolean bigOpen;
    private String configText;

    private WaveInfo topicInfo;
    private EntryInfo webGameInfo;

    /**
     * 判断当天是否签到过
     *
     * @return true签到，false未签到
     */
    public boolean isSignedToday() {
        // signText is null until loadSignStatus has run, and only status 1 counts as signed.
        return (signText != null) && (signText.status == 1);
    }

    /**
     * 初始化签到状态
     *
     * @param refresh 是否强制刷新
     */
    public void loadSignStatus(boolean refresh, BbUserDailySignBean.SignTextBean signText) {
        // Any exception, such as a non-numeric timestamp failing in Long.valueOf, is swallowed,
        // and the bean is still stored at the end.
        try {
            // Without refresh, the status comes from the cached "bb_signed" preference, read as
            // three comma-separated parts: user id, millisecond timestamp and flag; e.g.
            // "42,<today's millis>,1" for verified user 42 gives status 1, while another day,
            // another user id or a wrong part count leaves status untouched.
            if (!refresh) {
                String signed = PreferenceStore.getInstance().getString("bb_signed",
                        "");
                if (KgUserInfo.getInstance().isVerified()) {
                    // An empty preference splits to a single empty part, so the length check skips
                    // it.
                    String[] array = signed.split(",");
                    if (array != null && array.length == 3 && DateUtils.isToday(Long.valueOf(array[1]))
                            && KgUserInfo.getInstance().getUserId().equals(array[0])) {
                        signText.status = ("1".equals(array[2]) ? 1 : 0);
                    }
                }
            } else {
                // With refresh, the bean is handed to the user module instead of being read from
                // the cache.
                UserModuleDelegate.getInstance().onEvent(signText);
            }
        } catch (Exception e) {

        }
        // Stored even when the cache read failed, so isSignedToday then reflects whatever status
        // the passed bean already had.
        this.signText = signText;
    }


    /**
     * Returns the one shared instance kept in InstanceHolder; the locked double null check builds
     * a new one only if that field is null.
     */
    public static RedPacketConfiguration getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (RedPacketConfiguration.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new RedPacketConfiguration();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * Used by pickRandomNode for uniform picks from nodeList.
     */
    private Random random;

    private RedPacketConfiguration() {
        random = new Random();
    }

    private static class InstanceHolder {
        private static RedPacketConfiguration instance = new RedPacketConfiguration();
    }

    /**
     * Status of the main config request: Init lets a request start, Requesting blocks new ones,
     * Success blocks all but reloads; failures return it to Init.
     */
    private enum InitConfigureStatus {
        Init, Requesting, Success
    }

    //网络配置初始化状态
    private InitConfigureStatus mInitConfigureStatus = InitConfigureStatus.Init;
    /**
     * Cleared when the main config parses successfully; otherwise only set and read through its
     * accessors.
     */
    private boolean mPending;
    //是否初始化
    private boolean mInitialized = false;

    /**
     * Entry id to node, filled by setNodeTwo through setNodeEight and read by getNodeByKey; a
     * later node with the same entry id replaces the earlier one.
     */
    private HashMap<String, RedPacketNode> keyMap = new HashMap<String, RedPacketNode>();
    /*
     * 当前分页显示的节点
     */
    private RedPacketNode currentNode;
    /*
     * 随机显示的节点
     */
    private ArrayList<RedPacketNode> nodeList;

    /*
      * 选节点显示的节点
      */
    private ArrayList<RedPacketNode> broadcastList;

    /**
     * Only set and read through setLastNode and getLastNode; nothing in this class updates it.
     */
    private RedPacketNode lastNode;

    private RedPacketNode nodeOne;
    private RedPacketNode nodeTwo;

    private WalletInfo dialogInfo;
    private RedPacketNode nodeThree;
    private RedPacketNode nodeFour;
    private RedPacketNode nodeFive;
    private RedPacketNode nodeSix;
    private RedPacketNode nodeSeven;
    private RedPacketNode nodeEight;

    private BigPacketConfig bigConfig;
    private ShareConfig extraInfo;

    protected TreasureNode treasure;

    protected TreasureAdsNode treasureAds;

    /**
     * 签到配置
     **/
    private BbUserDailySignBean.SignTextBean signText;
    protected RedPacketNode primaryNode;
    protected CheckinAdsBean checkinAds;
    protected RewardSwitchConfig taskInfo;
    /** The reward task of the task-finish dialog (ad source 241); null while the config has none. */
    private RedPacketNode taskFinishDialogConfig;


    private SparseArray<RedPacketNode> nodeSparse;

    /**
     * Nodes cycled by getSelectedNode, which takes selectedIndex modulo the array length.
     */
    private RedPacketNode[] nodeArray;

    private int selectedIndex;


    public RedPacketNode getPrimaryNode() {
        return primaryNode;
    }

    public void setPrimaryNode(RedPacketNode primaryNode) {
        this.primaryNode = primaryNode;
    }

    public CheckinAdsBean getCheckinAds() {
        return checkinAds;
    }

    public void setCheckinAds(CheckinAdsBean checkinAds) {
        this.checkinAds = checkinAds;
    }

    public BbUserDailySignBean.SignTextBean getSignText() {
        return signText;
    }

    public RewardSwitchConfig getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(RewardSwitchConfig taskInfo) {
        this.taskInfo = taskInfo;
    }

    public boolean isPending() {
        return mPending;
    }

    public void setPending(boolean pending) {
        mPending = pending;
    }

    public void resetPending() {
        mPending = false;
    }

    public boolean isLoaded() {
        return mInitialized;
    }

    public void setLoaded(boolean loaded) {
        mInitialized = loaded;
    }


    /**
     * Picks lazily: the first call with no current node draws one at random and later calls get
     * the same node; stays null while nodeList is null or empty.
     */
    public RedPacketNode getCurrentNode() {
        if (null == currentNode) {
            currentNode = pickRandomNode();
        }
        return currentNode;
    }

    /**
     * Every call draws a new uniform pick and replaces currentNode with it; on a null or empty
     * list it returns null and leaves currentNode as it was.
     */
    public RedPacketNode pickRandomNode() {
        if (null != nodeList && nodeList.size() > 0) {
            currentNode = nodeList.get(random.nextInt(nodeList.size()));
            return currentNode;
        }
        return null;
    }

    public RedPacketNode getNodeOne() {
        return nodeOne;
    }

    public void setNodeOne(RedPacketNode nodeOne) {
        this.nodeOne = nodeOne;
    }

    public RedPacketNode getNodeTwo() {
        return nodeTwo;
    }

    /**
     * Besides storing the node, registers it by entry id in keyMap; passing null clears the field
     * but leaves any earlier keyMap entry in place.
     */
    public void setNodeTwo(RedPacketNode nodeTwo) {
        this.nodeTwo = nodeTwo;
        if (nodeTwo != null) {
            keyMap.put(nodeTwo.getEntryId(), nodeTwo);
        }
    }

    public WalletInfo getDialogInfo() {
        return dialogInfo;
    }

    public void setDialogInfo(WalletInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public RedPacketNode getNodeThree() {
        return nodeThree;
    }

    public void setNodeThree(RedPacketNode nodeThree) {
        this.nodeThree = nodeThree;
        if (nodeThree != null) {
            keyMap.put(nodeThree.getEntryId(), nodeThree);
        }
    }

    public RedPacketNode getNodeFour() {
        return nodeFour;
    }


    public void setNodeFour(RedPacketNode nodeFour) {
        this.nodeFour = nodeFour;
        if (nodeFour != null) {
            keyMap.put(nodeFour.getEntryId(), nodeFour);
        }
    }

    public RedPacketNode getNodeFive() {
        return nodeFive;
    }

    public void setNodeFive(RedPacketNode nodeFive) {
        this.nodeFive = nodeFive;
        if (nodeFive != null) {
            keyMap.put(nodeFive.getEntryId(), nodeFive);
        }
    }

    public RedPacketNode getNodeSix() {
        return nodeSix;
    }

    public void setNodeSix(RedPacketNode nodeSix) {
        this.nodeSix = nodeSix;
        if (nodeSix != null) {
            keyMap.put(nodeSix.getEntryId(), nodeSix);
        }
    }

    public RedPacketNode getNodeSeven() {
        return nodeSeven;
    }

    public void setNodeSeven(RedPacketNode nodeSeven) {
        this.nodeSeven = nodeSeven;
        if (nodeSeven != null) {
            keyMap.put(nodeSeven.getEntryId(), nodeSeven);
        }
    }


    public String getConfigText() {
        return configText;
    }

    public void setConfigText(String configText) {
        this.configText = configText;
    }

    public boolean isBigOpen() {
        return bigOpen;
    }

    public void setBigOpen(boolean bigOpen) {
        this.bigOpen = bigOpen;
    }


    /**
     * Finds a node registered by one of the setters for nodes two to eight; an unknown key returns
     * null.
     */
    public RedPacketNode getNodeByKey(String key) {
        return keyMap != null ? keyMap.get(key) : null;
    }


    public BigPacketConfig getBigConfig() {
        return bigConfig;
    }

    public void setBigConfig(BigPacketConfig bigConfig) {
        this.bigConfig = bigConfig;
    }

    public WaveInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(WaveInfo topicInfo) {
        this.topicInfo = topicInfo;
    }


    public EntryInfo getWebGameInfo() {
        return webGameInfo;
    }

    public RedPacketNode getTaskFinishDialogConfig() {
        return taskFinishDialogConfig;
    }

    public void setTaskFinishDialogConfig(RedPacketNode taskFinishDialogConfig) {
        this.taskFinishDialogConfig = taskFinishDialogConfig;
    }

    public void setWebGameInfo(EntryInfo webGameInfo) {
        this.webGameInfo = webGameInfo;
    }

    public void setNodeEight(RedPacketNode nodeEight) {
        this.nodeEight = nodeEight;
        if (nodeEight != null) {
            keyMap.put(this.nodeEight.getEntryId(), nodeEight);
        }
    }


    public void setExtraInfo(ShareConfig extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ShareConfig getExtraInfo() {
        return extraInfo;
    }


    public TreasureNode getTreasure() {
        return treasure;
    }

    /**
     * Stores the node and, when it has an image URL, posts a preload of that image to the UI
     * thread so it is fetched ahead of use; an IllegalStateException from the loader is printed
     * and ignored.
     */
    public void setTreasure(final TreasureNode treasure) {

        this.treasure = treasure;
        if (this.treasure != null && !TextUtils.isEmpty(treasure.getImageUrl())) {
            UIHandlerUtils.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ImageLoader2.getInstance().preload(AppContextHolder.getAppContext(), treasure.getImageUrl());
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    public void setTreasureAds(TreasureAdsNode treasureAds) {
        this.treasureAds = treasureAds;
    }

    public RedPacketNode getNodeEight() {
        return nodeEight;
    }


    public List<RedPacketNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(ArrayList<RedPacketNode> nodeList) {
        this.nodeList = nodeList;
    }



    /**
     * Clears the fields listed in clearState, then resets RewardManager's limit flag and
     * CoinsRewardManager.
     */
    public void reset() {
        clearState();
        RewardManager.getInstance().resetLimitReached();
        CoinsRewardManager.getInstance().reset();
    }

    /**
     * Only the fields listed here are reset; keyMap, nodes five to eight, broadcastList, signText and
     * the other fields keep their values.
     */
    private void clearState() {
        // Returning to Init lets the next loadNetConfig call request again even without reload.
        mInitConfigureStatus = InitConfigureStatus.Init;
        mInitialized = false;
        nodeOne = null;
        nodeTwo = null;
        nodeThree = null;
        nodeFour = null;
        bigOpen = false;
        configText = null;
        bigConfig = null;
        extraInfo = null;
        nodeList = null;
        treasure = null;
        topicInfo = null;
    }

    /**
     * 请求数据配置
     */

    public void loadNetConfig(boolean reload) {
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "mInitConfigureStatus = " + mInitConfigureStatus + "; forceRequest = " + reload);
        }
        // A request already running is never doubled, even when reload is true.
        if (InitConfigureStatus.Requesting == mInitConfigureStatus) {
            return;
        }
        // Without reload only the Init status may start a request, so after Success the config is
        // not fetched again; reload forces a new fetch after Success.
        if (!reload && InitConfigureStatus.Init != mInitConfigureStatus) {
            return;
        }

        // With no network the status is left unchanged and code 5 is posted, so listeners hear of
        // the failure at once.
        if (!PlayerLauncher.checkNetworkAvailable(false)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(logTag, "network not avaliable");
            }
            EventBus.getDefault().post(new RedPacketConfigUpdateEvent(5));
            return;
        }
        // Set before posting so a second call made while waiting returns early.
        mInitConfigureStatus = InitConfigureStatus.Requesting;
        postConfigRequest();

    }

    private void postConfigRequest() {
        // Cancels any earlier request with the same tag and type 201 first, so only the latest
        // response is handled.
        NetGo.cancel(dataConfigTag, 201);
        NetGo.post(UrlConfig.TaskApiUrls.AppConfigUrl).

                requestType(201).

                submitType("application/x-www-form-urlencoded")

                .tag(dataConfigTag).

                enqueue(new StringCallback() {

                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        /**
                         网络配置初始化
                         */
                        if (response != null

                                && !TextUtils.isEmpty(response.getBody())) {
                            // Reached only with a non-empty body; a null or empty response falls
                            // through to the Init reset below and posts no event.
                            String paramVoid = response.getBody();
                            if (DebugLog.isDebug()) {
                                DebugLog.i(logTag, "queryRedPacketConfig " + paramVoid);
                            }
                            // On a successful parse the pending flag is cleared, status becomes
                            // Success, code 2 is posted and the raw body is cached under
                            // "cache_redpacket_config"; the return skips the Init reset. A failed
                            // parse posts code 5 and falls through to that reset.
                            if (RedPacketParser.parseRedPacketConfig(true, paramVoid)) {
                                resetPending();
                                mInitConfigureStatus = InitConfigureStatus.Success;
                                EventBus.getDefault().post(new RedPacketConfigUpdateEvent(2));
                                //保存配置到本地
                                PreferenceStore.getInstance().putString("cache_redpacket_config", paramVoid);
                                return;
                            } else {
                                EventBus.getDefault().post(new RedPacketConfigUpdateEvent(5));
                            }
                        }
                        // Back to Init so a later loadNetConfig can retry without reload.
                        mInitConfigureStatus = InitConfigureStatus.Init;

                    }

                    @Override
                    public void onFailure(NetException e) {
                        /**
                         配置获取失败
                         */
                        if (DebugLog.isDebug()) {
                            DebugLog.d(logTag, "queryRedPacketConfig onErrorResponse, " + e.getMessage());
                        }
                        // A network failure also returns to Init and posts code 5, the same as a
                        // failed parse.
                        mInitConfigureStatus = InitConfigureStatus.Init;
                        EventBus.getDefault().post(new RedPacketConfigUpdateEvent(5));

                    }
                });

    }

    /**
     * 抢红包第一条红点信息
     */
    public void fetchPointConfig() {
        // Runs only when the red-packet switch is on; otherwise it does nothing.
        if (RedPacketSwitch.getInstance().isEnabled()) {
            NetGo.cancel(pointConfigTag, 201);
            NetGo.post(UrlConfig.TaskApiUrls.CheckEntryUrl)

                    .tag(pointConfigTag).requestType(201).submitType("application/x-www-form-urlencoded")

                    .enqueue(new StringCallback() {

                        @Override
                        public void onSuccess(NetResponse<String> response) {
                            /**
                             网络配置初始化完成
                             */
                            if (response != null && !TextUtils.isEmpty(response.getBody())) {
                                String configParam = response.getBody();
                                if (DebugLog.isDebug()) {
                                    DebugLog.i(logTag, "requestRedPacketPointConfig  " + configParam);
                                }
                                // The body is saved through LoginConfigHelper whether or not it
                                // parsed; only a successful parse posts code 3.
                                boolean parse = RedPacketParser.applyRedDotUpdate(configParam);
                                LoginConfigHelper.saveConfig(configParam);
                                if (parse) {
                                    EventBus.getDefault().post(new RedPacketConfigUpdateEvent(3));
                                }
                            }
                        }

                        @Override
                        public void onFailure(NetException e) {
                            /**
                             配置获取失败
                             */
                            DebugLog.d(logTag, "requestRedPacketPointConfig onErrorResponse, " + e.getMessage());

                        }
                    });
        }
    }

    public void fetchBigPacket(String sign) {
        // Needs the switch on and a non-empty sign, which is sent as the "code" parameter.
        if (RedPacketSwitch.getInstance().isEnabled() && !TextUtils.isEmpty(sign)) {
            NetGo.cancel(bigBoboTag, 5);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("code", sign);
            NetGo.post("http://api.packet-service.example/check-code").addObjectParams(params)


                    .tag(bigBoboTag).requestType(5)

                    .enqueue(new StringCallback() {

                        @Override
                        public void onSuccess(NetResponse<String> response) {
                            /**
                             配置获取成功
                             */
                            String json = "";
                            // A null response leaves json as the empty string, which is still
                            // parsed and cached.
                            if (response != null) {
                                json = response.getBody();
                            }
                            if (DebugLog.isDebug()) {
                                DebugLog.i(logTag, "requestRedPacketForBigbobo  " + json);
                            }
                            // bigConfig is replaced by whatever the parse returns, and the raw
                            // text is cached under "kg_dabo_redpacket_config_cache" in either
                            // case; BiggerRedPacketEvent is posted only for a non-null result.
                            bigConfig = RedPacketParser.parseData(BigPacketConfig.class, json);

                            ConfigManager.getInstance().putString("kg_dabo_redpacket_config_cache",
                                    json);

                            if (bigConfig != null) {

                                EventBus.getDefault().post(new BiggerRedPacketEvent());
                            }
                        }


                        @Override
                        public void onFailure(NetException e) {
                            /**
                             配置获取失败
                             */
                            if (DebugLog.isDebug()) {
                                DebugLog.d(logTag, "requestRedPacketForBigbobo onErrorResponse, " + e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * 注销EventBus
     */


    public void unregisterBus() {
        // Any Throwable from EventBus is swallowed and the call returns normally.
        try {
            EventBus.getDefault().unregister(RedPacketConfiguration.this);
        } catch (Throwable t) {

        }
    }

    /**
     * 注册EventBus
     */
    public void registerBus() {
        // As in unregisterBus, any Throwable is swallowed.
        try {
            EventBus.getDefault().register(RedPacketConfiguration.this);
        } catch (Throwable t) {

        }
    }

    public SparseArray<RedPacketNode> getNodeSparse() {
        return nodeSparse;
    }

    public void setNodeSparse(SparseArray<RedPacketNode> nodeSparse) {
        this.nodeSparse = nodeSparse;
    }


    public RedPacketNode getSelectedNode() {
        int index = selectedIndex;
        // Example: selectedIndex 5 with 3 nodes gives nodeArray[2]; a negative index or a null or
        // empty array gives null.
        return null != nodeArray && nodeArray.length > 0 && index >= 0 ? nodeArray[index % nodeArray.length] : null;
    }


    public TreasureAdsNode getTreasureAds() {
        return treasureAds;
    }

    public RedPacketNode[] getNodeArray() {
        return nodeArray;
    }

    public void setNodeArray(RedPacketNode[] nodeArray) {
        this.nodeArray = nodeArray;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public ArrayList<RedPacketNode> getBroadcastList() {
        return broadcastList;
    }

    public void setBroadcastList(ArrayList<RedPacketNode> broadcastList) {
        this.broadcastList = broadcastList;
    }


    public RedPacketNode getLastNode() {
        return lastNode;
    }

    public void setLastNode(RedPacketNode lastNode) {
        this.lastNode = lastNode;
    }
}
