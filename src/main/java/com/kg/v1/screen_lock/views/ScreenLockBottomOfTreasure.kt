/*
 * Shows a treasure-box button on the lock screen whose look and clickability come from the
 * TreasureNode in RedPacketConfiguration. On a click while the node's status is 0, it posts a
 * request to the treasure endpoint, merges the reply back into the config and shows a tip with the
 * coin count. For status -2 a WorkerHandler ticks once per second until endTime, then reloads the
 * config. Network callbacks, config-update events and handler ticks all pass through
 * checkAndUpdateStatus, which re-reads the node and sets the enabled state.
 */
package com.kg.v1.screen_lock.views

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lanveto.player.R
import app.api.UrlConfig
import app.toast.ToastUtils
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.mvp.INetTaskListener
import com.mirovex.mvp.NetTaskCallback
import com.mirovex.v1.model.ServerDataResult
import com.google.gson.reflect.TypeToken
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent
import com.kg.v1.model.TreasureNode
import com.kg.v1.redpacket.RedPacketConfiguration
import com.kg.v1.screen_lock.ScreenLockEvent
import prefs.PreferenceStore
import org.greenrobot.eventbus.EventBus
import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.utils.DataUtils
import java.lang.ref.WeakReference
import time.TimeUtils

/**
 * isViewEnable controls what a click does, while alpha only shows that state; mCurrentCount is the
 * number of seconds left in the countdown.
 */
class ScreenLockBottomOfTreasure : FrameLayout, View.OnClickListener, INetTaskListener {
    private var isViewEnable: Boolean = true
    private var mTreasureNode: TreasureNode? = null
    private var mWorkerHandler: WorkerHandler? = null
    private var mCurrentCount: Long = 0
    private var mCurrTipView: ScreenLockBottomTips? = null
    private var mView: View? = null

