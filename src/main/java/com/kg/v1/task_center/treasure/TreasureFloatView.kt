/*
 * A floating treasure-box button: it reads the shared treasure state from RedPacketConfiguration,
 * shows "开宝箱", a countdown or "今日已领完", and on a tap by a verified user starts a rewarded ad.
 * requestTreasureData posts to the treasure endpoint; onSuccess merges the returned TreasureNode
 * into the shared configuration, then shows the reward dialog and refreshes. The countdown runs on
 * WorkerHandler: MSG_UPDATE ticks each second, and at zero a config reload is started and
 * MSG_RECHECK re-evaluates two seconds later. updateStatus maps the status codes 0, -2 and -1 to
 * the enabled state. The host must forward onResume, onPause, onHiddenChanged and destroy so
 * queued messages stop.
 */
package com.kg.v1.task_center.treasure

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanveto.player.R
import com.mirovex.mvp.INetTaskListener
import com.mirovex.mvp.NetTaskCallback
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.taskcenterbean.TaskBean
import com.google.gson.reflect.TypeToken
import com.kg.v1.ads.sdk.outer.BbAdParamsObj
import com.app.v1.deliver.StatisticsReporter
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent
import com.kg.v1.model.TreasureNode
import com.kg.v1.redpacket.RedPacketConfiguration
import com.kg.v1.redpacket.RedPacketRewardNewDialog
import com.kg.v1.screen_lock.ScreenLockEvent

import app.config.GlobalConfig2
import app.toast.ToastUtils
import prefs.PreferenceStore
import app.api.UrlConfig
import time.TimeUtils

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.treasure_float_view.view.*

import org.greenrobot.eventbus.EventBus

import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper

import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.utils.DataUtils

/**
 * 任务中心宝箱浮窗
 */
class TreasureFloatView : AbsFloatView, INetTaskListener {

    // 可点击
    private var viewEnable: Boolean = true


    /**
     * Set by setTaskBean; its configs.treasureAds supplies the ad placement ids and the dialog's
     * "ext" extra.
     */
    private var taskBean: TaskBean? = null
    /**
     * Overwritten from RedPacketConfiguration on every updateStatus call, so local edits last only
     * until the next refresh.
     */
    private var treasureNode: TreasureNode? = null

    private var contentView: View? = null
    private var tipsView: TreasureCenterTips? = null

    /**
     * The two codes differ, so removeMessages can cancel ticks without touching a pending recheck
     * and the other way round.
     */
    private var MSG_UPDATE = -1
    private var MSG_RECHECK = -3
    private var countdownSeconds: Long = 0


    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the view.
     */
    private var workerHandler: WorkerHandler? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflated with a null root, so the root's layout_ attributes are not applied.
        contentView = LayoutInflater.from(context).inflate(R.layout.treasure_float_view, null)
        addView(contentView)
        workerHandler = WorkerHandler(this)

        // Posted so the first status check runs after construction, on the view's message queue.
        post {
            // 更新状态
            updateStatus(true)
        }


        //浮层展示统计
        statisticShow()

