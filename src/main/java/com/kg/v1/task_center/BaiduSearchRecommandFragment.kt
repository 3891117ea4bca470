/*
 * Shows up to ten search-term suggestions from a presenter in a two-column grid, and turns a
 * tapped term into a search on the host's contract. onCreate builds the presenter first.
 * onViewCreated then builds the adapter, gives it the contract as its click listener, and either
 * restores terms from the saved Bundle or starts a full load; the change button starts a partial
 * load. Results return through onFetchRecommendInfo, which fills the adapter or shows a no-data
 * tip.
 */
package com.kg.v1.task_center

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanveto.player.R
import com.mirovex.base.BaseBoboFragment
import com.mirovex.v3.model.taskcenterbean.BaiduSeachInfo
import com.pelteno.view.Tips
import com.kg.v1.task_center.common.BaiduTaskCollector
import com.kg.v1.task_center.contract.BaiduSearchContact
import app.taskcenter.BaiduSearchRecommendContract
import com.kg.v1.task_center.presenter.BaiduSearchPresneter
import kotlinx.android.synthetic.main.bb_baidu_search_recommand_layout.*
import video.yixia.tv.lab.utils.CollectionUtil

class BaiduSearchRecommandFragment : BaseBoboFragment(), View.OnClickListener, BaiduSearchRecommendContract {
    private lateinit var mPresenter: BaiduSearchPresneter

    var contract: BaiduSearchContact? = null

    private var mAdapter: RAdapter? = null

    companion object {
        private const val SHOW_LIMIT = 10

        private const val TAG_DATA = "data_save_key"
    }

    /**
     * Skipped entirely once the fragment is no longer added. A null result leaves the grid
     * unchanged. An empty list shows the no-data tip but leaves the previous terms in the adapter.
     */
    override fun onFetchRecommendInfo(sucess: Boolean, result: BaiduSeachInfo?, fetchAll: Boolean) {
        if (isAdded) {
            tips.showTip(Tips.TipType.HideTip)
            if (fetchAll) {
                // forward the full fetch result to the host contract
                contract?.onRecordSuccess(sucess, result, true)
            }
            // mAdapter is null until onViewCreated, so results that arrive earlier update nothing.
            mAdapter?.let {
                if (null != result) {
                    if (CollectionUtil.empty(result.list)) {
                        tips.visibility = View.VISIBLE
                        tips.showTip(Tips.TipType.NODataTip_common)
                    } else {
                        val seloectedList = result.list
                        it.setData(seloectedList)
                        it.notifyDataSetChanged()
                    }
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion throws if there is no context. The presenter must exist before
        // onViewCreated calls loadRecommand.
        mPresenter = BaiduSearchPresneter(context!!, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mAdapter?.let {
            // Saves the whole list, including terms beyond the ten on display.
            outState.putStringArrayList(TAG_DATA, it.datas)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bb_baidu_search_recommand_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseBoboFragment>.onViewCreated(view, savedInstanceState)
        change_recommad.setOnClickListener(this)
        val layoutManager = GridLayoutManager(context, 2)
        content_for_recommand.layoutManager = layoutManager
        mAdapter = RAdapter(context)
        // The contract is copied here once, so setting contract after the view is created does not
        // reach the adapter's clicks.
        mAdapter?.clicklistener = contract
        content_for_recommand.adapter = mAdapter
        if (null != savedInstanceState) {
            val datas = savedInstanceState.getStringArrayList(TAG_DATA)
            // A restored list replaces the network load, so no loading tip is shown and the
            // presenter is not called.
            mAdapter?.setData(datas)
        } else {
            tips.showTip(Tips.TipType.LoadingTip)
            mPresenter.loadRecommand(true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.change_recommad -> {
                BaiduTaskCollector.reportEvent(3, "", 10)
                // false marks a partial fetch, so onFetchRecommendInfo does not forward the result
                // to contract.
                mPresenter.loadRecommand(false)
            }
        }
    }

    override fun onDestroyView() {
        super<BaseBoboFragment>.onDestroyView()
    }

    open class RAdapter(context: Context?) : RecyclerView.Adapter<VH>(), View.OnClickListener {

        /**
         * Holds every received term. getItemCount limits how many are displayed.
         */
        val datas = java.util.ArrayList<String>()

        var clicklistener: BaiduSearchContact? = null

        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

        override fun onClick(v: View?) {
            v?.apply {
                // The tag is the adapter position stored in onBindViewHolder. The index check
                // guards against it falling outside datas.
                val index = v.tag as Int
                if (null != clicklistener && CollectionUtil.isValidIndex(datas, index)) {
                    clicklistener!!.doSearch(datas[index])
                }
            }
        }

        /**
         * An empty list is ignored and the old terms stay. The caller must notify the adapter
         * itself.
         */
        fun setData(newDatas: List<String>) {
            if (newDatas.isNotEmpty()) {
                datas.clear()
                datas.addAll(newDatas)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = layoutInflater.inflate(R.layout.bb_baidu_search_recommand_item_layout, parent ,false)
            return VH(view)
        }

        override fun getItemCount(): Int {
            // For example, 14 terms show 10 cells, and 3 terms show 3.
            return java.lang.Math.min(datas.size, SHOW_LIMIT)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.text.text = datas[position]
            // Stores the position so that the shared onClick can find the term.
            holder.text.tag = position
            holder.text.setOnClickListener(this)
        }
    }

    open class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.text)
    }
}
