/*
 * Renders a followed-channel card from the card's effective media item. Binding fills the logo,
 * the title and a new-update badge. A tap clears that item's new-update flag, hides the badge and
 * posts CardEvent.ShowUserInfo. Attaching registers skinnable colors with SkinManager and
 * detaching clears them. The layout is the same one the user card uses.
 */
package com.kg.v1.card.follow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.mirovex.v3.model.media.BbMediaItem
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEvent
import com.kg.v1.card.view.AbsCardItemViewForMain
import com.kg.v1.view.CircleImageView

import tv.yixia.component.third.image.ImageLoader2

import org.solvetra.qskinloader.SkinManager

import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.lab.utils.StringUtils

/**
 * 关注页卡片通用实现：频道
 */
class KgChannelCardViewImpl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbsCardItemViewForMain(context, attrs, defStyleAttr) {

  /**
   * Maps the container background and the two text colors to themed resources, so these views
   * follow the active skin while the card is on screen.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    SkinManager.with(findViewById<RelativeLayout>(R.id.item_container))
        .setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel).applySkin(false)
    SkinManager.with(findViewById<TextView>(R.id.title_txt))
        .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false)
    SkinManager.with(findViewById<TextView>(R.id.update_info_txt))
        .setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Drops the skin registrations made on attach once the card leaves the window.
    SkinManager.with(this).cleanAttrs(true)
  }

  override fun initViews() {
    // Because the layout is shared with the user card, this card marks itself as a channel by
    // showing channel_tag.
    val tag = findViewById<ImageView>(R.id.channel_tag)
    tag.visibility = View.VISIBLE
  }

  override fun getLayoutResourceId(): Int = R.layout.kg_card_item_user

  override fun bindCardData(cardDataItem: CardDataItemForMain) {
    val item: BbMediaItem? = cardDataItem.effectiveMediaItem
    if (item != null) {
      // The insert view appears only on the first card in the list: a sortIndex of 0 gives
      // VISIBLE, while 3 gives GONE.
      findViewById<View>(R.id.insert_view).visibility =
          if (cardDataItem.sortIndex == 0) View.VISIBLE else View.GONE

      ImageLoader2.getInstance().displayImage(context,
          findViewById<CircleImageView>(R.id.user_logo_img),
          item.logo, R.mipmap.feed_hash_tag_v3)

      val titleTxt = findViewById<TextView>(R.id.title_txt)
      titleTxt.text = StringUtils.maskNull(item.title)

      // An unflagged item uses INVISIBLE, which keeps the badge's space in the layout. A click
      // uses GONE instead.
      updateRefreshState(if (item.isNewUpdate) View.VISIBLE else View.INVISIBLE)
    }
  }

  override fun onClick2(v: View) {
    val media: BbMediaItem? = (cardDataItem as CardDataItemForMain?)?.effectiveMediaItem
    if (media != null) {
      // Clearing the flag on the model keeps the badge hidden when this item is bound again later.
      media.isNewUpdate = false
    }
    updateRefreshState(View.GONE)

    postEvent(CardEvent.ShowUserInfo)
  }

  /**
   * The logo_bg_ly frame serves as the new-update badge. Both binding and click set its visibility
   * here.
   */
  private fun updateRefreshState(visibility: Int) {
    val flv = findViewById<FrameLayout>(R.id.logo_bg_ly)
    flv.visibility = visibility
  }

}
