/*
 * Decides whether a red-packet, treasure or task node should be shown, and reports the outcome to
 * the subclass through onConditionResult. A caller configures an instance with the fluent setters
 * and loadUserState, then calls isAvailable, which picks a path by conditionType. The paths are a
 * daily-limit check on one node, a home-page pop selection over a SparseArray of nodes keyed by
 * check type, or the treasure node. Display history lives in PreferenceStore as "<millis>_<count>"
 * strings under per-node keys. The fields available, currentNode and alreadyShownToday carry state
 * between the helper calls.
 */
package com.kg.v1.redpacket;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;

import app.config.GlobalConfig2;

import com.kg.v1.model.ICoinNode;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.model.TreasureNode;

import config.ConfigManager;
import prefs.PreferenceStore;

import debug.DebugConfig;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 该抽象类用于执行节点满足条件，前提针对空间节点集合，赋值当前判断条件的节点，自行判断
 */
public abstract class ExcuteConditionLogic<T extends ICoinNode> {
    public static final int CHECK_TYPE_1 = 1;
    public static final int CHECK_TYPE_2 = 2;
    public static final int CHECK_TYPE_3 = 3;//判断开宝箱条件
    public static final int CHECK_TYPE_4 = 4;//判断自制任务是否满足条件
    public static final int CHECK_TYPE_5 = 5;
    public static final int CHECK_TYPE_6 = 6;
    public static final int CHECK_TYPE_7 = 7;
    public static final int CHECK_TYPE_8 = 8;
    public static final int CHECK_TYPE_9 = 9;
    private static final String SEPARATOR = "_";
    private static final String TAG = ExcuteConditionLogic.class.getSimpleName();
    private T currentNode;

    public enum UserState {
        NEW_UNLOGIN,//该设备今天有打开过应用，未登录
        NEW_LOGINED,//该设备今天有打开过应用，已登录
        OLD_UNLOGIN,//老用户，且未登录
        OLD_LOGINED//老用户已登录
    }

    private UserState userState;

    private boolean resetCounter = false;
    private boolean requireLogin = false;
    private boolean available = false;

    private boolean alreadyShownToday = false;//后台下发的间隔内的节点要弹，但发现同一窗口今天已弹过则跳出循环
    private int conditionType = -1;//检查类型

    /**
     * Key under which a node's "<millis>_<count>" record is stored, built from TAG, subtitle and
     * client type; a node that is not a RedPacketNode gets null. checkNodeAvailable and
     * checkDailyLimit both read and write this same key.
     */
    public String buildNodeKey(T node) {
        String nodeKey = null;
        if (node != null && node instanceof RedPacketNode) {
            RedPacketNode redPacket = ((RedPacketNode) node);
            nodeKey = TAG + "name" + redPacket.getSubtitle() + "type" + redPacket.getClientType();
        }
        return nodeKey;
    }
    /**
     * Fallback key for a check type with no node in the array, e.g. type 2 gives
     * "ExcuteConditionLogicnamehome_poptype2".
     */
    public String buildPopTypeKey(int type) {
        return TAG + "namehome_poptype" + type;
    }

    public ExcuteConditionLogic setConditionType(int conditionType) {
        this.conditionType = conditionType;
        return this;
    }

    public ExcuteConditionLogic setResetCounter(boolean resetCounter) {
        this.resetCounter = resetCounter;
        return this;
    }

