/*
 * Shows a seven-day check-in strip as a horizontal RecyclerView and runs the daily sign-in plus a
 * follow-up reward step. updateWithData stores the TaskBean, chooses flow A (reward video, when
 * configs.checkInAds.isAllow) or flow B (sign reward dialog), rebuilds the day items with
 * initDatas and refreshes the top part view. sign() sends dailySign through UserModel with the
 * shared CallBack, whose onSuccess opens the flow's dialog and moves today's item forward; video
 * results come back through onWatchSucess or a SycInfoEvent and reach today's item via
 * sycUiOnStateChange. The fields allowAutoSign, actionAB, state, mTaskUiBean and the timer are
 * shared by these paths, and several of them dereference mTaskUiBean with !!, so updateWithData
 * must have accepted data first. EventBus registration follows window attach and detach.
 */
package com.kg.v1.task_center.widget

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanveto.player.R
import event.UserLoginEvent
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.taskcenterbean.CheckinAdsBean
import com.mirovex.v3.model.taskcenterbean.TaskBean
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent
import com.kg.v1.eventbus.SycInfoEvent
import com.kg.v1.eventbus.TaskCenterEvent
import com.kg.v1.model.BbUserDailySignBean
import com.kg.v1.model.RewardVideoAdNode
import com.kg.v1.presenter.WatchVideoPresenter
import com.kg.v1.presenter.WatchVideoContract
import com.kg.v1.redpacket.RedPacketConfiguration
import com.kg.v1.redpacket.RedPacketLoginActivity
import com.kg.v1.redpacket.RedPacketRewardNewDialog
import com.kg.v1.task_center.iface.ILIfeCycleView
import com.kg.v1.task_center.iface.ITaskSignView
import com.kg.v1.task_center.treasure.ITreasureFloatViewCallback
import com.kg.v1.task_center.common.AnimationTaskSign
import com.kg.v1.task_center.common.SignStatistics
import app.taskcenter.TaskViewContact
import com.app.v1.deliver.StatisticsReporter
import share.UserModel

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.yixia.component.third.net.callback.JavaBeanCallback
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse

import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.logger.DebugLog
import video.yixia.tv.lab.system.UIUtils
import video.yixia.tv.lab.utils.CountDownTimerUtils
import video.yixia.tv.lab.utils.DataUtils

import config.ConfigManager
import debug.DebugConfig
import dialog.SignRewardDialog

/**
 * One object serves as the ITaskSignView for the top part, the lifecycle observer added by
 * bindLifeCycle, the click listener MAdapter puts on each item, and the WatchVideoContract view
 * that WatchVideoPresenter reports to.
 */
