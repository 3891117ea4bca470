/*
 * Launches reward-video ads from a task's config and enforces a daily, time-spaced limit on "try
 * luck" completions. Each launcher builds a BbAdParamsObj from task config, attaches the config as
 * JSON and the calling context's hash code, then starts BbRewardVideoAdActivity. The limit side
 * keeps three values in ConfigManager: the date of the last counted try, that day's count, and the
 * last completion time. completeTryLuckTask writes the count and time, while checkTryLuckTask and
 * alreadyTryCount read them back against maxTryCount and maxTryInterval. Because the state lives
 * in ConfigManager, every instance of this helper sees the same counts.
 */
package com.kg.v1.task_center.common

import android.content.Context
import com.mirovex.v3.model.taskcenterbean.TaskBean
import com.kg.v1.ad.BbRewardVideoAdActivity
import com.kg.v1.ads.sdk.outer.BbAdParamsObj
import config.ConfigManager
import tv.yixia.component.third.net.utils.GsonWrapper
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 试试手气相关工具类
 */
class TryLuckHelper {

    companion object {
        private const val TAG = "TryLuckHelper"
        /**
         * The count key is only meaningful while the date key equals today's yyyy-MM-dd string,
         * and the time key holds epoch millis, with 0 meaning nothing recorded yet.
         */
        private const val PREF_KEY_DATE = "PREFERENCE_KEY_TRY_DATE"//记录日期（手气的次数有限制）
        private const val PREF_KEY_COUNT = "PREFERENCE_KEY_TRY_COUNT"//手气总次数
        private const val PREF_KEY_TIME = "PREFERENCE_KEY_TRY_TIME"//记录时间（手气的时间间隔限制）
    }