    public ExcuteConditionLogic setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
        return this;
    }

    public ExcuteConditionLogic setCurrentNode(T node) {
        currentNode = node;
        return this;
    }

    /**
     * Must run before isAvailable with CHECK_TYPE_2, since checkPopConditions switches on
     * userState and a null value there throws NullPointerException. A device counts as new only
     * when the time stored under kg_redpacket_for_new_stall_record_time falls on today and before
     * now; the default -1 counts as old.
     */
    public ExcuteConditionLogic loadUserState() {
        long lastTime = ConfigManager.getInstance().getLong("kg_redpacket_for_new_stall_record_time", -1);
        if (DateUtils.isToday(lastTime) && lastTime < System.currentTimeMillis()) {
            userState = (!KgUserInfo.getInstance().isVerified() ? UserState.NEW_UNLOGIN : UserState.NEW_LOGINED);
        } else {
            userState = !KgUserInfo.getInstance().isVerified() ? UserState.OLD_UNLOGIN : UserState.OLD_LOGINED;
        }
        if (DebugLog.isDebug()) {
            DebugLog.e("userState", "userState is " + userState.name());
        }
        return this;
    }

    /**
     * 检查home页端红包空间节点是否满足条件
     */
    private ExcuteConditionLogic checkPopConditions(SparseArray<T> nodeSparseArray) {
        if (nodeSparseArray != null) {
            boolean isCheck = true;
            // Time of the last pop from this selection; if it is today, logged-in users get
            // nothing and logged-out users can still get a type 7 node.
            long currentTime = PreferenceStore.getInstance().getLong(TAG + "namehome_pop", -1);
            if (currentTime > 0 && DateUtils.isToday(currentTime)) {
                isCheck = false;
                available = isCheck;
            }
            switch (userState) {
                case NEW_UNLOGIN://该设备今天有打开过应用，未登录
                case OLD_UNLOGIN://老用户，但没登录
                    // Type 7 is tried even when a pop already happened today; the first successful
                    // check ends the selection.
                    if (checkNodeAvailable(CHECK_TYPE_7, nodeSparseArray)) {
                        break;
                    }
                    if (isCheck) {
                        if (checkNodeAvailable(CHECK_TYPE_1, nodeSparseArray)) {
                            break;
                        }
                        if (checkNodeAvailable(CHECK_TYPE_2, nodeSparseArray)) {
                            break;
                        }
                    }
                    break;
                case NEW_LOGINED://该设备今天有打开过应用，已登录
                case OLD_LOGINED://老用户且已登录
                    if (!isCheck) {
                        break;
                    }
                    if (checkNodeAvailable(CHECK_TYPE_2, nodeSparseArray)) {
                        return this;
                    }
                    if (checkNodeAvailable(CHECK_TYPE_6, nodeSparseArray)) {
                        return this;
                    }
                    if (checkNodeAvailable(CHECK_TYPE_3, nodeSparseArray)) {
                        return this;
                    }
                    // A type 4 node counts only for users who are not subscribed; otherwise the
                    // choice is cleared and type 5 is tried, though checkNodeAvailable has already
                    // updated that node's stored record.
                    if (checkNodeAvailable(CHECK_TYPE_4, nodeSparseArray)) {
                        if (!KgUserInfo.getInstance().isSubscribed()) {
                            return this;
                        }
                        available = false;
                        currentNode = null;
                    }
                    if (checkNodeAvailable(CHECK_TYPE_5, nodeSparseArray)) {
                        break;
                    }
                    break;
            }
        }
        return this;
    }

    /**
     * 返回两个日期，相差的天数
     */
    public static int daysBetween(long currentTimeMillis, long savedTimeMillis) {
        // Whole days, truncated toward zero: times 36 hours apart give 1, and a saved time later
        // than the current one gives a negative result.
        return (int) ((currentTimeMillis - savedTimeMillis) / (1000 * 3600 * 24));
    }

    /**
     * 注意区分点击类型，检查每种节点类型
     *
     * @param type 节点类型key值
     */
    private boolean checkNodeAvailable(int type, SparseArray<T> nodeSparseArray) {
        // alreadyShownToday is only ever set to true, so after one record dated today every later
        // call on this instance returns false.
        if (alreadyShownToday) {
            return false;
        }
        T tempNode = null;
        if (nodeSparseArray != null && nodeSparseArray.size() > 0) {
            tempNode = nodeSparseArray.get(type);
            ICoinNode sureNode = nodeSparseArray.get(CHECK_TYPE_6);
            if (tempNode != null && tempNode instanceof RedPacketNode && sureNode != null && sureNode instanceof RedPacketNode) {
                // When tips are due, the chosen node's selected flag mirrors whether the type 6
                // node is enabled.
                if (UserTaskGuideDialog.shouldShowTips()) {
                    ((RedPacketNode) tempNode).setSelected(((RedPacketNode) sureNode).isEnabled());
                }
            }
        }

        // With no node for the type the per-type key is read, so a record stored under it can
        // still mark today as shown.
        String name = tempNode != null ? buildNodeKey(tempNode) : buildPopTypeKey(type);
        //查询空间任务存储的数据，包括当前最新时间和所点击的数目
        String popInfos = PreferenceStore.getInstance().getString(name, null);

        if (!TextUtils.isEmpty(popInfos)) {
            String[] radom = popInfos.split(SEPARATOR);
            // A record that does not split into exactly two parts falls through to false; a part
            // that is not a number throws NumberFormatException to the caller.
            if (radom.length == 2) {
                long calendar = Long.valueOf(radom[0]);//时间
                int popNum = Integer.valueOf(radom[1]);//数目
                long currentTime = System.currentTimeMillis();
                if (DebugLog.isDebug() && tempNode != null && tempNode instanceof RedPacketNode) {
                    DebugLog.d(TAG, "checkNodeAvaible clientType:" + ((RedPacketNode) tempNode).getClientType() + " isToday:" + DateUtils.isToday(calendar) + " interval:" + daysBetween(currentTime, calendar));
                }

                boolean isAvailable = false;
                // Client type 7 is available whenever a well-formed record exists, whatever its
                // date, and its record is left unchanged.
                if (tempNode != null && ((RedPacketNode) tempNode).getClientType() == CHECK_TYPE_7) {
                    available = true;
                    currentNode = tempNode;
                    return true;
                } else if (DateUtils.isToday(calendar)) {
                    // A record dated today stops this and every later check on the instance.
                    alreadyShownToday = true;
                    available = isAvailable;
                    return false;
                } else if (tempNode != null && tempNode instanceof RedPacketNode) {
                    int interval = ((RedPacketNode) tempNode).getInterval();
                    // Example: interval 3 and a record four days old give 4 >= 3, so the node is
                    // chosen and its stored count goes from, say, 2 to 3 with the current time;
                    // Math.abs also lets a future-dated record pass by its magnitude.
                    if (Math.abs(daysBetween(currentTime, calendar)) >= interval) {
                        currentNode = tempNode;
                        PreferenceStore.getInstance().putString(buildNodeKey(tempNode), String.valueOf(currentTime) + SEPARATOR + ++popNum);
                        PreferenceStore.getInstance().putLong(TAG + "namehome_pop", System.currentTimeMillis());
                        isAvailable = true;
                        available = isAvailable;
                        return true;
                    }
                }
            }
        } else if (tempNode != null) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ExcuteConditionLogic checkNodeAvaible nodeKey:" + name);
            }
            // No record yet: the node is shown for the first time and stored with count 1.
            available = true;
            currentNode = tempNode;
            PreferenceStore.getInstance().putString(buildNodeKey(tempNode), String.valueOf(System.currentTimeMillis()) + SEPARATOR + "1");
            PreferenceStore.getInstance().putLong(TAG + "namehome_pop", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * 检测当前节点是否满足日常条件：
     * 1.是否显示过
     * 2.今日显示次数是否未达后台下发的上限
     */
    private ExcuteConditionLogic checkDailyLimit() {
        if (currentNode == null) {
            available = false;
            return this;
        }
        if (DebugLog.isDebug()) {
            DebugLog.e("userstate", " client type = " + (currentNode instanceof RedPacketNode ? ((RedPacketNode) currentNode).getClientType() : ""));
        }
        int number = 0, clientType = 0;
        // Nodes other than RedPacketNode keep number 0, so they skip the limit block and end
        // unavailable.
        if (currentNode instanceof RedPacketNode) {
            number = ((RedPacketNode) currentNode).getShowNumber();
            clientType = ((RedPacketNode) currentNode).getClientType();
        }
        String content = currentNode.getTitle();
        String picUrl = currentNode.getImageUrl();

        // Client type 1 always counts as a task node, type 2 only with a non-empty title, and any
        // other type never, so those end unavailable.
        boolean taskNode = clientType == 1 ? true : clientType == 2 ? !TextUtils.isEmpty(content) : false;

        //检查登录条件
        if (requireLogin) {
            if (!KgUserInfo.getInstance().isVerified()) {
                available = false;
                return this;
            }
        }
        //检查每日显示上限
        if (number > 0
                && taskNode
                && !TextUtils.isEmpty(picUrl)) {
            String redPacketRecords = PreferenceStore.getInstance().getString(buildNodeKey(currentNode), null);
            long currentTime = System.currentTimeMillis();
            // A missing, malformed or earlier-dated record all restart the day at count 1 and,
            // with resetCounter, selection index 0.
            if (TextUtils.isEmpty(redPacketRecords)) {
                if (resetCounter) {
                    RedPacketConfiguration.getInstance().setSelectedIndex(0);
                }
                redPacketRecords = String.valueOf(currentTime) + SEPARATOR + "1";
                PreferenceStore.getInstance().putString(buildNodeKey(currentNode), redPacketRecords);
                available = true;
                return this;
            }

            String[] radom = redPacketRecords.split(SEPARATOR);
            if (radom == null || radom.length != 2) {
                if (resetCounter) {
                    RedPacketConfiguration.getInstance().setSelectedIndex(0);
                }
                redPacketRecords = String.valueOf(currentTime) + SEPARATOR + "1";
                PreferenceStore.getInstance().putString(buildNodeKey(currentNode), redPacketRecords);
                available = true;
                return this;
            }

            long lastTime = Long.valueOf(radom[0]);
            int count = Integer.valueOf(radom[1]);
            if (!DateUtils.isToday(lastTime)) {
                if (resetCounter) {
                    RedPacketConfiguration.getInstance().setSelectedIndex(0);
                }
                redPacketRecords = String.valueOf(currentTime) + SEPARATOR + "1";
                PreferenceStore.getInstance().putString(buildNodeKey(currentNode), redPacketRecords);
                available = true;
                return this;
            }
            // Example: showNumber 3 and a record from today with count 2 give 2 < 3, so index 2 is
            // selected and count 3 stored; the next call reads 3 and returns unavailable.
            if (count < number) {
                if (resetCounter) {
                    RedPacketConfiguration.getInstance().setSelectedIndex(count);
                }
                redPacketRecords = String.valueOf(currentTime) + SEPARATOR + ++count;
                PreferenceStore.getInstance().putString(buildNodeKey(currentNode), redPacketRecords);
                available = true;
                return this;
            }
        }
        available = false;
        return this;
    }

    public UserState getUserState() {
        return userState;
    }

    public boolean isAvailable() {
        // Condition types other than 1 to 4 leave available untouched, so the result is whatever
        // earlier calls left, false on a fresh instance; a null node lookup likewise keeps the
        // previous value.
        switch (conditionType) {
            case CHECK_TYPE_1:
                RedPacketNode node = RedPacketConfiguration.getInstance().getSelectedNode();
                if (node != null) {
                    currentNode = (T) node;
                    checkDailyLimit();
                }
                break;
            case CHECK_TYPE_2:
                SparseArray<RedPacketNode> nodeMap = RedPacketConfiguration.getInstance().getNodeSparse();
                if (nodeMap != null) {
                    checkPopConditions((SparseArray<T>) nodeMap);
                    if (currentNode != null && currentNode instanceof RedPacketNode) {
                        // A chosen node is still dropped when a dialog was already shown today,
                        // unless its client type is 6 or 7.
                        available &= shouldShowDialog(((RedPacketNode) currentNode).getClientType());
                    }
                }
                break;
            case CHECK_TYPE_3:
                TreasureNode treasureNode = RedPacketConfiguration.getInstance().getTreasure();
                if (treasureNode != null) {
                    currentNode = (T) treasureNode;
                    available = true;
                }
                break;
            case CHECK_TYPE_4:
                // Type 4 runs only with the debug config enabled or the global value
                // bobo.task.native.config equal to 1.
                if (DebugConfig.isEnabled() || GlobalConfig2.getInstance().getInt("bobo.task.native.config", 0) == 1) {
                    RedPacketNode lastNode = RedPacketConfiguration.getInstance().getLastNode();
                    if (lastNode != null) {
                        currentNode = (T) lastNode;
                        checkDailyLimit();
                    }
                }
                break;
        }
        onConditionResult(available, currentNode);
        return available;
    }

    /**
     * 判断弹窗今天是否可以显示
     */
    public static boolean shouldShowDialog(int clientType) {
        // Client types 6 and 7 bypass the once-per-day dialog limit that markDialogShown records.
        return clientType == 6 || clientType == 7 || !DateUtils.isToday(PreferenceStore.getInstance().getLong("bobo_popup_dialog_show_time", 0));
    }

    public static void markDialogShown() {
        PreferenceStore.getInstance().putLong("bobo_popup_dialog_show_time", System.currentTimeMillis());
    }

    /**
     * Receives the final flag and the node it refers to; the node can be null or left over from an
     * earlier check on the same instance.
     */
    abstract void onConditionResult(boolean available, T node);
}
