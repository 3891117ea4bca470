/*
 * Decides whether a per-video reward was earned and shows the matching toast. Configuration
 * (enabled flag, amount, daily limit, interval) is set from outside and held on the singleton.
 * grantReward checks the local reward table on a pool thread, writes one record per user, media
 * and server-time day, then hands the amount to showRewardToast. Toasts go through a main-looper
 * Handler that builds a random tip line, so the UI work runs on the main thread whichever thread
 * sends the message. deleteTodayRecords prunes other days, and limitReached caches the daily-limit
 * result until resetLimitReached clears it.
 */
package com.kg.v1.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.config.GlobalConfig2;
import account.AccountManager;
import com.mirovex.v1.databases.model.RewardRecord;
import com.mirovex.v1.databases.model.RewardRecordTable;
import com.pelteno.prompt.PromptManager;
import com.kg.v1.index.base.NotificationGuideManager;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import resource.ResourceUtils;
import appcontext.AppContextHolder;
import time.TimeUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * 播放器奖励提示语
 */
public class RewardManager {
    private static final int MSG_MONEY = 0x01;
    private static final int MSG_TOAST = 0x02;
    /**
     * Cached result of the last limit check; once true, grantReward skips all work until
     * resetLimitReached, even on later days.
     */
    private boolean limitReached = false;
    private RewardManager() {

    }

