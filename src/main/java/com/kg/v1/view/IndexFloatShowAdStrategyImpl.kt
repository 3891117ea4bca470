/*
 * Shows an ad in a floating home-screen view and handles its clicks. showView decides whether to
 * defer, show the task view, wait for a load already in progress, or reset the timer and load a
 * new ad. The AdRequest callbacks put the first usable ad on the bound view, cache it as JSON and
 * set the status that getStatus returns. When a default load fails, the cached ad is shown
 * instead. A click checks the network for download-type ads, reports statistics and then loads a
 * new ad. bindView must run before any load finishes, because the callbacks cast the bound view.
 */
package com.kg.v1.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import ads.AdRequest
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.ads.model.AdBean
import com.mirovex.ads.model.BbAdBean
import com.pelteno.prompt.ConfirmDialog
import com.kg.v1.ads.utils.ApkDownLoadUtils
import com.kg.v1.ads.view.AdClickHelper
import com.kg.v1.index.base.NotificationGuideManager
import com.kg.v1.model.HomeFloatIndexTaskNode
import prefs.PreferenceStore
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.utils.GsonUtils
import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.logger.DebugLog
import video.yixia.tv.lab.net.NetworkUtils

/**
 * It is open with protected state, so subclasses can reuse the request, the reporting helpers and
 * the bound view.
 */
open class IndexFloatShowAdStrategyImpl : IIndexFloatShowStrategy {

    /**
     * 为 false 时，下一次点击不再刷新广告。
     */
    var needPeddingToShow = true
    /**
     * Set by bindView and used for network checks, the download prompt and click handling.
     */
    protected var mContext: Context? = null
    /**
     * The ad now on the view, taken from a fresh load or from the cache; click handling and
     * canDownloadAd read it.
     */
    protected var mAdBean: AdBean? = null
    /**
     * Mirrors the last window-focus callback and stays false until the first one arrives.
     */
    protected var enableShow = false
    /**
     * Set when a show was asked for while the view was attached but unfocused; hasData returns it
     * and onWindowFocusChanged replays it.
     */
    protected var hasFocus = false
    protected var isAttatched = false
    /**
     * Does nothing if no ad has ever been requested, because the AdRequest is created lazily.
     */
    override fun onDestroy() {
        bbCommonAdPresent?.let {
            it.release()
        }
    }

    /**
     * These touch values are public so the caller can record the gesture; showTaskView passes them
     * to the ad for click tracking, and each defaults to 0.
     */
    var clickDuration = 0
    var downPosX = 0
    var downPosY = 0
    var upPosX = 0
    var upPosY = 0

    override fun bindView(view: View) {
        mContext = view.context
        mView = view
    }

    /**
     * If listener 0 reports state 2, the pending flag stays set and waits for a later focus
     * change.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        enableShow = hasWindowFocus
        if (hasWindowFocus && NotificationGuideManager.getInstance().getListenerState(0) != 2) {
            if (hasFocus) {
                onClickEvent()
                hasFocus = false
            }
        }
    }

    override fun hasData(): Boolean {
        return hasFocus
    }

    /**
     * The -1 position is not read by showView.
     */
    override fun onClickEvent() {
        showView(-1)
    }

    //显示浮标,在显示的时候刷新一次广告
    override fun showView(position: Int) {
        // Branches are checked in order. An attached, unfocused view only sets the pending flag. A
        // detached view falls through to the timer checks even without focus.
        if (!enableShow && isAttatched) {
            //not focus
            hasFocus = true
        } else if (IndexFloatAdManager.getInstance().getRemainingTime() > 0) {
            DebugLog.d(TAG, "showTaskView  lasttime${IndexFloatAdManager.getInstance().getRemainingTime()}")
            if (mView != null) {
                mView!!.visibility = View.VISIBLE
            }
            IndexFloatTaskManager.getInstance().showTaskView(1, true)
        } else if (isRequest) {
            //上次请求中。。。
            DebugLog.d(TAG, "showTaskView  请求中。。")
        } else {
            // Passing true lets a failed load fall back to the cached ad.
            IndexFloatAdManager.getInstance().resetTimer()
            requestData(true, -1)
        }
    }

    /**
     * For a download ad on 2G, 3G or 4G this returns without acting, and the dialog's confirm
     * button makes the click later.
     */
    override fun onClick() {
        if (canDownloadAd) {
            showTaskView()
        }
    }

