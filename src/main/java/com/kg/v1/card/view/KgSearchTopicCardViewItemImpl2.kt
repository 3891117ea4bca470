/*
 * Renders a search-result topic card with a title, a participation count, spacer views and a grid
 * of video thumbnails, and turns taps into card events. bindCardData sets the spacers from the
 * card's position and the next card's type, fills the texts in one of two ways depending on
 * whether a topic item exists, then renderVideoList inflates one VideoViewHolder per media into
 * the grid. Skin attributes are registered when the view is attached and cleared when it is
 * detached. Taps on the card send subscribe or navigation events, and taps on a video send Play.
 * handleEvent with command 6 swaps in a new bound data item.
 */
package com.kg.v1.card.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanveto.player.R
import com.bumptech.glide.request.RequestOptions
import com.mirovex.v3.model.MediaDetail
import com.mirovex.v3.model.media.BbMediaItem
import com.pelteno.view.RectGridView
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEvent
import com.app.ui.card.CardEventParams
import com.app.ui.card.CardType
import com.app.v1.deliver.StatisticsReporter
import db.ImageOptions
import app.friends.BbFriendsUtils
import org.solvetra.qskinloader.SkinManager
import tv.yixia.component.third.image.ImageLoader2

/**
 * 搜索的话题卡片
 */
class  KgSearchTopicCardViewItemImpl2 @JvmOverloads constructor(context: Context) : AbsCardItemViewForMain(context) {

    /**
     * Built in initViews and passed to every thumbnail load in the grid; it stays null until
     * initViews has run.
     */
    private var options: RequestOptions? = null
    private var subTitleDetail: TextView? = null
    /**
     * Starts as fromSearchResult (1); it changes only through setFrom or withFrom.
     */
    private var displayMode: Int = fromSearchResult


    /**
     * Delegates to withFrom, which stores the mode and returns this card, so the call can be
     * chained.
     */
    fun setFrom(mode: Int): KgSearchTopicCardViewItemImpl2? {
        return withFrom(mode)
    }

    fun withFrom(mode: Int): KgSearchTopicCardViewItemImpl2 {
        this.displayMode = mode
        return this
    }


    override fun initViews() {
        // Builds the shared image request options from the default placeholder settings.
        options = RequestOptions().apply(ImageOptions.defaultPlaceholder()).apply(ImageOptions.defaultPlaceholder())
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.ui_search_suggest_item3
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each view registers its skinnable attribute with applySkin(false); the registrations are
        // paired with the cleanAttrs call in onDetachedFromWindow.
        SkinManager.with(findViewById<View>(R.id.item_container)).setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel).applySkin(false)