    /**
     * 激励视频广告的手气
     */
    fun startTryLuckTask(fromSource: Int, context: Context?, taskBean: TaskBean?) {
        // A null context or task bean makes this a no-op, and any exception while building or
        // launching is caught and printed, so the caller gets no ad and no error.
        if (context != null && taskBean != null) {
            try {
                val configBean = taskBean.getConfigs()
                if (configBean != null) {
                    val map = configBean.getRewardList()
                    if (map != null) {
                        // Keys prefixed "lys" feed the sigmob fields, and a key missing from the
                        // map leaves its field null.
                        val adParamsObj = BbAdParamsObj(fromSource, 1000)
                        adParamsObj.ttPid = map["ttPid"]
                        adParamsObj.sigmobPid = map["lysPid"]
                        adParamsObj.gdtPid = map["gdtPid"]
                        adParamsObj.baiduPid = map["baiduPid"]
                        adParamsObj.ttFullPid = map["ttFullPid"]
                        adParamsObj.sigmobFullPid = map["lysFullPid"]

                        // The "2"-suffixed keys go through the setd* setters rather than the plain
                        // fields.
                        adParamsObj.setdBaiduPid(map["baiduPid2"])
                        adParamsObj.setdGdtPid(map["gdtPid2"])
                        adParamsObj.setdTtPid(map["ttPid2"])
                        adParamsObj.setdSigmobPid(map["lysPid2"])
                        adParamsObj.setdTtFullPid(map["ttFullPid2"])
                        adParamsObj.setdSigmobFullPid(map["lysFullPid2"])

                        // The whole map is serialized, so the ad side also receives keys not
                        // copied into a field above.
                        adParamsObj.jsonParams = GsonWrapper.buildDefault().toJson(map)

                        adParamsObj.fromHashCode = context.hashCode()
                        BbRewardVideoAdActivity.startRewardVideoAd(context, adParamsObj)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * 签到的激励视频广告
     */
    fun startCheckIn(context: Context?, taskBean: TaskBean?) {
        if (context != null && taskBean != null) {
            try {
                val configBean = taskBean.getConfigs()
                if (configBean != null) {
                    val checkinAdsBean = configBean.getCheckInAds()
                    if (checkinAdsBean != null) {
                        // Same flow as startTryLuckTask, but the source is fixed at 132 and the
                        // ids come from the check-in ads bean, which must be non-null or nothing
                        // launches.
                        val adParamsObj = BbAdParamsObj(132, 1000)
                        adParamsObj.ttPid = checkinAdsBean.getTtPid()
                        adParamsObj.sigmobPid = checkinAdsBean.getLysPid()
                        adParamsObj.gdtPid = checkinAdsBean.getGdtPid()
                        adParamsObj.baiduPid = checkinAdsBean.getBaiduPid()
                        adParamsObj.ttFullPid = checkinAdsBean.getTtFullPid()
                        adParamsObj.sigmobFullPid = checkinAdsBean.getLysFullPid()

                        adParamsObj.setdTtPid(checkinAdsBean.getTtPid2())
                        adParamsObj.setdSigmobPid(checkinAdsBean.getLysPid2())
                        adParamsObj.setdGdtPid(checkinAdsBean.getGdtPid2())
                        adParamsObj.setdBaiduPid(checkinAdsBean.getBaiduPid2())
                        adParamsObj.setdTtFullPid(checkinAdsBean.getTtFullPid2())
                        adParamsObj.setdSigmobFullPid(checkinAdsBean.getLysFullPid2())

                        // Here the bean, not a map, is serialized as the JSON params.
                        adParamsObj.jsonParams = GsonWrapper.buildDefault().toJson(checkinAdsBean)

                        adParamsObj.fromHashCode = context.hashCode()
                        BbRewardVideoAdActivity.startRewardVideoAd(context, adParamsObj)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * 每天手气的最大次数
     */
    var maxTryCount = 10

    /**
     * 2次手气间的最小时间间隔，10分钟
     */
    var maxTryInterval = 10 * 60 * 1000//600000

    /**
     * 完成了手气体验任务
     */
    fun completeTryLuckTask() {
        // Completion bumps today's count and stamps the time, and both values are read back by
        // checkTryLuckTask.
        incrementTryCount(1)
        recordTryTime(true)
    }

    /**
     * 手气体验，是否还有剩余次数且已过时间间隔
     */
    fun checkTryLuckTask(): Boolean {
        // Both limits must pass, for example with 3 of 10 used but the last completion 5 minutes
        // ago, 300000 < 600000, so this returns false.
        return getRemainingTryCount() > 0 && isIntervalElapsed()
    }

    /**
     * 手气体验，当天已经完成手气的次数
     */
    fun alreadyTryCount(): Int {
        // On a new day, before any completion, remaining equals maxTryCount, so this returns 0.
        return maxTryCount - getRemainingTryCount()
    }

    /**
     * 是否经过了时间
     */
    private fun isIntervalElapsed(): Boolean {
        val lastTime =
            ConfigManager.getInstance().getLong(PREF_KEY_TIME, 0L)
        // With a stored time t, the check passes from t + 600000 onward, the boundary included.
        return lastTime == 0L // 首次判断不限制
                || System.currentTimeMillis() - lastTime >= maxTryInterval
    }

    /**
     * 记录手气时间
     */
    private fun recordTryTime(success: Boolean) {
        ConfigManager.getInstance()
            .putLong(PREF_KEY_TIME, System.currentTimeMillis())
    }

    /**
     * 获取可以用的手气总剩余次数
     */
    private fun getRemainingTryCount(): Int {
        // The result is computed against the current maxTryCount, so changing that field changes
        // the remaining count immediately.
        return maxTryCount - getUsedTryCount(formatDate(System.currentTimeMillis()))
    }

    /**
     * Tries used on [today]. Any stored date other than today, including the empty default before
     * any try, means none have been used.
     */
    private fun getUsedTryCount(today: String): Int {
        val lastDay =
            ConfigManager.getInstance()
                .getString(PREF_KEY_DATE, "")
        if (lastDay != today) {// 天已变化,重置
            return 0
        }
        // The stored count is returned only when the stored date matches today.
        return ConfigManager.getInstance()
            .getInt(PREF_KEY_COUNT, 0)
    }

    /**
     * 记录手气日期并累加一次手气次数
     */
    private fun incrementTryCount(size: Int) {
        val today = formatDate(System.currentTimeMillis())
        // If yesterday's date is stored with count 5, used reads as 0, so today is written with
        // count 1, replacing the old day's count.
        val totalCount = getUsedTryCount(today) + 1
        ConfigManager.getInstance()
            .putString(PREF_KEY_DATE, today)
        ConfigManager.getInstance()
            .putInt(PREF_KEY_COUNT, totalCount)
    }

    private fun formatDate(time: Long): String {
        // Day boundaries follow the device's default time zone, and a new formatter is made on
        // each call.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(Date(time))
    }
}
