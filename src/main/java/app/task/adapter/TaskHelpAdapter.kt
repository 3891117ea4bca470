/*
 * Shows one clickable help row whose text is the label's title. Clicking the row opens the label's
 * jumpURL through TaskJump, using the adapter's context as an Activity.
 */
package app.task.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanveto.player.R
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.mirovex.v3.model.taskcenterbean.TaskLabelBean
import com.kg.v1.task_center.TaskJump
import tv.yixia.bb.cyvatro.adapter.DelegateListAdapter

class TaskHelpAdapter(context: Context, private val labelBean: TaskLabelBean) : DelegateListAdapter<String, TaskHelpAdapter.ViewHolder>(context) {
	override fun getItemCount(): Int {
		// labelBean is a non-null constructor parameter, so the count is 1 for every instance.
		return if (labelBean != null) 1 else 0
	}

	override fun onCreateLayoutHelper(): LayoutHelper {
		return SingleLayoutHelper()
	}

	override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ViewHolder {
		val view = inflater.inflate(R.layout.adapter_task_help_item_view, parent, false)
		return ViewHolder(view)
	}

	override fun bindViewHolder(viewHolder: ViewHolder, position: Int, viewType: Int) {
		// The same listener instance is attached on every bind.
		viewHolder.itemView.setOnClickListener(onClickListener)
		labelBean?.let {
			viewHolder.helpTextView.text = it.title
		}
	}

	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val helpTextView: TextView

		init {
			// The inflated layout's root must be a TextView, otherwise this cast throws
			// ClassCastException.
			helpTextView = itemView as TextView
		}
	}

	private val onClickListener = View.OnClickListener {
		labelBean?.let {
			// The adapter must be constructed with an Activity context, or this cast throws
			// ClassCastException on click.
			TaskJump.jumpUrl((context as Activity), it.jumpURL, false)
		}
	}
}
