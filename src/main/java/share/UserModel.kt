/*
 * Keeps the current user's daily sign-in task in memory and in preferences, and sends the sign-in
 * request. SIGN_CONFIG_KEY holds the sign bean as JSON; record() writes it and clearLocalCache
 * empties it. KEY_LAST_SIGN_TIME plus the user id holds a "userId,millis,flag" string;
 * save2LocalCache or updateSignState writes it and isSigned reads it. The in-memory bean is loaded
 * at construction and by refreshSignInfo, and it is dropped when its user id no longer matches the
 * current user. A successful dailySign writes the flag string, reloads the red packet config and
 * empties the JSON entry.
 */
package share

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils

import app.api.UrlConfig

import com.mirovex.v1.model.ServerDataResult
import com.pelteno.prompt.PromptManager
import com.kg.v1.model.BbUserDailySignBean
import com.kg.v1.redpacket.RedPacketConfiguration

import prefs.PreferenceStore

import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.callback.JavaBeanCallback
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonUtils

import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.logger.DebugLog

/**
 * 用户信息逻辑管理
 */

open class UserModel private constructor() {

    /**
     * 每日签到任务
     */
    private var sign: BbUserDailySignBean? = null

    /**
     * Null until a bean is loaded or set, and null again after release or a user change.
     */
    val dailySignInfo: BbUserDailySignBean?
        get() = sign