        SkinManager.with(findViewById<TextView>(R.id.title_txt)).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false)

        SkinManager.with(findViewById<View>(R.id.user_top_space)).setViewAttrs("background", R.color.theme_page_bg_F5F5F5_dmodel).applySkin(false)

        SkinManager.with(findViewById<View>(R.id.user_bottom_space)).setViewAttrs("background", R.color.theme_page_bg_F5F5F5_dmodel).applySkin(false)

        SkinManager.with(findViewById<TextView>(R.id.bodan_txt)).setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false)

        SkinManager.with(findViewById<TextView>(R.id.bodan_lv_txt)).setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the skin attributes registered for this view so that a detached card stops
        // following theme changes.
        SkinManager.with(this).cleanAttrs(true)
    }

    override fun bindCardData(cardDataItem: CardDataItemForMain) {
        val item = cardDataItem.feedItemInfo.getMedia()
        // The top spacer shows only for a visible item that is not first: position 0 gives GONE,
        // and position 3 gives VISIBLE.
        if (cardDataItem.feedItemInfo.isVisible) {
            if (cardDataItem.feedItemInfo != null && 0 != cardDataItem.position) {
                findViewById<View>(R.id.user_top_space).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.user_top_space).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.user_top_space).visibility = View.GONE
        }

        // Back-to-back topic cards share no bottom gap. The spacer shows when the next card is
        // missing or is of another type.
        if (cardDataItem.nextCard != null && cardDataItem.nextCard.cardType == CardType.KgSearchTopic) {

            findViewById<View>(R.id.user_bottom_space).visibility = View.GONE
        } else {
            findViewById<View>(R.id.user_bottom_space).visibility = View.VISIBLE
        }


        // When the media is null, none of the texts, the click listener or the video grid are
        // updated.
        if (item != null) {
            // With a topic item, bodan_txt shows the media title, title_txt shows the topic title,
            // and the count uses the raw participationNum, or 0 when the stats are missing.
            // Without one, the count is formatted by updateParticipationCount, the title comes
            // from the media, and bodan_txt is hidden.
            if (cardDataItem.feedItemInfo?.topicItem != null) {
                BbFriendsUtils.setTitleText(findViewById<TextView>(R.id.bodan_txt), cardDataItem.feedItemInfo.getMedia())
                findViewById<TextView>(R.id.bodan_txt).setVisibility(View.VISIBLE)

                BbFriendsUtils.setTitleText(findViewById<TextView>(R.id.title_txt), cardDataItem.feedItemInfo.topicItem)
                findViewById<TextView>(R.id.bodan_lv_txt).setText(context.getString(R.string.kg_play_square_bo_dan_count, cardDataItem.feedItemInfo.getMedia().bbMediaStat?.participationNum ?: 0))

            } else {
                updateParticipationCount()
                BbFriendsUtils.setTitleText(findViewById<TextView>(R.id.title_txt), cardDataItem.feedItemInfo.getMedia())
                findViewById<TextView>(R.id.bodan_txt).setVisibility(View.GONE)
            }
            // The card's selected state mirrors whether the media is subscribed.
            if (item.bbMediaRelation != null) {
                (cardDataItem as CardDataItemForMain).isSelected = item.bbMediaRelation.isSubscribed
            }

            refreshMediaState(item)
            // Registers this card as its own click listener.
            setOnClickListener(this)

            renderVideoList(cardDataItem.feedItemInfo)
        }
    }

    override fun handleEvent(cmd: Int, vararg objects: Any?): Any? {
        var `object`: Any? = null
        // Only command 6 with a CardDataItemForMain as its first argument replaces the bound item.
        // The method returns null in every case, because the local variable is never assigned.
        if (cmd == 6 && updateCardDataItem(*objects)) {
            refreshMediaState(*objects)
        }
        return `object`
    }

    private fun updateParticipationCount() {
        val cardDataItem = cardDataItem as CardDataItemForMain
        if (cardDataItem.feedItemInfo != null
                && cardDataItem.feedItemInfo.getMedia() != null
                && cardDataItem.feedItemInfo.getMedia().bbMediaStat != null) {
            // Formats the count with BbFriendsUtils.formatCount and puts it into the
            // kg_search_count_info2 template. If the feed item, media or stats are null, the
            // literal "0" goes into the same template.
            val count = BbFriendsUtils.formatCount(context, cardDataItem.feedItemInfo.getMedia().bbMediaStat.participationNum.toLong())
            val template = context.getString(R.string.kg_search_count_info2)
            val text = String.format(template, count)
            findViewById<TextView>(R.id.bodan_lv_txt).setText(text)
        } else {
            val template = context.getString(R.string.kg_search_count_info2)
            val text = String.format(template, "0")
            findViewById<TextView>(R.id.bodan_lv_txt).setText(text)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun refreshMediaState(vararg objects: Any?) {
    }

    private fun updateCardDataItem(vararg objects: Any?): Boolean {
        // Empty or wrongly typed arguments return false and leave the bound item as it was.
        return if (objects.size > 0 && objects[0] is CardDataItemForMain) {
            cardDataItem = objects[0] as CardDataItemForMain
            true
        } else {
            false
        }
    }

    @Suppress("UNUSED_VARIABLE")
    override fun onClick2(v: View) {
        // A tap on right_ly asks for a subscription toggle: position is 0 when already subscribed
        // and 1 when not, and the payload is the media id. With no media, the event is sent with
        // its default fields.
        if (v.id == R.id.right_ly) {
            val cardEvent = CardEventParams(CardEvent.CardEvent_subscribe_user_channel)
            val cardDataItem = cardDataItem as CardDataItemForMain
            if (cardDataItem.feedItemInfo.getMedia() != null) {
                cardEvent.position = if (cardDataItem.feedItemInfo.getMedia().bbMediaRelation.isSubscribed) 0 else 1
                cardEvent.payload = cardDataItem.feedItemInfo.getMedia().mediaId
            }
            sendCardEvent(cardEvent)
        } else {
            val cardDataItem = cardDataItem as CardDataItemForMain
            if (cardDataItem.feedItemInfo != null) {
                // Stores the media on the data item before reporting, so listeners see the tapped
                // media.
                cardDataItem.feedItemInfo.getMedia()?.let { cardDataItem.setMediaItem(it) }
            }
            if(cardDataItem.feedItemInfo.getMedia() != null){
                StatisticsReporter.getInstance().reportSearchDropdownClick("", cardDataItem.feedItemInfo.title,"5",cardDataItem.feedItemInfo.getMedia().mediaId)
            }
                //先判断有没有博单
                if(cardDataItem.feedItemInfo?.topicItem != null){
                    // The topic item is set as the media item only briefly. The event's payload is
                    // the topic id, and the original media is restored before sendCardEvent runs.
                    cardDataItem.setMediaItem(cardDataItem.feedItemInfo?.topicItem)
                    val cardEvent = CardEventParams(CardEvent.CardEvent_enter_channel_list_Page)
                    cardEvent.payload = cardDataItem.feedItemInfo.topicItem.id
                       cardDataItem.setMediaItem(cardDataItem.feedItemInfo.media)
                    sendCardEvent(cardEvent)
                } else {
                    // Without a topic item, the tap opens the user channel page instead.
                    postEvent(CardEvent.CardEvent_enter_user_channel_Page)
                }
        }

    }

    /** 话题视频列表 */
    private fun renderVideoList(item: MediaDetail?) {
        // A missing detail or media list hides the grid, and nothing is reported.
        if (item == null || item.medias == null) {
            findViewById<RectGridView>(R.id.layout_video_wrapper).visibility = View.GONE
            return
        }
        findViewById<RectGridView>(R.id.layout_video_wrapper).visibility = View.VISIBLE
        val baseInfo = java.lang.StringBuilder()
        // Old thumbnails are removed first so that rebinding a recycled card does not pile up
        // children.
        findViewById<RectGridView>(R.id.layout_video_wrapper).removeAllViews()
        val size = item.medias.size
        for (i in 0 until size) {
            val videoViewHolder = createVideoItem(item.title, item.medias[i])
            if (videoViewHolder != null) {
                videoViewHolder.setSearchFrom((item.index).toString()+ "")
                findViewById<RectGridView>(R.id.layout_video_wrapper).addView(videoViewHolder.rootView)
                // Builds a comma-joined id list for reporting: ids a, b and c give "a,b,c".
                baseInfo.append(videoViewHolder.bbMediaItem.mediaId)
                if (i != item.medias.size - 1) {
                    baseInfo.append(",")
                }
            }
        }
        val media = item.media
        if (media != null) {
            // The show report is sent only when the detail has a media, using that media's
            // topicId.
            StatisticsReporter.getInstance().reportTopicVideoShow(baseInfo.toString(), media.topicId)
        }


    }

    /**
     * Writes the keyword into the item's searchKey, inflates the item layout with no parent, then
     * binds it. It returns a holder on every call, even though the type is nullable.
     */
    private fun createVideoItem(keyword: String, item: BbMediaItem): VideoViewHolder? {
        val type = item.mediaType

        item.searchKey=(keyword)
        val itemView = android.view.LayoutInflater.from(context).inflate(R.layout.kg_card_item_search_video_list_video_item_2, null)
        val videoViewHolder = VideoViewHolder(itemView)
        videoViewHolder.bbMediaItem = item
        videoViewHolder.bindDataView(item, options, keyword)
        return videoViewHolder
    }

    /** 视频列表 Item */
    inner class VideoViewHolder constructor(mRootView: View) : View.OnClickListener {
        var rootView: View = mRootView
        lateinit var bbMediaItem: BbMediaItem

        var previewImg: ImageView
        var videoDuration: TextView
        var videoMsg: TextView

        init {
            var skinManager = SkinManager.getInstance()
            // Applies the current skin to the inflated tree before its children are looked up.
            skinManager.applySkin(rootView, true)
            previewImg = rootView.findViewById(R.id.tv_preview_img) as ImageView
            videoDuration = rootView.findViewById(R.id.tv_video_duration) as TextView
            videoMsg = rootView.findViewById(R.id.tv_video_msg) as TextView

            rootView.setOnClickListener(this)
        }


        fun bindDataView(bbMediaItem: BbMediaItem?, options: RequestOptions?, keyword: String) {
            // Items without basic info are skipped, so the layout keeps its inflated defaults.
            if (bbMediaItem == null || bbMediaItem.bbMediaBasic == null) {
                return
            }
            keyWord=(keyword)
            videoDuration.text=(bbMediaItem.bbMediaBasic.duration)
            videoMsg.text=(bbMediaItem.title)
            // Hides the message line when the title is empty, so an empty row takes no space.
            videoMsg.visibility=(if (TextUtils.isEmpty(bbMediaItem.title)) View.GONE else View.VISIBLE)
            ImageLoader2.getInstance().loadImage(rootView.context, previewImg, bbMediaItem.logo, options)
        }

        override fun onClick(v: View) {
            // bbMediaItem is lateinit and must be set before any click, which createVideoItem
            // does. The tapped video becomes the card's media item, and its id is sent with Play.
            val cardDataItem = (cardDataItem as CardDataItemForMain?)
            cardDataItem?.setMediaItem(bbMediaItem)
            val cardEvent = CardEventParams(CardEvent.Play)
            cardEvent.payload = bbMediaItem.mediaId
            sendCardEvent(cardEvent)
        }

        private var keyWord: String? = null;
        private var searchFrom :String? = null

        fun setSearchFrom(searchFrom :String){
            this.searchFrom = searchFrom
        }
    }

    /**
     * The display modes accepted by setFrom and withFrom: 1 for search results and 2 for related
     * searches.
     */
    companion object SearchTopicCardConstants {
        val fromSearchResult = 1
        val fromSearchRelation = 2
    }
}
