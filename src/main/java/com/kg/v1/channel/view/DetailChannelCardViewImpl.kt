/*
 * Shows one recommended channel in a channel-detail list as a card with cover, title, summary,
 * subscriber line and watch count, and opens that channel's topic list when tapped. The base class
 * inflates the layout named by getLayoutResourceId, then initViews looks up the widgets that
 * bindCardData fills from the item's effective media item. The lateinit view fields must be set by
 * initViews before bindCardData or a click runs. Taps on the whole card go to onClick2, which both
 * starts the topic screen and reports the click.
 */
package com.kg.v1.channel.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.app.ui.card.CardDataItemForMain
import com.kg.v1.card.view.AbsCardItemViewForMain
import com.app.v1.deliver.StatisticsReporter
import com.bumptech.glide.request.RequestOptions
import com.pelteno.view.SquareImageView
import com.kg.v1.friends.user.base.UserBaseSwipeActivity
import app.image.RoundedCornersTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import db.ImageOptions
import tv.yixia.component.third.image.ImageLoader2
import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.lab.system.UIUtils

/**
 *  描   述：频道详情推荐的频道item
 */
class DetailChannelCardViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsCardItemViewForMain(context, attrs, defStyleAttr) {

    /**
     * Built once per view and reused on every bind: caches the transformed image on disk, adds the
     * default image options and rounds the corners.
     */
    private val options: RequestOptions = RequestOptions().apply {
        diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        apply(ImageOptions.getDefaultOption())
        // The 6 dp radius is converted to pixels for the current screen density.
        transform(RoundedCornersTransformation(UIUtils.dp2px(getContext(), 6f)))
    }

    private lateinit var coverImage: SquareImageView
    private lateinit var channelTitle: TextView
    private lateinit var channelDesc: TextView
    private lateinit var channelSubscribeNum: TextView
    private lateinit var channelWatchNum: TextView

    override fun getLayoutResourceId(): Int {
        return R.layout.bb_v3_detail_recommend_channel_card_view
    }

    override fun initViews() {
        coverImage = findViewById(R.id.channel_ui_preview_img)
        channelTitle = findViewById(R.id.channel_name_tx)
        channelDesc = findViewById(R.id.channel_desc_tx)
        channelSubscribeNum = findViewById(R.id.channel_subscribe_num_tx)
        channelWatchNum = findViewById(R.id.channel_watch_num_tx)

        // The whole card is the click target; taps are handled in onClick2.
        setOnClickListener(this)
    }

    override fun bindCardData(cardDataItem: CardDataItemForMain) {
        val effectiveMediaItem = cardDataItem.effectiveMediaItem
        // With no effective media item nothing is rebound, so the widgets keep whatever they
        // showed before.
        if (effectiveMediaItem != null) {
            val bbMediaBasic = effectiveMediaItem.bbMediaBasic
            if (bbMediaBasic != null) {
                channelTitle.text = bbMediaBasic.title
                channelDesc.text = bbMediaBasic.summary
            }

            val bbMediaStat = effectiveMediaItem.bbMediaStat
            // Visibility depends on the visit number, while the text shown is the subscribe
            // content; an empty value or the string "0" hides the line.
            if (bbMediaStat != null && !TextUtils.isEmpty(bbMediaStat.channelVisitNum)
                && "0" != bbMediaStat.channelVisitNum
            ) {
                channelSubscribeNum.visibility = View.VISIBLE
                channelSubscribeNum.text = effectiveMediaItem.channelSubscribeContent
            } else {
                channelSubscribeNum.visibility = View.GONE
            }

            // The watch count is set without a null or zero check, unlike the subscriber line.
            channelWatchNum.text = effectiveMediaItem.watchCountContentPure

            ImageLoader2.getInstance().loadImage(context, coverImage, effectiveMediaItem.logo, options)
        }
    }

    override fun onClick2(v: View?) {
        // A Kotlin unchecked-style cast: if the bound item is some other type this throws
        // ClassCastException.
        val cardDataItem = this.cardDataItem as CardDataItemForMain

        val effectiveMediaItem = cardDataItem.effectiveMediaItem
        if (effectiveMediaItem != null) {

            // startTopicListForResult needs an Activity, so the topic screen opens only when the
            // view's context is one.
            if(context is Activity) {
                UserBaseSwipeActivity.startTopicListForResult(
                    context as Activity, effectiveMediaItem.topicId
                    , effectiveMediaItem.statisticFromSource
                )
            }

            // The click is reported even when the context is not an Activity and no screen was
            // started.
            StatisticsReporter.getInstance().reportDetailRecommendChannelClick(cardDataItem.effectiveMediaItem)
        }
    }
}
