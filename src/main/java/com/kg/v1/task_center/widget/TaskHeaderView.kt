/*
 * Builds the task center header from one inflated layout and sends data to three child widgets: a
 * sign-in strip, a coin reward panel and a banner pager. The constructor inflates the layout
 * without attaching it, so the caller must add the view returned by getItemView() to the page
 * itself. The page then pushes data in through the update methods, and the lifecycle, coin
 * callback and listener list bound here all go straight to the sign-in strip. One
 * BannerPagerAdapter is created up front and attached to the pager only when banners first arrive.
 */
package com.kg.v1.task_center.widget

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.task.adapter.BannerPagerAdapter
import app.taskcenter.TaskViewContact
import com.lanveto.player.R
import com.mirovex.v3.model.taskcenterbean.BannerBean
import com.mirovex.v3.model.taskcenterbean.TaskBean
import com.kg.v1.task_center.iface.ILIfeCycleView
import com.kg.v1.task_center.treasure.ITreasureFloatViewCallback
import com.kg.v1.mine.view.ExtraViewPager
import tv.yixia.component.third.image.ImageLoader2

class TaskHeaderView(private val context: Context, rootView: ViewGroup, contract: TaskViewContact?) {
    private val viewHolder: ViewHolder
    private val adapter = BannerPagerAdapter(context)
    /**
     * Kept so that each updateRewardCoin call can hand it to the reward panel, which uses it for
     * its withdraw button.
     */
    private var contract: TaskViewContact? = contract

    init {
        // attachToRoot is false, so rootView only supplies layout params and the view is not yet
        // in any parent.
        val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_task_header_item_view, rootView, false)
        viewHolder = ViewHolder(itemView)
        // The sign-in strip asks the page to reload its tasks when a reward video fails.
        viewHolder.getCheckinView().setParentTaskView(contract)
    }

    fun getItemView(): View {
        return viewHolder.getItemView()
    }

    /**
     * Looks up each child view once, at construction, so the update methods never search the
     * hierarchy again.
     */
    private class ViewHolder(itemView: View) {
        private val itemView: View = itemView
        private val checkinView: TaskSignViewImpl = itemView.findViewById(R.id.id_checkin_view)
        private val taskCoinView: TaskRewardView = itemView.findViewById(R.id.id_coin_reward_view)
        private val extraPager: ExtraViewPager = itemView.findViewById(R.id.id_viewPager)

        init {
            val bgHeader = itemView.findViewById<ImageView>(R.id.id_header_bg_img)
            // The header background comes from a bundled mipmap and is loaded once, when the
            // holder is built.
            ImageLoader2.getInstance().loadImage(itemView.context, bgHeader, R.mipmap.bg_task_header)
        }

        fun getItemView(): View {
            return itemView
        }

        fun getCheckinView(): TaskSignViewImpl {
            return checkinView
        }

        fun getTaskCoinView(): TaskRewardView {
            return taskCoinView
        }

        fun getExtraPager(): ExtraViewPager {
            return extraPager
        }
    }

    fun updateBannerList(bannerList: List<BannerBean>?) {
        // Auto-scroll is stopped before hiding, so a gone pager does not keep paging through old
        // banners.
        if (bannerList == null || bannerList.isEmpty()) {
            viewHolder.getExtraPager().stopAutoScroll()
            viewHolder.getExtraPager().visibility = View.GONE
        } else {
            // The adapter is attached only on the first non-empty list; later calls reuse it and
            // only swap its data.
            if (viewHolder.getExtraPager().viewPager.adapter == null) {
                viewHolder.getExtraPager().setAdapterProvider(adapter, true)
            }
            // The else branch already rules out null, so this assertion cannot fail here.
            adapter.setDataList(bannerList!!)
            adapter.notifyDataSetChanged()
            viewHolder.getExtraPager().visibility = View.VISIBLE
            // Ratio and auto-scroll are reapplied on every non-empty update, including after an
            // empty list stopped scrolling.
            viewHolder.getExtraPager().setRatio(5.4f)
            viewHolder.getExtraPager().setAutoScroll(3000)
        }
    }

    fun updateRewardCoin(bean: TaskBean?) {
        // A null bean is passed on too; the reward panel then hides itself.
        viewHolder.getTaskCoinView().updateTask(bean, contract)
    }

    fun updateCheckinInfo(bean: TaskBean?, hasDataChanged: Boolean) {
        // A null bean or a bean without configs hides the strip; otherwise hasDataChanged is
        // passed through unchanged.
        if (bean?.configs == null) {
            viewHolder.getCheckinView().visibility = View.GONE
        } else {
            viewHolder.getCheckinView().visibility = View.VISIBLE
            viewHolder.getCheckinView().updateWithData(bean, hasDataChanged)
        }
    }

    // Handed on to the sign-in strip, which observes the page's lifecycle.
    fun bindLifeCycle(cycleOwner: Lifecycle) {
        viewHolder.getCheckinView().bindLifeCycle(cycleOwner)
    }

    // Handed on to the sign-in strip, which calls it when a sign or its video gave coins.
    fun bindCallback(callback: ITreasureFloatViewCallback?) {
        viewHolder.getCheckinView().mTreasureBoxCallback = callback
    }

    // Handed on to the sign-in strip, which adds itself to the page's list.
    fun bindLifeCallback(lifeCycleListeners: ArrayList<ILIfeCycleView>?) {
        viewHolder.getCheckinView().bindLifeCycleCallBack(lifeCycleListeners)
    }
}