    override fun onAttachedToWindow() {
        isAttatched = true
    }

    override fun onDetachedFromWindow() {
        isAttatched = false
    }


    var callBack: CallBack? = null
    /**
     * It must be an IndexFloatActionView, because the load callbacks cast it to one.
     */
    protected var mView: View? = null
    /**
     * Returns floatType, floatSubType or defaultType, as last set by the load callbacks.
     */
    override fun getStatus(): Int {
        return showState
    }

    override fun setVisibility(visibility: Int) {
        TODO("not implemented")
    }

    private var showState = floatType
    /**
     * Created on the first requestData call and reused after that. Its callback keeps that first
     * call's defaultRequest value, and later calls only trigger load().
     */
    protected var bbCommonAdPresent: AdRequest? = null
    /**
     * True from the load until any callback arrives; only showView checks it, to avoid stacking
     * loads.
     */
    protected var isRequest = false
    override fun requestData(defaultRequest: Boolean, from: Int) {
        // A false value for this preference turns off all loading; it defaults to true. The from
        // argument is not read.
        if (PreferenceStore.getInstance().getBoolean("bb_index_float_ad_request", true)) {
            isRequest = true
            if (bbCommonAdPresent == null) {
                bbCommonAdPresent = AdRequest(37, object : AdRequest.AdRequestCallback {
                    override fun onAdsLoaded(adBeans: List<AdBean>?, message: String?) {
                        // A null list sets floatSubType; any non-null list, even an empty one,
                        // sets floatType.
                        if (adBeans != null) {
                            DebugLog.d(TAG, " doRequestInternal sucess : bbAdBeans = " + (if (adBeans.isEmpty()) "" else adBeans[0].getImg_url()))
                            // Only the first ad is used, and only when it has a non-empty image
                            // URL.
                            if (adBeans.isNotEmpty() && !TextUtils.isEmpty(adBeans[0].getImg_url())) {
                                val adBean = adBeans[0]
                                mAdBean = adBean
                                mView?.tag = adBean
                                val floatView: IndexFloatActionView? = mView as IndexFloatActionView
                                floatView?.let {
                                    // The show event is reported before the image loads.
                                    recordShow(2, null)
                                    IndexFloatAdManager.getInstance().showAdView(1, true)
                                    floatView.loadImage(adBean.getView_id(), adBean.getLogo(), adBean.getLanding_url())
                                }
                                callBack?.onResult(true)
                                // Saved as JSON so that onAdsFailed can show this ad again.
                                PreferenceStore.getInstance().putString("homepage_ad_config_cache", GsonUtils.toJson(adBean))
                            } else {
                                // With defaultRequest false, an unusable result keeps the old ad
                                // and cache and sends no callback.
                                if (defaultRequest) {
                                    callBack?.onResult(false)
                                    PreferenceStore.getInstance().putString("homepage_ad_config_cache", null)
                                }
                            }
                            showState = floatType
                        } else {
                            showState = floatSubType
                            callBack?.onResult(false)
                        }
                        isRequest = false
                    }

                    override fun onAdsFailed(e: NetException) {
                        DebugLog.d(TAG, " doRequestInternal sucess : defaultRequest = $defaultRequest")
                        if (defaultRequest) {
                            //失败取缓存
                            val cache = PreferenceStore.getInstance().getString("homepage_ad_config_cache", "")
                            if (!TextUtils.isEmpty(cache)) {
                                // The cache was written from an AdBean and is read back as a
                                // BbAdBean.
                                val cacheBean: BbAdBean? = GsonUtils.fromJson(cache, BbAdBean::class.java)
                                cacheBean?.let {
                                    mAdBean = cacheBean
                                    mView?.tag = cacheBean
                                    val floatView: IndexFloatActionView = mView as IndexFloatActionView
                                    recordShow(2, null)
                                    floatView.loadImage(cacheBean.getView_id(), cacheBean.getLogo(), cacheBean.getLanding_url())

                                }
                                // Reports true whenever the cached string is non-empty, whether or
                                // not it parsed.
                                callBack?.onResult(true)
                            } else {
                                callBack?.onResult(false)
                                // Status changes here only for a default load with no cache; a
                                // failed non-default load changes nothing but isRequest.
                                showState = defaultType
                            }
                        }
                        // Cleared on every path, so showView can start another load.
                        isRequest = false
                    }
                })
            }

            bbCommonAdPresent?.load()
        }
    }

