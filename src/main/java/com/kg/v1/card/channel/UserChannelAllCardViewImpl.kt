/*
 * Fills a card view with a media item's title, a readable participation count with a fixed suffix,
 * and a cover image, and reports a show statistic on each bind. The bound item is kept in a field
 * so that a click can report the same topic and category ids. It then posts the event for entering
 * the user channel page.
 */
package com.kg.v1.card.channel

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lanveto.player.R
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEvent
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.v3.model.media.BbMediaItem
import com.pelteno.view.SquareImageView
import com.kg.v1.card.view.AbsCardItemViewForMain
import db.ImageOptions
import tv.yixia.component.third.image.ImageLoader2
import video.yixia.tv.lab.utils.StringUtils

class UserChannelAllCardViewImpl(context: Context?) : AbsCardItemViewForMain(context) {

    override fun getLayoutResourceId(): Int {
        return R.layout.user_channel_all_card_view_impl
    }

    override fun initViews() {

    }

    /**
     * Replaced on every bind, so a recycled view's click always refers to the most recently bound
     * item.
     */
    private var mediaItem : BbMediaItem? = null

    override fun bindCardData(cardDataItemForMain: CardDataItemForMain?) {
        mediaItem = cardDataItemForMain?.effectiveMediaItem
        findViewById<TextView>(R.id.tv_title).text = mediaItem?.bbMediaBasic?.title ?: ""
        // A missing stat or count becomes 0L before StringUtils.convert2Readable formats it.
        findViewById<TextView>(R.id.tv_sub_title).text =
                (StringUtils.convert2Readable(
                    (mediaItem?.bbMediaStat?.participationNum?.toLong()?:0L), false)) + "视频"
        val imageView = findViewById<SquareImageView>(R.id.img_cover)
        ImageLoader2.getLoader().display(context, imageView, mediaItem?.logoJpg, ImageOptions.defaultOptions())
        // Registers this card as its own click listener.
        this.setOnClickListener(this)

        // Runs on every bind, so a view that is bound again reports another show; null ids are
        // passed through unchanged.
        StatisticsReporter.getInstance().reportTopicCateListShow(mediaItem?.topicId,mediaItem?.channelCateId)
    }

    override fun onClick2(v: View?) {
        StatisticsReporter.getInstance().reportTopicCateListClick(mediaItem?.topicId,mediaItem?.channelCateId)
        postEvent(CardEvent.CardEvent_enter_user_channel_Page)
    }
}
