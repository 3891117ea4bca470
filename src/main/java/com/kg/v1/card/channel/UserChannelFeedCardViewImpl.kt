/*
 * Fills a feed card from a media item that carries either a bodan or a topic, and routes taps on
 * its cover and header. bindCardData stores the item and the isBodan flag, which onClick2 reads
 * later, so a card must be bound before it handles taps. Cover taps post a play event. Header taps
 * either report a statistic and open the topic list with a slide transition (bodan case) or post a
 * channel-page event. reset releases the cover load so a reused card does not keep the old image.
 */
package com.kg.v1.card.channel

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanveto.player.R
import com.bumptech.glide.request.RequestOptions
import com.mirovex.v3.model.media.BbMediaItem
import com.pelteno.view.SquareImageView
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEvent
import com.kg.v1.card.view.AbsCardItemViewForMain
import com.app.v1.deliver.StatisticsReporter
import com.kg.v1.friends.user.base.UserBaseSwipeActivity
import screen.ScreenUtils
import db.ImageOptions
import app.image.RoundedCornersTransformation
import tv.yixia.component.third.image.ImageLoader2
import video.yixia.tv.lab.system.UIUtils

open class UserChannelFeedCardViewImpl(context: Context?) : AbsCardItemViewForMain(context) {
    /**
     * Built once per card: the shared default image options plus a 6dp rounded-corner transform,
     * reused for every cover load.
     */
    private val options: RequestOptions = RequestOptions()
        .apply {
            apply(ImageOptions.defaultOptions())
            transform(RoundedCornersTransformation(UIUtils.dp2px(context, 6f)))
        }

    override fun getLayoutResourceId(): Int = R.layout.user_channel_feed_card_view_impl

    override fun initViews() {

    }

    private var bbMediaItem: BbMediaItem? = null
    private var isBodan = false

    override fun bindCardData(cardDataItem: CardDataItemForMain?) {
        bbMediaItem = cardDataItem?.effectiveMediaItem
        // Any non-null bbBodan makes this a bodan card. The flag picks which sub-object supplies
        // the description, cover and count, and which header-click branch runs.
        isBodan = bbMediaItem?.bbBodan != null

        // The title always comes from the topic, even on bodan cards, and falls back to an empty
        // string.
        val videoTitle = bbMediaItem?.bbTopic?.bbMediaBasic?.title ?: ""
        // This subtitle is only made visible on bodan cards by the visibility step below.
        val topicTitle = " · " + bbMediaItem?.bbBodan?.bbMediaBasic?.title
        val description = if (isBodan) {
            bbMediaItem?.bbBodan?.bbMediaBasic?.summary ?: ""
        } else {
            bbMediaItem?.bbTopic?.bbMediaBasic?.summary ?: ""
        }
        val thumbnail = if (isBodan) {
            // Uses the first cover's commonCover. A null or empty cover list gives an empty string
            // rather than an index error.
            bbMediaItem?.bbBodan?.run { if (bbMediaCovers.isNullOrEmpty()) "" else bbMediaCovers?.get(0)?.commonCover ?: "" }
        } else {
            bbMediaItem?.bbTopic?.run { if (bbMediaCovers.isNullOrEmpty()) "" else bbMediaCovers?.get(0)?.commonCover ?: "" }
        }

        val stat = if (isBodan) {
            // A missing count becomes 0, so participationNum 12 gives "共12集" here and "12视频" on
            // topic cards. If there is no stat object, stat stays null.
            bbMediaItem?.bbBodan?.bbMediaStat?.run { "共" + (participationNum ?: 0) + "集" }
        } else {
            bbMediaItem?.bbTopic?.bbMediaStat?.run { (participationNum ?: 0).toString() + "视频" }
        }

        findViewById<TextView>(R.id.tv_title).text = videoTitle
        findViewById<TextView>(R.id.tv_sub_title).text = topicTitle
        findViewById<TextView>(R.id.tv_description).text = description
        findViewById<TextView>(R.id.tv_video_info).text = stat
        ImageLoader2.getInstance().loadImage(context, findViewById<SquareImageView>(R.id.img_cover), thumbnail, options)
        findViewById<TextView>(R.id.tv_sub_title).run { visibility = if (isBodan) View.VISIBLE else View.GONE }

        findViewById<SquareImageView>(R.id.img_cover).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.layout_header).setOnClickListener(this)
    }

    override fun onClick2(v: View?) {
        when (v?.id) {
            R.id.img_cover -> {
                postEvent(CardEvent.Play)
            }
            R.id.layout_header -> {
                if (isBodan) {
                    StatisticsReporter.getInstance().reportTopicCardClick(bbMediaItem?.topicId, bbMediaItem?.broadcastOrderId, 1)
                    // The context is cast to Activity without a check here, while the transition
                    // below checks it first.
                    UserBaseSwipeActivity.startTopicList(
                        context as Activity,
                        bbMediaItem?.bbTopic?.topicId,
                        bbMediaItem?.bbBodan?.bbMediaBasic?.mediaId ?: "",
                        bbMediaItem?.bbBodan?.bbMediaBasic?.title ?: ""
                    )
                    if (context is Activity) {
                        (context as Activity).overridePendingTransition(video.yixia.tv.bbfeedplayer.R.anim.slide_right_in, video.yixia.tv.bbfeedplayer.R.anim.slide_stay)
                    }
                } else {
                    postEvent(CardEvent.CardEvent_enter_user_channel_Page)
                }
            }
        }
    }

    /**
     * Releases the cover image loaded through the same loader when the card is reused.
     */
    override fun reset() {
        super.reset()
        // The same loader that started the cover load clears it.
        ImageLoader2.getInstance().clear(findViewById<SquareImageView>(R.id.img_cover))
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The card's views by id, each looked up once (a subclass may keep its own cache).
     */
    open fun findCachedView(viewId: Int): View? {
        // The map is created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        // A stored null counts as a miss, so ids that are not found are looked up again on every
        // call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Cached views must be dropped whenever the views they point to are replaced.
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }
}
