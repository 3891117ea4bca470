/*
 * Draws a row of filled yellow dots over a standard ProgressBar, one for each x offset given to
 * setOffsetX, centred vertically in the bar. Offsets are canvas pixels from the view's left edge.
 * Each call replaces the whole list and redraws, and an empty list leaves only the plain bar.
 */
package com.kg.v1.task_center.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ProgressBar
import display.DisplayUtil

class TaskRewardProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ProgressBar(context, attrs, defStyleAttr) {
    private var radius = DisplayUtil.dip2px(context, 3f).toFloat()
    private val circleList = mutableListOf<Float>()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FDD10A")
    }

    fun setOffsetX(offsets: List<Float>) {
        circleList.clear()
        circleList.addAll(offsets)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (circleList.isNotEmpty()) {
            circleList.forEach { offsetX ->
                canvas.drawCircle(offsetX, measuredHeight / 2f, radius, paint)
            }
        }
    }

}
