package com.kg.v1.search_video

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of search tabs; draws an indicator under the tab the pager is on, moved by
 * updateIndicator while the pager scrolls.
 */
class SearchTabLayoutWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val indicatorPaint = Paint().apply { color = Color.parseColor("#FF4A4A") }
    private val indicatorHeight = 2 * resources.displayMetrics.density
    private var position = 0
    private var positionOffset = 0f

    init {
        setWillNotDraw(false)
    }

    /** position and positionOffset as ViewPager.OnPageChangeListener.onPageScrolled gives them. */
    fun updateIndicator(position: Int, positionOffset: Float) {
        this.position = position
        this.positionOffset = positionOffset
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val current = getChildAt(position) ?: return
        val next = getChildAt(position + 1)
        var left = current.left.toFloat()
        var right = current.right.toFloat()
        if (next != null && positionOffset > 0f) {
            left += (next.left - current.left) * positionOffset
            right += (next.right - current.right) * positionOffset
        }
        canvas.drawRect(left, height - indicatorHeight, right, height.toFloat(), indicatorPaint)
    }
}