        // Stays hidden until setTaskBean makes it visible.
        visibility = View.GONE
    }

    fun handleMessage(msg: Message) {
        if (msg.what == MSG_UPDATE) {
            // 时间递减
            countdownSeconds--
            if (countdownSeconds < 0) {
                countdownSeconds = 0
            }
            tv_title?.text = DataUtils.convertSecondsToTime(countdownSeconds, false)

            // Ticking continues only while time remains and the user is verified; e.g. 3 becomes
            // 2, shows "2" and schedules the next tick.
            if (countdownSeconds > 0 && KgUserInfo.getInstance().isVerified) {
                workerHandler?.removeMessages(MSG_UPDATE)
                workerHandler?.sendEmptyMessageDelayed(MSG_UPDATE, 1000)
            } else {
                // Reached at zero or after logout; either way the countdown stops and a config
                // reload plus delayed recheck is started.
                this.scheduleRecheck()
            }
        }

        if (msg.what == MSG_RECHECK) {
            //重新检查宝箱状态
            if (!updateStatus(false)) {
                // Status -1 means today's boxes are used up, so no further reload is requested for
                // it.
                if (treasureNode?.status != -1) {
                    this.resetRedpacketConfigData()
                }
            }
        }
    }


    // region 原生浮层
    /**
     * 移动
     */
    override fun getMoveY(offset: Int): Int {
        var offset = offset
        // Keeps the view 42 DP below the parent's top and inside its bottom; e.g. with DP 2,
        // translationY 100 and offset -80, 20 < 84, so offset becomes -16 and the view stops at
        // 84.
        if (translationY + offset < DP * 42) {
            //上边界
            offset = DP * 42 - translationY.toInt()
        } else if (translationY + offset + height > mParentHeight) {
            //下边界
            offset = mParentHeight - height - translationY.toInt()
        }
        return offset
    }

    override fun getStartPosition(parentWidth: Int, parentHeight: Int): Point {
        val p = Point()
        // Percent positions from config, defaulting to 100, the right and bottom edge.
        var x = GlobalConfig2.getInstance().getInt("task_native_config_treasure_pos", 100)
        var y = GlobalConfig2.getInstance().getInt("task_native_config_treasure_pos_Y", 100)

        // 容错
        if (x < 0) {
            x = 0
        }
        if (y < 0) {
            y = 0
        }
        if (x > 100) {
            x = 100
        }
        if (y > 100) {
            y = 100
        }

        // Multiplies before dividing to keep integer precision; e.g. parentWidth 1080,
        // measuredWidth 200, x 50 gives 440.
        p.set(
            (parentWidth - measuredWidth) * x / 100,
            (parentHeight - measuredHeight) * y / 100
        )

        return p
    }

    /**
     * 触发了任务
     */
    override fun onViewClicked() {

        // 未登录
        val userInfo = KgUserInfo.getInstance()
        // A tap without login posts two ScreenLockEvents and returns without any ad or request.
        if (!userInfo.isVerified) {
            EventBus.getDefault().post(ScreenLockEvent(3))
            EventBus.getDefault().post(ScreenLockEvent(12))
            return
        } else if (!viewEnable && !this.isTipsShowing()) {
            if (treasureNode?.status == -1) {
                //今日已完成
                tipsView = TreasureCenterTips.show(parent as ViewGroup, "今日已领完", 4000L)
            } else {
                //倒计时
                tipsView = TreasureCenterTips.show(parent as ViewGroup, treasureNode?.endTime?.toLong() ?: 0L, 4000L)
            }
        } else if (tipsView == null || tipsView!!.parent == null) {
            // 开宝箱
            if (updateStatus(false)) {
                val map = LinkedHashMap<String, String>().apply {
                    this["btnFrom"] = "1"
                    this["from"] = "38"
                }
                StatisticsReporter.reportEventWithMap("red_in_h5_click", map)

                statisticClick(0)

                //调起激励视频
                loadTreasureAd()
            }
        }
    }

    private fun loadTreasureAd() {
        // The same 134 is used as "from" in showResultBox's bundle.
        val option = BbAdParamsObj(134, 1000)
        // When configs or treasureAds is null, the ad is requested with only the constructor
        // values.
        taskBean?.configs?.treasureAds?.also {
            option.setGdtPid(it.gdtPid)
            option.setTtPid(it.ttPid)
            option.setSigmobPid(it.lysPid)
            option.setBaiduPid(it.baiduPid)
            option.setdBaiduPid(it.baiduPid2)
            option.setdGdtPid(it.gdtPid2)
            option.setdSigmobPid(it.lysPid2)
            option.setdTtPid(it.ttPid2)
            option.setdTtFullPid(it.ttFullPid2)
            option.setdSigmobFullPid(it.lysFullPid2)
        }
        FeedPlayerManager.getInstance().showAdWithParams(context, option)
    }

    /*********** 以下辅助功能
     */
    fun onPause() {
        stopTimer()
    }

    private fun isTipsShowing(): Boolean {
        if (tipsView == null || tipsView?.parent == null) {
            return false
        }

        return true
    }

    fun startCountDown(sec: Long) {
        // Zero or negative seconds start no timer.
        if (sec > 0) {
            // One extra second because the first message, sent with no delay, decrements before
            // displaying; e.g. sec 10 becomes 11 and "10" shows at once.
            countdownSeconds = sec + 1

            workerHandler?.removeMessages(MSG_UPDATE)
            workerHandler?.sendEmptyMessageDelayed(MSG_UPDATE, 0)
        }
    }

    private fun scheduleRecheck() {
        // The reload starts now and the recheck follows after two seconds, so it can read the
        // refreshed treasure if the reload has finished.
        this.resetRedpacketConfigData()

        workerHandler?.removeMessages(MSG_RECHECK)
        workerHandler?.sendEmptyMessageDelayed(MSG_RECHECK, 2 * 1000)
    }

    private fun stopTimer() {
        workerHandler?.removeMessages(MSG_UPDATE)
    }

    /**
     * 重新拉取红包配置
     */
    private fun resetRedpacketConfigData() {
        RedPacketConfiguration.getInstance().loadNetConfig(true)
    }

    /**
     * 设置可用不可用：不可用可点击
     * @param enable
     */
    private fun setStatusEnable(enable: Boolean) {
        viewEnable = enable

        // Selected state is the inverse of enabled, giving the disabled look; the text is only
        // reset when enabling, so callers set it when disabling.
        iv_icon.isSelected = !enable
        tv_title.isSelected = !enable

        if (enable) {
            //原先是时间
            tv_title.text = "开宝箱"
        }
    }
    // endregion

    var mTreasureBoxCallback: ITreasureFloatViewCallback? = null


    fun onResume() {
        // 更新状态
        this.updateStatus(true)
    }


    fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            this.stopTimer()
        } else {
            this.updateStatus(true)
        }
    }

    /**
     * 请求先查看是否有东西奖励
     */
    fun requestTreasureData(submitFrom: Int?) {
        // A null submitFrom is sent as type 0; nativeTime is in seconds.
        val params = HashMap<String, Any>().apply {
            this["type"] = submitFrom ?: 0
            this["nativeTime"] = (System.currentTimeMillis() / 1000)
        }

        NetGo.post<String>(UrlConfig.TaskApiUrls.HomeTreasureUrl)
            .addObjectParams(params)
            .requestType(201)
            .submitType("application/x-www-form-urlencoded")
            .enqueue(NetTaskCallback(TAG_REQUEST, this))
    }

    override fun onSuccess(tag: String, response: NetResponse<String>, custom: Any?) {
        // Responses with other tags are ignored.
        if (TextUtils.equals(tag, TAG_REQUEST)) {
            val jsonString = response.body
            if (TextUtils.isEmpty(jsonString)) {
                showFailureMsg(null)
                return
            }

            try {
                val treasureDataType = object : TypeToken<ServerDataResult<TreasureNode>>() {}.type
                val resultSer = GsonWrapper.buildGson().fromJson<ServerDataResult<TreasureNode>>(jsonString, treasureDataType)
                // Only result 1 counts as success; other data shows the server message, and null
                // data shows the generic error.
                if (resultSer.data != null && resultSer.data.result == 1) {
                    statisticClick(resultSer.data?.currentKey ?: 0)

                    // Merges into the existing node when there is one, else adopts the new node,
                    // then publishes it to the shared configuration.
                    treasureNode = treasureNode?.apply { mergeFrom(resultSer.data) } ?: resultSer.data

                    RedPacketConfiguration.getInstance().treasure = treasureNode

                    // Stores the open time in milliseconds.
                    PreferenceStore.getInstance()
                        .putLong("bb_index_coin_action_last_open_timestamp", System.currentTimeMillis())


                    // UI work is posted so it runs on the view's queue: dialog first, then a
                    // refresh that may start the countdown, then a config reload.
                    this.post {
                        showResultBox()
                        updateStatus(true)
                        this.resetRedpacketConfigData()
                    }
                } else if (resultSer.data != null) {
                    showFailureMsg(resultSer.msg ?: "")
                } else {
                    showFailureMsg(null)
                }
            } catch (e: Throwable) {
                // Any parse failure falls back to the generic error.
                showFailureMsg(null)
            }
        }
    }

    fun showFailureMsg(msg: String?) {
        this@TreasureFloatView.post {
            // Refreshes the state without starting a countdown; an empty message uses the string
            // resource.
            updateStatus(false)
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showFormatted(msg)
            } else {
                ToastUtils.showText(R.string.sl_bottom_treasure_error)
            }
        }
    }

    /**
     * 弹出奖励弹窗
     */
    fun showResultBox() {
        val bundle = Bundle().apply {
            putInt("from", 134)
            putInt("type", 1)
            putBoolean("is_auto", false)
            putParcelable("data", treasureNode)
            // A null taskBean puts a null "ext".
            putParcelable("ext", taskBean?.configs?.treasureAds)
        }

        // Requires the view's context to be an Activity.
        RedPacketRewardNewDialog.show(context as Activity, bundle, "FOR_Open_task_treasuer")

        // 重置按钮 开宝箱成功了
        this.mTreasureBoxCallback?.onReceiveCoinFromTreasureBox()
    }

    override fun onFailure(tag: String, exception: NetException, custom: Any?) {
        // Network failure only reloads the config; no toast is shown.
        resetRedpacketConfigData()
    }

    // 红包配置更新后刷新状态
    fun onRedPacketConfigUpdate(event: RedPacketConfigUpdateEvent) {
        treasureNode = RedPacketConfiguration.getInstance().treasure
        updateStatus(true)
    }

    /**
     * 浮层重新显示时刷新状态并上报展示
     */
    fun onViewHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            updateStatus(true)

            statisticShow()
        }
    }

    fun setTaskBean(taskBean: TaskBean) {
        this.taskBean = taskBean
        // The view becomes visible only after a task bean is given.
        this.visibility = View.VISIBLE
    }

    fun destroy() {
        if (workerHandler != null) {
            // Both message types are removed so no tick or recheck runs after destroy.
            workerHandler!!.removeMessages(MSG_UPDATE)
            workerHandler!!.removeMessages(MSG_RECHECK)
        }
    }

    /**
     * 浮层展示
     */
    private fun statisticShow() {
        val map = LinkedHashMap<String, String>().apply {
            this["from"] = "0"
            this["module"] = "3"
            // Login is "1" and the uid is added only for a verified user.
            this["login"] = if (KgUserInfo.getInstance().isVerified) "1" else "0"
            if (KgUserInfo.getInstance().isVerified) {
                this["uid"] = KgUserInfo.getInstance().userId
            }
        }
        StatisticsReporter.reportEventWithMap("red_in_native_show", map)
    }

    /**
     * 统计数据
     *
     * @param currentKey：当前次
     */
    private fun statisticClick(currentKey: Int) {
        val map = LinkedHashMap<String, String>().apply {
            this["from"] = "0"
            this["module"] = "3"
            this["login"] = if (KgUserInfo.getInstance().isVerified) "1" else "0"
            if (KgUserInfo.getInstance().isVerified) {
                this["uid"] = KgUserInfo.getInstance().userId
            }
        }
        StatisticsReporter.reportEventWithMap("red_in_native_click", map)
    }

    /**
     * 检查并更新状态：start 为 true 时开始倒计时；返回是否可以开宝箱
     */
    private fun updateStatus(start: Boolean): Boolean {
        var canOpen = true
        // The shared treasure is re-read on every call.
        treasureNode = RedPacketConfiguration.getInstance().treasure

        val userInfo = KgUserInfo.getInstance()
        if (!userInfo.isVerified) {
            //未登录
            setStatusEnable(true)
        } else if (treasureNode != null && treasureNode!!.status == 0) {
            //未开
            setStatusEnable(true)
        } else if (treasureNode != null && treasureNode!!.status == -2) {
            //倒计时
            val timeSec = (treasureNode?.endTime?.toLong() ?: 0L) - TimeUtils.getServerTimeSeconds()
            if (start) {
                startCountDown(timeSec)
            }
            if (timeSec <= 0) {
                // Once time is up, status is set to 0 on the node, so the next call treats it as
                // unopened.
                treasureNode?.status = 0
            }
            setStatusEnable(timeSec <= 0)

            // Returns false even when time has just run out; the following call sees status 0 and
            // returns true.
            canOpen = false
        } else if (treasureNode != null && treasureNode!!.status == -1) {
            //已开完
            setStatusEnable(false)
            // setStatusEnable(false) leaves the text as it was, so it is set here.
            tv_title.text = "今日已领完"

            canOpen = false
        } else {
            // A null node or any other status counts as openable.
            setStatusEnable(true)
        }

        return canOpen
    }

    private class WorkerHandler(ref: TreasureFloatView) : Handler() {
        var ref: WeakReference<TreasureFloatView> = WeakReference(ref)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Forwards only while the view is still referenced; exceptions are caught and printed
            // so they don't leave the handler.
            if (ref.get() != null) {
                try {
                    ref.get()?.handleMessage(msg)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        /**
         * Matched in onSuccess to pick out this view's own request.
         */
        private const val TAG_REQUEST = "Tag_task_request_treasure"
    }
}
