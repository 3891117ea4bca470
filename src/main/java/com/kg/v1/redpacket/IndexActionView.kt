/*
 * Home-page action bar in a RelativeLayout. It inflates a coin button and a video button and shows
 * at most one of them, based on a config value read once at construction. The video button also
 * stays hidden when RedPacketConfiguration has no treasure ad. The host's hidden-state changes,
 * page-shown, resume and pause calls are forwarded to whichever of the two button types it finds
 * among its children. After every layout pass, the bar hides itself completely when none of its
 * children is visible.
 */
package com.kg.v1.redpacket

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import app.config.GlobalConfig2
import kotlinx.android.synthetic.main.index_action_feed_view.view.*

import video.yixia.tv.bbfeedplayer.R

/**
 * @discription 首页互动区
 */
open class IndexActionView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * 是否播放视频占位广告
     */
    private var videoOn: Boolean = false

    init {
        // videoOn is true only when the config value is exactly 1. A missing key falls back to 0,
        // which selects the coin button.
        videoOn = GlobalConfig2.getInstance().getInt("bobo_graphic_feed_config_tabtype", 0) == 1
        LayoutInflater.from(context).inflate(R.layout.index_action_feed_view, this)
        // The two assignments are opposites, so before the ad check exactly one button is visible.
        index_coin_action_button?.visibility = if (!videoOn) View.VISIBLE else View.GONE
        index_video_action_button?.visibility = if (videoOn) View.VISIBLE else View.GONE

        // 广告位资源为 null 时隐藏视频按钮
        if (videoOn) {
            index_video_action_button?.visibility =
                if (RedPacketConfiguration.getInstance().treasureAds == null) View.GONE else View.VISIBLE
        }

        index_coin_action_button.moduleType = 1
        index_video_action_button.setFromSource(140)
        index_video_action_button.moduleType = 4
        // With clipping turned off, the buttons can draw into this view's padding and beyond their
        // parents' bounds.
        clipToPadding = false
        clipChildren = false
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs on every layout, so the bar's own visibility keeps up with later visibility changes
        // of its buttons.
        checkChildVisibility()
    }

    /**
     * 当层面状态改变时，回调
     */
    fun onHiddenChanged(hidden: Boolean, ignoreChange: Boolean) {
        (0..childCount).forEach {
            // Children are matched by type, not by id, so each call reaches the buttons wherever
            // they sit in the layout.
            if (getChildAt(it) is IndexCoinActionButton) {
                (getChildAt(it) as IndexCoinActionButton).updateState(hidden, ignoreChange)
            }
            if (getChildAt(it) is IndexVideoActionButton) {
                (getChildAt(it) as IndexVideoActionButton).updateState(hidden, ignoreChange)
            }
        }
    }

    /**
     * 刷新控件的显示
     */
    fun refreshView() {
        (0..childCount).forEach {
            if (getChildAt(it) is IndexCoinActionButton) {
                (getChildAt(it) as IndexCoinActionButton).onPageShown()
            }
            if (getChildAt(it) is IndexVideoActionButton) {
                (getChildAt(it) as IndexVideoActionButton).onPageShown()
            }
        }
    }

    /**
     * 检查并刷新子View的显示状态
     */
    fun checkChildVisibility() {
        // Example: if both buttons are GONE, or one is INVISIBLE and the other GONE, the flag
        // stays false and the bar becomes GONE. If either button is VISIBLE, the bar becomes
        // VISIBLE.
        var finalVisible = false
        (0..childCount).forEach {
            if (getChildAt(it) != null) {
                if (getChildAt(it).visibility == View.VISIBLE) {
                    finalVisible = true
                }
            }
        }

        val tempVisibility = if (finalVisible) View.VISIBLE else View.GONE
        // Assigns only when the value actually changes, so no redundant visibility update is made.
        if (visibility != tempVisibility) {
            visibility = tempVisibility
        }
    }

    fun onResume() {
        (0..childCount).forEach {
            // On resume, each button redraws its UI through refreshUi.
            if (getChildAt(it) is IndexCoinActionButton) {
                (getChildAt(it) as IndexCoinActionButton).refreshUi()
            }
            if (getChildAt(it) is IndexVideoActionButton) {
                (getChildAt(it) as IndexVideoActionButton).refreshUi()
            }
        }
    }

    fun onPause() {
        (0..childCount).forEach {
            // On pause, each button records its current state through refreshCurrentState.
            if (getChildAt(it) is IndexCoinActionButton) {
                (getChildAt(it) as IndexCoinActionButton).refreshCurrentState()
            }
            if (getChildAt(it) is IndexVideoActionButton) {
                (getChildAt(it) as IndexVideoActionButton).refreshCurrentState()
            }
        }
    }
}
