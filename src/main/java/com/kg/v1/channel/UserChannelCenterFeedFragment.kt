/*
 * Shows a feed of topic and boDan cards under a search bar and an "all" button, on top of the base
 * page fragment. initParams fills in a default page model and request map, and onActivityCreated
 * creates the presenter, asks it for search text and starts loading. The presenter sends that text
 * back through refreshSearchContent. parse marks each card as topic or boDan and moves the bodan's
 * mediaId into broadcastOrderId. The inner CardEventListener uses those fields to either play a
 * media item directly or open the topic detail page.
 */
package com.kg.v1.channel

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lanveto.player.R
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEventHandler
import com.app.ui.card.CardEventParams
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.v1.model.PageDataModel
import com.mirovex.v3.model.media.BbMediaItem
import com.pelteno.recyclerview.LRecyclerView
import com.kg.v1.friends.user.base.UserBaseSwipeActivity
import com.kg.v1.index.base.BasePageFragmentV3
import api.UriCenter
import org.solvetra.qskinloader.SkinManager
import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.lab.system.CommonUtils
import java.util.HashMap

class UserChannelCenterFeedFragment : BasePageFragmentV3(), View.OnClickListener, UserChannelCenterFeedContract.View {

    private var mPresenter: UserChannelCenterFeedPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Defaults apply only when pageDataModel or mRequestParams is still null, so a model that
     * already exists keeps its own cateId, title and URL.
     */
    override fun initParams() {
        super.initParams()
        if (pageDataModel == null) {
            pageDataModel = PageDataModel()
            pageDataModel.cateId = "273"
            pageDataModel.pageTitle = "自频道"
            pageDataModel.setPageUrl(UriCenter.V3.URL_BOBO_RECFOLLOW_FEED)
        }
        if (mRequestParams == null) {
            mRequestParams = hashMapOf()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SkinManager.getInstance().applySkin(view, true)

        view!!.findViewById<LinearLayout>(R.id.layout_search_bar).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_btn_all).setOnClickListener(this)

        // The nullable cast means a missing footer or missing layout params leaves the margin
        // alone. The same params object is set back so the footer lays out again with the 10dp
        // bottom margin.
        val layoutParams = mListView?.footView?.layoutParams as RecyclerView.LayoutParams?
        layoutParams?.bottomMargin = CommonUtils.dipToPx(context, 10)

        mListView?.footView?.layoutParams = layoutParams

        // The divider line under the search bar is hidden while the list is at its top and shown
        // once it scrolls away. The check runs on every scroll callback, and only when the list is
        // an LRecyclerView.
        mListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView is LRecyclerView) {
                    if (recyclerView.isAtTop()){
                        view!!.findViewById<View>(R.id.line)?.visibility = View.GONE
                    }else{
                        view!!.findViewById<View>(R.id.line)?.visibility = View.VISIBLE
                    }
                }
            }
        })

        onPageShowStatistics()

    }

    /**
     * Reports one show event each time the view is created, with source 78, the same number that
     * getFromSource, getStaticFromSource and getClientShowPage return.
     */
    private fun onPageShowStatistics() {
        val hashMap = HashMap<String, String>()
        hashMap["source"] = 78.toString()
        StatisticsReporter.reportEventWithMap("topic_tab_show", hashMap)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter must exist before requestSearchContent is called. The search text arrives
        // later through refreshSearchContent.
        mPresenter = UserChannelCenterFeedPresenter(context, this)
        mPresenter!!.requestSearchContent()
        loadData(true)
        requestData()
    }

    override fun refreshSearchContent(content: String) {
        // The safe call means a layout without tv_search_content simply drops the text.
        view!!.findViewById<TextView>(R.id.tv_search_content)?.setText(content)
    }

    override fun getFromSource(): Int {
        return 78
    }

    override fun getLayoutResId(): Int {
        return R.layout.user_channel_center_feed_fragment
    }

    override fun getRequestUri(): String {
        return UriCenter.V3.URL_BOBO_RECFOLLOW_FEED
    }

    fun onClickRefresh() {
        // Scrolls to the top first, so the pull-down refresh starts from the head of the list.
        fastScrollToTop()
        clickToPullDownRefresh(true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_search_bar -> {
                StatisticsReporter.getInstance().reportIndexSearchBarClick(2)
                // The search bar click passes this page's source number 78 as a string.
                FeedPlayerManager.getInstance().openUrl(activity, 78.toString())
            }
            R.id.tv_btn_all -> {
                UserBaseSwipeActivity.startRecommendPage(activity!!)
            }

        }
    }

    override fun getCardEventListener(): CardEventListener {
        return CardEventListener(activity)
    }

    override fun isNeedClientShow(): Boolean {
        return true
    }

    override fun getStaticFromSource(): Int {
        return 78
    }

    override fun getClientShowPage(): String {
        return "78"
    }

    /**
     * After the base parse, each card's type comes from bbBodan: null gives "topic", anything else
     * gives "boDan". mediaId is always cleared, and broadcastOrderId takes the bodan's mediaId, or
     * null for topic cards. For example, a card whose bbBodan has mediaId m1 ends with type boDan,
     * an empty mediaId and broadcastOrderId m1.
     */
    override fun parse(result: String?): List<CardDataItemForMain> {
        val list = super.parse(result)
        for (cardDataItem in list) {
            if (cardDataItem?.mediaItem?.bbBodan == null) {
                cardDataItem?.mediaItem?.setType("topic")
            } else {
                cardDataItem?.mediaItem?.setType("boDan")
            }
            cardDataItem?.mediaItem?.mediaId = ""
            cardDataItem?.mediaItem?.broadcastOrderId = cardDataItem?.mediaItem?.bbBodan?.mediaId
        }
        return list
    }

    /**
     * Handles card taps for this page. The activity it is given is used to start pages and apply
     * transitions.
     */
    inner class CardEventListener(activity: Activity?) : CardEventHandler(activity) {

        override fun onPlay(
            cardDataItem: CardDataItemForMain?,
            params: CardEventParams?
        ) {
            // A boDan card always plays its first media. A topic card plays a randomly chosen one.
            // If bbMedias is null or empty, nothing is picked and the card opens the topic page instead.
            val bbBodan = cardDataItem?.mediaItem?.bbBodan
            var bbMediaItem: BbMediaItem? = null
            if (bbBodan != null) {
                bbMediaItem = cardDataItem?.mediaItem?.bbMedias?.firstOrNull()
            }

            if (cardDataItem?.mediaItem?.bbBodan == null) {
                bbMediaItem = cardDataItem?.mediaItem?.bbMedias?.randomOrNull()
            }

            if (bbMediaItem == null) {
                openUserChannel(cardDataItem, params)
            } else {
                // Playing directly reports a click with code 2, while opening the topic page
                // through openUserChannel reports code 1.
                createVideoModel(activity, true, bbMediaItem)
                StatisticsReporter.getInstance().reportTopicCardClick(
                    cardDataItem?.mediaItem?.topicId,
                    cardDataItem?.mediaItem?.broadcastOrderId,
                    2
                )
                activity!!.overridePendingTransition(
                    video.yixia.tv.bbfeedplayer.R.anim.slide_right_in, video.yixia.tv.bbfeedplayer.R.anim.slide_stay
                )
            }

        }

        override fun openUserChannel(
            cardDataItem: CardDataItemForMain?,
            params: CardEventParams?
        ) {
            val item = cardDataItem?.mediaItem
            // A null params object, or any payload that is not a String, becomes an empty string.
            val payload: String = if (params?.payload !is String) {
                ""
            } else {
                params.payload as String
            }

            // Nothing happens when the card has no mediaItem.
            if (item != null) {
                // 统计
                StatisticsReporter.getInstance().reportTopicCardClick(
                    item.topicId,
                    item.broadcastOrderId,
                    1
                )

                // The detail page opens with bbTopic's topicId, while the click report above uses
                // item.topicId.
                val bbTopic = cardDataItem!!.mediaItem.bbTopic

                UserBaseSwipeActivity.startVideoDetail(
                    activity, bbTopic.topicId, payload, null, item.statisticFromSource)
                // Applies the same slide-in transition as onPlay, right after the page is started.
                activity!!.overridePendingTransition(
                    video.yixia.tv.bbfeedplayer.R.anim.slide_right_in, video.yixia.tv.bbfeedplayer.R.anim.slide_stay
                )
            }
        }
    }

}
