/*
 * Shows the sign-in strip's header and starts today's sign. Data reaches it through
 * updateWithData, and later through updateSignState. A tap on the sign button disables it and asks
 * TaskNewSignPresenter to check in. The answer comes back through onCheckInFinish, which hands it
 * to the strip set by setTaskImpl, or handles it here when no strip is set. One click listener
 * serves both this view's sign button and the strip's expand button, and onClick tells them apart
 * by view id.
 */
package com.kg.v1.task_center.widget

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import app.taskcenter.TaskNewSignContract
import com.kg.v1.model.BbUserDailySignBean
import com.kg.v1.task_center.iface.ILIfeCycleView
import com.kg.v1.task_center.iface.ITaskSignView
import com.kg.v1.task_center.presenter.TaskNewSignPresenter
import com.kg.v1.task_center.treasure.ITreasureFloatViewCallback
import com.lanveto.player.R
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.taskcenterbean.TaskBean

import tv.yixia.component.third.net.model.NetResponse

/**
 * The top of the task center's sign-in strip (TaskSignViewImpl, R.id.sign_top_part): today's
 * reward, the week's sign progress, the sign button, which signs through TaskNewSignPresenter and
 * hands the result to the strip (ITaskSignView.onSigned), and the strip's button that opens or
 * closes its day list.
 */
class TaskSignPartTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), TaskNewSignContract, View.OnClickListener {

    private val titleView: TextView
    private val progressView: ProgressBar
    private val totalView: TextView
    private val signButton: TextView

    /**
     * Gets this view as its contract, so check-in answers come back through onCheckInFinish;
     * bindLifeCycle also registers it as a lifecycle observer.
     */
    private val signPresenter = TaskNewSignPresenter(context, this)
    private var taskBean: TaskBean? = null
    private var taskImpl: ITaskSignView? = null
    private var treasureCallback: ITreasureFloatViewCallback? = null
    /**
     * Stays null until bindLifeCallback sets it; toggleDayList then falls back to the strip
     * itself, if it is an ILIfeCycleView.
     */
    private var lifeCycleListeners: ArrayList<ILIfeCycleView>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bb_task_sign_top_part_view, this)
        titleView = findViewById(R.id.sign_top_title)
        progressView = findViewById(R.id.sign_top_progress)
        totalView = findViewById(R.id.sign_top_total)
        signButton = findViewById(R.id.sign_top_btn)
        signButton.setOnClickListener(this)
    }

    /** The strip that this top part signs for, and whose day list its button opens and closes. */
    fun setTaskImpl(impl: ITaskSignView) {
        taskImpl = impl
        // The strip's button shares this listener; any id other than R.id.sign_top_btn leads to
        // toggleDayList.
        impl.fetchExtendsAreaBtn().setOnClickListener(this)
    }

    fun setTreasureCallback(callback: ITreasureFloatViewCallback?) {
        treasureCallback = callback
    }

    /** The page's lifecycle ends the sign request still running. */
    fun bindLifeCycle(cycleOwner: Lifecycle) {
        cycleOwner.addObserver(signPresenter)
    }

    /** The views told when the day list opens or closes (the strip adds itself first). */
    fun bindLifeCallback(list: ArrayList<ILIfeCycleView>?) {
        lifeCycleListeners = list
    }

    fun updateWithData(task: TaskBean) {
        taskBean = task
        val today = task.signList?.today
        titleView.text = context.getString(R.string.task_sign_top_title, today?.reward ?: 0)
        showProgress(task.signProgress, task.signTotal)
        // A status of 0 counts as not yet signed. A missing today, or any other status, shows the
        // signed text with the button disabled.
        showSignButton(today == null || today.status != 0)
    }

    /** A sign went through (the strip's own or this one's): today shows signed. */
    fun updateSignState(response: NetResponse<ServerDataResult<BbUserDailySignBean>>?) {
        response?.body?.data?.let {
            showProgress(it.signProgress, it.signTotal)
        }
        // The button shows signed even when the response carries no data; the progress then keeps
        // its old values.
        showSignButton(true)
    }

    override fun onCheckInFinish(success: Boolean, data: BbUserDailySignBean?) {
        // onClick disabled the button before the request, so a failed or empty answer enables it
        // again for a retry.
        if (!success || data == null) {
            signButton.isEnabled = true
            return
        }
        // Wraps the bare check-in data as a successful server response (code "0"), the same type
        // the strip's onSigned takes.
        val result = ServerDataResult<BbUserDailySignBean>()
        result.code = "0"
        result.data = data
        val response = NetResponse.Builder().setBody(result).build<ServerDataResult<BbUserDailySignBean>>()
        val impl = taskImpl
        // With a strip set, only the strip hears the result. The treasure callback is only told
        // when this view handles the result itself.
        if (impl != null) {
            impl.onSigned(response)
        } else {
            updateSignState(response)
            treasureCallback?.onReceiveCoinFromTreasureBox()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.sign_top_btn) {
            // Disabled right away so a second tap can't start another check-in while one is
            // running; the task id may be null.
            signButton.isEnabled = false
            signPresenter.executeCheckIn(taskBean?.configs?.checkInAds?.taskId)
        } else {
            toggleDayList()
        }
    }

    private fun toggleDayList() {
        val impl = taskImpl ?: return
        val area = impl.fetchExtendsArea()
        // A list that is GONE or INVISIBLE opens, and one that is VISIBLE closes, so each tap
        // flips the state.
        val open = area.visibility != View.VISIBLE
        area.visibility = if (open) View.VISIBLE else View.GONE
        impl.fetchExtendsAreaBtn().setText(if (open) R.string.task_sign_close_days else R.string.task_sign_open_days)
        val listeners = lifeCycleListeners ?: listOfNotNull(impl as? ILIfeCycleView)
        for (listener in listeners) {
            if (open) listener.onExtended() else listener.onColleged()
        }
    }

    private fun showProgress(progress: Int, total: Int) {
        progressView.progress = progress
        totalView.text = context.getString(R.string.task_sign_top_total, total)
    }

    private fun showSignButton(signed: Boolean) {
        // The button stays disabled while the day shows as signed and is enabled only when
        // unsigned.
        signButton.isEnabled = !signed
        signButton.setText(if (signed) R.string.task_sign_top_signed else R.string.task_sign_top_sign)
    }
}
