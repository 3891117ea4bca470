/*
 * Turns server JSON responses into model objects and pushes red-packet entry settings into shared
 * singletons. The generic helpers build a parameterized ServerDataResult type and deserialize with
 * FeedCardParser's Gson. parseData and parseListData return the payload only when the response
 * code is "A0000", and null on empty input, a parse error or any other code. parseRedPacketConfig
 * walks the "data.entry" object key by key and writes each parsed node into
 * RedPacketConfiguration, RewardManager and CoinsServerConfig, then reads treasure and ad settings
 * from "data". applyRedDotUpdate applies a lighter follow-up response onto nodes and wallet info
 * that the full parse stored earlier, and reports whether anything changed, so it depends on
 * parseRedPacketConfig having run first.
 */
package app.feed;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.mirovex.v1.model.ServerDataResult;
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
import com.kg.v1.redpacket.RedPacketConfiguration;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import appcontext.AppContextHolder;
import account.AccountManager;
import config.ConfigManager;
import tv.yixia.bobo.coins.CoinsServerConfig;
import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.utils.GsonUtils;
import tv.yixia.component.third.net.utils.GsonWrapper;
import tv.yixia.component.third.net.utils.ParameterizedTypeImpl;

import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 红包信息解析
 */
public class RedPacketParser {
    /**
     * Delegates to parseResponse and then checks the envelope code, so a failed parse and a
     * response with another code both give null. For example, {"code":"A0001","data":{...}} yields
     * null even though data is present.
     */
    public static <T> T parseData(Class<T> cls, String json) {
        ServerDataResult<T> data = parseResponse(cls, json);
        if (data != null && TextUtils.equals(data.getCode(), "A0000")) {
            return data.getData();
        }
        return null;
    }

    /**
     * Same envelope check as parseData, but the payload is read as a JSON array, with each element
     * deserialized as cls.
     */
    public static <T> List<T> parseListData(Class<T> cls, String json) {
        ServerDataResult<List<T>> data = parseResponseList(cls, json);
        if (data != null && TextUtils.equals(data.getCode(), "A0000")) {
            return data.getData();
        }
        return null;
    }