open class TaskSignViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr),
        LifecycleObserver, View.OnClickListener, WatchVideoContract, ITaskSignView, ILIfeCycleView {
    /**
     * Countdown for today's cool-down item. startCoolDown cancels the previous timer before
     * creating a new one, so only one runs at a time; login events with state 0 or 3 also cancel
     * it.
     */
    var mCoinCountDownTimer: CountDownTimerUtils.KgCountDownTimer? = null
    /**
     * Told onReceiveCoinFromTreasureBox after each successful sign and each watched video, and
     * handed to the top part in updateWithData.
     */
    var mTreasureBoxCallback: ITreasureFloatViewCallback? = null
    /**
     * Set true only by initDatas when today's status is 0 and reset by CallBack.onSuccess; sign()
     * sends an automatic request only while it is true.
     */
    private var allowAutoSign: Boolean = false
    /**
     * Limits the login screen to one automatic opening per instance for an unverified user; a
     * manual sign opens it every time.
     */
    private var isLoginPanelShowed: Boolean = false

    override fun fetchExtendsArea() : RecyclerView {
        return findViewById<RecyclerView>(R.id.content_for_task)
    }

    override fun fetchExtendsAreaBtn() :TextView {
        return findViewById<TextView>(R.id.open_sign_area)
    }

    /**
     * Automatic calls stop here unless the "autoSignin" config is 1 (a missing value counts as 1).
     * The userId argument is not read in the body.
     */
    override fun sign(userId: String, auto: Boolean) {
        if (auto && (ConfigManager.getInstance().getInt("autoSignin", 1) != 1)) {
            return
        }

        val info = KgUserInfo.getInstance()
        if (!info.isVerified) {
            // True for any manual call, or for the first automatic call. Example: auto = true
            // after the panel was shown gives false, so nothing happens.
            val fromZoneSign: Boolean = !isLoginPanelShowed || !auto
            if (!fromZoneSign) {
                return
            }
            isLoginPanelShowed = true
            RedPacketLoginActivity.start(context, true, 6, null)
            return
        }

        // A verified user's manual sign always goes out; an automatic one only goes out when
        // initDatas saw today as unsigned.
        if (allowAutoSign || !auto) {
            // Runs on the view's message queue. auto is written into the shared callback right
            // before dailySign, so onSuccess reads the flag of the most recent request.
            post {
                userModel?.apply {
                    javaBeanCallback.auto = auto
                    dailySign(this@TaskSignViewImpl.context, javaBeanCallback)
                }
            }
        }
    }

    /**
     * Marks the response data fromBigSign so CallBack.onSuccess skips its SignStatistics.report,
     * then reuses the same success handling for a sign result coming from outside this view.
     */
    override fun onSigned(response: NetResponse<ServerDataResult<BbUserDailySignBean>>?) {
        response?.apply {
            body?.apply {
                data?.apply {
                    fromBigSign = true
                }
            }
        }
        javaBeanCallback?.apply {
            onSuccess(response)
        }
    }

    override fun allowSign(): Boolean {
        return allowAutoSign
    }

    /**
     * Last bean accepted by updateWithData. Several paths use it with !!, so they rely on it being
     * set.
     */
    private var mTaskUiBean: TaskBean? = null
    private var userModel: UserModel? = null

    /**
     * Does nothing unless hasDataChanged. Data without configs.checkInAds is dropped. The bean is
     * stored before the adapter check, so data that arrives before onFinishInflate is kept but the
     * list is not built.
     */
    override fun updateWithData(mCheckinData: TaskBean?, hasDataChanged: Boolean) {
        if (hasDataChanged) {
            if (mCheckinData == null || mCheckinData.configs == null || mCheckinData.configs.checkInAds == null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "服务器返回的激励视频数据为空")
                }
                return
            }

            this.mTaskUiBean = mCheckinData

            if (mAdapter == null) {
                return
            }


            mTaskUiBean?.apply {
                val task = this
                videoPresenter?.apply {
                    taskBean = task.configs.checkInAds
                }

                // Chosen before initDatas because both initDatas and onCreateViewHolder read
                // actionAB.
                actionAB = if (configs.checkInAds.isAllow)  ACTION_TYPE_A else ACTION_TYPE_B

                UserModel.getInstance().updateSignState(signList.today.status)
                mAdapter?.mDatas = initDatas()
                mAdapter?.notifyDataSetChanged()
                val signTopPart = findViewById<TaskSignPartTopView>(R.id.sign_top_part)
                signTopPart?.apply {
                    updateWithData(task)
                    setTreasureCallback(this@TaskSignViewImpl.mTreasureBoxCallback)
                }
            }

            // Runs after the list is rebuilt. Items built in this call still used the configs
            // choice, while later success dialogs and clicks follow flow B.
            if (test) {
                // test mode always uses the non-video flow
                actionAB = ACTION_TYPE_B
            }
        }

    }

    private var mTaskView: TaskViewContact? = null

    /**
     * Companion fields are shared by every instance, so itemWidth holds whatever the most recent
     * initDatas computed.
     */
    companion object {
        const val ACTION_TYPE_A = 1
        const val ACTION_TYPE_B = 2
        const val TAG = "TaskSignViewImpl"
        private var test = false
        private var itemWidth = 0
    }

    var mAdapter: MAdapter? = null
    private var coolAni: Animation? = null
    private var jumpAni: Animation? = null
    var videoPresenter: WatchVideoPresenter? = null

    /**
     * The presenter gets this view as its contract, so its onWatchSucess and onWatchFailure
     * callbacks land here.
     */
    init {
        test = DebugConfig.isTestMode()
        userModel = UserModel.getInstance()
        videoPresenter = WatchVideoPresenter(context, this)
        LayoutInflater.from(context).inflate(R.layout.bb_taks_sign_view_layout_b, this)
    }

    private var onfirstAttachHandle: Boolean = false

    /**
     * Unregisters only when registered, so repeated detach calls are harmless.
     */
    override fun onDettached() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
        userModel?.release()
    }


    /**
     * The registration check keeps a second attach from registering twice. The automatic sign
     * below is still gated by sign()'s own checks.
     */
    override fun onAttached() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // auto sign only runs on the first attach
        if (!onfirstAttachHandle) {
            onfirstAttachHandle = true
            if (!UserModel.getInstance().isSigned()) {
                sign(KgUserInfo.getInstance().userId, true)
            }
        }
    }

    fun setParentTaskView(taskView: TaskViewContact?) {
        this.mTaskView = taskView
    }

    /**
     * Stays 0 until the first accepted data. With 0, neither branch of CallBack's when runs, and
     * onCreateViewHolder inflates item_layout_a.
     */
    private var actionAB: Int = 0

    /**
     * Single handler for dailySign results, both those requested by sign() and those passed in
     * through onSigned.
     */
    inner class CallBack : JavaBeanCallback<ServerDataResult<BbUserDailySignBean>>() {
        override fun onSuccess(response: NetResponse<ServerDataResult<BbUserDailySignBean>>?) {
            findViewById<TaskSignPartTopView>(R.id.sign_top_part).updateSignState(response)

            var bbUserDailySignBean: BbUserDailySignBean?

            allowAutoSign = false
            mTreasureBoxCallback?.onReceiveCoinFromTreasureBox()
            // Keeps whether this sign was automatic. It is passed to the reports and read by
            // statisticShow.
            state = auto

            when (actionAB) {
                // "hascode" carries this view's hashCode. onSycInfo drops events whose parentHash
                // differs, so video results find their way back to this instance.
                ACTION_TYPE_A -> {
                    val bundle = Bundle()
                    bundle.putInt("from", 4)
                    bundle.putInt("type", 8)
                    bundle.putBoolean("is_auto", state)
                    bundle.putInt("hascode", this@TaskSignViewImpl.hashCode())
                    bbUserDailySignBean  = null
                    response?.apply {
                        body?.apply {
                            bbUserDailySignBean = data
                        }
                    }
                    bundle.putParcelable("data", bbUserDailySignBean)
                    var checkInAds: CheckinAdsBean? = null
                    mTaskUiBean?.apply {
                        configs?.apply {
                            checkInAds = configs.checkInAds
                        }
                    }
                    bundle.putParcelable("data2", checkInAds)
                    // 激励视频回调数据 -> onSycInfo
                    videoPresenter?.apply {
                        // The presenter's source is reset before the reward-video dialog opens.
                        resetSource()
                    }
                    RedPacketRewardNewDialog.show(context, bundle, "for_Sign_Reward_Video")
                    response?.apply {
                        body?.apply {
                            data?.apply {
                                if (!fromBigSign) {
                                    SignStatistics.report(mTaskUiBean, state, "ACTION_TYPE_A", true, actionAB)
                                }
                            }
                        }
                    }
                }
                ACTION_TYPE_B -> {
                    // Without a bean, flow B returns from onSuccess entirely, so the adapter
                    // update at the end is skipped as well.
                    mTaskUiBean?:return
                    response?.apply {
                        mTaskUiBean?.apply {
                            // Progress and total from the response are copied into the bean before
                            // it goes to SignRewardDialog. body.data is read here without a null
                            // check.
                            signProgress = body.data.signProgress
                            signTotal = body.data.signTotal
                        }
                    }

                    mTaskUiBean?.apply {
                        signList.auto = auto
                    }

                    // The cast needs the view to be inflated with an Activity context.
                    SignRewardDialog.show(context as Activity, 132, 1, mTaskUiBean)

                    response?.apply {
                        body?.apply {
                            data?.apply {
                                if (!fromBigSign) {
                                    SignStatistics.report(mTaskUiBean, state, "ACTION_TYPE_B", true, actionAB)
                                }
                            }
                        }
                    }
                }
            }

            mAdapter?.apply {
                if (mDatas == null) {
                    return
                }

                // today.day is 1-based and is clamped to a valid index. Example: day 0 gives index
                // 0, and day 9 with 7 items gives index 6.
                val sdb = mDatas!!.get(Math.min(Math.max(0, mTaskUiBean!!.signList.today.day - 1), mDatas!!.size - 1))
                sdb.state = ITaskSignView.SignState.STATE_COLD_DOWN
                // Today's item ends in STATE_IDLE_2, the follow-up reward state, and the list is
                // redrawn.
                sdb?.apply {
                    state = ITaskSignView.SignState.STATE_IDLE_2
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Written by sign() before each request, and read in onSuccess.
         */
        var auto: Boolean = false

        override fun onFailure(e: NetException?) {
        }

    }

    /**
     * One instance is shared by sign() and onSigned, including its auto field.
     */
    private var javaBeanCallback = CallBack()


    /**
     * Holds the coin count, the action button and the tip label of one day item.
     */
    open class MViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var gold_num: TextView
        var gold_action_btn: TextView
        var gold_action_tip: TextView

        init {
            gold_num = itemView.findViewById(R.id.gold_num)
            gold_action_btn = itemView.findViewById(R.id.gold_action_btn)
            gold_action_tip = itemView.findViewById(R.id.gold_action_tip)
        }
    }


    /**
     * Adapter for the day items. mDatas is replaced by updateWithData, and clicks go to
     * mOnClickListener together with the item's bean stored as a tag.
     */
    inner class MAdapter : RecyclerView.Adapter<MViewHolder>() {
        var mDatas: ArrayList<ITaskSignView.SignDayBean>? = null
        var mOnClickListener: View.OnClickListener? = null
        var layoutInflater: LayoutInflater? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.context)
            }

            // The layout is fixed when the holder is created. Flow A inflates item_layout_b; any
            // other actionAB value inflates item_layout_a.
            val view = layoutInflater!!.inflate(if (actionAB == ACTION_TYPE_A) R.layout.bb_task_sign_item_layout_b else R.layout.bb_task_sign_item_layout_a, parent, false)

            return MViewHolder(view)
        }


        override fun getItemCount(): Int {
            return if (mDatas == null) 0 else mDatas!!.size
        }

        override fun onBindViewHolder(holder: MViewHolder, position: Int) {

            val dayBean = mDatas?.get(position)
            // A width above 0 comes from initDatas and splits the strip evenly between the items.
            if (itemWidth > 0) {
                holder.itemView.layoutParams.width = itemWidth
            }

            if (dayBean != null) {
                // gold_num gets the reward but is then hidden. Only the flow-A STATE_IDLE_2 and
                // the STATE_COLD_DOWN branches make it visible again.
                holder.gold_num.text = dayBean.reward.toString()
                mOnClickListener?.apply {
                    holder.itemView.setTag(R.id.adapter_tag_id_data, dayBean)
                    holder.itemView.setOnClickListener(this)
                }

                holder.gold_num.visibility = View.GONE
                holder.gold_action_btn.text = dayBean.gold.toString() // 金币按钮数字
                // Cancels the animations last held in coolAni and jumpAni before starting one for
                // this item, so those fields only refer to the latest IDLE_2 and IDLE items bound.
                startCoolAni(holder.gold_action_btn, dayBean.state)

                // The colour is reset on every bind because holders are recycled. Only
                // STATE_FUTURE sets a different colour.
                holder.gold_action_btn.setTextColor(ContextCompat.getColor(holder.gold_action_btn.context, R.color.color_black_55))
                when (dayBean.state) {
                    // In flow A the button shows the play icon with "+reward" beside it. In flow B
                    // it shows the gold count on the coin icon.
                    ITaskSignView.SignState.STATE_IDLE_2 -> {
                        if (actionAB == ACTION_TYPE_A) { // A
                            holder.gold_action_btn.setBackgroundResource(R.mipmap.bb_task_play_normal)
                            holder.gold_num.visibility = View.VISIBLE
                            holder.gold_action_btn.text = ""
                            holder.gold_num.text = "+" + dayBean.reward
                        } else {
                            holder.gold_action_btn.text = dayBean.gold.toString()
                            holder.gold_action_btn.setBackgroundResource(R.mipmap.bb_task_coin_normal)
                        }
                        holder.gold_action_tip.text = "继续领"
                        holder.gold_num.isSelected = false
                        holder.gold_action_tip.isSelected = true
                    }
                    ITaskSignView.SignState.STATE_IDLE -> {
                        holder.gold_action_btn.setBackgroundResource(R.mipmap.bb_task_coin_normal)
                        holder.gold_action_tip.text = dayBean.day.toString() + "天"
                        holder.gold_action_tip.isSelected = false
                        // position is 0-based and today.day is 1-based. Example: position 2 is day
                        // 3, which gets the sign label instead of the day label.
                        if (position + 1 == mTaskUiBean!!.signList.today.day) {
                            holder.gold_action_tip.text = "签到"
                        }
                    }
                    ITaskSignView.SignState.STATE_EXPIRE -> {
                        holder.gold_action_btn.setBackgroundResource(R.mipmap.bb_task_coin_pressed)
                        holder.gold_action_tip.text = dayBean.day.toString() + "天"
                        holder.gold_action_tip.isSelected = true
                        if (position + 1 == mTaskUiBean!!.signList.today.day) {
                           holder.gold_action_tip.text = "明天领"
                        }
                    }
                    // Binding a cool-down item starts, or restarts, the shared countdown timer for
                    // it.
                    ITaskSignView.SignState.STATE_COLD_DOWN -> {
                        holder.gold_action_tip.isSelected = true
                        holder.gold_num.isSelected = true
                        holder.gold_num.visibility = View.VISIBLE
                        holder.gold_action_btn.text = ""
                        holder.gold_num.text = "+" + dayBean.reward
                        holder.gold_action_btn.setBackgroundResource(R.mipmap.bb_task_play_pressed)
                        //倒计时
                        startCoolDown(dayBean, holder)
                    }
                    ITaskSignView.SignState.STATE_FUTURE -> {
                        holder.gold_action_btn.setBackgroundResource(R.mipmap.bb_task_coin_normal)
                        holder.gold_action_tip.text = dayBean.day.toString() + "天"
                        holder.gold_action_tip.isSelected = false
                        holder.gold_action_btn.setTextColor(ContextCompat.getColor(holder.gold_action_btn.context, R.color.color_975015))
                    }
                    else -> {
                    }
                }
            }

        }


        /**
         * Reads countdown in seconds from the bean's checkInAds and clamps negatives to 0.
         * Example: 90 gives a 90000 ms timer ticking every 1000 ms. The tick and finish delegates
         * hold the holder only weakly.
         */
        private fun startCoolDown(dayBean: ITaskSignView.SignDayBean, holder: MViewHolder) {
            val bean = mTaskUiBean
            bean?.apply {
                if (configs == null) {
                    return
                }

                // Reads the bean's own checkInAds, whose countdown sycUiOnStateChange updates
                // after a watch.
                if (configs.checkInAds == null) {
                    return
                }

                // The value comes from the bean's own checkInAds, which sycUiOnStateChange updates
                // after a watch, so binding again starts from the latest countdown.
                val cooldown = Math.max(0L, configs.checkInAds.countdown)

                mCoinCountDownTimer?.apply {
                    cancel()
                }

                mCoinCountDownTimer = CountDownTimerUtils().setMillisInFuture(cooldown * 1000)
                        .setCountDownInterval(1000L)
                        .setTickDelegate(MyTickDelegate(holder))
                        .setFinishDelegate(MyFinishDelegate(holder, dayBean, this@TaskSignViewImpl))
                        .create()
                mCoinCountDownTimer?.start()
            }
        }
    }


    /**
     * The animations are started again each time the view returns to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttached()
        restart()
    }

    /**
     * Unregisters events, releases the user model and cancels the item animations.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDettached()
        stopCoolAni()
    }

    private fun stopCoolAni() {
        coolAni?.apply {
            cancel()
        }
        jumpAni?.apply {
            cancel()
        }
    }


    /**
     * reset() followed by start() replays the held animations from the beginning. It is used after
     * attach and on onExtended.
     */
    private fun restart() {
        coolAni?.apply {
            reset()
            start()
        }
        jumpAni?.apply {
            reset()
            start()
        }
    }


    /**
     * The view's tag records whether an animation was started for it: true for STATE_IDLE_2 and
     * STATE_IDLE, false for every other state.
     */
    private fun startCoolAni(view: View, signState: ITaskSignView.SignState) {
        coolAni?.cancel()
        jumpAni?.cancel()
        view.clearAnimation()
        view.tag = false
        when(signState) {
            ITaskSignView.SignState.STATE_IDLE_2 -> {
                view.tag = true
                coolAni = AnimationTaskSign.startCoolAni(view)
            }

            ITaskSignView.SignState.STATE_IDLE -> {
                view.tag = true
                jumpAni = AnimationTaskSign.startJumpAni(view)
            }
            else -> {
            }
        }
    }

    /**
     * Whether the most recent successful sign was automatic. It starts false.
     */
    var state: Boolean = false


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginEvent(userLoginEvent: UserLoginEvent) {
        // Only states 0x0 and 0x3 cancel the countdown; any other state is ignored.
        when (userLoginEvent.state) {
            0x0 -> {
                mCoinCountDownTimer?.apply {
                    cancel()
                }
            }

            0x3 -> {
                mCoinCountDownTimer?.apply {
                    cancel()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskCenterEvent(event: TaskCenterEvent) {
        // Switching to the task tab tries an automatic sign when not yet signed, still subject to
        // sign()'s config, login and allowAutoSign checks.
        if (event.isCurrentChange2TaskTab) {
            if (!UserModel.getInstance().isSigned()) {
                sign(KgUserInfo.getInstance().userId, true)
            }
        } else {
            if (KgUserInfo.getInstance().isVerified) {
                if (KgUserInfo.getInstance().isVerified && !UserModel.getInstance().isSigned()) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSycInfo(event: SycInfoEvent) {
        if (event.parentHash != hashCode()) {
            return
        }
        val extra = event.extra
        // The is-check also rejects null, so only a RewardVideoAdNode reaches sycUiOnStateChange.
        if (extra == null || extra !is RewardVideoAdNode) {
            return
        }
        sycUiOnStateChange(extra)
    }

    /**
     * Shows the reward dialog for the watched video with "from" 132, then updates today's item
     * from the same node.
     */
    override fun onWatchSucess(videoAdNode: RewardVideoAdNode, fromSource: Int, pageFromSource: Int) {
        mTreasureBoxCallback?.apply {
            onReceiveCoinFromTreasureBox()
        }

        val bundle = Bundle()
        bundle.putParcelable("data", videoAdNode)
        bundle.putInt("from", 132)

        RedPacketRewardNewDialog.show(context, bundle, "for_watch_vieo")
        sycUiOnStateChange(videoAdNode)
    }

    /**
     * Today's item is located with the same clamped index as in CallBack.onSuccess.
     */
    private fun sycUiOnStateChange(node: RewardVideoAdNode) {
        mAdapter?.apply {
            if (mDatas == null) {
                return
            }

            val sdb = mDatas?.get(Math.min(Math.max(0, mTaskUiBean!!.signList.today.day - 1), mDatas!!.size - 1))
            if (sdb == null) {
                return
            }

            // Node status 2 makes today's item expired; any other status puts it into cool-down,
            // which starts the countdown on the next bind.
            if (node.status == 2) {
                sdb.state = ITaskSignView.SignState.STATE_EXPIRE
            } else {
                sdb.state = ITaskSignView.SignState.STATE_COLD_DOWN
            }
            // parseInt throws NumberFormatException when nextCoin is not a number, and the same
            // applies to coin below.
            sdb.reward = Integer.parseInt(node.nextCoin)

            mTaskUiBean!!.configs.checkInAds.finish = node.type
            mTaskUiBean!!.configs.checkInAds.countdown = node.countdown.toLong()
            // The refresh runs inside this block, so when RedPacketConfiguration has no checkinAds
            // the item data changes without notifyDataSetChanged.
            RedPacketConfiguration.getInstance().checkinAds?.apply {
                // RedPacketConfiguration's checkinAds gets the same countdown.
                this.countdown = node.countdown.toLong()
                this.gold = Integer.parseInt(node.coin)

                notifyDataSetChanged()
            }
        }
    }



    /**
     * A failed ad request hands control to the parent task view with updateTaskIndex(1).
     */
    override fun onWatchFailure(exception: NetException) {
        mTaskView?.apply {
            updateTaskIndex(1)
        }
    }


    /**
     * Reports nothing until a bean exists. "type" is 3 when the last sign was automatic and 4
     * otherwise, including before any sign.
     */
    override fun statisticShow() {
        mTaskUiBean?.apply {
            val eventMap = LinkedHashMap<String, String>()
            eventMap.put("from", "1")
            eventMap.put("login", if (KgUserInfo.getInstance().isVerified) "1" else "0")

            eventMap.put("type", if (state) "3" else "4")
            eventMap.put("module", "1")
            eventMap.put("taskId", configs.checkInAds.taskId)
            StatisticsReporter.reportEventWithMap("red_in_native_show", eventMap)
        }
    }

    /**
     * A weak reference keeps a running timer from holding the holder. Example: 65000 ms left
     * becomes 65 seconds, formatted by DataUtils.
     */
    open class MyTickDelegate(vh: MViewHolder) : CountDownTimerUtils.TickDelegate {
        private val mVh: WeakReference<MViewHolder> = WeakReference(vh)

        override fun onTick(key: String?, pMillisUntilFinished: Long) {
            mVh.get()?.apply {
                gold_action_tip.text = DataUtils.convertSecondsToTime(pMillisUntilFinished / 1000, false)
            }
            return
        }
    }

    /**
     * On finish, moves the item to STATE_IDLE_2 and draws it the way flow A binds that state. The
     * state change only happens while the holder is still reachable.
     */
    open class MyFinishDelegate(vh: MViewHolder, data: ITaskSignView.SignDayBean,
        targertView: TaskSignViewImpl)
        : CountDownTimerUtils.FinishDelegate {
        private val mVh: WeakReference<MViewHolder> = WeakReference(vh)
        private val mData: ITaskSignView.SignDayBean = data

        private val mTargetView: WeakReference<TaskSignViewImpl> = WeakReference(targertView)

        override fun onFinish(key: String?) {

            mVh.get()?.apply {
                mData.state = ITaskSignView.SignState.STATE_IDLE_2
                gold_action_btn.setBackgroundResource(R.mipmap.bb_task_play_normal)
                gold_num.visibility = View.VISIBLE
                gold_action_btn.text = ""
                gold_num.isSelected = false
                gold_action_tip.isSelected = true
                gold_action_tip.text = "继续领"

                mTargetView.get()?.apply {
                    // Goes through the outer view so the finished item's animation is tracked in
                    // coolAni like a freshly bound one.
                    startCoolAni(gold_action_btn, mData.state)
                }
            }
        }
    }


    /**
     * The bean comes from the tag set in onBindViewHolder. An IDLE_2 item opens the sign dialog in
     * flow B or requests an ad in flow A; an IDLE item starts a manual sign, which skips the
     * allowAutoSign gate.
     */
    override fun onClick(view: View?) {
        view?.apply {
            val sdb = getTag(R.id.adapter_tag_id_data) as ITaskSignView.SignDayBean

            when (sdb.state) {
                ITaskSignView.SignState.STATE_IDLE_2 -> {
                    if (actionAB == ACTION_TYPE_B) {
                        SignRewardDialog.show(this@TaskSignViewImpl.context as Activity, 132, 1, mTaskUiBean)
                        SignStatistics.report(mTaskUiBean, false, "ACTION_TYPE_B", false, actionAB)
                    } else if (actionAB == ACTION_TYPE_A) {
                        videoPresenter?.requestAd(1)
                        SignStatistics.report(mTaskUiBean, false, "ACTION_TYPE_A", false, actionAB)
                    }
                }
                ITaskSignView.SignState.STATE_IDLE -> {
                    //手动签到
                    sign(KgUserInfo.getInstance().userId, false)
                }
                else -> {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketConfigUpdate(event: RedPacketConfigUpdateEvent) {
        if (event.flag == 2 && allowAutoSign) {
            if (RedPacketConfiguration.getInstance().signText.status != 1) {
                if (RedPacketConfiguration.getInstance().signText.status == 2) {
                }
            }
        }
    }

    override fun onHiddenChanged(hiden: Boolean) {

    }


    /**
     * Creates the adapter and the horizontal layout manager, gives the top part a reference to
     * this view, and routes item clicks here. Before this runs, updateWithData stores data without
     * building the list.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mAdapter = MAdapter()
        findViewById<RecyclerView>(R.id.content_for_task).apply {
            adapter = mAdapter
        }

        findViewById<RecyclerView>(R.id.content_for_task).apply {
            layoutManager = LinearLayoutManager(this@TaskSignViewImpl.context, LinearLayoutManager.HORIZONTAL, false)
        }

        findViewById<TaskSignPartTopView>(R.id.sign_top_part).apply {
            setTaskImpl(this@TaskSignViewImpl)
        }

        mAdapter?.apply {
            mOnClickListener = this@TaskSignViewImpl
        }
    }

    /**
     * Builds items for keys "1" to "7" of signList.list and skips missing keys. Days before today
     * are expired and days after it are future. Example: today.day 3, status 1, flow B, progress
     * 40 gives days 1–2 STATE_EXPIRE, day 3 STATE_IDLE_2 and days 4–7 STATE_FUTURE.
     */
    private fun initDatas(): java.util.ArrayList<ITaskSignView.SignDayBean> {
        val datas: java.util.ArrayList<ITaskSignView.SignDayBean> = java.util.ArrayList<ITaskSignView.SignDayBean>()
        var dayBean: ITaskSignView.SignDayBean? = null

        val taskBean = mTaskUiBean
        taskBean?.signList?.let { signList ->
            (1..7).forEach { day ->
                val node = signList.list[day.toString()]
                if (node != null) {
                    var coins = node.reward
                    val curState: ITaskSignView.SignState = if (signList.today.day == day) {
                        if (signList.today.status == 0) {// unsigned
                            // Side effect: an unsigned today is the only case that re-enables
                            // automatic signing.
                            allowAutoSign = true
                            ITaskSignView.SignState.STATE_IDLE
                        } else if (actionAB == ACTION_TYPE_A) {
                            // Flow A reads signList.configs.checkInAds here, which is separate
                            // from the configs that updateWithData checked. Status 3 with a
                            // countdown left means cool-down, status 0 or 1 means the reward is
                            // available, and anything else means expired.
                            if (signList.configs.checkInAds.status == 3
                                    && signList.configs.checkInAds.countdown > 0L) {
                                coins = signList.configs.checkInAds.gold
                                ITaskSignView.SignState.STATE_COLD_DOWN
                            } else if (signList.configs.checkInAds.status == 1 ||
                                    signList.configs.checkInAds.status == 0) {
                                if (signList.configs != null && signList.configs.checkInAds != null) {
                                    coins = signList.configs.checkInAds.gold
                                }
                                ITaskSignView.SignState.STATE_IDLE_2
                            } else {
                                ITaskSignView.SignState.STATE_EXPIRE
                            }
                        } else { // ACTION_TYPE_B
                            // Flow B treats a signProgress of 100 as finished for today.
                            if (taskBean.signProgress == 100) {
                                ITaskSignView.SignState.STATE_EXPIRE
                            } else {
                                ITaskSignView.SignState.STATE_IDLE_2
                            }
                        }
                    } else {
                        if (day < signList.today.day)
                            ITaskSignView.SignState.STATE_EXPIRE
                        else
                            ITaskSignView.SignState.STATE_FUTURE
                    }
                    dayBean = ITaskSignView.SignDayBean(day, coins, curState)
                    // Every item's reward is then set to the bean's checkInAds.gold, whatever
                    // coins were passed to the constructor.
                    dayBean?.reward = mTaskUiBean!!.configs.checkInAds.gold
                }

                dayBean?.apply {
                    datas.add(this)
                }
                // 重置对象
                dayBean = null
            }
        }

        apply {
            if (datas.size > 0) {
                // Integer division of the screen width minus 32 dp. Example: 1080 px wide, 32 dp =
                // 96 px at density 3, 7 items gives 984 / 7 = 140 px.
                itemWidth = (UIUtils.getScreenWidth(context) - UIUtils.dipToPx(context, 32)) / datas.size
            }
        }
        return datas
    }

    /**
     * Registers this view's ON_PAUSE, ON_RESUME and ON_DESTROY handlers and passes the same
     * lifecycle to the top part.
     */
    fun bindLifeCycle(cycleOwner: Lifecycle) {
        cycleOwner.addObserver(this)
        findViewById<TaskSignPartTopView>(R.id.sign_top_part)?.bindLifeCycle(cycleOwner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Log.e("test","ON_PAUSE")
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Log.e("test","ON_RESUME")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.e("test","onDestroy")
        // Unregisters the video presenter when the owning lifecycle is destroyed.
        videoPresenter?.apply {
            unregister()
        }
    }

    /**
     * Adds this view and, through the top part, its own callbacks to the caller's list, so
     * onExtended and onColleged can reach them.
     */
    fun bindLifeCycleCallBack(list: ArrayList<ILIfeCycleView>?) {
        list?.apply {
            add(this@TaskSignViewImpl)
        }
        findViewById<TaskSignPartTopView>(R.id.sign_top_part).bindLifeCallback(list)
    }


    /**
     * Replays the item animations when the area is expanded.
     */
    override fun onExtended() {
        restart()
    }

    /**
     * Collapsing the area cancels the animations, the same as on detach.
     */
    override fun onColleged() {
        stopCoolAni()
    }
}
