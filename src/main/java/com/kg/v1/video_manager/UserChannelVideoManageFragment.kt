/*
 * Hosts a three-tab pager for managing the user's channel videos, built on UserHomeBaseFragment
 * with no head view and a fixed title bar. onViewCreated attaches a MainPagerAdapter to the pager,
 * binds and styles the tab strip, then calls addTabFragments. addTabFragments fills the adapter
 * with three page models and replaces the loading tip with a hidden one. Every view lookup goes
 * through findCachedView, whose map is emptied in onDestroyView.
 */
package com.kg.v1.video_manager

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.app.v1.deliver.StatisticsReporter
import com.mirovex.v1.model.PageDataModel
import com.mirovex.v3.model.media.BbMediaItem
import com.pelteno.view.Tips
import com.pelteno.viewpager.FixedViewPager
import com.pelteno.viewpager.PagerSlidingTabStrip
import com.kg.v1.friends.user.base.UserHomeBaseFragment
import app.pager.MainPagerAdapter

import org.solvetra.qskinloader.SkinManager

import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.lab.system.UIUtils

class UserChannelVideoManageFragment : UserHomeBaseFragment<PageDataModel>() {

    private var mPagerAdapter: MainPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        SkinManager.getInstance().applySkin(contentView, true)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // createFragment ignores position, so each page is a new
        // UserChannelVideoManageSubFragment; the three pages are not told apart here.
        mPagerAdapter = object : MainPagerAdapter(childFragmentManager) {
            override fun createFragment(position: Int): Fragment? {
                return UserChannelVideoManageSubFragment()
            }

        }
        (findCachedView(R.id.bb_friend_tips) as Tips?)?.showTip(Tips.TipType.LoadingTip)
        (findCachedView(R.id.bb_friend_scroll_viewpager) as FixedViewPager).adapter = mPagerAdapter
        (findCachedView(R.id.bb_page_nav_tab) as PagerSlidingTabStrip).setViewPager(findCachedView(R.id.bb_friend_scroll_viewpager) as FixedViewPager)
        val pagerSlidingTabStrip: PagerSlidingTabStrip = (findCachedView(R.id.bb_page_nav_tab) as PagerSlidingTabStrip)
        val mIndicatorContainer: LinearLayout = pagerSlidingTabStrip.tabsContainer
        mIndicatorContainer.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        (findCachedView(R.id.bb_page_nav_tab) as PagerSlidingTabStrip).setTextSize(UIUtils.dipToPx(context, 15f))
        (findCachedView(R.id.bb_page_nav_tab) as PagerSlidingTabStrip).setTypeface(null, Typeface.NORMAL)
        (findCachedView(R.id.bb_page_nav_tab) as PagerSlidingTabStrip).setTextColorResource(R.drawable.common_video_nav_tab_selector_dmodel)
        (findCachedView(R.id.bb_page_nav_tab) as PagerSlidingTabStrip).setShouldExpand(true)
        // Binds the strip's background to a skinnable colour resource and applies it at once.
        SkinManager.with(findCachedView(R.id.bb_page_nav_tab) as PagerSlidingTabStrip)
                .addViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(true)
        // Runs after the adapter is attached and the strip is bound, so the strip's
        // notifyDataSetChanged can rebuild the tabs from the new data.
        addTabFragments()
        //视频管理上报
        StatisticsReporter.getInstance().reportCreatorShow("4")
    }

    /**
     * Builds the tabs in display order (all, published, not passed by their titles), each with its
     * own category id. It then hands the list to the adapter, rebuilds the strip's tabs and hides
     * the loading tip shown in onViewCreated.
     */
    private fun addTabFragments() {

        val allPage = PageDataModel()
        allPage.pageTitle = "全部"
        allPage.cateId = "27"

        val publishedPage = PageDataModel()
        publishedPage.pageTitle = "已发布"
        publishedPage.cateId = "28"

        val rejectedPage = PageDataModel()
        rejectedPage.pageTitle = "未通过"
        rejectedPage.cateId = "29"

        val baseList = ArrayList<PageDataModel>()
        baseList.add(allPage)
        baseList.add(publishedPage)
        baseList.add(rejectedPage)

        mPagerAdapter?.data = baseList
        (findCachedView(R.id.bb_page_nav_tab) as PagerSlidingTabStrip?)?.notifyDataSetChanged()
        (findCachedView(R.id.bb_friend_tips) as Tips?)?.showTip(Tips.TipType.HideTip)
    }

    override fun getLayoutResId(): Int {
        return R.layout.user_channel_management_fragment
    }

    fun onScrollStart() {}

    fun onScrollEnd() {}

    override fun createHeadView(): View? {
        return null
    }

    override fun createNavHolder(context: Activity?): UserHomeBaseFragment.NavHolder<BbMediaItem> {
        return object : UserHomeBaseFragment.NavHolder<BbMediaItem>(activity) {
            override fun getLayoutResId(): Int {
                return R.layout.user_channel_common_header_view
            }

            /**
             * After the base setup, the holder's root is skinned and the title is set from a
             * string resource; if user_tv_title is absent, the null check leaves the title
             * untouched.
             */
            override fun initViews() {
                super.initViews()
                SkinManager.getInstance().applySkin(rootView, true)
                getRootView().findViewById<TextView>(R.id.user_tv_title)?.text =
                        this@UserChannelVideoManageFragment.resources.getString(R.string.bb_user_channel_management_fragment_header_title)
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view, otherwise searches the fragment's current view root and stores the
     * result. While this.view is null, null is returned and nothing is stored. A null result from
     * findViewById is stored, but because it reads back as null it is searched again on the next
     * call.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            val rootView = this.view
            if (rootView != null) {
                view = rootView.findViewById(viewId)
                viewCache!![viewId] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }

    /**
     * Emptying the map drops the references to the destroyed views, so the next onViewCreated
     * looks up the new hierarchy instead of reusing the old views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
