/*
 * Drives the rewarded-video-ad flow for one view. requestAd maps a source constant to a page
 * source, builds ad params from taskBean and asks the player manager to show the ad. The ad result
 * comes back as an EventBus event and is accepted only when both the page source and the view hash
 * match. An accepted result triggers a reward POST, whose parsed result goes to the view and, when
 * parentPageHash is set, to a SycInfoEvent. The companion holds static reward dispatch keyed on a
 * page source value, choosing among task, treasure-box and generic reward endpoints and
 * broadcasting results through EventBus.
 */
package com.kg.v1.presenter

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.support.annotation.IntDef
import android.text.TextUtils
import com.mirovex.mvp.AbsManagePresenter
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.commmon.ICommonVideoAdBean
import com.mirovex.v3.model.taskcenterbean.RewardVideoEvent
import com.pelteno.prompt.PromptManager
import com.google.gson.reflect.TypeToken
import com.kg.v1.ads.sdk.outer.BbAdParamsObj
import com.kg.v1.eventbus.BbSdkAdCallBackEvent
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent
import com.kg.v1.eventbus.RewardTaskFinishEvent
import com.kg.v1.eventbus.RewardTaskStatusEvent
import com.kg.v1.eventbus.SycInfoEvent
import com.kg.v1.model.BbRewardGoldNode
import com.kg.v1.model.RewardVideoAdNode
import com.kg.v1.model.TreasureNodeWithTask
import com.kg.v1.redpacket.RedPacketConfiguration
import appcontext.AppContextHolder
import app.api.UrlConfig
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.callback.JavaBeanCallback
import tv.yixia.component.third.net.callback.StringCallback
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper
import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.lab.logger.DebugLog

/**
 * Instances share the default EventBus with the static companion methods, so an ad result posted
 * once reaches every registered presenter; the page-source and hash checks in onWatchAdVideoResult
 * keep each one to its own results.
 */