    constructor(context: Context) : super(context) { initView() }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initView() }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initView() }

    private fun initView() {
        // The view is inflated without a parent and then added to this frame.
        mView = LayoutInflater.from(context).inflate(R.layout.screen_lock_bottom_of_treasure, null)
        addView(mView)
        setOnClickListener(this)
        mWorkerHandler = WorkerHandler(this)
        // This runs after construction so that the first status check and countdown happen once
        // the view is built.
        post { checkAndUpdateStatus(true) }
    }

    override fun onClick(v: View) {
        // A disabled view and an unverified user both post the same two ScreenLockEvents instead
        // of making a request.
        if (!isViewEnable) {
            EventBus.getDefault().post(ScreenLockEvent(3))
            EventBus.getDefault().post(ScreenLockEvent(12))
        } else if (!KgUserInfo.getInstance().isVerified) {
            EventBus.getDefault().post(ScreenLockEvent(3))
            EventBus.getDefault().post(ScreenLockEvent(12))
        } else if (mCurrTipView?.parent != null) {
            return
        } else if (checkAndUpdateStatus(false)) {
            val map = LinkedHashMap<String, String>()
            map["btnFrom"] = "1"
            map["from"] = "38"
            StatisticsReporter.reportEventWithMap("red_in_h5_click", map)
            requestTreasureData(mTreasureNode?.nextKey)
        }
    }

    /**
     * This re-reads the node from the config on each call and returns true only for status 0.
     * startCounter is false on click, so clicking never restarts the timer.
     */
    private fun checkAndUpdateStatus(startCounter: Boolean): Boolean {
        var success = false
        mTreasureNode = RedPacketConfiguration.getInstance().treasure
        if (mTreasureNode != null && mTreasureNode!!.status == 0) {
            setStatusEnable(true)
            success = true
        } else if (mTreasureNode != null && mTreasureNode!!.status == -2) {
            // For example, endTime 1000 and a current time of 940 give 60 seconds. The view
            // becomes enabled only once the time has run out (sec <= 0).
            val sec = (mTreasureNode?.endTime?.toLong() ?: 0L) - TimeUtils.currentSeconds()
            if (startCounter) startCountDown(sec)
            setStatusEnable(sec <= 0)
        } else if (mTreasureNode != null && mTreasureNode!!.status == -1) {
            setStatusEnable(false)
            findViewById<TextView>(R.id.tv_title)?.text = "今日已领完"
        } else {
            setStatusEnable(false)
        }
        return success
    }

    /**
     * The count starts one higher because the first tick fires at once and decrements. For
     * example, 60 becomes 61, which displays 60 immediately. Removing pending ticks keeps two tick
     * chains from running together.
     */
    fun startCountDown(seconds: Long) {
        if (seconds > 0) {
            mCurrentCount = seconds + 1
            // -1: countdown tick
            mWorkerHandler?.removeMessages(-1)
            mWorkerHandler?.sendEmptyMessageDelayed(-1, 0)
        }
    }

    fun handleMessage(msg: Message) {
        if (msg.what == -1) {
            mCurrentCount--
            if (mCurrentCount < 0) mCurrentCount = 0
            findViewById<TextView>(R.id.tv_title)?.text = DataUtils.convertSecondsToTime(mCurrentCount, false)
            if (mCurrentCount > 0) {
                mWorkerHandler?.removeMessages(-1)
                mWorkerHandler?.sendEmptyMessageDelayed(-1, 1000)
            } else resetRedpacketConfigData()
        }
        // -2: delayed config refresh
        if (msg.what == -2) resetRedpacketConfigData()
    }

    private fun resetRedpacketConfigData() {
        RedPacketConfiguration.getInstance().loadNetConfig(true)
    }

    private fun setStatusEnable(isEnable: Boolean) {
        mView?.alpha = if (isEnable) 1.0f else 0.5f
        isViewEnable = isEnable
        // The title is set only when enabling, so a disabled view keeps whatever text it had, such
        // as the countdown or the status -1 text.
        if (isEnable) findViewById<TextView>(R.id.tv_title)?.text = "开宝箱"
    }

    fun requestTreasureData(type: Int?) {
        NetGo.post<String>(UrlConfig.TaskApiUrls.HomeTreasureUrl).addObjectParams(HashMap<String, Any>().also {
            // A null nextKey is sent as type 0. nativeTime is in seconds.
            it["type"] = type ?: 0
            it["nativeTime"] = System.currentTimeMillis() / 1000
        }).requestType(201).submitType("application/x-www-form-urlencoded").enqueue(NetTaskCallback(TaskName_requestTreasureData, this@ScreenLockBottomOfTreasure))
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {
        if (TextUtils.equals(taskName, TaskName_requestTreasureData)) {
            val responseBody = response.body
            if (TextUtils.isEmpty(responseBody)) {
                showFailureMsg(null)
                return
            }
            try {
                val serverResult = GsonWrapper.buildGson().fromJson<ServerDataResult<TreasureNode>>(responseBody, (object : TypeToken<ServerDataResult<TreasureNode>>() {}).type)
                // Only result == 1 counts as success. The server msg is shown only when data is
                // present; otherwise the default error is shown.
                if (serverResult.data != null && serverResult.data.result == 1) {
                    // An existing node is updated in place with mergeFrom, and the server node is
                    // used only when no node is held yet.
                    mTreasureNode = mTreasureNode?.apply { mergeFrom(serverResult.data) } ?: serverResult.data
                    RedPacketConfiguration.getInstance().setTreasure(mTreasureNode)
                    // This timestamp is stored in milliseconds.
                    PreferenceStore.getInstance().putLong("bb_index_coin_action_last_open_timestamp", System.currentTimeMillis())
                    // Posting runs the tip and status update in the view's message queue.
                    post {
                        mCurrTipView = ScreenLockBottomTips.createTips(this@ScreenLockBottomOfTreasure, mTreasureNode?.coinNum ?: 0, 4000L)
                        if (!checkAndUpdateStatus(true)) {
                            // If the refreshed node is not openable, a config reload is scheduled
                            // after 2 s, replacing any reload already pending.
                            mWorkerHandler?.removeMessages(-2)
                            mWorkerHandler?.sendEmptyMessageDelayed(-2, 2000)
                        }
                    }
                } else showFailureMsg(if (serverResult.data != null) serverResult.msg else null)
            } catch (e: Throwable) {
                // Parse errors, including a null result, end here as a generic failure.
                showFailureMsg(null)
            }
        }
    }

    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        showFailureMsg(null)
        // A network failure also reloads the config so that the status can recover.
        resetRedpacketConfigData()
    }

    fun showFailureMsg(msg: String?) {
        post {
            // Every failure disables the view until a later status check enables it again.
            setStatusEnable(false)
            if (!TextUtils.isEmpty(msg)) ToastUtils.showFormatted(msg!!)
            else ToastUtils.showText(R.string.sl_bottom_treasure_error)
        }
    }

    fun destroy() {
        // This removes only countdown ticks.
        mWorkerHandler?.removeMessages(-1)
    }

    fun onRedPacketConfigUpdate(event: RedPacketConfigUpdateEvent) {
        mTreasureNode = RedPacketConfiguration.getInstance().treasure
        // The node is re-read and the countdown restarts, since startCounter is true.
        checkAndUpdateStatus(true)
    }

    companion object {
        /**
         * This is the task name passed with the request, and onSuccess matches against it.
         */
        val TaskName_requestTreasureData: String = "Rag_request_treasure"
    }

    /**
     * A no-argument Handler binds to the current thread's Looper. The weak reference keeps queued
     * messages from holding the view alive.
     */
    private class WorkerHandler(ref: ScreenLockBottomOfTreasure) : Handler() {
        var ref: WeakReference<ScreenLockBottomOfTreasure> = WeakReference(ref)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (ref.get() != null) {
                try {
                    ref.get()?.handleMessage(msg)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
