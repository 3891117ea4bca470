/*
 * A small loading dialog that carries out one reward task. It reads the task id, source and an
 * optional task node from its arguments, or asks the presenter for the node when none was passed.
 * callBackItemClickEventTask then routes the task: to login first, to a direct task action, to a
 * home tab, or to the task place. Lifecycle order drives the flow. onCreateView registers with
 * EventBus and parses the arguments; onResume runs the first routing or handles a RewardTaskEvent
 * caught while another page was open; onPause dismisses unless a jump has just started. Reward
 * fetch results come back through onAddTaskFetch, which caches the reward and opens the task
 * place.
 */
package com.kg.v1.task_center

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import appcontext.AppContextHolder
import com.lanveto.player.R
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import com.pelteno.prompt.PromptManager
import com.kg.v1.SimpleFragmentActivity
import com.kg.ad.applist.AppsStatisticBusiness
import com.kg.v1.ads.utils.SchemeJumpHelper
import com.kg.east.EastTaskStatistic
import com.kg.v1.eventbus.RewardTaskEvent
import com.kg.v1.eventbus.RewardTaskStatusEvent
import com.kg.v1.model.BbRewardGoldNode
import com.kg.v1.redpacket.RedPacketLoginActivity
import com.kg.v1.task_center.common.TaskBusinessHelp
import com.kg.v1.task_center.presenter.TaskTransitionPresenter
import app.config.GlobalConfig2
import app.taskcenter.TaskTransitionContract
import event.UserLoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.net.NetworkUtils
import video.yixia.tv.lab.system.UIUtils
import video.yixia.tv.lab.utils.IntentUtils

class TaskTransitionDialog : DialogFragment(), TaskTransitionContract {

    companion object {

        /**
         * The incoming arguments and the bundles handed on to the task place use this same key, so
         * the task place reads the id under the same name.
         */
        private const val PARAMS_TASK_ID = "taskId"
        private const val PARAMS_TASK_SOURCE = "taskSource"
        private const val PARAMS_TASK_NODE_BEAN = "taskNode"
        private const val TAG_DIALOG = "TAG_TaskTransitionDialog"

        /**
         * Shows the transition over a FragmentActivity that is still open, with bundle (taskId,
         * taskSource...) as its arguments; from any other context, or from a page that is closing
         * (a reward ad's page closes once its ad shows, before the ad is closed), the task place
         * opens with the bundle.
         */
        @JvmStatic
        fun showTransition(context: Context, bundle: Bundle?) {
            // A finishing activity would lose the added fragment, so in that case the task place
            // is opened instead.
            if (context is FragmentActivity && !context.isFinishing) {
                val dialog = TaskTransitionDialog()
                dialog.arguments = bundle
                // commitAllowingStateLoss lets the add go through even after the activity saved
                // its state, instead of throwing.
                context.supportFragmentManager.beginTransaction().add(dialog, TAG_DIALOG).commitAllowingStateLoss()
            } else {
                enterTaskPlace(context, bundle)
            }
        }

        /**
         * 跳转到任务中心
         */
        fun enterTaskPlace(context: Context, bundle: Bundle?) {
            // Reads the config value with a default of 1. Only when it equals 2 is the bundle
            // handed to FeedPlayerManager with showTab 6; otherwise an activity is started.
            if (2 == GlobalConfig2.getInstance().getInt("bobo.homepage.tab.config", 1)) {
                // When the caller passes a bundle, it is modified in place; when null, a fresh one
                // is made so showTab can be added.
                val dataBundle: Bundle = bundle ?: Bundle()
                dataBundle.putInt("showTab", 6);
                FeedPlayerManager.getInstance().saveInstanceState(context, dataBundle)
            } else {
                SimpleFragmentActivity.startFragmentActivity(context, 74508, bundle);
            }
        }
    }


    //工作handler
    private class WorkHandler : Handler(Looper.getMainLooper())

    /**
     * Its queue is cleared in onDestroyView, so nothing posted to it runs once the view is gone.
     */
    private val mWorkHandler = WorkHandler()

