/*
 * Shows a list of app tasks as rows with an icon, name, reward, description and an action button
 * whose label and colors depend on each item's status and step, and reports row taps to a
 * callback. Each inflated row gets the adapter itself as its click listener. Binding stores the
 * row position in the view's tag, and onClick reads it back to find the item in mDataList and pass
 * it to callBack. A single timestamp shared by all rows drops taps that come too close together.
 */
package com.kg.ad.applist

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanveto.player.R
import com.pelteno.recyclerview.BaseRecyclerAdapter
import com.kg.v1.model.AppItemBean
import tv.yixia.component.third.image.ImageLoader2

class AppsAdapter(context: Context, private val callBack: AppsAdapterCallBack) : BaseRecyclerAdapter<AppItemBean, AppsAdapter.AppsViewHolder>(context), View.OnClickListener {

    override fun onCreateViewHolder(mInflater: LayoutInflater, parent: ViewGroup?, viewType: Int): AppsViewHolder {
        val view = mInflater.inflate(R.layout.bb_red_packet_app_list_item, parent, false)
        val holder = AppsViewHolder(view)
        // One listener serves every row, so onClick tells rows apart only by the tag that binding
        // sets.
        holder.itemView.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(viewHolder: AppsViewHolder, position: Int, viewType: Int) {
        val itemView = viewHolder.itemView
        // The tag holds the position as of the last bind, and onClick uses it to index mDataList.
        itemView.tag = position
        val item = mDataList[position]
        ImageLoader2.getInstance().loadImage(mContext, viewHolder.img, item.taskIcon, 0)
        viewHolder.title.text = item.taskName
        viewHolder.titleAppend.text = item.rewardGold
        viewHolder.subTitle.text = item.taskDesc
        viewHolder.actionBtn.text = item.btnTxt
        // Text is reset to white on every bind because a recycled view may still carry the red
        // text of an "打开" row; only the open cases below override it.
        viewHolder.actionBtn.setTextColor(mContext.resources.getColor(R.color.white))

        // Status 2 is checked before status 1 in both branches. Lite apps show the open style for
        // any other status, while other apps fall through to step.
        if (item.isLiteApp) {
            if (item.status == 2) {
                viewHolder.actionBtn.setBackgroundResource(R.drawable.bb_red_packet_action_round_grap_btn_bg)
                viewHolder.actionBtn.text = "已完成"
            } else if (item.status == 1) {
                viewHolder.actionBtn.setBackgroundResource(R.drawable.bb_red_packet_action_round_green_btn_bg)
                viewHolder.actionBtn.text = "领取"
            } else {
                viewHolder.actionBtn.setBackgroundResource(R.drawable.bb_red_packet_action_round_red_border_white_content_btn_bg)
                viewHolder.actionBtn.text = "打开"
                viewHolder.actionBtn.setTextColor(mContext.resources.getColor(R.color.color_FF1F5A))
            }
        } else {
            if (item.status == 2) {
                viewHolder.actionBtn.setBackgroundResource(R.drawable.bb_red_packet_action_round_grap_btn_bg)
                viewHolder.actionBtn.text = "已完成"
            } else if (item.status == 1) {
                viewHolder.actionBtn.setBackgroundResource(R.drawable.bb_red_packet_action_round_green_btn_bg)
                viewHolder.actionBtn.text = "领取"
            } else if (item.step == 2) {
                viewHolder.actionBtn.setBackgroundResource(R.drawable.bb_red_packet_action_round_red_border_white_content_btn_bg)
                viewHolder.actionBtn.text = "打开"
                viewHolder.actionBtn.setTextColor(mContext.resources.getColor(R.color.color_FF1F5A))
            } else if (item.step == 1) {
                viewHolder.actionBtn.setBackgroundResource(R.drawable.bb_red_packet_action_round_red_btn_bg)
                viewHolder.actionBtn.text = "安装"
            }
        }
    }

    /**
     * Time of the last accepted click, shared by all rows, so a quick tap on a different row is
     * dropped too.
     */
    private var mLastClickTime: Long = 0

    override fun onClick(v: View) {

        var currentTimeMillis = System.currentTimeMillis()
        // Example: with an accepted click at 1000 ms, a tap at 1150 ms gives 150 and is ignored
        // with mLastClickTime left at 1000. A tap at 1250 gives 250, which is accepted. A gap of
        // exactly 200 is ignored.
        var timeD = Math.abs(currentTimeMillis - mLastClickTime)

        // ignore clicks within 200 ms of the previous one
        if (timeD > 200) {
            mLastClickTime = System.currentTimeMillis()
        } else {
            return
        }

        // Only views bound by onBindViewHolder carry an Int tag, so any other view is ignored.
        if (v.tag is Int) {
            val pos = (v.tag as Int)
            val item = mDataList[pos]
            callBack.onListener(pos, item)
        }
    }

    /**
     * Looks up each child view once per inflated row.
     */
    class AppsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.id_item_img)
        val title: TextView = view.findViewById(R.id.id_item_title)
        val titleAppend: TextView = view.findViewById(R.id.id_item_title_append)
        val subTitle: TextView = view.findViewById(R.id.id_item_sub_title)
        val actionBtn: TextView = view.findViewById(R.id.id_item_action)
    }

    /**
     * Receives the adapter position and item of an accepted row tap.
     */
    interface AppsAdapterCallBack {
        fun onListener(position: Int, dataItem: AppItemBean)
    }

}
