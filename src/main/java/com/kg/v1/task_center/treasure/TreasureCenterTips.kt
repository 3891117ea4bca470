package com.kg.v1.task_center.treasure

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import time.TimeUtils

/**
 * The tip the treasure chest shows over its parent when it can't be opened now: a text ("今日已领完")
 * or the time left until the next chest; it removes itself after the given duration.
 */
class TreasureCenterTips(context: Context) : TextView(context) {

    init {
        setTextColor(Color.WHITE)
        setBackgroundColor(0xCC000000.toInt())
        gravity = Gravity.CENTER
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    companion object {

        @JvmStatic
        fun show(parent: ViewGroup, text: String, duration: Long): TreasureCenterTips {
            val tips = TreasureCenterTips(parent.context)
            tips.text = text
            parent.addView(tips, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            tips.postDelayed({ (tips.parent as? ViewGroup)?.removeView(tips) }, duration)
            return tips
        }

        /** The time left until endTime (server seconds), e.g. "05:09后可开启". */
        @JvmStatic
        fun show(parent: ViewGroup, endTime: Long, duration: Long): TreasureCenterTips {
            val left = Math.max(0L, endTime - TimeUtils.getServerTimeSeconds())
            return show(parent, String.format("%02d:%02d后可开启", left / 60, left % 60), duration)
        }
    }
}