    /**
     * 任务ID
     */
    private var mTaskId: String? = null

    /**
     * 任务来源
     */
    private var mTaskSource: Int = 0

    /**
     * 任务节点
     */
    private var mTaskNodeBean: TaskNodeBean? = null

    /**
     * 任务推送事件
     */
    private var mRewardTaskEvent: RewardTaskEvent? = null

    /**
     * Created in onCreateView before any request is made; it reports back through
     * onObtainTaskDetails and onAddTaskFetch.
     */
    private lateinit var mPresenter: TaskTransitionPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_Common)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fixes the window at 172 x 150 dp around the loading layout; the dialog window already
        // exists at this point.
        dialog?.window?.setLayout(UIUtils.dipToPx(context, 172), UIUtils.dipToPx(context, 150))
        // Passing 0 turns off the window's enter and exit animation.
        dialog?.window?.setWindowAnimations(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView, so events reach the dialog only while its
        // view exists.
        EventBus.getDefault().register(this)
        arguments?.apply {
            mTaskId = IntentUtils.getStringExtra(this, PARAMS_TASK_ID)
            mTaskSource = IntentUtils.getIntExtra(this, PARAMS_TASK_SOURCE, 0)
            mTaskNodeBean = getParcelable(PARAMS_TASK_NODE_BEAN)
            mTaskNodeBean?.apply {
                // An explicit taskId argument wins; the node's id only fills in a null or blank
                // one.
                if (mTaskId.isNullOrBlank()) {
                    mTaskId = taskId
                }
            }
            // When a node was passed, no server fetch is made; the first onResume routes it
            // directly.
            onlyTransition = (mTaskNodeBean != null)
        }
        mPresenter = TaskTransitionPresenter(attachActivity, this)

        // With no id from either source, a toast is shown and the dialog dismisses itself,
        // although the layout is still inflated and returned.
        if (mTaskId.isNullOrEmpty()) {
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "参数错误")
            finish()
        } else if (mTaskNodeBean == null) {
            // The fetched node arrives later in onObtainTaskDetails.
            obtainTaskDetails()
        }
        return inflater.inflate(R.layout.bb_common_dialog_loading, container, false)
    }

    /**
     * A one-shot flag: true only until the first onResume consumes it.
     */
    private var onlyTransition = false

    override fun onResume() {
        super.onResume()
        // Set when a "read" task with openType 1 was launched; coming back to this dialog ends
        // that tracked session.
        if (appStyleStatistic) {
            AppsStatisticBusiness.instance.onExit();
        }
        if (onlyTransition) {
            // Cleared first, so every later resume takes the reward-event branch instead of
            // routing again.
            onlyTransition = false
            callBackItemClickEventTask(mTaskNodeBean!!)
        } else {
            // TaskBusinessHelp decides what to do with the captured event and calls
            // dealWithTaskEventImpl. The event is cleared afterwards so the same one is never
            // handled twice.
            TaskBusinessHelp.dealWithTaskEvent(mRewardTaskEvent, mTaskNodeBean, this::dealWithTaskEventImpl)
            mRewardTaskEvent = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Drops any pending work on the main-looper handler.
        mWorkHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 服务器获取任务详情
     */
    private fun obtainTaskDetails() {
        mPresenter.requestObtainTaskDetails(mTaskId!!)
    }

    /**
     * 服务器获取任务详情回调
     */
    override fun onObtainTaskDetails(bSuccess: Boolean, data: TaskNodeBean?) {
        // The reply can arrive after the dialog was dismissed; it is ignored then.
        if (isAdded) {
            if (!bSuccess) {
                // The failure toast differs only by whether a network is available; either way the
                // dialog closes.
                if (NetworkUtils.isNetworkAvailabe(AppContextHolder.getAppContext())) {
                    PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "获取任务详情失败")
                } else {
                    PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "网络未链接")
                }
                finish()
            } else {
                mTaskNodeBean = data
                // On success, routing starts at once with the fetched node.
                callBackItemClickEventTask(data!!)
            }
        }
    }

    /**
     * 领取任务奖励结果回调
     */
    override fun onAddTaskFetch(bSuccess: Boolean, taskId: String, giftData: BbRewardGoldNode?) {
        if (isAdded) {
            var dataBundle = Bundle()
            dataBundle.putString(PARAMS_TASK_ID, taskId)
            // notJumpTask is set to true whether or not the fetch succeeded.
            dataBundle.putBoolean("notJumpTask", true)
            var resultGift: BbRewardGoldNode? = giftData
            if (bSuccess) {
                // When the server sends no gift, one is built from the node. For example,
                // rewardGold 50 gives reward text "+50" followed by the coin suffix.
                if (resultGift == null) {
                    resultGift = BbRewardGoldNode()
                    resultGift.setRewardText("+${mTaskNodeBean!!.rewardGold}金币")
                    resultGift.setTitle("恭喜获得")
                    resultGift.setContent("任务奖励领取成功")
                    resultGift.setButtonText("继续赚钱")
                    resultGift.setTaskId(taskId)
                }
                //缓存奖励实体
                TaskRewardCache.cacheReward(resultGift)
                //页面跳转前，更新任务状态
                EventBus.getDefault().post(RewardTaskStatusEvent(taskId, 2, resultGift, hashCode()))
            }
            //直接进入任务主页
            enterTaskPlace(attachActivity, dataBundle)
            // The dialog closes after the task place opens, whatever the result.
            finish()
        }
    }

    /**
     * 任务奖励通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRewardTaskEvent(rewardTaskEvent: RewardTaskEvent) {
        // The event is kept only if it comes for the hosting activity and matches the current
        // node's task id. It is stored, not acted on, until the next onResume.
        if (rewardTaskEvent.parentActivityHashCode == attachActivity.hashCode()) {
            mTaskNodeBean?.let {
                if (it.taskId == rewardTaskEvent.taskId) {
                    mRewardTaskEvent = rewardTaskEvent
                }
            }
        }
    }

    /**
     * 通知服务器任务进度
     */
    private fun notifyServerTaskProgress(tskId: String, params: MutableMap<String, Any?>) {
        mPresenter.addTaskFetch(tskId, params)
    }

    /**
     * Set at each routing so the pause caused by the page just launched does not dismiss the
     * dialog. The first pause consumes it; any other pause dismisses.
     */
    private var mNeedIgnoreOnPause = false

    /**
     * Set when the login page is opened. Afterwards each login event either routes the node again
     * (state 0) or dismisses the dialog (any other state).
     */
    private var waitUserLogin = false

    /**
     * 登录状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginEvent(userLoginEvent: UserLoginEvent) {
        if (waitUserLogin) {
            when (userLoginEvent.state) {
                0 -> {
                    mTaskNodeBean?.let { callBackItemClickEventTask(it) }
                }
                else -> {
                    finish()
                }
            }
        }
    }

    private var appStyleStatistic = false

    /**
     * 分发任务执行流程
     *
     * @param taskNodeBean 任务节点
     */
    private fun callBackItemClickEventTask(taskNodeBean: TaskNodeBean) {
        //跳转开始
        mNeedIgnoreOnPause = true
        val userInfo = KgUserInfo.getInstance()
        // A node's notLogin flag skips this; otherwise routing stops here and resumes from
        // onUserLoginEvent.
        if (!userInfo.isVerified && !taskNodeBean.notLogin) {
            waitUserLogin = true
            //所有未登录业务，统统先登录
            RedPacketLoginActivity.start(attachActivity, false, 6, null)
            return
        }
        when {
            // The listed ids run the task action directly and close the dialog.
            taskNodeBean.taskId == "45" || taskNodeBean.taskId == "46" || taskNodeBean.taskId == "55" -> {
                TaskJump.startTaskAction(activity, taskNodeBean)
                finish()
            }
            // Task "96" goes to a home tab only while its status is 0. The statistic is reset and
            // given the node before the tab switch.
            taskNodeBean.taskId == "96" && taskNodeBean.status == 0 -> {
                EastTaskStatistic.instance.reset();
                EastTaskStatistic.instance.taskNodeBean = taskNodeBean
                var bundle = Bundle();
                bundle.putInt("showTab", 11);
                FeedPlayerManager.getInstance().saveInstanceState(context, bundle)
                finish();
            }
            else -> {
                // Listed ids always go to the task place instead of their own jump URL.
                var needJump = taskNodeBean.taskId == "15" || taskNodeBean.taskId == "76"
                        || taskNodeBean.taskId == "75" || taskNodeBean.taskId == "72"
                        || taskNodeBean.taskId == "55" || taskNodeBean.taskId == "61"
                        || taskNodeBean.taskId == "21" || taskNodeBean.taskId == "3";
                if (!needJump) {
                    // An empty jumpURL also sends the task to the task place.
                    needJump = TextUtils.isEmpty(taskNodeBean.jumpURL)
                    if (!needJump) {
                        // A "read" task with openType 1 stays on its own URL and starts app
                        // statistics; "app" and "liteApp" tasks with a URL still go to the task
                        // place.
                        if (taskNodeBean.type == "read" && taskNodeBean.openType == 1) {
                            appStyleStatistic = true
                            AppsStatisticBusiness.instance.onEnter();
                        } else if (taskNodeBean.type == "app" || taskNodeBean.type == "liteApp") {
                            needJump = true;
                        }
                    }
                }
                if (needJump) {
                    //跳转到任务中心
                    var dataBundle = Bundle()
                    dataBundle.putString(PARAMS_TASK_ID, taskNodeBean.taskId)
                    // For example, status 0 gives notJumpTask false, and any other status gives
                    // true.
                    dataBundle.putBoolean("notJumpTask", taskNodeBean.status != 0)
                    enterTaskPlace(attachActivity, dataBundle)
                    finish()
                } else {
                    // For a new-page URL the statistic tracks the node and the dialog closes.
                    // Otherwise the dialog stays to catch the reward event when the user comes
                    // back.
                    var bNeedFinish = SchemeJumpHelper.isNewPageUrl(taskNodeBean.jumpURL)
                    if (bNeedFinish) {
                        EastTaskStatistic.instance.reset();
                        EastTaskStatistic.instance.taskNodeBean = taskNodeBean
                    }
                    TaskJump.startTaskAction(activity, taskNodeBean)
                    if (bNeedFinish) {
                        finish()
                    }
                }
            }
        }

    }

    /**
     * 处理任务事件具体实现
     */
    private fun dealWithTaskEventImpl(doWhatType: Int, taskId: String?, collectParams: MutableMap<String, Any?>?, duration: Int) {
        // Type 1 sends progress to the server, with the result arriving in onAddTaskFetch; type 2
        // does nothing; any other value opens the task place.
        when (doWhatType) {
            1 -> {//通知事件
                notifyServerTaskProgress(taskId!!, collectParams!!)
            }
            2 -> {//不做处理

            }
            else -> {//直接进入任务主页
                var dataBundle = Bundle()
                // For source 243 the bundle stays empty, so the task place opens without a task
                // id.
                if (mTaskSource != 243) {
                    dataBundle.putString(PARAMS_TASK_ID, taskId)
                    dataBundle.putBoolean("notJumpTask", true)
                }
                enterTaskPlace(attachActivity, dataBundle)
                finish()
            }
        }
    }

    private fun finish() {
        // Allowing state loss means a dismiss after the state is saved does not throw.
        dismissAllowingStateLoss()
    }

    /**
     * Gives the host activity as non-null; it is read only from lifecycle methods and callbacks
     * while the dialog is attached.
     */
    private val attachActivity: Activity
        get() = activity!!

    override fun onPause() {
        super.onPause()
        // A pause that is not caused by a jump just started closes the dialog.
        if (mNeedIgnoreOnPause) {
            mNeedIgnoreOnPause = false
        } else {
            finish()
        }
    }

}
