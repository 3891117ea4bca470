/*
 * Renders a followed-user card from the card's mediaUserDetails. Binding fills the avatar, the
 * nickname, an update-time line and a new-update badge. A tap clears the details' new-update flag,
 * hides the badge and posts CardEvent.ShowUserInfo. Attaching registers skinnable colors with
 * SkinManager and detaching clears them. The layout is the same one the channel card uses, but
 * this card leaves channel_tag alone.
 */
package com.kg.v1.card.follow

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.mirovex.v3.model.media.BbMediaUserDetails
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEvent
import com.kg.v1.card.view.AbsCardItemViewForMain
import com.kg.v1.view.CircleImageView

import tv.yixia.component.third.image.ImageLoader2

import org.solvetra.qskinloader.SkinManager

import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.lab.utils.StringUtils

/**
 * 关注页卡片通用实现：用户
 */
class KgUserCardViewImpl @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbsCardItemViewForMain(context, attrs, defStyleAttr) {

  /**
   * Maps the container background and the title and update-time text colors to themed resources
   * for the active skin.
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
    // Removes the attach-time skin registrations once the card is detached.
    SkinManager.with(this).cleanAttrs(true)
  }

  override fun initViews() {

  }

  override fun getLayoutResourceId(): Int = R.layout.kg_card_item_user

  override fun bindCardData(cardDataItem: CardDataItemForMain) {
    val details = cardDataItem.mediaUserDetails
    if (details != null) {
      // The insert view is shown only for the card whose sortIndex is 0. Every other position
      // hides it with GONE.
      findViewById<View>(R.id.insert_view).visibility =
          if (cardDataItem.sortIndex == 0) View.VISIBLE else View.GONE

      ImageLoader2.getInstance().displayImage(context,
          findViewById<CircleImageView>(R.id.user_logo_img),
          details.userIcon, R.drawable.item_user_icon_placeholder_color)

      val titleTxt = findViewById<TextView>(R.id.title_txt)
      titleTxt.text = StringUtils.maskNull(details.nickName)
      try {
        val newUpdateTime = details.newUpdateTime
        // A missing value such as null, an empty string or the literal "0" falls through to the
        // fixed fallback text. Any other string is shown exactly as it arrives.
        if (!TextUtils.isEmpty(newUpdateTime) && !TextUtils.equals(newUpdateTime, "0")) {
          val updateTxt = findViewById<TextView>(R.id.update_info_txt)
          updateTxt.text = details.newUpdateTime
        } else {
          val updateTxt = findViewById<TextView>(R.id.update_info_txt)
          updateTxt.text = "暂无更新"
        }
      } catch (ignore: Throwable) {
      }

      // The badge shows only when isNewUpdate is set. INVISIBLE keeps its layout space, unlike the
      // GONE used on click.
      updateRefreshState(if (details.isNewUpdate) View.VISIBLE else View.INVISIBLE)
    }
  }

  override fun onClick2(v: View) {
    val details = (cardDataItem as CardDataItemForMain?)?.mediaUserDetails
    if (details != null) {
      // Resetting the model flag stops a later rebind from showing the badge again.
      details.isNewUpdate = false
    }
    updateRefreshState(View.GONE)

    postEvent(CardEvent.ShowUserInfo)
  }


  /**
   * Sets the visibility of logo_bg_ly, the frame used as the new-update badge.
   */
  private fun updateRefreshState(visibility: Int) {
    val flv = findViewById<FrameLayout>(R.id.logo_bg_ly)
    flv.visibility = visibility
  }

}