    /**
     * Because of erasure, Class<T> alone cannot tell Gson that the "data" field holds a T. The
     * method builds the full ServerDataResult<T> type at runtime instead. Empty input skips
     * parsing, and any Throwable is caught, so both cases return null rather than throwing.
     */
    public static <T> ServerDataResult<T> parseResponse(Class<T> resultClass, String data) {
        ServerDataResult<T> result = null;
        if (!TextUtils.isEmpty(data)) {
            // Equivalent to the type ServerDataResult<resultClass>: a raw owner class plus one
            // type argument.
            Type type = new ParameterizedTypeImpl(ServerDataResult.class, new Class[] { resultClass });
            //构建
            try {
                result = FeedCardParser.gson().fromJson(data, type);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Nested form of parseResponse, so that "data" is read as a list whose elements are
     * resultClass rather than Gson's default map objects.
     */
    public static <T> ServerDataResult<List<T>> parseResponseList(Class<T> resultClass, String data) {
        ServerDataResult<List<T>> result = null;
        if (!TextUtils.isEmpty(data)) {
            // For example, resultClass = TreasureNode builds ServerDataResult<List<TreasureNode>>:
            // an inner List<TreasureNode> wrapped as the single argument of the outer type.
            Type type = new ParameterizedTypeImpl(ServerDataResult.class, new Type[] { new ParameterizedTypeImpl(List.class, new Class[] { resultClass }) });
            //构建
            try {
                result = FeedCardParser.gson().fromJson(data, type);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return result;
    }

    /**
     * For a bare JSON array with no code/data envelope, so no code check is done. It returns null
     * on empty input or a parse failure.
     */
    public static <T> List<T> parseList(Class<T> cls, String data) {
        List<T> resultList = null;
        if (!TextUtils.isEmpty(data)) {
            Type type = new ParameterizedTypeImpl(List.class, new Class[]{ cls });
            try {
                resultList = FeedCardParser.gson().fromJson(data, type);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * 解析红包配置并写入 RedPacketConfiguration
     */
    public static boolean parseRedPacketConfig(final boolean dynamicConfig, String data) {
        // Gives true only after the whole "data" block is processed, or early when the user is not
        // logged in. Any exception gives false. dynamicConfig is not used for parsing; it is
        // passed on to CoinsServerConfig.updateConfig and loadSignStatus.
        boolean result = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                // A top-level JSON array or primitive makes this cast throw. The outer catch then
                // returns false before anything is written.
                JSONObject configData = (JSONObject) new JSONTokener(data).nextValue();
                if (configData != null) {
                    configData.optString("code");
                    // getJSONObject throws when "data" is missing. The method then ends in the
                    // catch with false, and the configuration is left untouched.
                    JSONObject contentObject = configData.getJSONObject("data");
                    if (contentObject != null) {
                        JSONObject entryObject = contentObject.optJSONObject("entry");
                        // A missing "entry" skips only this block. The treasure, taskConfig and
                        // treasureAds reads below still run.
                        if (entryObject != null) {
                            RedPacketConfiguration.getInstance().setPending(true);
                            //h5_game
                            JSONObject h5Object = entryObject.optJSONObject("h5_game");
                            // h5_game is stored before the login check, so logged-out users still
                            // get this node.
                            RedPacketConfiguration.getInstance().setNodeSeven(RedPacketNode.parseEntry(h5Object));
                            //是否登陆
                            if (!AccountManager.getInstance().isLoggedIn()) {
                                // This return leaves the whole method. For a logged-out user,
                                // every later entry key and the treasure and ad settings keep
                                // their previous values, yet the result is true.
                                return true;
                            }
                            //home_pop
                            JSONArray home_pop = entryObject.optJSONArray("home_pop");
                            // A missing or empty home_pop clears the sparse map. Only entries with
                            // onOff == 1 are kept, keyed by client type, so a later entry with the
                            // same client type replaces an earlier one.
                            if (home_pop != null && home_pop.length() > 0) {
                                SparseArray<RedPacketNode> sparse = new SparseArray<>();
                                for (int i = 0; i < home_pop.length(); i++) {
                                    JSONObject node = home_pop.optJSONObject(i);
                                    int onOff = node.optInt("onOff", 0);
                                    if (onOff == 1) {
                                        //使用
                                        RedPacketNode info = RedPacketNode.parseEntry(node);
                                        if (!TextUtils.isEmpty(info.getImageUrl2())) {//预加载
                                            final String pid = info.getImageUrl2();
                                            // The preload is posted to the main thread with the
                                            // URL captured in a final local. Parsing itself
                                            // continues on the caller's thread.
                                            UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ImageLoader2.getInstance().preload(AppContextHolder.getAppContext(), pid);
                                                }
                                            });
                                        }
                                        // The subtitle records which entry key produced the node.
                                        info.setSubtitle("home_pop");
                                        sparse.put(info.getClientType(), info);
                                    }
                                }
                                RedPacketConfiguration.getInstance().setNodeSparse(sparse);
                            } else {
                                RedPacketConfiguration.getInstance().setNodeSparse(null);
                            }
                            //my_popup
                            JSONArray nodeLabels = entryObject.optJSONArray("my_popup");
                            if (nodeLabels != null && nodeLabels.length() > 0) {
                                // The array keeps the JSON length, and disabled slots hold null,
                                // so indexes match the server order. For example, [on, off, on]
                                // becomes [node, null, node].
                                RedPacketNode[] nodes = new RedPacketNode[nodeLabels.length()];
                                // The set removes repeated image URLs, so each one is preloaded
                                // once, and a single Runnable is posted after the loop.
                                final Set<String> preloads = new HashSet<>();
                                for (int i = 0; i < nodes.length; i++) {
                                    JSONObject object = nodeLabels.optJSONObject(i);
                                    int onOff = object.optInt("onOff", 0);
                                    if (onOff == 1) {
                                        //启用
                                        RedPacketNode info = RedPacketNode.parseEntry(object);
                                        if (!TextUtils.isEmpty(info.getImageUrl2())) {//预加载
                                            preloads.add(info.getImageUrl2());
                                        }
                                        info.setSubtitle("my_popup");
                                        nodes[i] = info;
                                    } else {
                                        nodes[i] = null;
                                    }
                                }
                                if (!preloads.isEmpty()) { //预加载
                                    UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (String url : preloads) {
                                                ImageLoader2.getInstance().preload(AppContextHolder.getAppContext(), url);
                                            }
                                        }
                                    });
                                }
                                RedPacketConfiguration.getInstance().setNodeArray(nodes);
                            } else {
                                RedPacketConfiguration.getInstance().setNodeArray(null);
                            }
                            //home_tag_dbhb_new
                            JSONArray nodeTreasures = entryObject.optJSONArray("home_tag_dbhb_new");
                            // Each element goes through parseTreasure, not parseEntry, and there
                            // is no onOff filter here. The subtitle uses the JSON index, so
                            // skipped elements leave gaps: if element 1 is not an object, the list
                            // holds home_tag_dbhb_new_0 and home_tag_dbhb_new_2.
                            if (nodeTreasures != null && nodeTreasures.length() > 0) {
                                ArrayList<RedPacketNode> treasureList = new ArrayList<>(nodeTreasures.length());
                                for (int i = 0; i < nodeTreasures.length(); i++) {
                                    JSONObject object = nodeTreasures.optJSONObject(i);
                                    if(object != null) {
                                        RedPacketNode packetNode = RedPacketNode.parseTreasure(object);
                                        if (packetNode != null) {
                                            packetNode.setSubtitle("home_tag_dbhb_new_" + i);
                                            treasureList.add(packetNode);
                                        }
                                    }
                                }
                                RedPacketConfiguration.getInstance().setNodeList(treasureList);
                            } else {
                                RedPacketConfiguration.getInstance().setNodeList(null);
                            }
                            //my_broadcast
                            JSONArray broadcastArray = entryObject.optJSONArray("my_broadcast");
                            // Same treatment as home_tag_dbhb_new, stored as the broadcast list
                            // with a "broadcast_" subtitle prefix. A missing or empty array clears
                            // the list.
                            if (broadcastArray != null && broadcastArray.length() > 0) {
                                ArrayList<RedPacketNode> treasureList = new ArrayList<>(broadcastArray.length());
                                for (int i = 0, size = broadcastArray.length(); i < size; i++) {
                                    JSONObject object = broadcastArray.optJSONObject(i);
                                    if(object != null) {
                                        RedPacketNode packetNode = RedPacketNode.parseTreasure(object);
                                        if (packetNode != null) {
                                            packetNode.setSubtitle("broadcast_" + i);
                                            treasureList.add(packetNode);
                                        }
                                    }
                                }
                                RedPacketConfiguration.getInstance().setBroadcastList(treasureList);
                            } else {
                                RedPacketConfiguration.getInstance().setBroadcastList(null);
                            }
                            //my_banner
                            JSONObject nodeBanner = entryObject.optJSONObject("my_banner");
                            // For my_banner, my_task and my_apprentice, a missing object or a null
                            // parse result clears the stored node, so stale entries do not survive
                            // a refresh.
                            if (nodeBanner != null) {
                                RedPacketNode node = RedPacketNode.parseEntry(nodeBanner);
                                if (node != null) {
                                    node.setSubtitle("my_banner");
                                    RedPacketConfiguration.getInstance().setNodeOne(node);
                                } else {
                                    RedPacketConfiguration.getInstance().setNodeOne(null);
                                }
                            } else {
                                RedPacketConfiguration.getInstance().setNodeOne(null);
                            }
                            //my_task
                            JSONObject taskObject = entryObject.optJSONObject("my_task");
                            if (taskObject != null) {
                                RedPacketNode node = RedPacketNode.parseEntry(taskObject);
                                if (node != null) {
                                    node.setSubtitle("my_task");
                                    // Today's date is formatted as yyyyMMdd and compared with the
                                    // stored daily task point. autoOpen is true unless the stored
                                    // string equals today's string, and also true when nothing is
                                    // stored (null).
                                    String date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
                                    String value = ConfigManager.getInstance().getString("kg_redpacket_daily_task_point", null);
                                    node.setAutoOpen(!date.equals(value));
                                    RedPacketConfiguration.getInstance().setNodeTwo(node);
                                } else {
                                    RedPacketConfiguration.getInstance().setNodeTwo(null);
                                }
                            } else {
                                RedPacketConfiguration.getInstance().setNodeTwo(null);
                            }
                            //my_apprentice
                            JSONObject apprenticeObject = entryObject.optJSONObject("my_apprentice");
                            if (apprenticeObject != null) {
                                RedPacketNode node = RedPacketNode.parseEntry(apprenticeObject);
                                if (node != null) {
                                    node.setSubtitle("my_apprentice");
                                    RedPacketConfiguration.getInstance().setNodeThree(node);
                                } else {
                                    RedPacketConfiguration.getInstance().setNodeThree(null);
                                }
                            } else {
                                RedPacketConfiguration.getInstance().setNodeThree(null);
                            }
                            //我的钱包  my_wallet
                            JSONObject walletObject = entryObject.optJSONObject("my_wallet");
                            // my_wallet, bb_trade and bb_p2p are passed on even when the key is
                            // absent, in which case optJSONObject gives null. Whatever parseEntry
                            // returns for that is stored.
                            RedPacketConfiguration.getInstance().setNodeFour(RedPacketNode.parseEntry(walletObject));
                            //bb_trade
                            JSONObject bbtrade = entryObject.optJSONObject("bb_trade");
                            RedPacketConfiguration.getInstance().setNodeFive(RedPacketNode.parseEntry(bbtrade));
                            //bb_p2p
                            JSONObject bbp2p = entryObject.optJSONObject("bb_p2p");
                            RedPacketConfiguration.getInstance().setNodeSix(RedPacketNode.parseEntry(bbp2p));
                            //reward
                            JSONObject reward = entryObject.optJSONObject("reward");
                            if(reward != null) {
                                // Only a value of exactly 1 turns these switches on. A missing int
                                // reads as 0, so the switch is off.
                                RedPacketConfiguration.getInstance().setBigOpen(reward.optInt("registerOnOff") == 1);
                                RedPacketConfiguration.getInstance().setConfigText(reward.optString("registerReward"));
                                RewardManager.getInstance().setEnabled(reward.optInt("playOnOff") == 1);
                                RewardManager.getInstance().setRewardAmount(reward.optString("playReward"));
                                RewardManager.getInstance().setDailyLimit(reward.optInt("playLimit"));
                                // The prompt interval defaults to 120 seconds when promptDuration
                                // is missing.
                                RewardManager.getInstance().setIntervalSeconds(reward.optInt("promptDuration",120));
                            } else {
                                // Without a reward object, only the two switches are reset. The
                                // config text, reward amount, daily limit and interval keep
                                // whatever an earlier parse set.
                                RedPacketConfiguration.getInstance().setBigOpen(false);
                                RewardManager.getInstance().setEnabled(false);
                            }
                            //coins
                            JSONObject watchReward = entryObject.optJSONObject("watch_reward");
                            if(watchReward != null) {
                                // The watch_reward object is passed on as raw JSON text. When it
                                // is absent, CoinsServerConfig is not touched at all.
                                CoinsServerConfig.getInstance().updateConfig(dynamicConfig, watchReward.toString());
                            }
                            //add_master
                            JSONObject masterObject = entryObject.optJSONObject("add_master");
                            // A missing add_master clears node eight, but a present object that
                            // parses to null leaves the previous node in place.
                            if (masterObject != null) {
                                RedPacketNode node = RedPacketNode.parseEntry(masterObject);
                                if (node != null) {
                                    node.setSubtitle("add_master");
                                    RedPacketConfiguration.getInstance().setNodeEight(node);
                                }
                            } else {
                                RedPacketConfiguration.getInstance().setNodeEight(null);
                            }
                            //hot_act
                            JSONObject hot_act = entryObject.optJSONObject("hot_act");
                            // hot_act and myReward are parsed even when absent, since their parse
                            // methods receive null. myReward's WalletInfo is the object that
                            // applyRedDotUpdate later changes in place.
                            ShareConfig hotActConfig = ShareConfig.parse(hot_act);
                            RedPacketConfiguration.getInstance().setExtraInfo(hotActConfig);
                            //myReward
                            JSONObject myRewardObject = entryObject.optJSONObject("myReward");
                            RedPacketConfiguration.getInstance().setDialogInfo(WalletInfo.parse(myRewardObject));
                            //topic
                            if (entryObject.has("topic")) {
                                JSONObject topicObject = entryObject.optJSONObject("topic");
                                WaveInfo topicInfo = WaveInfo.parse(topicObject);
                                RedPacketConfiguration.getInstance().setTopicInfo(topicInfo);
                            }
                            //webGame
                            if (entryObject.has("webGame")) {
                                JSONObject webGameObject = entryObject.optJSONObject("webGame");
                                EntryInfo webGameInfo = EntryInfo.parse(webGameObject);
                                RedPacketConfiguration.getInstance().setWebGameInfo(webGameInfo);
                            } else {
                                RedPacketConfiguration.getInstance().setWebGameInfo(null);
                            }
                            //signText
                            JSONObject signObject = entryObject.optJSONObject("signText");
                            if (signObject != null) {
                                // signText is deserialized with Gson into the sign bean.
                                // loadSignStatus runs in both branches, receiving null when the
                                // key is absent.
                                BbUserDailySignBean.SignTextBean bean = GsonUtils.gson().fromJson(signObject.toString(), BbUserDailySignBean.SignTextBean.class);
                                RedPacketConfiguration.getInstance().loadSignStatus(dynamicConfig,bean);
                            } else {
                                RedPacketConfiguration.getInstance().loadSignStatus(dynamicConfig,null);
                            }
                            //taskLockScreen
                            JSONObject taskLockScreen = entryObject.optJSONObject("taskLockScreen");
                            if (taskLockScreen != null) {
                                // The lock-screen task switch config is deserialized with Gson. A
                                // missing key clears it.
                                RewardSwitchConfig taskSwitchConfig = GsonUtils.gson().fromJson(taskLockScreen.toString(), RewardSwitchConfig.class);
                                RedPacketConfiguration.getInstance().setTaskInfo(taskSwitchConfig);
                            } else {
                                RedPacketConfiguration.getInstance().setTaskInfo(null);
                            }
                            //taskFinishDialog
                            RedPacketConfiguration.getInstance().setTaskFinishDialogConfig(RedPacketNode.parseEntry(entryObject.optJSONObject("taskFinishDialog")));
                            //taskCenterPopup
                            JSONObject object = entryObject.optJSONObject("taskCenterPopup");
                            // A missing taskCenterPopup leaves the last node untouched. A present
                            // one with onOff other than 1 clears it, and an enabled one is stored
                            // after its image preload is posted.
                            if (object != null) {
                                int onOff = object.optInt("onOff", 0);
                                if (onOff == 1) {
                                    //使用
                                    RedPacketNode info = RedPacketNode.parseEntry(object);
                                    if (!TextUtils.isEmpty(info.getImageUrl2())) {//预加载
                                        final String pid = info.getImageUrl2();
                                        UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageLoader2.getInstance().preload(AppContextHolder.getAppContext(), pid);
                                            }
                                        });
                                    }
                                    info.setSubtitle("taskCenterPopup");
                                    RedPacketConfiguration.getInstance().setLastNode(info);
                                } else {
                                    RedPacketConfiguration.getInstance().setLastNode(null);
                                }
                            }
                        }//treasure
                        // This runs outside the entry block, so it applies whenever "data" exists
                        // and the user passed the login check or no entry was sent.
                        JSONObject treasure = contentObject.optJSONObject("treasure");
                        if(treasure != null) {
                            TreasureNode treasureNode = GsonUtils.gson().fromJson(treasure.toString(), TreasureNode.class);
                            RedPacketConfiguration.getInstance().setTreasure(treasureNode);
                            // Logs the parsed node with its toString.
                            Log.i(">>>>treasure", " 红包配置获取开宝箱 " + treasureNode.toString());
                        } else {
                            Log.i(">>>>treasure", " 红包配置获取开宝箱 失败");
                            RedPacketConfiguration.getInstance().setTreasure(null);
                        }

                        // The finishTaskAdsConfs object is read from taskConfig here. It stays
                        // null when taskConfig is missing, and is used only after treasureAds is
                        // handled.
                        JSONObject treasureConfig = contentObject.optJSONObject("taskConfig");
                        JSONObject ads_config = null;
                        if(treasureConfig != null) {
                            ads_config = treasureConfig.optJSONObject("finishTaskAdsConfs");
                        }

                        //treasureAds
                        treasure = contentObject.optJSONObject("treasureAds");
                        if(treasure != null) {
                            TreasureAdsNode treasureAds = GsonUtils.gson().fromJson(treasure.toString(), TreasureAdsNode.class);
                            RedPacketConfiguration.getInstance().setTreasureAds(treasureAds);
                            Log.i(">>>>treasure", " 红包配置获取激励视频 " + treasureAds.toString());
                        } else {
                            Log.i(">>>>treasure", " 红包配置获取激励视频 失败");
                            RedPacketConfiguration.getInstance().setTreasureAds(null);
                        }
                        //添加配置数据
                        RedPacketNode adsInfo = RedPacketNode.parseAdConfig(ads_config);
                        RedPacketConfiguration.getInstance().setPrimaryNode(adsInfo);
                        // The only place, apart from the logged-out return, where success is
                        // reported.
                        result = true;
                    }
                }
            } catch (Throwable e) {
                // An exception midway leaves a mix: fields written before the failure keep their
                // new values, later ones keep their old values, and the result stays false.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 只是用于红点配置更新
     * 积分、钱包、特殊的money变化支持
     * @param data
     * @return 数据是否发生了变化
     */
    public static boolean applyRedDotUpdate(String data) {
        // changeOccur gathers changes from red dots, topic text and wallet amounts. The sign and
        // lock-screen task updates at the end never set it.
        boolean changeOccur = false;
        try {
            // Any parse failure, including a non-object top level or a missing "data", is caught
            // silently below. The method then returns whatever changeOccur held when the failure
            // happened.
            JSONObject configData = (JSONObject) new JSONTokener(data).nextValue();
            if (configData != null) {
                // The code is read here but used only at the end, where "0" (not "A0000") enables
                // the sign and task updates.
                String code = configData.optString("code");
                //具体内容
                JSONObject contentObject = configData.getJSONObject("data");
                if (contentObject != null) {
                    //红点
                    JSONArray array = contentObject.optJSONArray("list");
                    if (array != null && array.length() > 0 ) {
                        for (int i = 0, size = array.length();i < size;i++) {
                            JSONObject item = array.getJSONObject(i);
                            if(item != null) {
                                String entryId = item.optString("entryId");
                                // A missing redDot defaults to -1, which counts as off, the same
                                // as any value other than 1.
                                boolean redDot = item.optInt("redDot", -1) == 1; //开启
                                // Nodes are looked up by entryId in the stored configuration. An
                                // id with no stored node is ignored.
                                RedPacketNode node = RedPacketConfiguration.getInstance().getNodeByKey(String.valueOf(entryId));
                                if(node !=null) {
                                    // The XOR is true only when the stored autoOpen differs from
                                    // the new red-dot state. For example, stored true with redDot
                                    // 0 sets false and marks a change, while stored false with
                                    // redDot 0 does nothing.
                                    if (node.isAutoOpen() ^ redDot){
                                        node.setAutoOpen(redDot);
                                        changeOccur = true;
                                    }
                                }
                            }
                        }
                    }
                    //topic
                    if (contentObject.has("topic")) {
                        JSONObject topicObject = contentObject.optJSONObject("topic");
                        WaveInfo info = WaveInfo.parse(topicObject);
                        String wave = info.getWaveText();
                        // With no stored topic, any incoming topic counts as a change. Otherwise
                        // the null-masked new wave text is compared with the stored text. The
                        // stored topic is replaced in both cases.
                        if (RedPacketConfiguration.getInstance() != null
                                && RedPacketConfiguration.getInstance().getTopicInfo() !=null) {
                            //比较后即时更新后是否发生变化
                            if (!StringUtils.maskNull(wave).equals(RedPacketConfiguration.getInstance().getTopicInfo().getWaveText())) {
                                changeOccur = true;
                            }
                        } else {
                            changeOccur = true;
                        }
                        RedPacketConfiguration.getInstance().setTopicInfo(info);
                    }
                    // This is the WalletInfo that parseRedPacketConfig built from myReward. If
                    // none exists, every wallet amount in this response is ignored.
                    WalletInfo dialogInfo = RedPacketConfiguration.getInstance().getDialogInfo();
                    if( dialogInfo != null) { //执行更新
                        // The gold amount is compared as an int and updated only when it differs.
                        if(contentObject.has("goldAmount")) { //积分
                            int goldAmount = contentObject.optInt("goldAmount");
                            if(goldAmount != dialogInfo.getGoldAmount()) {
                                dialogInfo.setGoldAmount(goldAmount);
                                changeOccur = true; //设置标记
                            }
                        }
                        //金钱相关的字符串比较
                        if(contentObject.has("goldMoneyAmount")) { //积分相当于 ￥关系字符串
                            String goldMoneyAmount = contentObject.optString("goldMoneyAmount");
                            // The null-masked new string is compared with the stored one, and the
                            // stored value is replaced only when they differ.
                            if(!StringUtils.maskNull(goldMoneyAmount).equals(dialogInfo.getGoldMoneyAmount())) {
                                changeOccur = true;
                                dialogInfo.setGoldMoneyAmount(goldMoneyAmount);
                            }
                        }
                        if(contentObject.has("moneyAmount")) { //用户钱包现存￥
                            double moneyAmount = contentObject.optDouble("moneyAmount");
                            // The balance is formatted with 2 decimals before the text comparison,
                            // so the stored value is always the formatted string and not the raw
                            // double.
                            String moneyText = StringUtils.formatDecimal(moneyAmount, 2);
                            if(!StringUtils.maskNull(moneyText).equals(dialogInfo.getMoneyAmount())) {
                                changeOccur = true;
                                dialogInfo.setMoneyAmount(moneyText);
                            }
                        }
                    }
                    // The sign and task updates apply only when the code is "0". Their own catch
                    // swallows any failure, so a bad sign or task payload does not affect the
                    // returned change flag.
                    if("0".equals(code)) {
                        try {
                            if (contentObject.has("signText")) {
                                JSONObject signObject = contentObject.optJSONObject("signText");
                                if (signObject != null) {
                                    // Unlike the full parse, this bean is built with
                                    // GsonWrapper.buildGson(), and loadSignStatus always receives
                                    // true as its first argument.
                                    BbUserDailySignBean.SignTextBean bean = GsonWrapper.buildGson().fromJson(signObject.toString(), BbUserDailySignBean.SignTextBean.class);
                                    RedPacketConfiguration.getInstance().loadSignStatus(true,bean);
                                }
                            }
                            //taskLockScreen
                            if (contentObject.has("taskLockScreen")) {
                                // A taskLockScreen key whose value is not an object clears the
                                // task info, while a missing key leaves it unchanged.
                                JSONObject taskLockScreen = contentObject.optJSONObject("taskLockScreen");
                                if (taskLockScreen != null) {
                                    RewardSwitchConfig taskSwitchConfig = GsonUtils.gson().fromJson(taskLockScreen.toString(), RewardSwitchConfig.class);
                                    RedPacketConfiguration.getInstance().setTaskInfo(taskSwitchConfig);
                                } else {
                                    RedPacketConfiguration.getInstance().setTaskInfo(null);
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return changeOccur;
    }
}