    /**
     * The holder class creates the instance when first loaded, so the null checks only build one
     * if that field is null.
     */
    public static RewardManager getInstance() {
        if (SingletonHolder.instance == null) {
            synchronized (RewardManager.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new RewardManager();
                }
            }
        }
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static RewardManager instance = new RewardManager();
    }

    /**
     * Needs an account, verified user info and the enabled flag, which reset turns off.
     */
    public boolean canShowReward() {
        return AccountManager.getInstance().hasAccount() && KgUserInfo.getInstance().isVerified() && enabled;
    }

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private String rewardAmount;

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    private int dailyLimit;

    public int getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    private int intervalSeconds = -1;

    public int getIntervalSeconds() {
        // A negative value means unset and falls back to 120 seconds; reset restores -1, and 0 is
        // returned as is.
        return intervalSeconds < 0 ? 120 : intervalSeconds;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * Leaves limitReached alone; resetLimitReached must be called separately to allow grants
     * again.
     */
    public void reset() {
        enabled = false;
        rewardAmount = null;
        dailyLimit = 0;
        intervalSeconds = -1;
    }

    public void resetLimitReached() {
        this.limitReached = false;
    }

    /**
     * Counts rows for the date, media and current user; true means this media was already rewarded
     * that day.
     */
    private boolean hasRecord(@Nullable String date, @Nullable String mediaId) {
        return SQLite.selectCountOf()
                .from(RewardRecord.class)
                .where(new SQLOperator[]{RewardRecordTable.DATE_COLUMN.eq(date)})
                .and(RewardRecordTable.MEDIA_ID_COLUMN.eq(mediaId))
                .and(RewardRecordTable.USER_ID_COLUMN.eq(KgUserInfo.getInstance()
                        .getUserId()))
                .count() > 0;
    }

    /**
     * Compares the user's row count for the date with dailyLimit floored at 0, e.g. limit 3 with 3
     * rows is reached; a limit of 0 or below is always reached.
     */
    private boolean isDailyLimitReached(@Nullable String date) {
        return SQLite.selectCountOf()
                .from(RewardRecord.class)
                .where(new SQLOperator[]{RewardRecordTable.DATE_COLUMN.eq(date)})
                .and(RewardRecordTable.USER_ID_COLUMN.eq(KgUserInfo.getInstance()
                        .getUserId()))
                .count() >= Math.max(0, dailyLimit);
    }

    /**
     * Bound to the main looper so toasts run on the UI thread; a message is shown only while the
     * weak manager reference is still set.
     */
    private static class RewardHandler extends Handler {
        WeakReference<RewardManager> manager;
        private String[] tips = null;
        private StringBuilder builder;
        private WeakReference<Context> contextRef;

        RewardHandler(RewardManager rewardManager) {
            super(Looper.getMainLooper());
            manager = new WeakReference<>(rewardManager);
            // The tip array is read once here; buildTip reuses it and the shared builder for every
            // message.
            tips = ResourceUtils.getStringArray(R.array.kg_reward_tips);
            builder = new StringBuilder(30);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_MONEY: {
                    if (manager.get() != null) {
                        int rewardAmount = msg.arg1;
                        // MSG_MONEY uses the plain showToast call, while MSG_TOAST passes the
                        // extra argument 2.
                        PromptManager.getInstance().showToast(AppContextHolder.getContext(), buildTip(rewardAmount));
                        return;
                    }
                    break;
                }
                case MSG_TOAST: {
                    if (manager.get() != null) {
                        int rewardAmount = msg.arg1;
                        PromptManager.getInstance().showToast(AppContextHolder.getContext(), buildTip(rewardAmount),
                                2);
                    }
                    break;
                }
            }
        }

        /**
         * With 4 tips, Math.random()*4 truncates to an index from 0 to 3, then the amount line is
         * appended; with no tips a single formatted string is used. The shared builder is cleared
         * first, so calls must not overlap, and here they all run on the main looper.
         */
        public String buildTip(int rewardAmount) {
            String tip = "";
            if (tips != null && tips.length > 0) {
                int totalSize = tips.length;
                builder.delete(0, builder.length());
                //随机显示一条
                tip = builder.append(this.tips[(int) (Math.random() * (double) totalSize)])
                        .append(ResourceUtils.getString(R.string.kg_v1_reward_money_for_each_video_play_part2, rewardAmount))
                        .toString();
            } else {
                tip = ResourceUtils.getString(R.string.kg_v1_reward_money_for_each_video_play, rewardAmount);
            }
            return tip;
        }

    }
    private RewardHandler handler;

    /**
     * Created lazily on the first grant or toast; showRedMoneyToast does not call this, so it
     * shows nothing before one of those.
     */
    private void ensureHandler() {
        if (handler == null) {
            handler = new RewardHandler(this);
        }
    }

    public void deleteTodayRecords(){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Keeps only today's records; must use the same day-key format as grantReward, or today's
        // records will not match.
        String date = format.format(new Date(TimeUtils.getServerTimeSeconds() * 1000L));
        // Removes other days' records for every user, not just the current one.
        SQLite.delete(RewardRecord.class).where(new SQLOperator[]{RewardRecordTable.DATE_COLUMN.notEq(date)}).execute();
    }

    public void grantReward(final String mediaId, final int msgType) {
        // Empty ids return before any database work.
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        ensureHandler();
        // The cached flag avoids the database query once the limit has been seen.
        if (!limitReached) {
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    //check the local records
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                    String date = format.format(new Date(TimeUtils
                            .getServerTimeSeconds() * 1000L));
                    // The limit check comes before the per-media check, so a new media after the
                    // limit is neither recorded nor shown.
                    limitReached = isDailyLimitReached(date);
                    if (limitReached) {
                        return;
                    }
                    // Only the first grant of a media per day records and shows a toast; repeats
                    // are silent.
                    if (!hasRecord(date, mediaId)) {
                        try {
                            RewardRecord record = new RewardRecord();
                            record.setDate(date);
                            record.setUserId(KgUserInfo.getInstance().getUserId());
                            record.setMediaId(mediaId);
                            record.save();
                        } catch (Exception e) {
                            //ensure working good even when sql error
                        }
                        // Runs even if saving failed, so the toast can appear without a stored
                        // record; the amount string is parsed as an integer.
                        showRewardToast(Integer.valueOf(getRewardAmount()), msgType);
                    }
                }
            });
        }
    }

    /**
     * 显示阅读奖励的提示
     */
    public void showRewardToast(int rewardAmount, int msgType) {
        ensureHandler();
        if (handler != null) {
            try {
                Message msg = Message.obtain();
                boolean tabSwitch = true;
                boolean videoSwitch = true;
                // With no config both switches stay on; once config is present, a missing key or
                // any value other than 1 turns that switch off.
                String bobo = GlobalConfig2.getInstance().getString("bobo_toast_config", null);
                if(!TextUtils.isEmpty(bobo)){
                    JSONObject json = new JSONObject(bobo);
                    tabSwitch = json.optInt("tab") == 1;
                    videoSwitch = json.optInt("video") == 1;
                }
                int status = NotificationGuideManager.getInstance().getListenerState(msgType);
                // Listener states 1 and 3 follow the tab switch, all others the video switch; both
                // paths send MSG_TOAST.
                if (status == 1 || status == 3) {
                    msg.what = MSG_TOAST;
                    if(!tabSwitch){
                        return;
                    }
                } else {
                    msg.what = MSG_TOAST;
                    if(!videoSwitch){
                        return;
                    }
                }
                msg.arg1 = rewardAmount;
                handler.sendMessage(msg);
            } catch (Exception e) {
                // Malformed config JSON ends here, and no toast is sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends MSG_MONEY only when the handler already exists; a non-integer amount is logged and
     * skipped.
     */
    public void showRedMoneyToast(String rewardAmount) {
        if (handler != null) {
            Message obtain = Message.obtain();
            obtain.what = MSG_MONEY;
            try {
                obtain.arg1 = Integer.valueOf(rewardAmount);
                handler.sendMessage(obtain);
            } catch (Exception e) {
                DebugLog.w("RewardManager", "red money error ，disable to show");
            }
        }
    }
}
