/*
 * Shows a user's channel pages as tabs above a pager that cannot be swiped. onViewCreated creates
 * the presenter, asks it to load the tab list, shows a loading tip and attaches an empty pager
 * adapter. The results come back through showTabList, which fills the pager adapter and the tab
 * strip from the same list, selects index 0 in both and links the tab view to the pager. The nav
 * header is a skinned layout with a fixed title, and there is no head view.
 */
package com.kg.v1.channel

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.mirovex.v1.model.PageDataModel
import com.mirovex.v3.model.media.BbMediaItem
import com.pelteno.view.Tips
import com.pelteno.viewpager.FixedViewPager
import com.kg.v1.channel.view.UserChannelListAllTabView
import com.kg.v1.friends.user.base.UserHomeBaseFragment
import app.pager.MainPagerAdapter

import org.solvetra.qskinloader.SkinManager

import video.yixia.tv.bbfeedplayer.R

class UserChannelListAllFragment : UserHomeBaseFragment<PageDataModel>(), UserChannelListAllContract.ListAllView {
    /**
     * Created in onViewCreated and filled in showTabList; while it is null, the safe call skips
     * setData.
     */
    private var pagerAdapter2: MainPagerAdapter? = null
    private var presenter: UserChannelListAllPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        SkinManager.getInstance().applySkin(contentView, true)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = UserChannelListAllPresenter(context, this)
        // The pager adapter is created only after this call, so a result delivered during
        // loadTabList would find pagerAdapter2 still null.
        presenter?.loadTabList()
        view.findViewById<Tips>(R.id.bb_friend_tips)?.showTip(Tips.TipType.LoadingTip)
        pagerAdapter2 = UserChannelPagerAdapter(childFragmentManager)
        view.findViewById<FixedViewPager>(R.id.bb_friend_scroll_viewpager).adapter = pagerAdapter2
        // Paging is driven by the tab view, which is linked to this pager once data arrives.
        view.findViewById<FixedViewPager>(R.id.bb_friend_scroll_viewpager).setNoScroll(true)
    }

    override fun createHeadView(): View? {
        return null
    }

    override fun createNavHolder(activity: Activity?): NavHolder<BbMediaItem> {
        return object : NavHolder<BbMediaItem>(this@UserChannelListAllFragment.activity) {
            protected override fun getLayoutResId(): Int {
                return R.layout.user_channel_common_header_view
            }

            override fun initViews() {
                super.initViews()
                SkinManager.getInstance().applySkin(rootView, true)
                rootView?.findViewById<TextView>(R.id.user_tv_title)?.setText(resources.getString(R.string.bb_user_channel_list_all_fragment_header_title))
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.user_channel_list_all_fragment
    }

    fun onScrollStart() {}
    fun onScrollEnd() {}
    override fun showTabList(list: List<PageDataModel>?) {
        // A null list throws NullPointerException here; an empty list shows the no-data tip and
        // leaves the pager and tabs untouched.
        list!!.also { data ->
            if (data.isEmpty()) {
                view?.findViewById<Tips?>(R.id.bb_friend_tips)?.showTip(Tips.TipType.NoDataTip_UserChannelAllList)
            } else {
                view?.findViewById<Tips?>(R.id.bb_friend_tips)?.showTip(Tips.TipType.HideTip)
                pagerAdapter2?.setData(data)
                // One holder per page, in the adapter's order, so tab i matches page i; three
                // pages give tabs 0, 1 and 2.
                var itemList = mutableListOf<ItemViewHolder>()
                data.forEach {
                    itemList.add(ItemViewHolder(context))
                    itemList.last().bindData(it)
                }
                view?.findViewById<UserChannelListAllTabView>(R.id.tab_view)?.setDataSets(itemList)
                view?.findViewById<UserChannelListAllTabView>(R.id.tab_view)?.setTabSelected(0)
                // Passing false jumps straight to page 0 without a smooth scroll; view!! throws if
                // the fragment's view is already gone.
                view!!.findViewById<FixedViewPager>(R.id.bb_friend_scroll_viewpager).setCurrentItem(0, false)
                view!!.findViewById<UserChannelListAllTabView>(R.id.tab_view).setViewPager(view!!.findViewById<FixedViewPager>(R.id.bb_friend_scroll_viewpager))
            }
        }
    }

    /**
     * Errors change nothing, so the loading tip stays on screen.
     */
    override fun showTabListError(e: Exception?) {}

    /**
     * Declared inner so it can reach the fragment's resources when it recolours its title.
     */
    inner class ItemViewHolder(context: Context?) : UserChannelListAllTabView.ItemViewHolder(context) {
        private var viewIndex: View? = null
        private var tvItemTitle: TextView? = null

        init {
            viewIndex = rootView?.findViewById(R.id.view_index)
            tvItemTitle = rootView?.findViewById(R.id.tv_item_title)
        }

        /**
         * INVISIBLE rather than GONE keeps the marker's space, so tab widths do not shift. The
         * unselected colour goes through the skin manager so it follows the current theme.
         */
        override fun onSelected(isSelected: Boolean) {
            viewIndex?.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            if (isSelected)
                tvItemTitle?.setTextColor(resources.getColor(R.color.color_FF1F5A))
            else
                SkinManager.with(tvItemTitle).setViewAttrs("textColor", R.color.theme_text_color_000101_dmodel).applySkin(false)
        }

        override fun bindData(pageData: PageDataModel) {
            super.bindData(pageData)
            tvItemTitle?.text = pageData.pageTitle
        }

        override fun inflateView(): View? {
            // A null parent means the item's root layout params are not resolved against any
            // container.
            return LayoutInflater.from(context).inflate(R.layout.user_channel_list_all_fragment_tab_item_view, null)
        }
    }
}
