/*
 * A task-mode news pager that counts news views toward a task and keeps a bottom progress bar
 * running in other activities. handleEastEvent updates the pager's own TaskProgressView from
 * EastTaskStatistic. On the first event it registers an ActivityHook on the Application, and while
 * the SDK channel is in use it arms that hook. The armed hook adds a TaskProgressView to the next
 * started activity and pauses or resumes its countdown with that activity, writing the remaining
 * time back to EastTaskStatistic. While the task is unfinished, a back press asks for confirmation
 * before the activity finishes.
 */
package com.kg.east

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelteno.prompt.ConfirmDialog
import com.kg.v1.eventbus.EastEvent
import com.kg.v1.webview.TaskProgressView
import java.lang.ref.WeakReference
import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.lab.system.UIUtils

class TaskIndexPager : EastIndexPager() {

    private var taskId: String? = null

    private var hook: ActivityHook? = null


    override fun FromTabPage(): Boolean {
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initConfig()
    }

    private fun initConfig() {
        val arguments = arguments
        if (arguments != null) {
            // taskId becomes an empty string when the key is absent, and stays null when there are
            // no arguments at all.
            taskId = arguments.getString(KEY_TASK_ID, "")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.kg_float_player_viewpager_east_news_for_task
    }


    /**
     * Overridden as a no-op, so base-class requests to show or hide the bottom tab have no effect
     * here.
     */
    override fun showBottomTab(show: Boolean) {
        //do nothing
    }


    override fun handleEastEvent(eastEvent: EastEvent) {

        when {
            // Events 1 and 3 both go through onWatchNews and then redraw the progress view from
            // jumpCount; third-party SDK events also record a style-2 entry first. Nothing is
            // counted until both the pager and the progress view exist.
            eastEvent.event == 1 || eastEvent.event == 3 -> {
                if (viewPager != null && taskProgressView != null) {
                    if (eastEvent.isThirdSDK) {
                        EastTaskStatistic.instance.statisticStyle2Enter()
                    }
                    EastTaskStatistic.instance.onWatchNews()
                    taskProgressView?.configWithProgress(EastTaskStatistic.instance.jumpCount)
                }
            }
            eastEvent.event == 2 -> onClickObtainTaskReward()
        }
        // The hook is created and registered once per pager, on the first event, so later events
        // add no duplicate lifecycle callbacks; it keeps the pager only through a weak reference.
        if (hook == null) {
            hook = ActivityHook(context)
            hook!!.setParentRef(this)
            (context?.applicationContext as? Application)?.registerActivityLifecycleCallbacks(hook)
        }

        // The hook disarms itself in its next onActivityStarted, so each arming injects the
        // progress view into at most one activity.
        if (NewsChannelConfig.isUseSdk()) {
            hook?.trigerHook()
        }
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Registration used the application context, so removal has to use it as well.
        if(hook != null) {
            (context?.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(hook)
        }
    }

    override fun onBackPressed(): Boolean {
        // when(true) takes the first branch whose value is true: if whenExit shows the dialog, the
        // back press is consumed; otherwise the base class handles it.
        return when (true) {
            whenExit(true) -> true
            else ->             super.onBackPressed()

        }
    }


    private fun whenExit(shouldToast:Boolean):Boolean{
        val result:Boolean
        // Returns false, with no dialog, when no progress view is needed or the task is already
        // complete.
        if(!EastTaskStatistic.instance.isNeedShowTaskProgressView || taskProgressView.isTaskCompleted ){
            result = false
        }
        else{
            result = true
            ConfirmDialog.show(activity,"\u6e29\u99a8\u63d0\u793a","\u8fd8\u672a\u8fbe\u5230\u4f53\u9a8c\u8981\u6c42\uff0c\u73b0\u5728\u9000\u51fa\u5c06\u65e0\u6cd5\u83b7\u5f97\u5956\u52b1\uff0c\u786e\u5b9a\u9000\u51fa\u5417\uff1f","\u4ecd\u8981\u9000\u51fa","\u53d6\u6d88",
                { _, _ -> whenExitImpl(shouldToast)
                } , null, null, null)
        }
        return result
    }


    private fun whenExitImpl(fromJs:Boolean){
        activity!!.finish()
    }


    /**
     * Prefers the live countdown of the pager's progress view and falls back to the stored global
     * duration; the hook seeds each injected view from this value.
     */
    fun getCurrentDuration() = taskProgressView?.timeLeave ?: EastTaskStatistic.instance.duration

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        const val KEY_TASK_ID = "taskId"
    }


    /**
     * 全局监听进入Activity的行为，并将TaskProgressView添加到目标Activity中
     */
    class ActivityHook constructor(context: Context?):Application.ActivityLifecycleCallbacks{

        private val mContext: Context? = context

        private var startHook = false

        private var sucessTrigerHooking = false

        private var mInnerTaskProgressView: TaskProgressView? = null

        private var curRef: WeakReference<TaskIndexPager>? = null


        /**
         * True only after a view was injected and while its task is still incomplete.
         */
        fun isTaskUnfinished() = sucessTrigerHooking && mInnerTaskProgressView != null && !mInnerTaskProgressView!!.isTaskCompleted


        override fun onActivityPaused(activity: Activity?) {
            // Pausing any activity other than the pager's own context cancels a pending arming.
            if (activity != mContext) {
                startHook = false
            }
            // Saving timeLeave here lets the next injected view resume the countdown from where
            // this one stopped.
            if (sucessTrigerHooking) {
                mInnerTaskProgressView?.stopCountDown()
                //将停止时时间记录到全局数据中，再次启动是可从全局数据中获取剩余探索时间
                EastTaskStatistic.instance.duration = mInnerTaskProgressView!!.timeLeave
            }


        }

        override fun onActivityResumed(activity: Activity?) {
            if (sucessTrigerHooking) {
                mInnerTaskProgressView?.safeStartCountDown()
            }
        }

        override fun onActivityStarted(activity: Activity?) {
            if(!startHook){
                return
            }
            // The flag is cleared before the injection is attempted, so a failed injection is not
            // retried until trigerHook runs again.
            startHook = false
            if (EastTaskStatistic.instance.isNeedShowTaskProgressView) {
                try {
                    val rootView = activity?.window?.decorView
                    if (rootView != null) {
                        val rootFrame = activity!!.window.decorView.findViewById<FrameLayout>(android.R.id.content)
                        if (rootFrame != null) {
                            mInnerTaskProgressView = LayoutInflater.from(activity).inflate(R.layout.bb_task_progress_view,null) as TaskProgressView
                            // The bar is 60dp high, spans the full width and sits at the bottom of
                            // the content frame, above the activity's own views.
                            rootFrame.addView(mInnerTaskProgressView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dipToPx(activity, 60)).apply { gravity = Gravity.BOTTOM })
                            if (mInnerTaskProgressView != null) {
                                val taskNodeBean = EastTaskStatistic.instance.taskNodeBean
                                mInnerTaskProgressView!!.mWorkForWhichPage = 1
                                //动态修改剩余跳转次数
                                mInnerTaskProgressView!!.configWithDuration(taskNodeBean, taskNodeBean!!.ext.jump - EastTaskStatistic.instance.jumpCount, curRef?.get()?.getCurrentDuration() ?: EastTaskStatistic.instance.duration)
                                sucessTrigerHooking = true
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Any failure during the lookup, inflation or cast is only logged, and the
                    // activity is shown without the bar.
                    e.printStackTrace()
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity?) {
            // Destroying any activity turns off the pause and resume handling until the next
            // successful injection.
            if (sucessTrigerHooking) {
                sucessTrigerHooking = false
            }
        }

        fun trigerHook(){
            startHook = true
        }


        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityStopped(activity: Activity?) {
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        }


        fun setParentRef(taskIndexPager:TaskIndexPager){
            curRef = WeakReference<TaskIndexPager>(taskIndexPager)
        }
    }
}
