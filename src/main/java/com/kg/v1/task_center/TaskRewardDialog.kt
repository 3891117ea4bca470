/*
 * Shows a centered popup for a task-center cash reward and records which of its buttons the user
 * taps. showFragment keeps one shared dialog, stores the latest TaskCashPopBean on it, then either
 * shows it or refreshes its texts in place. When shown, onViewCreated wires the exit, confirm and
 * notification-row clicks, and onActivityCreated reports the show, sizes the window and fills the
 * views from the bean. Each click reports a statistics event and dismisses the dialog. The
 * notification row also opens the system notification settings.
 */
package com.kg.v1.task_center

import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.v1.deliver.StatisticsReporter
import com.kg.v1.task_center.common.TaskCenterStatistics
import com.mirovex.v3.model.taskcenterbean.TaskCashPopBean
import com.kuaigeng.commonview.R
import config.DeviceInfo
import util.DisplayUtils
import video.yixia.tv.lab.system.CommonUtils

class TaskRewardDialog : DialogFragment() {

    /**
     * Null leaves the layout's own texts, because updateRewardInfoTask then does nothing.
     */
    private var cashPopBean: TaskCashPopBean? = null

    companion object {
        private const val TAG = "TaskRewardDialog";

        /**
         * Held in the companion object so that later showFragment calls reach the same dialog
         * instead of stacking new ones.
         */
        private var mTaskRewardDialog: TaskRewardDialog? = null


        @JvmStatic
        fun showFragment(
                manager: FragmentManager,
                cashPopBean: TaskCashPopBean? = null
                        ) {
            // One instance is kept and reused across calls, so each call replaces cashPopBean
            // before showNow() and the newest bean is the one displayed.
            if (mTaskRewardDialog == null) {
                mTaskRewardDialog = TaskRewardDialog()
            }
            mTaskRewardDialog?.let {
                it.cashPopBean = cashPopBean;
                // showNow adds the fragment at once, so its lifecycle reads the new bean. When the
                // dialog is already added and has a view, the texts are refreshed in place. When
                // it is added but has no view yet, only the field changes.
                if (!it.isAdded) {
                    it.showNow(manager, "TaskRewardDialog")
                } else if (it.view != null) {
                    it.updateRewardInfoTask()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /** 设置没有标题样式的Dialog */
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Common)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.lanveto.player.R.layout.fragment_task_reward_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three clicks send "red_in_native_click" with from "23". btnFrom tells them apart: 3
        // is exit, 1 is confirm and 2 is the notification row.
        requireView().findViewById<ImageView>(com.lanveto.player.R.id.id_task_dialog_exit)
                .setOnClickListener {
                    StatisticsReporter.reportEventWithMap("red_in_native_click", mapOf(
                            "from" to "23",
                            "btnFrom" to "3"))
                    dismissAllowingStateLoss()
                }
        requireView().findViewById<TextView>(com.lanveto.player.R.id.id_task_dialog_ok)
                .setOnClickListener {
                    StatisticsReporter.reportEventWithMap("red_in_native_click", mapOf(
                            "from" to "23",
                            "btnFrom" to "1"))
                    dismissAllowingStateLoss()
                }
        requireView().findViewById<LinearLayout>(com.lanveto.player.R.id.id_task_dialog_notice)
                .setOnClickListener {
                    StatisticsReporter.reportEventWithMap("red_in_native_click", mapOf(
                            "from" to "23",
                            "btnFrom" to "2"))

                    // Runs before dismissing, while the fragment still has the context that
                    // startEnableNotificationTask dereferences with !!.
                    startEnableNotificationTask();
                    dismissAllowingStateLoss()
                }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 23 is the same dialog code sent as "from" in the click events.
        TaskCenterStatistics.reportDialogShow(23)

        /** 获取Dialog对象和Window对象 */
        val dialog = dialog
        val window = dialog!!.window

        /** 获取LayoutParams对象 */
        val params = window!!.attributes

        /** 调整设置大小和位置 */
        params.gravity = Gravity.CENTER
        // 255 dp is turned into pixels for the activity's density, so a density of 3 gives about
        // 765 px. The height follows the content.
        params.width = DisplayUtils.dip2px(activity, 255.toFloat()).toInt()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Runs after the view exists and the window is sized, so requireView succeeds here on the
        // first show.
        updateRewardInfoTask();
    }

    /** The dialog's view (support Fragment 28 has no requireView); it throws before onCreateView. */
    private fun requireView(): View = view ?: throw IllegalStateException("TaskRewardDialog has no view yet")

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateRewardInfoTask() {

        // With a null bean the title, description and notification row keep their current state.
        cashPopBean?.let { bean ->


            requireView().findViewById<TextView>(com.lanveto.player.R.id.id_task_dialog_title)
                    .let {
                        it.text = bean.title
                    }

            requireView().findViewById<TextView>(com.lanveto.player.R.id.id_task_dialog_desc)
                    .let {
                        it.text = bean.desc
                    }

            requireView().findViewById<LinearLayout>(com.lanveto.player.R.id.id_task_dialog_notice)
                    .let {
                        // INVISIBLE rather than GONE keeps the row's space, so the dialog keeps
                        // the same height whether or not notifications are already on.
                        it.visibility = if (DeviceInfo.isNotificationEnabled())
                            View.INVISIBLE
                        else
                            View.VISIBLE

                    }
        }
    }

    private fun formatCashRewardText(content: String, money: String): CharSequence{
        val spannable = SpannableString(content)
        val moneyIndex = content.indexOf(money, 0, false)
        spannable.setSpan(
                AbsoluteSizeSpan(17, true),
                moneyIndex,
                moneyIndex + money.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF1F5A")),
                moneyIndex,
                moneyIndex + money.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable
    }
    private fun startEnableNotificationTask() {
        // Does nothing when notifications are already enabled.
        if (!DeviceInfo.isNotificationEnabled()) {
            var hasOpenSetting = false
            // On API 26 and up, the app's notification page is tried first, and hasOpenSetting
            // records whether it opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0可以直接进入app通知页面
                hasOpenSetting = CommonUtils.openNotificationSetting(context!!, null)
            }
            // On older API levels, or when the settings page could not be opened, the app's
            // details screen is shown instead.
            if (!hasOpenSetting) { //未能打开通知设置时跳转到app详情
                CommonUtils.showAppDetail(context, context!!.packageName)
            }
        }

    }
}
