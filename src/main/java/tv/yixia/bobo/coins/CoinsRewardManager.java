/*
 * Singleton that counts seconds watched for the playing media and grants coins once a watch
 * interval has passed. onMediaPlay stops counting and loads or creates a MediaRewardBean on a pool
 * thread (queryMediaReward), posting view updates back to a main-looper handler. enableCountReward
 * starts MSG_COUNT_REWARD ticks; each onCountTick adds one second and reschedules itself, and once
 * the interval is exceeded finishCounting runs rewardCurrentMedia, which saves the bean, updates
 * daily counts and coin totals in PreferenceStore, reports, and posts a CoinRewardEvent or a
 * one-time login prompt. currentMedia, queryRunning, reEnableAfterQuery and rewardedMedias are
 * written from both threads.
 */
package tv.yixia.bobo.coins;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mirovex.v1.databases.model.MediaRewardBean;
import com.mirovex.v1.databases.model.MediaRewardBean_Table;
import com.daldevik.miniplayer.MiniPlayerController;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.kg.v1.eventbus.CoinRewardEvent;
import com.kg.v1.model.TurntableConfig;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import appcontext.AppContextHolder;
import resource.ResourceUtils;
import prefs.PreferenceStore;
import report.EventReporter;
import time.TimeUtils;

import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * 金币奖励控制类
 */

public class CoinsRewardManager {

    private final static String logTag = "CoinsReward";

    private final static int MSG_COUNT_REWARD = 1;
    /**
     * Message codes for the handler; a hide-tip message fires HIDE_TIP_DELAY_MS (5000 ms) after
     * scheduleTipHide asks for it.
     */
    private final static int MSG_HIDE_TIP = 96;
    private final static int HIDE_TIP_DELAY_MS = 5000;

    /**
     * 当前绑定的播放控制view
     **/
    private Player view;

    /**
     * Bean being counted; while null, ticks and enable requests are ignored. Set on the pool
     * thread in queryMediaReward and read on the main thread.
     */
    private MediaRewardBean currentMedia;
    /**
     * Seconds counted toward the current interval, reset by clearRewardQueue after each reward.
     * Divided by getRewardIntervalSeconds (60) it gives the progress value, for example 30 gives
     * 0.5.
     */
    private int progressCount;
    /**
     * 当前正在播放卡片的索引
     */
    private int playingIndex = -1;
    /**
     * 滑屏前播放过的卡片索引
     */
    private int lastPlayingIndex = -1;

    /**
     * Bound to the main looper, so every tick and hide message runs on the main thread.
     */
    private RewardHandler handler;

    /**
     * true : 未登录，且达到了登录提示奖励的条件
     **/
    private boolean loginTipShown = false;

    /**
     * Holder class: the instance is built on first getInstance call, with class loading making
     * that thread-safe.
     */
    private static class InstanceHolder {
        static CoinsRewardManager instance = new CoinsRewardManager();
    }

    public static CoinsRewardManager getInstance() {
        return InstanceHolder.instance;
    }

    private CoinsRewardManager() {
        handler = new RewardHandler(this);
    }

