/*
 * Shows a dialog with two login buttons and an exit button. Each tap reports a
 * "red_in_native_click" event with its own btnFrom code, and the dialog's appearance is reported
 * with source 22. showFragment keeps one instance in the companion, rewrites its bean and
 * callbacks on every call, and shows it only when it is not already added. Login buttons run their
 * callback before the dialog dismisses.
 */
package com.kg.v1.task_center

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanveto.player.R
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.v3.model.taskcenterbean.TaskCashPopBean
import com.kg.v1.task_center.common.TaskCenterStatistics

class TaskMoneyDialog : DialogFragment() {

    /**
     * These fields are set directly by showFragment rather than through arguments, so an instance
     * rebuilt by the system has them null, and its buttons then only report and dismiss.
     */
    private var cashPopBean: TaskCashPopBean? = null
    private var doLoginWechat: (() -> Unit)? = null
    private var doLoginMethod: (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, com.kuaigeng.commonview.R.style.Dialog_Common)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_task_money_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The exit button reports btnFrom 4 and closes the dialog without running any callback.
        view.findViewById<ImageView>(R.id.id_task_dialog_exit).setOnClickListener {



            StatisticsReporter.reportEventWithMap("red_in_native_click", mapOf(Pair("from", "22"), Pair("btnFrom", "4")))
            // dismissAllowingStateLoss still closes the dialog when the click arrives after the
            // host has saved its state.
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.id_task_login_more_btn).setOnClickListener {


            StatisticsReporter.reportEventWithMap("red_in_native_click", mapOf(Pair("from", "22"), Pair("btnFrom", "3")))
            // A null callback leaves only the report and the dismissal.
            doLoginMethod?.invoke()
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.id_task_login_btn).setOnClickListener {

            StatisticsReporter.reportEventWithMap("red_in_native_click", mapOf(Pair("from", "22"), Pair("btnFrom", "2")))
            doLoginWechat?.invoke()
            dismissAllowingStateLoss()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The source 22 matches the "from" value sent with every button click.
        TaskCenterStatistics.reportDialogShow(22)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        // A single dialog instance is reused for every call
        private var mTaskCashDialog: TaskMoneyDialog? = null
        private const val TAG = "TaskMoneyDialog"

        @JvmStatic
        fun showFragment(fragmentManager: FragmentManager, cashPopBean: TaskCashPopBean? = null, doLoginWechat: (() -> Unit)? = null, doLoginMethod: (() -> Unit)? = null) {
            // The instance is created on the first call and is then held by the companion across
            // calls.
            if (mTaskCashDialog == null) {
                mTaskCashDialog = TaskMoneyDialog()
            }
            mTaskCashDialog?.let {
                it.cashPopBean = cashPopBean
                it.doLoginWechat = doLoginWechat
                it.doLoginMethod = doLoginMethod
                // If the dialog is already showing, it is not shown again, but the callbacks set
                // above still replace the old ones. showNow commits at once, so an immediate
                // second call already sees isAdded as true.
                if (!it.isAdded) {
                    it.showNow(fragmentManager, TAG)
                }
            }
        }

    }
}