    /**
     * Sends task_show with module 2, from 6 and a login flag of 1 or 0; uid is added only for
     * verified users and taskId only when a node is given.
     */
    protected fun recordShow(btnFrom: Int, node: HomeFloatIndexTaskNode.HomeFloatIndexTaskChildrenNode?) {
        val maps: HashMap<String, String> = HashMap()
        maps["module"] = "2"

        maps["btnFrom"] = "" + btnFrom
        if (null != node) {
            maps["taskId"] = node.taskId
        }
        maps["login"] = if (KgUserInfo.getInstance().isVerified()) "1" else "0"
        maps["from"] = "6"
        if (KgUserInfo.getInstance().isVerified()) {
            maps["uid"] = KgUserInfo.getInstance().userId
        }
        StatisticsReporter.reportEventWithMap("task_show", maps)
    }

    /**
     * Sends the same keys as recordShow under the task_click event.
     */
    protected fun recordClick(btnFrom: Int, node: HomeFloatIndexTaskNode.HomeFloatIndexTaskChildrenNode?) {
        val maps: HashMap<String, String> = HashMap()
        maps["module"] = "2"

        maps["btnFrom"] = "" + btnFrom
        if (null != node) {
            maps["taskId"] = node.taskId
        }
        maps["from"] = "6"
        if (KgUserInfo.getInstance().isVerified()) {
            maps["uid"] = KgUserInfo.getInstance().userId
        }
        maps["login"] = if (KgUserInfo.getInstance().isVerified()) "1" else "0"
        StatisticsReporter.reportEventWithMap("task_click", maps)
    }


    //显示广告
    private fun showTaskView() {// 点击浮标

        // The touch values and the view's measured size go to the ad before AdClickHelper handles
        // the click, which uses the same 37 as the request.
        if (mView != null) {
            mAdBean?.setTrackReplaceForXy(clickDuration, downPosX, downPosY, upPosX, upPosY, mView!!.measuredWidth, mView!!.measuredHeight)
            AdClickHelper.handleAdClickWithPosition(mView, mContext, mAdBean, 110, 37)
            recordClick(2, null)
            // When needPeddingToShow is false, this click skips the load and resets the flag, so
            // the next click loads again.
            if (!needPeddingToShow) {
                needPeddingToShow = true
            } else {
                requestData(false, -1)
            }
        }
    }

    /**
     * Non-download ads (jump type other than 3) always pass. A download ad fails with a tip when
     * offline, and fails with a confirm dialog when the context is an Activity on 2G, 3G or 4G. It
     * passes on other networks or when the context is not an Activity.
     */
    private val canDownloadAd: Boolean
        get() {
            if (mAdBean != null && mAdBean!!.getJump_type() == 3) {//下载类型
                if (!NetworkUtils.isNetworkAvailabe(mContext)) {
                    ApkDownLoadUtils.showAdTips(mContext, R.string.net_tip_no_connect, 37)
                    return false
                } else if (mContext is Activity && (NetworkUtils.is4G(mContext) || NetworkUtils.is3G(mContext) || NetworkUtils.is2G(mContext))) {
                    val context = mContext as Activity
                    // Confirm calls showTaskView directly without this check, so it does not
                    // prompt again; cancel does nothing.
                    ConfirmDialog.show(ConfirmDialog.PromptBuilder(context)
                            .setMessage(context.getString(R.string.index_float_ad_download_tips))
                            .setPositiveText(context.getString(R.string.common_dialog_confirm))
                            .setNegativeText(context.getString(R.string.common_dialog_cancel))
                            .setOnConfirmListener { _: DialogInterface?, _: Int ->
                                showTaskView()
                            }
                            .setOnCancelListener(DialogInterface.OnCancelListener {
                            }))
                    return false
                }
            }
            return true
        }

    /**
     * Told whether an ad request put an ad on the view (true) or left nothing to show (false).
     */
    interface CallBack {
        fun onResult(sucess: Boolean)
    }

    companion object {
        private const val TAG = "IndexFloatShowAdStrategyImpl"

        /** Status while an ad (or, for the task strategy, a task) can be shown. */
        const val floatType = IndexFloatActionView.STATE_SHOW
        /** Status after the ad request answered with no list at all. */
        const val floatSubType = 2
        /** Status when nothing is left to show. */
        const val defaultType = IndexFloatActionView.STATE_NONE
    }

}