class WatchVideoPresenter(context: Context, contract: WatchVideoContract?) :
    AbsManagePresenter<WatchVideoContract>(context, contract) {

    /**
     * Registration happens on construction, and this class's onDestroy does not undo it; only
     * unregister removes the presenter from the bus.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Supplies the taskId for the reward request and the placement ids for the ad; while null,
     * requestAd shows nothing and requestVideoAdReward returns without a request.
     */
    var taskBean: ICommonVideoAdBean? = null
    /**
     * Page source of the last ad request, compared with the event's fromSource. The initial value
     * -100 matches none of the values requestAd assigns, so events are ignored until requestAd or
     * resetSource sets it.
     */
    private var pageFromSource = -100
    /**
     * Caller-side source constant, handed back to the view together with the reward; -1 is outside
     * the VideoFromSource values.
     */
    private var fromSource = -1
    /**
     * When greater than zero, a successful reward is also broadcast as a SycInfoEvent carrying
     * this hash; zero or a negative value skips the broadcast.
     */
    var parentPageHash: Int = 0

    /**
     * Identity that pairs ad requests with their results: it is written into the ad params and
     * compared with the event's fromHashCode. It is computed from the current view on every read.
     */
    private val hash: Int get() = view.hashCode()

    /**
     * Sets the same state requestAd would set for FROM_WATCH_VIDEO_BTN but shows no ad, so a later
     * result event with page source 132 and this hash is still accepted.
     */
    fun resetSource() {
        this.fromSource = FROM_WATCH_VIDEO_BTN
        this.pageFromSource = 132
    }

    /**
     * Maps the source constant to a page source: for example, FROM_OPEN_TASK_TREASURE (6) gives
     * 241, and both FROM_SIGN_LIST and FROM_WATCH_VIDEO_BTN give 132. An unmapped source leaves
     * pageSource null, so pageFromSource keeps its previous value and no ad is shown, although
     * fromSource is still overwritten.
     */
    fun requestAd(source: Int) {
        this.fromSource = source

        var pageSource: Int? = null
        when (fromSource) {
            FROM_SIGN_LIST -> pageSource = 132
            FROM_SIGN_LIST_DIALOG -> pageSource = 142
            FROM_WATCH_VIDEO_BTN -> pageSource = 132
            fromNormalVideoAd -> pageSource = 125
            FROM_OPEN_HOME_TREASURE -> pageSource = 134
            FROM_OPEN_TASK_TREASURE -> pageSource = 241
            FROM_STEP_REWARD -> pageSource = 136
        }
        // Ad params are created only for a mapped source; the second constructor argument, 1000,
        // is passed through unchanged.
        var paramsObj: BbAdParamsObj? = null
        pageSource?.let {
            pageFromSource = it
            paramsObj = BbAdParamsObj(pageFromSource, 1000)
        }
        // Both a mapped source and a non-null taskBean are required; otherwise the call ends
        // without any feedback.
        if (paramsObj != null && taskBean != null) {
            val bean = taskBean as ICommonVideoAdBean
            paramsObj?.let {
                // Stamping the view hash into the params is what lets onWatchAdVideoResult
                // recognise the result of this presenter's own request.
                it.fromHashCode = hash
                it.gdtPid = bean.gdtPid
                it.ttPid = bean.ttPid
                it.sigmobPid = bean.lysPid
                it.baiduPid = bean.baiduPid
                it.ttFullPid = bean.ttFullPid
                it.sigmobFullPid = bean.lysFullPid
                // The setd setters copy the bean's second set of placement ids alongside the first
                // set assigned above.
                it.setdGdtPid(bean.gdtPid2)
                it.setdTtPid(bean.ttPid2)
                it.setdSigmobPid(bean.lysPid2)
                it.setdBaiduPid(bean.baiduPid2)
                it.setdTtFullPid(bean.ttFullPid2)
                it.setdSigmobFullPid(bean.lysFullPid2)
            }

            FeedPlayerManager.getInstance().showAdWithParams(context, paramsObj)
        }
    }

    /**
     * The base-class network callbacks do nothing here; the reward request below uses its own
     * inline callback instead.
     */
    override fun onSuccess(taskName: String, response: NetResponse<String>, tag: Any?) {}

    override fun onFailure(taskName: String, exception: NetException, tag: Any?) {}

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
    }

    /**
     * 接收观看广告结果，来源与本页面一致时领取观看奖励
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchAdVideoResult(event: BbSdkAdCallBackEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(
                "sign", "BbSdkAdCallBackEvent : code = "
                        + event.code + ", fromsource = " + event.fromSource
                        + " ：：" + "TaskSignViewImplB"
            )
        }
        // Both conditions must hold. Presenters whose requests map to the same page source would
        // otherwise all react, so the hash comparison, done on the string forms, keeps each
        // presenter to its own result.
        if (event.fromSource == pageFromSource && TextUtils.equals(event.fromHashCode.toString(),hash.toString()) ) {
            // 观看广告成功
            if (event.code == 200 && isViewAttached()) {
                // The view is told first and the reward request starts afterwards; any other event
                // code, or a detached view, leaves the event unhandled.
                view?.onWatchPrepared()
                requestVideoAdReward()
            }
        }
    }

    /**
     * Posts taskBean's taskId as JSON. An empty or missing taskId sends nothing, and the view then
     * gets no further callback.
     */
    private fun requestVideoAdReward() {
        val taskId = taskBean?.taskId
        if (TextUtils.isEmpty(taskId)) {
            return
        }
        NetGo.post<String>(UrlConfig.TaskApiUrls.VideoAdsRewardUrl)
            .requestType(200)
            .addParams("taskId", taskId)
            .submitType("application/json; charset=utf-8")
            .enqueue(object : StringCallback() {
                // A null response or body is dropped with no feedback. Parsing runs inside try, so
                // malformed JSON is only printed and never thrown.
                override fun onSuccess(response: NetResponse<String>?) {
                    if (response != null && response.body != null) {
                        try {
                            // The anonymous TypeToken subclass keeps the generic argument, so Gson
                            // builds a RewardVideoAdNode inside the ServerDataResult.
                            val type = object : TypeToken<ServerDataResult<RewardVideoAdNode>>() {
                            }.type
                            val result: ServerDataResult<RewardVideoAdNode> =
                                GsonWrapper.buildGson().fromJson(response.body, type)

                            // Only code "0" counts as success; any other code shows the server's
                            // msg as a toast.
                            if (TextUtils.equals(result.code, "0")) {
                                val rewardVideoAdNode: RewardVideoAdNode? = result.data

                                // The view receives the node with both the caller's source
                                // constant and the page source.
                                if (rewardVideoAdNode != null && isViewAttached()) {
                                    view?.onWatchSucess(rewardVideoAdNode, fromSource, pageFromSource)
                                    if (parentPageHash > 0) {
                                        EventBus.getDefault().post(
                                            SycInfoEvent(
                                                pageFromSource,
                                                1,
                                                parentPageHash,
                                                rewardVideoAdNode
                                            )
                                        )
                                    }
                                }
                                // A success code with no data shows msg as a toast. A non-null
                                // node with a detached view gets neither a toast nor a callback.
                                if (rewardVideoAdNode == null) {
                                    PromptManager.getInstance()
                                        .showToast(AppContextHolder.getAppContext(), result.msg)
                                }
                            } else {
                                PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), result.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // A transport failure always shows a fixed toast, but the view is notified only
                // while it is attached.
                override fun onFailure(exception: NetException) {
                    PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "观看奖励异常")
                    if (isViewAttached()) {
                        view?.onWatchFailure(exception)
                    }
                }
            })
    }

    /**
     * The isRegistered guard makes repeated calls harmless; once this runs, the presenter receives
     * no more ad-result events.
     */
    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Source-retention annotation limiting Int parameters to the seven source constants; lint
     * checks it, and it is not kept at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        FROM_SIGN_LIST, FROM_SIGN_LIST_DIALOG, FROM_WATCH_VIDEO_BTN, fromNormalVideoAd, FROM_OPEN_HOME_TREASURE, FROM_OPEN_TASK_TREASURE, FROM_STEP_REWARD
    )
    annotation class VideoFromSource


    /**
     * The static reward helpers need no presenter instance. They receive a page source and the ad
     * params, and they report results only through toasts, EventBus and the player manager.
     */
    companion object {
        const val TAG = "WatchVideoPresenter"
        const val FROM_SIGN_LIST = 1
        const val FROM_SIGN_LIST_DIALOG = 2
        const val FROM_WATCH_VIDEO_BTN = 3
        const val fromNormalVideoAd = 4
        const val FROM_OPEN_HOME_TREASURE = 5
        const val FROM_OPEN_TASK_TREASURE = 6
        const val FROM_STEP_REWARD = 7

        /**
         * Routes by page source, not by the constants above: 243 goes to the task endpoint, 134
         * and 125 go to the treasure endpoint, and everything else, such as 136 or 241, goes to
         * requestReward.
         */
        fun onRewardVerify(fromSource: Int, extraParam: BbAdParamsObj, context: Context) {
            when (fromSource) {
                243 -> requestRewardForTask(fromSource, extraParam)
                134, 125 -> requestRewardForBoxAndReward(fromSource, extraParam, context)
                else -> requestReward(fromSource, extraParam, context)
            }
        }

        /**
         * 任务奖励发放
         */
        fun requestRewardForTask(fromSource: Int, extraParam: BbAdParamsObj) {
            // Sends the params' taskId with rewardAdPlay set to "1". The typed callback receives
            // an already parsed body, so success depends only on a "0" code.
            NetGo.post<String>(UrlConfig.TaskApiUrls.ReceiveRewardV2Url)
                .addParams("taskId", extraParam.taskId)
                .addParams("rewardAdPlay", "1")
                .requestType(200)
                .submitType("application/json; charset=utf-8")
                .enqueue(object : JavaBeanCallback<ServerDataResult<BbRewardGoldNode>>() {
                    override fun onSuccess(response: NetResponse<ServerDataResult<BbRewardGoldNode>>) {
                        val result = response.body
                        // A non-zero code shows msg as a toast, falling back to a fixed text when
                        // msg is empty.
                        if (TextUtils.equals(result.code, "0")) {
                            // onTaskRewardSuccess repeats the 243 check and also needs a positive
                            // taskId, so a zero taskId results in no reward display.
                            onTaskRewardSuccess(fromSource, result.data, extraParam)
                        } else {
                            val message =
                                if (TextUtils.isEmpty(result.msg)) "观看奖励发放异常" else result.msg
                            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), message)
                        }
                    }

                    override fun onFailure(exception: NetException) {
                        PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "观看奖励发放异常")
                    }
                })
        }

        /**
         * 首页宝箱，开宝箱页面的奖励发放
         */
        fun requestRewardForBoxAndReward(fromSource: Int, extraParam: BbAdParamsObj, context: Context) {
            // The context is held weakly so the pending request does not keep the caller's context
            // alive; it may be null by the time the callback runs.
            val contextRef = WeakReference<Context>(context)
            // Default taskId per page source: 134 gives 53, 125 gives 26, and anything else gives
            // 0. The default is used only when the params carry no positive taskId, and the chosen
            // value is written back into extraParam.
            var taskId = 0
            if (fromSource == 134) {
                taskId = 53
            } else if (fromSource == 125) {
                taskId = 26
            }
            if (extraParam.taskId <= 0) {
                extraParam.taskId = taskId
            }
            // The request type comes from the cached treasure's nextKey, falling back to 1 when no
            // treasure is cached.
            var nextKey = 1
            if (RedPacketConfiguration.getInstance().treasure != null) {
                nextKey = RedPacketConfiguration.getInstance().treasure?.nextKey!!
            }

            NetGo.post<String>(UrlConfig.TaskApiUrls.TreasureUrl)
                .addParams("type", nextKey)
                .addParams("isAdsReward", "1")
                .addParams("taskId", extraParam.taskId)
                .requestType(200)
                .submitType("application/json; charset=utf-8")
                .enqueue(object : JavaBeanCallback<ServerDataResult<TreasureNodeWithTask>>() {
                    override fun onSuccess(response: NetResponse<ServerDataResult<TreasureNodeWithTask>>) {
                        val result = response.body
                        // Success needs code "0", non-null data and isComplete. A "0" code with
                        // incomplete data takes the error branch and shows msg as a toast.
                        if (TextUtils.equals(result.code, "0") && result.data != null && result.data.isComplete) {
                            val treasureNode = result.data.treasure
                            // The server's on/off value is replaced by the cached treasure's flag:
                            // 1 if the cached treasure was on, and 0 if it was off or none is
                            // cached. Only then does the new node become the cached treasure.
                            treasureNode.setOnOff(
                                if (RedPacketConfiguration.getInstance().treasure != null && RedPacketConfiguration.getInstance().treasure?.isOnOff!!) 1 else 0)
                            RedPacketConfiguration.getInstance().treasure = treasureNode
                            // Event 6 announces the config change with auto-open disabled and is
                            // tagged with the requester's hash; it is posted before the reward is
                            // shown.
                            val event =
                                RedPacketConfigUpdateEvent(6)
                            event.setNeedAutoOpenBox(false)
                            event.setParentHash(extraParam.fromHashCode)
                            EventBus.getDefault().post(event)

                            onBoxRewardSuccess(fromSource, result.data, extraParam, contextRef.get())
                        } else {
                            val message = if (TextUtils.isEmpty(result.msg)) "观看奖励发放异常" else result.msg
                            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), message)
                        }
                    }

                    override fun onFailure(exception: NetException) {
                        PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "观看奖励发放异常")
                    }
                })
        }

        /**
         * 其它来源的奖励发放
         */
        fun requestReward(fromSource: Int, extraParam: BbAdParamsObj, context: Context) {
            // Defaults to AdsRewardUrl with taskId 0. Page source 136 switches to
            // VideoAdsRewardUrl with taskId 77, and 241 uses the same URL with the taskId from the
            // task-finish dialog config.
            var taskId = 0
            var url = UrlConfig.TaskApiUrls.AdsRewardUrl
            val contextRef = WeakReference<Context>(context)
            if (fromSource == 136) {
                taskId = 77
                url = UrlConfig.TaskApiUrls.VideoAdsRewardUrl
            } else if (fromSource == 241) {
                // For 241, a missing config or an empty taskId ends the call with no request and
                // no toast.
                if (RedPacketConfiguration.getInstance() == null) {
                    return
                }
                if (RedPacketConfiguration.getInstance().taskFinishDialogConfig == null) {
                    return
                }
                if (TextUtils.isEmpty(RedPacketConfiguration.getInstance().taskFinishDialogConfig?.taskId)) {
                    return
                }
                url = UrlConfig.TaskApiUrls.VideoAdsRewardUrl
                taskId = Integer.parseInt(RedPacketConfiguration.getInstance().taskFinishDialogConfig?.taskId!!)
            }
            // videoType is "1" only for page source 131. This body is form encoded, unlike the
            // JSON requests elsewhere in the presenter.
            NetGo.post<String>(url)
                .addParams("videoType", if (fromSource == 131) "1" else "0")
                .addParams("taskId", taskId)
                .requestType(200)
                .submitType("application/x-www-form-urlencoded")
                .enqueue(object : StringCallback() {
                    override fun onSuccess(netResponse: NetResponse<String>?) {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "onSuccess : ${netResponse!!}")
                        }
                        if (netResponse != null && netResponse.body != null) {
                            try {
                                // As in requestVideoAdReward, the TypeToken preserves the nested
                                // generic type; parse errors are caught below and only printed.
                                val type =
                                    object : TypeToken<ServerDataResult<RewardVideoAdNode>>() {}.type
                                val result = GsonWrapper.buildGson()
                                    .fromJson<Any>(netResponse.body, type) as ServerDataResult<RewardVideoAdNode>

                                if (TextUtils.equals(result.code, "0")) {
                                    val rewardVideoAdNode = result.data
                                    if (rewardVideoAdNode != null) {
                                        // The numeric taskId is stored as the node's description
                                        // before it is passed on, for example "77" for page source
                                        // 136.
                                        rewardVideoAdNode.setDescription(taskId.toString())
                                        onRewardSuccess(fromSource, rewardVideoAdNode, extraParam, contextRef.get())
                                    } else {
                                        PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), result.msg)
                                    }
                                } else {
                                    PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), result.msg)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(exception: NetException) {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "onFailure : $exception")
                        }
                        PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "观看奖励发放异常")
                    }
                })
        }

        /**
         * For page source 131 or 134, the cached treasure takes the node's status and next key.
         * Every other source broadcasts a RewardVideoEvent tagged with the requester's hash.
         */
        fun onRewardSuccess(
            fromSource: Int,
            rewardVideoAdNode: RewardVideoAdNode?,
            extraParam: BbAdParamsObj,
            context: Context?
        ) {
            if (fromSource == 131 || fromSource == 134) {
                RedPacketConfiguration.getInstance().treasure.status = rewardVideoAdNode!!.status
                RedPacketConfiguration.getInstance().treasure.nextKey = rewardVideoAdNode.next
            } else {
                val event: RewardVideoEvent =
                    RewardVideoEvent(rewardVideoAdNode, extraParam.fromHashCode)
                EventBus.getDefault().post(event)
            }
        }

        /**
         * Tags the reward with the task id and, for 53 or 26, with the matching page source as a
         * string. It then shows the gold through the player manager and posts a
         * RewardTaskStatusEvent limited to foreground display.
         */
        fun onBoxRewardSuccess(fromSource: Int, treasureNodeWithTask: TreasureNodeWithTask, extraParam: BbAdParamsObj, context: Context?) {
            val rewardGoldNode: BbRewardGoldNode = treasureNodeWithTask.reward
            val taskId = extraParam.taskId.toString()
            rewardGoldNode.setTaskId(taskId)
            if (TextUtils.equals(taskId, "53")) {
                rewardGoldNode.setFrom("134")
            } else if (TextUtils.equals(
                    taskId,
                    "26"
                )
            ) {
                rewardGoldNode.setFrom("125")
            }


            FeedPlayerManager.getInstance().showRewardGold(rewardGoldNode)
            val event = RewardTaskStatusEvent(taskId, 2, rewardGoldNode, 0)
            event.setOnlyShowIfInForeground(true)
            EventBus.getDefault().post(event)
        }

        /**
         * Acts only for page source 243 with a positive taskId. It posts a RewardTaskFinishEvent
         * first, then shows the gold and posts the foreground-only status event, in the same order
         * as onBoxRewardSuccess.
         */
        fun onTaskRewardSuccess(fromSource: Int, rewardGoldNode: BbRewardGoldNode, extraParam: BbAdParamsObj) {
            if (fromSource != 243 || extraParam.taskId <= 0) {
                return
            }
            val rewardTaskFinishEvent = RewardTaskFinishEvent(extraParam.taskId.toString())
            EventBus.getDefault().post(rewardTaskFinishEvent)
            FeedPlayerManager.getInstance().showRewardGold(rewardGoldNode)
            val event =
                RewardTaskStatusEvent(extraParam.taskId.toString(), 2, rewardGoldNode, 0)
            event.setOnlyShowIfInForeground(true)
            EventBus.getDefault().post(event)
        }
    }
}