    /**
     * Runs once, when getInstance() first builds the shared instance.
     */
    init {
        //初始化本地缓存的 签到信息 到内存
        val config = PreferenceStore.getInstance().getString(SIGN_CONFIG_KEY, "")
        if (config != null) {
            sign = GsonUtils.fromJson(config, BbUserDailySignBean::class.java)
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, " last sign config --> user id = ${sign?.userId ?: ""}")
            }
            //对比 当前 用户，不是同一人，则 删除 本地保存 的 签到 信息
            val isSameUser = sign?.userId != null && sign?.userId == KgUserInfo.getInstance().userId
            // A stored bean with a null or different userId is discarded and its JSON entry
            // emptied; unlike checkUserChange, this check does not require a verified user.
            if (!isSameUser) {
                clearLocalCache()
                sign = null
            }
        }
    }


    fun save2LocalCache(signTextBean: BbUserDailySignBean.SignTextBean) {
        // SIGN_VALUE_LENGTH only sets the builder's starting capacity; longer values still fit.
        val sb = StringBuilder(SIGN_VALUE_LENGTH)
        val value = sb.apply {
            append(KgUserInfo.getInstance().userId)
            append(",")
            append(System.currentTimeMillis())
            append(",")
            // Any non-zero status is stored as flag 1 and zero as 0, matching the single value
            // isSigned accepts.
            append(if (signTextBean.status != 0) "1" else "0")
        }.toString()
        PreferenceStore.getInstance().putString(KEY_LAST_SIGN_TIME + KgUserInfo.getInstance().userId, value)
    }

    fun updateSignState(status: Int) {
        val sb = StringBuilder(SIGN_VALUE_LENGTH)
        val value = sb.apply {
            append(KgUserInfo.getInstance().userId)
            append(",")
            append(System.currentTimeMillis())
            append(",")
            // The status is stored as given, so only a status of exactly 1 reads as signed later;
            // a status of 2, for example, reads as not signed.
            append(status)
        }.toString()
        PreferenceStore.getInstance().putString(KEY_LAST_SIGN_TIME + KgUserInfo.getInstance().userId, value)
    }

    /**
     * Reloads the sign-in cached by record() when none is held, then drops it if it belongs to
     * another user (checkUserChange).
     */
    fun refreshSignInfo() {
        if (sign == null) {
            val config = PreferenceStore.getInstance().getString(SIGN_CONFIG_KEY, "")
            // An empty entry, as left by clearLocalCache, keeps sign null.
            if (!TextUtils.isEmpty(config)) {
                sign = GsonUtils.fromJson(config, BbUserDailySignBean::class.java)
            }
        }
        checkUserChange()
    }

    /**
     * A view that showed the sign-in left the window: the held copy is dropped, the cache stays,
     * and refreshSignInfo loads it again.
     */
    fun release() {
        sign = null
    }

    fun checkUserChange() {
        val curUserId = KgUserInfo.getInstance().userId
        if (sign != null) {
            // An unverified user, a null current id or a different id all drop the bean and empty
            // its JSON entry.
            val isSameUser = KgUserInfo.getInstance().isVerified && curUserId != null && curUserId == sign!!.userId
            if (!isSameUser) {
                sign = null
                clearLocalCache()
            }
        }
    }

    /**
     * 清除本地缓存的 签到信息
     */
    private fun clearLocalCache() {
        // Empties only the JSON entry; the per-user last-sign string is kept.
        PreferenceStore.getInstance().putString(SIGN_CONFIG_KEY, "")
    }

    fun updateSignTextBean(signTextBean: BbUserDailySignBean.SignTextBean) {
        // Creates a bean when none is held and stamps it with the current user id, so a later
        // checkUserChange keeps it, then persists it as JSON through record().
        if (sign == null) {
            sign = BbUserDailySignBean()
        }
        sign?.apply {
            userId = KgUserInfo.getInstance().userId
            signText = signTextBean
            record()
        }
    }

    fun isSigned(): Boolean {
        val lastSignTime = PreferenceStore.getInstance().getString(
                KEY_LAST_SIGN_TIME + KgUserInfo.getInstance().userId, "")
        // The result is true only for a verified user whose stored string has exactly three comma
        // fields, a time from today, a first field equal to the current id, and flag 1. Example:
        // "42,T,1" with T from today and current id 42 gives true; flag 0 gives false.
        if (KgUserInfo.getInstance().isVerified) {
            val mSplit = lastSignTime.split(",".toRegex()).toTypedArray()
            if (mSplit.size == 3) {
                val todayMillis = java.lang.Long.valueOf(mSplit[1])
                val same = DateUtils.isToday(todayMillis)
                val sameUser = KgUserInfo.getInstance().userId == mSplit[0]
                return same && sameUser && mSplit[2] == "1"
            }
        }
        return false
    }

    fun record() {
        // With no bean held nothing is written, so the previous JSON entry stays.
        if (sign != null) {
            PreferenceStore.getInstance().putString(SIGN_CONFIG_KEY, GsonUtils.toJson(sign))
        }
    }

    /**
     * 用户去签到, 领红包
     */
    fun dailySign(context: Context?, callback: JavaBeanCallback<ServerDataResult<BbUserDailySignBean>>?) {
        // Unless both a context and a callback are given, no request is sent and the callback is
        // never called.
        if (callback != null && context != null) {
            NetGo.post<String>(UrlConfig.TaskApiUrls.SigninCenterUrl)
                    .retryCount(1)
                    .submitType("application/x-www-form-urlencoded")
                    .requestType(200)
                    .enqueue(object : JavaBeanCallback<ServerDataResult<BbUserDailySignBean>>() {
                        override fun onSuccess(response: NetResponse<ServerDataResult<BbUserDailySignBean>>) {
                            val result = response.body
                            // A missing body is reported as failure -1002.
                            if (result == null) {
                                callback.onFailure(NetException
                                        .Builder(-1002)
                                        .setMessage("data parse error")
                                        .build())
                            } else if (TextUtils.equals(result.code, "0")) {
                                // On code "0" the caller hears of success before the flag string
                                // is written, the red packet config is reloaded and the JSON entry
                                // is emptied.
                                callback.onSuccess(response)
                                //更新签到 本地缓存
                                val r = response.body
                                if (r != null && r.data != null) {
                                    val dailySign = r.data

                                    if (dailySign != null) {
                                        val signText = dailySign.signText
                                        /**更新签到缓存数据*/
                                        save2LocalCache(signText)
                                    }
                                }
                                resetRedpacketConfigData()
                                // With the JSON entry empty, a later refreshSignInfo that holds no
                                // bean leaves sign null.
                                clearLocalCache()

                            } else if (TextUtils.equals(result.code, "-2001") || TextUtils.equals(result.code, "-5001")) {
                                // Both codes show the server message and report failure -1004 with
                                // status code -2001, even when the code is -5001.
                                PromptManager.getInstance().show(context, result.msg)
                                callback.onFailure(NetException.Builder(-1004).setStatusCode(-2001).setCause(Throwable(result.msg)).build())

                            } else {
                                // Any other code is reported as failure -1003 carrying the server
                                // message.
                                callback.onFailure(NetException.Builder(-1003).setMessage(result.msg).setCause(Throwable(result.msg)).build())
                            }

                        }

                        override fun onFailure(exception: NetException) {
                            // Network failures are passed on unchanged.
                            callback.onFailure(exception)
                        }
                    })
        }
    }

    /**
     * 重置红包配置文件
     */
    private fun resetRedpacketConfigData() {
        RedPacketConfiguration.getInstance().loadNetConfig(true);
    }

    companion object {
        private const val TAG = "UserModel"

        /**
         * 全局缓存 key
         */
        const val SIGN_CONFIG_KEY = "kg_sign_config"
        /**
         * 用户最后一次签到时间
         */
        private const val KEY_LAST_SIGN_TIME = "bb_signed"
        private const val SIGN_VALUE_LENGTH = 120

        /**
         * The instance is created on the first getInstance() call and reused after that.
         */
        private var instance: UserModel? = null

        @JvmStatic
        fun getInstance(): UserModel = ensureInstance()

        /**
         * The constructor is private, so this lazy creation is the only way to get an instance,
         * and the first call runs the init block against whichever user is current then.
         */
        private fun ensureInstance(): UserModel {
            if (instance == null) {
                instance = UserModel()
            }
            return instance!!
        }
    }

}
