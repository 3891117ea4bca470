/*
 * Supplies a single header row to a delegate list adapter, using a TaskHeaderView and TaskBean
 * handed in from outside rather than inflating its own view. setTaskHeaderView must run before the
 * list asks for a holder, because createViewHolder returns the holder built there. Binding pushes
 * banner, reward coin and check-in data into the view and passes a one-shot changed flag.
 */
package app.task.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.mirovex.v3.model.taskcenterbean.TaskBean
import com.kg.v1.task_center.iface.ILIfeCycleView
import com.kg.v1.task_center.widget.TaskHeaderView
import java.util.ArrayList
import tv.yixia.bb.cyvatro.adapter.DelegateListAdapter

class TaskHeaderAdapter(context: Context) : DelegateListAdapter<String, TaskHeaderAdapter.ViewHolder>(context) {
	private var taskBean: TaskBean? = null
	private var headerView: TaskHeaderView? = null
	private lateinit var viewHolder: ViewHolder
	private var hasDataChanged = false
    private var lifeCycleListeners:ArrayList<ILIfeCycleView>? = null
    /**
	 * 填充每日签到信息
	 */
	fun setTaskHeaderView(headerView: TaskHeaderView, taskBean: TaskBean) {
		hasDataChanged = true
		this.taskBean = taskBean
		this.headerView = headerView
		this.headerView?.bindLifeCallback(lifeCycleListeners)
        viewHolder = ViewHolder(headerView.getItemView())
	}

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

	override fun getItemCount(): Int {
		/**
		 * No row is shown until setTaskHeaderView has supplied a TaskBean.
		 */
		return if (taskBean != null) 1 else 0
	}

	override fun onCreateLayoutHelper(): LayoutHelper {
		return SingleLayoutHelper()
	}

	// The holder is built around the header view passed to setTaskHeaderView
	override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ViewHolder {
        // Reading this lateinit property throws UninitializedPropertyAccessException if
        // setTaskHeaderView has not run yet.
        return viewHolder
	}

	override fun bindViewHolder(viewHolder: ViewHolder, position: Int, viewType: Int) {
		headerView?.let {
			it.updateBannerList(taskBean?.banner)
			it.updateRewardCoin(taskBean)
			it.updateCheckinInfo(taskBean, hasDataChanged)
			// The flag is true only for the first bind after each setTaskHeaderView, so later
			// rebinds pass false to updateCheckinInfo.
			if (hasDataChanged) {
				hasDataChanged = false
			}
		}
	}

	/**
	 * The list reaches the header view only in setTaskHeaderView, so listeners set after that call
	 * are not bound until it runs again.
	 */
	fun setLifeCycleListeners(lifeCycleListeners:ArrayList<ILIfeCycleView>){
		this.lifeCycleListeners = lifeCycleListeners
	}

}