    public void bindView(Player view) {
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "bindView");
        }
        this.view = view;
        // A view bound after an unverified user already got the login prompt is set straight to
        // speed 1.0, the same value finishCounting sets after a reward.
        if (!KgUserInfo.getInstance().isVerified() && loginTipShown && this.view != null) {
            this.view.setSpeed(1.0f);
        }
    }

    public void unBindView(Player view) {
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "unBindView : " + (this.view == view));
        }
        // Clears only when the same instance unbinds, so a late unbind from an old view does not
        // drop a newer binding.
        if (this.view == view) {
            this.view = null;
        }
    }


    /**
     * 通知当前媒体片源信息
     */
    public void onMediaPlay(final String mediaId, final int type) {

        // Once an unverified user has reached the login prompt, no new media is tracked until
        // reset clears the flag.
        if (!KgUserInfo.getInstance().isVerified() && loginTipShown) {
            return;
        }

        // Reporting the same media id again returns early so counting is not restarted; a
        // different id cancels any pending hide message (show is false), disables counting and
        // drops the old media before the new lookup.
        if (currentMedia == null || !TextUtils.equals(currentMedia.getMediaId(), mediaId)) {
            scheduleTipHide(type, false);
            enableCountReward(false, true);
            currentMedia = null;
            countingEnabled = false;
        } else {
            return;
        }

        if (!TextUtils.isEmpty(mediaId)) {
            // Set before posting so an enable request that arrives during the lookup is remembered
            // in reEnableAfterQuery rather than lost.
            queryRunning = true;
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    queryMediaReward(mediaId, type);
                    queryRunning = false;
                }
            });
        }
    }

    private String getCountKey(int type) {
        // Type 5 uses the article keys; every other type shares the video keys. getCoinKey below
        // splits the same way.
        return type == 5 ? "bb_float_coin_reward_article_count" : "bb_float_coin_reward_video_count";
    }

    private String getCoinKey(int type) {
        return type == 5 ? "bb_float_coin_reward_article_coin" : "bb_float_coin_reward_video_coin";
    }

    /**
     * True when the stored daily completion count has reached the configured limit; type 5
     * compares with getDailyVideoLimit, all other types with getDailyVideoCoinLimit. With no
     * server config both limits are 0, so any count is enough.
     */
    private boolean isCountEnough(int type, int current) {
        if (type == 5) {
            return current >= CoinsServerConfig.getInstance().getDailyVideoLimit();
        }
        return current >= CoinsServerConfig.getInstance().getDailyVideoCoinLimit();
    }

    /**
     * Same pattern for the stored coin total: type 5 against getVideoCoinStep, others against
     * getVideoCountStep.
     */
    private boolean isCoinEnough(int type, int current) {
        if (type == 5) {
            return current >= CoinsServerConfig.getInstance().getVideoCoinStep();
        }
        return current >= CoinsServerConfig.getInstance().getVideoCountStep();
    }

    /**
     * Runs on a pool thread; all view calls are posted to the handler. A null bean pauses the
     * view; otherwise the bean joins rewardedMedias so findLatestMedia can pick it at reward time.
     */
    private void queryMediaReward(@NonNull final String mediaId, int type) {
        MediaRewardBean bean = findOrCreateMedia(mediaId, type);

        if (bean == null) {
            currentMedia = null;
            countingEnabled = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyRewardFinished();
                }
            });
            return;
        }

        rewardedMedias.add(bean);
        currentMedia = bean;

        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "isShouldReEnableCountRewardAfterQuery = " + reEnableAfterQuery);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyRewardProgress();
            }
        });

        // Replays an enable that arrived while the lookup was running and currentMedia was still
        // null.
        if (reEnableAfterQuery) {
            reEnableAfterQuery = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    enableCountReward(true, true);
                }
            });
        }
    }

    /**
     * Read-add-write of the per-type completion count, one step per reward.
     */
    private void increaseCount(int type) {
        String key = getCountKey(type);
        int currentCount = PreferenceStore.getInstance().getInt(key, 0);
        currentCount += 1;
        PreferenceStore.getInstance().putInt(key, currentCount);
    }

    /**
     * Adds to the per-type coin total, first zeroing both types' totals when the stored save time
     * falls on an earlier local day. One timestamp is shared by both types, and updateConfig also overwrites
     * these keys.
     */
    private void addCoin(int type, int newCoin) {
        String key = getCoinKey(type);

        int currentCoinTmp = 0;
        long dateTmp = PreferenceStore.getInstance().getLong("bb_floatcoins_cointsavetimestamp", 0);

        // The first call ever stores the current time, so the same-day check below passes and
        // nothing is reset.
        if (dateTmp == 0) {
            dateTmp = (new Date()).getTime();
            PreferenceStore.getInstance().putLong("bb_floatcoins_cointsavetimestamp", dateTmp);
        }

        currentCoinTmp = PreferenceStore.getInstance().getInt(key, currentCoinTmp);

        // A stored time on an earlier day zeroes both types' totals before adding. Example:
        // yesterday's totals 20 and 5, newCoin 3 for type 1: both become 0, then the video total
        // is stored as 3.
        if (!isSameDay(dateTmp)) {
            currentCoinTmp = 0;
            PreferenceStore.getInstance().putInt(getCoinKey(5), 0);
            PreferenceStore.getInstance().putInt(getCoinKey(1), 0);
            final long currentTimeTmp = (new Date()).getTime();
            PreferenceStore.getInstance().putLong("bb_floatcoins_cointsavetimestamp", currentTimeTmp);
            DebugLog.w(logTag, "reset the day coin to 0,and  today coin is " + (currentCoinTmp + newCoin));
        }

        PreferenceStore.getInstance().putInt(key, currentCoinTmp + newCoin);

    }

    /**
     * Compares yyyyMMdd strings in the default time zone. Any exception returns false, which
     * addCoin treats as a new day and resets the totals.
     */
    private boolean isSameDay(long oldTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String oldDay = format.format(new Date(oldTime));
            String today = format.format(new Date());
            return oldDay.equals(today);
        } catch (Exception ex) {

        }

        return false;
    }

    public MediaRewardBean getCurrentMedia() {
        return currentMedia;
    }

    /**
     * Overwrites the stored daily count; negative values are ignored.
     * CoinsServerConfig.updateConfig calls this with server counts.
     */
    public void saveCount(int type, int count) {
        if (count < 0) {
            return;
        }

        String key = getCountKey(type);
        PreferenceStore.getInstance().putInt(key, count);
    }

    /**
     * Full only when both the count and the coin checks pass. With no server config every limit is
     * 0, so this is true and findOrCreateMedia returns null for every media.
     */
    private boolean isTypeRewardFull(int type) {
        String countKey = getCountKey(type);
        // 该类型（视频/图文）金币 完成次数
        int count = PreferenceStore.getInstance().getInt(countKey, 0);

        String coinKey = getCoinKey(type);
        // 该类型（视频/图文）总共奖励的金币数
        int coin = PreferenceStore.getInstance().getInt(coinKey, 0);

        boolean isCountFull = isCountEnough(type, count);
        boolean isCoinFull = isCoinEnough(type, coin);

        if (isCountFull && DebugLog.isDebug()) {
            DebugLog.w(logTag, "this type media is enough !!!");
        }

        return isCountFull && isCoinFull;
    }

    /**
     * Lookup order is the in-memory list, then the database row for mediaId, then a new unsaved
     * bean. Each candidate must still pass isRewardable, so a known media can come back null.
     */
    private MediaRewardBean findOrCreateMedia(@NonNull String mediaId, int type) {
        MediaRewardBean bean = null;

        if (isTypeRewardFull(type)) {
            bean = null;
        } else {
            bean = findRewardedMedia(mediaId);
            if (bean == null) {
                bean = SQLite.select()
                        .from(MediaRewardBean.class).where(MediaRewardBean_Table.mediaId.eq(mediaId)).querySingle();
            }

            if (bean == null) {
                bean = new MediaRewardBean();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                // Slot is the server date as an eight-digit yyyyMMdd integer; server time is
                // multiplied by 1000 for Date's milliseconds. initTodayCounts deletes rows whose
                // slot is older than today.
                int slot = Integer.parseInt(format.format(new Date(TimeUtils.getServerTime() * 1000l)));
                bean.setSlot(slot);
                bean.setType(type);
                bean.setMediaId(mediaId);
            }

            if (!isRewardable(bean)) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(logTag, "this media reward enough !!!");
                }
                bean = null;
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d(logTag, "add new view media");
                }
            }
        }
        return bean;
    }

    /**
     * Rewards the bean with the most counted time, not necessarily currentMedia. recordId below 0
     * marks a bean not yet in the database, so it is saved; otherwise its row is updated.
     */
    private void rewardCurrentMedia() {
        MediaRewardBean bean = findLatestMedia();
        if (bean == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, "impossible !!!");
            }
            countingEnabled = false;
            return;
        }

        bean.setPosition(bean.getPosition() + 1);
        bean.setCoins((KgUserInfo.getInstance().isVerified() ? 1 : 0));

        if (bean.getRecordId() < 0) {
            bean.async().save();
        } else {
            bean.async().update();
        }

        // The count is raised before computeReward, so the reward tier uses the count that
        // includes this reward: a stored 2 becomes 3 and getVideoCoinReward(3) picks the tier.
        increaseCount(bean.getType());
        int gold = computeReward(bean);
        bean.setGold(gold);

        reportRewardEvent(bean);
        addCoin(bean.getType(), gold);
        onRewardCommitted();
        // Time and queue are cleared, then only currentMedia is put back so it stays findable for
        // the next interval.
        bean.setTime(0);
        clearRewardQueue();
        currentMedia.setTime(0);
        rewardedMedias.add(currentMedia);
        // A notice is sent only for a positive reward, when the mini player is not showing, and
        // not for a type 1 media in landscape.
        if (gold > 0 && !MiniPlayerController.getInstance().isShowing()
                && !(currentMedia.getType() == 1 && CommonTools.isLandscape(AppContextHolder.getContext()))) {
            if (!KgUserInfo.getInstance().isVerified()) {
                // Set even when the one-time guide text is skipped; this flag is what stops
                // onMediaPlay and finishCounting for unverified users.
                loginTipShown = true;
                // 登录领奖引导只提示一次
                if (view != null && !PreferenceStore.getInstance().getBoolean("user_guide_for_coins_login", false)) {
                    PreferenceStore.getInstance().putBoolean("user_guide_for_coins_login", true);
                    view.setSource("\u70b9\u51fb\u767b\u5f55\u540e\u83b7\u53d6\u7ea2\u5305");
                }
            } else {
                // 如果已经登录， 发已经登录通知
                CoinRewardEvent turnTableBoxEvent = new CoinRewardEvent(gold);
                turnTableBoxEvent.setTips(buildTipText(KgUserInfo.getInstance().isVerified(), gold));
                // isRewardSupported always returns true, so this flag is always false.
                turnTableBoxEvent.setUserCloseRewardSetting(!CoinsServerConfig.getInstance().isRewardSupported());
                EventBus.getDefault().post(turnTableBoxEvent);
            }
        }
    }

    private void onRewardCommitted() {
    }

    /**
     * Starts from the resource array; a non-null TurntableConfig replaces it with its login or
     * logged-out list, even when that list is null or empty, which then selects the formatted
     * fallback text.
     */
    public String buildTipText(boolean isLogin, int gold) {
        TurntableConfig config = TurntableConfig.getInstance();
        StringBuilder builder = new StringBuilder();
        List<String> tipTexts = Arrays.asList(ResourceUtils.getStringArray(R.array.kg_reward_tips));
        if (config != null) {
            // 登录不同，取不同的文案
            tipTexts = isLogin ? config.getLoginTexts() : config.getTexts();
        }
        if (tipTexts != null && tipTexts.size() > 0) {
            // 随机取其中一条文案
            int index = (int) (Math.random() * tipTexts.size());
            builder.append(tipTexts.get(index));
            // Only the logged-in text gets the gold amount before the closing part.
            if (isLogin) {
                builder.append(ResourceUtils.getFormattedString(R.string.kg_v1_reward_money_for_each_video_play_part4, gold));
            }
            builder.append(ResourceUtils.getString(R.string.kg_v1_reward_money_for_each_video_play_part3));
        } else {
            builder.append(ResourceUtils.getFormattedString(R.string.kg_v1_reward_money_for_each_video_play, gold)).
                    append(ResourceUtils.getString(R.string.kg_v1_reward_money_for_each_video_play_part3));
        }
        return builder.toString();
    }

    /**
     * Only verified users are reported. Event params are copied first, then eventId and data are
     * put over any same keys, and the map goes through Gson into a JSONObject; a parse failure
     * skips the report.
     */
    private void reportRewardEvent(MediaRewardBean bean) {
        if (!KgUserInfo.getInstance().isVerified()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        Map<String, String> extraParams = EventReporter.getEventParams("watch_event_reward_coins");

        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }

        // 添加事件Id
        params.put("eventId", "watch_event_reward_coins");
        // 添加数据
        params.put("data", bean);
        // 将所有参数转换为字符串
        String paramString = GsonUtils.toJson(params);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(paramString);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, jsonObject.toString());
        }
        // 事件上报
        EventReporter.report(1, jsonObject);
    }

    /**
     * True only when a row for mediaId exists and isRewardable passes.
     */
    private boolean hasRewardedMedia(String mediaId) {
        MediaRewardBean bean = SQLite.select()
                .from(MediaRewardBean.class).where(MediaRewardBean_Table.mediaId.eq(mediaId)).querySingle();
        return isRewardable(bean);
    }

    /**
     * Rewardable when a type 5 bean's position is below getDailyArticleLimit, every bean's
     * position is below getDailyArticleCoinLimit, and the type's coin total has not reached its
     * step. Example: getDailyArticleCoinLimit 3 and position 3 gives false.
     */
    private boolean isRewardable(MediaRewardBean bean) {
        if (bean == null) {
            return false;
        }

        // 当前类型的金币值（视频更图文是独立的）
        String coinKey = getCoinKey(bean.getType());
        int currentCoin = PreferenceStore.getInstance().getInt(coinKey, 0);

        return bean != null
                && (bean.getType() != 5 || bean.getPosition() < CoinsServerConfig.getInstance().getDailyArticleLimit())
                // 图文的次数低于每个图文能得金币的总次数
                && bean.getPosition() < CoinsServerConfig.getInstance().getDailyArticleCoinLimit()
                // 一个视频能得金币的总次数
                && !isCoinEnough(bean.getType(), currentCoin);
    }


    /**
     * Synchronized because the pool thread adds while the main thread reads; the finders iterate
     * over a copy so an add cannot disturb a loop.
     */
    private List<MediaRewardBean> rewardedMedias = Collections.synchronizedList(new ArrayList<MediaRewardBean>());

    private void clearRewardQueue() {
        progressCount = 0;
        rewardedMedias.clear();
    }

    /**
     * 由于查询数据库是异步的， 在查询完之前就出现了
     * DISABLE/ENABLE转换， 会导致奖励一直disable的问题
     */
    private boolean queryRunning = false;
    /**
     * Set by enableCountReward when an enable comes while queryRunning is true and currentMedia is
     * null; consumed once by queryMediaReward.
     */
    private boolean reEnableAfterQuery = false;

    /**
     * Drops every pending tick and hide message and clears flags and indexes, but keeps
     * currentMedia and rewardedMedias.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        onCountStop();
        countingEnabled = false;
        queryRunning = false;
        reEnableAfterQuery = false;
        lastPlayingIndex = -1;
        playingIndex = -1;
        loginTipShown = false;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public int getLastPlayingIndex() {
        return lastPlayingIndex;
    }

    public void setLastPlayingIndex(int lastPlayingIndex) {
        this.lastPlayingIndex = lastPlayingIndex;
    }

    /**
     * Deletes every reward row asynchronously. The current media stays in memory with recordId -1
     * and position 0, so its next reward saves a new row from zero.
     */
    public void resetRewardState(boolean isNewDay) {
        SQLite.delete(MediaRewardBean.class).async().execute();
        loginTipShown = false;
        if (currentMedia != null) {
            currentMedia.setRecordId(-1);
            currentMedia.setPosition(0);
            clearRewardQueue();
            rewardedMedias.add(currentMedia);
        }
    }


    private boolean initialized;

    /**
     * Runs at most once per process. A change in the stored date slot removes both daily counts;
     * coin totals are reset separately by addCoin on a new day.
     */
    public void initTodayCounts() {

        if (initialized) {
            return;
        } else {
            initialized = true;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        int slot = Integer.parseInt(format.format(new Date(TimeUtils.getServerTime() * 1000l)));
        int lastSlot = PreferenceStore.getInstance().getInt("bb_float_coin_reward_last_date", 0);

        if (lastSlot != slot) {
            String keyArticle = getCountKey(5);
            PreferenceStore.getInstance().remove(keyArticle);
            String key = getCountKey(1);
            PreferenceStore.getInstance().remove(key);
            PreferenceStore.getInstance().putInt("bb_float_coin_reward_last_date", slot);
        }

        SQLite.delete(MediaRewardBean.class)
                .where(MediaRewardBean_Table.slot.lessThan(slot))
                .async().execute();
    }


    /**
     * First bean with an equal media id, searched on a copy of the list.
     */
    private MediaRewardBean findRewardedMedia(String mediaId) {
        MediaRewardBean result = null;
        List<MediaRewardBean> list = new ArrayList<>(rewardedMedias);

        for (MediaRewardBean item : list) {
            if (TextUtils.equals(item.getMediaId(), mediaId)) {
                result = item;
                break;
            }
        }

        return result;
    }

    /**
     * Picks the largest counted time; on a tie a type 1 bean wins over another type. Example:
     * video 30 and article 30 gives the video, article 31 gives the article.
     */
    private MediaRewardBean findLatestMedia() {
        MediaRewardBean result = null;
        List<MediaRewardBean> list = new ArrayList<>(rewardedMedias);

        for (MediaRewardBean item : list) {
            if (item == null) {
                continue;
            }

            if (result == null
                    || (item.getTime() > result.getTime())
                    || (item.getTime() == result.getTime() && item.getType() == 1 && result.getType() != 1)) {
                result = item;
            }
        }
        return result;
    }

    /**
     * 每个型媒体计算不一样， 视频/文章是分开的一套规则
     */
    private int computeReward(@NonNull MediaRewardBean bean) {
        // 当前类型的总共执行的次数
        String countKey = getCountKey(bean.getType());
        // Read after increaseCount in rewardCurrentMedia, so it includes the reward being
        // computed.
        int count = PreferenceStore.getInstance().getInt(countKey, 0);
        if (bean.getType() == 5) {
            return CoinsServerConfig.getInstance().getArticleCoinReward(count);
        }

        return CoinsServerConfig.getInstance().getVideoCoinReward(count);
    }

    /**
     * Example: 15 of 60 seconds passes 0.25 to setSpeed.
     */
    private void updateProgress() {
        float progress = this.progressCount * 1.0f / CoinsServerConfig.getInstance().getRewardIntervalSeconds();
        if (view != null)
            view.setSpeed(progress);
    }

    private void notifyRewardFinished() {
        if (view != null) {
            view.pause();
        }
    }

    private void notifyRewardProgress() {
        if (view != null) {
            view.play();
        }
        updateProgress();
    }

    /**
     * Gates rescheduling in onCountTick and the post-reward tick in dispatchMessage; it does not
     * remove a message already queued.
     */
    private boolean countingEnabled = false;

    private void onCountStop() {

    }

    private void onCountTick() {
        // Without network, or without a current media, the tick is dropped and nothing is
        // rescheduled, so counting stays stopped until enableCountReward runs again.
        if (!NetworkUtils.isNetworkAvailabe(AppContextHolder.getContext())) {
            return;
        }

        if (currentMedia == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, "current media item is null !!!");
            }
            return;
        }

        progressCount += 1;
        currentMedia.setTime(currentMedia.getTime() + 1);

        // Counting starts at 0, so ticks 1 to 60 reschedule and tick 61 exceeds the 60-second
        // interval and rewards.
        if (progressCount > CoinsServerConfig.getInstance().getRewardIntervalSeconds()) {
            finishCounting();
        } else if (countingEnabled) {
            float progress = this.progressCount * 1.0f / CoinsServerConfig.getInstance().getRewardIntervalSeconds();
            if (view != null) {
                view.setVolume(progress);
            }
            // Removing first keeps at most one pending tick, so seconds are not counted twice.
            handler.removeMessages(MSG_COUNT_REWARD);
            Message msg = handler.obtainMessage(MSG_COUNT_REWARD);
            msg.arg1 = 0;
            handler.sendMessageDelayed(msg, 1000l);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(logTag, "can't continue count reward");
            }
        }
    }

    /**
     * After the reward, counting stops if an unverified user reached the login prompt, the type is
     * full, or the media is no longer rewardable; otherwise a tick with arg1 1 follows in 2
     * seconds.
     */
    private void finishCounting() {
        handler.removeMessages(MSG_COUNT_REWARD);
        if (view != null) {
            view.setSpeed(1.0f);
        }

        rewardCurrentMedia();
        // 1：如果没有登录，而且已经提示过登录领奖了，就不能再继续播放领奖了
        // 2：如果当前类型的奖励已经完成了，就不能再领奖了
        if ((!KgUserInfo.getInstance().isVerified() && loginTipShown) ||
                (isTypeRewardFull(currentMedia.getType()) || !isRewardable(currentMedia))) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, "current media has reward enough");
            }

            currentMedia = null;
            countingEnabled = false;
            notifyRewardFinished();
        } else {
            Message msg = handler.obtainMessage(MSG_COUNT_REWARD);
            msg.arg1 = 1;
            handler.sendMessageDelayed(msg, 2000l);
        }
    }

    public boolean isFriendsStyle(PlayStyle playStyle) {
        return playStyle == PlayStyle.BbFriendsFeed || playStyle == PlayStyle.BbFriends;
    }

    /**
     * An unverified user who reached the login prompt is always disabled; otherwise counting
     * follows isCurrent.
     */
    public void refreshRewardState(boolean isCurrent) {
        boolean isLogin = KgUserInfo.getInstance().isVerified();

        enableCountReward(isLogin || !loginTipShown ? isCurrent : false, false);
    }


    /**
     * 进度条引导提示的回调
     */
    public void onWatchGuideShown() {
        // Counting is disabled before currentMedia is dropped, so a later onMediaPlay with the
        // same id is handled as a new media.
        refreshRewardState(false);
        currentMedia = null;
        if (view != null && !PreferenceStore.getInstance().getBoolean("user_guide_for_coins_watch", false)) {
            PreferenceStore.getInstance().putBoolean("user_guide_for_coins_watch", true);
            view.setSource("\u6ed1\u52a8\u81f3\u4e0b\u4e2a\u89c6\u9891\uff0c\u8fdb\u5ea6\u6761\u4f1a\u7ee7\u7eed\u589e\u957f\u54e6");
        }
    }

    private void enableCountReward(boolean enabled, final boolean isCurrent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "enableCountReward enable = " + enabled);
        }

        // onCountStop has an empty body, so disabling here only takes effect through the
        // countingEnabled flag below.
        if (!enabled) {
            onCountStop();
        }

        // With no media yet, an enable during a running lookup is deferred; without a lookup it is
        // ignored.
        if (currentMedia == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, "current media item is null, so ignore count reward; isRunningQueryCanReward = " + queryRunning);
            }
            if (queryRunning) {
                reEnableAfterQuery = true;
            }
        } else {
            countingEnabled = enabled;
            if (countingEnabled) {
                // A pending tick is left alone so enabling twice does not start a second chain.
                if (handler.hasMessages(MSG_COUNT_REWARD)) {
                    if (DebugLog.isDebug()) {
                        DebugLog.w(logTag, "current media item is counting, so ignore update progress msg");
                    }
                } else {
                    handler.sendEmptyMessageDelayed(MSG_COUNT_REWARD, 1000l);
                }
            }
        }
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_COUNT_REWARD:
                // arg1 1 comes only from finishCounting: progress is redrawn (0 after the reward
                // cleared it) and ticking resumes only if still enabled. Other ticks (arg1 0, or
                // empty messages) go straight to onCountTick.
                if (msg.arg1 == 1) {
                    updateProgress();
                    if (countingEnabled) {
                        onCountTick();
                    }
                } else {
                    onCountTick();
                }
                break;
            case MSG_HIDE_TIP:
                refreshRewardState(false);
                break;
        }
    }

    /**
     * Static with a weak reference so queued messages do not hold the manager; a cleared reference
     * makes messages no-ops.
     */
    private static class RewardHandler extends Handler {
        WeakReference<CoinsRewardManager> manager;

        RewardHandler(CoinsRewardManager manager) {
            super(Looper.getMainLooper());
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CoinsRewardManager manager = this.manager.get();
            if (manager != null) {
                manager.dispatchMessage(msg);
            }
        }
    }

    /**
     * Always cancels a pending hide; only a shown type 5 tip schedules one, which after 5 seconds
     * disables counting through refreshRewardState(false).
     */
    public void scheduleTipHide(int playType, boolean show) {
        handler.removeMessages(MSG_HIDE_TIP);
        if (show && playType == 5) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, HIDE_TIP_DELAY_MS);
        }
    }
}
