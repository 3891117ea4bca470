/*
 * Shows task entries as a vlayout grid of four columns. bindData loads the nodes from a
 * TaskListBean, and bindViewHolder puts each node's title and icon on its cell and stores the node
 * as the cell's tag. The adapter is every cell's click listener, reads that tag back and passes
 * the node to the optional contract listener.
 */
package app.task.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.taskcenter.HttTaskViewContract
import com.lanveto.player.R
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.mirovex.v3.model.taskcenterbean.TaskListBean
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import tv.yixia.bb.cyvatro.adapter.DelegateListAdapter
import tv.yixia.component.third.image.ImageLoader2

class TaskDoorItemAdapter(context: Context, private val listener: HttTaskViewContract?) : DelegateListAdapter<TaskNodeBean, TaskDoorItemAdapter.DoorItemHolder>(context), View.OnClickListener {

    companion object {
        const val COLUMN_COUNT = 4
    }

    private val layoutHelper: GridLayoutHelper
    private var taskListBean: TaskListBean? = null


    init {
        layoutHelper = GridLayoutHelper(COLUMN_COUNT)

    }


    fun bindData(taskListBean: TaskListBean?) {
        this.taskListBean = taskListBean
        // A null bean is still stored but leaves the current items and grid settings as they are.
        if (taskListBean != null) {
            val taskNodeBeans = taskListBean.list
            // Items must be replaced first because the auto-expand check below reads itemCount: 3
            // items give 3 <= 3 and 4 > 3, so true, while 2 or 4 items give false.
            this.replaceAll(taskNodeBeans)

            // expand the cells when the row holds exactly three items
            layoutHelper.setAutoExpand(COLUMN_COUNT - 1 <= itemCount && COLUMN_COUNT > itemCount)
            notifyDataSetChanged()
        }


    }


    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onClick(v: View) {

        // The tag is set in bindViewHolder, so a recycled cell reports the node last bound to it.
        val taskNodeBean = v.tag as? TaskNodeBean
        if (taskNodeBean != null) {
            listener?.onHttDoorTaskClick(taskNodeBean)


        }
    }


    override fun bindViewHolder(viewHolder: DoorItemHolder, position: Int, viewType: Int) {
        val taskNodeBean = items!![position]
        if (null != viewHolder.titleView) {
            viewHolder.titleView?.text = taskNodeBean.title
        }
        ImageLoader2.getLoader().displayImage(context, viewHolder.coverImage, taskNodeBean.iconURL, R.mipmap.ic_task_game)
        with(viewHolder.itemView) {
            tag = taskNodeBean
        }
    }

    override fun createViewHolder(mInflater: LayoutInflater, parent: ViewGroup, viewType: Int): DoorItemHolder {
        val view = mInflater.inflate(R.layout.adapter_task_htt_door_list_item_view, parent, false)
        val holder = DoorItemHolder(view)
        // One listener, the adapter itself, serves all cells, and the clicked node comes from the
        // view's tag.
        holder.itemView.setOnClickListener(this)

        return holder
    }

    class DoorItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ImageView?
        val titleView: TextView?

        init {
            // Both views are nullable because findViewById gives null when the layout lacks the
            // id, and bindViewHolder checks titleView for that.
            this.coverImage = itemView.findViewById(R.id.id_cover_imageView) as ImageView?
            this.titleView = itemView.findViewById(R.id.id_title_textView) as TextView?

        }
    }
}
