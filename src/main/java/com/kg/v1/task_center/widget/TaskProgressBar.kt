/*
 * Draws a rounded horizontal bar: a grey full-width track, a red fill whose right edge is the
 * animated progress value in pixels, and yellow dots at given x offsets, centred vertically.
 * setProgress animates from the previous target to the new one over 800 ms. Each animator frame
 * stores mProgress and invalidates the view so onDraw repaints.
 */
package com.kg.v1.task_center.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import util.DisplayUtils

class TaskProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * 当前进度
     */
    private var mProgress = 0f
    /**
     * Holds the last value passed to setProgress and is used as the next animation's start point,
     * rather than the value currently drawn.
     */
    private var mLastProgress = 0f

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //圆角半径
    private val mRadius = DisplayUtils.dp2px(context, 8f)
    private val mRectF = RectF(0f, 0f, 0f, 0f)

    private val mAnimator = ValueAnimator.ofFloat()
            .setDuration(800)
            .apply {
                addUpdateListener {
                    mProgress = it.animatedValue.toString().toFloat()
                    invalidate()
                }
            }

    private val mCircleRadius = DisplayUtils.dp2px(context, 3f)
    private val mCircleList = mutableListOf<Float>()
    private val mCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FDD10A")
    }

    fun setOffsetX(circleList: List<Float>) {
        mCircleList.clear()
        mCircleList.addAll(circleList)

        invalidate()
    }

    fun setProgress(progress: Float) {
        mAnimator.setFloatValues(mLastProgress, progress)
        mAnimator.start()

        mLastProgress = progress
    }

    override fun onDraw(canvas: Canvas) {
        mPaint.color = Color.parseColor("#ECECEC")

        mRectF.right = width.toFloat()
        mRectF.bottom = height.toFloat()
        canvas.drawRoundRect(mRectF, mRadius, mRadius, mPaint)

        // A positive fill is widened to at least two radii so its rounded ends still form. For
        // example, with a 16 px radius, progress 10 draws a 32 px fill. Zero or negative progress
        // draws no fill.
        mRectF.right = if (mProgress > 0) {
            max(mRadius * 2, mProgress)
        } else {
            0f
        }
        mPaint.color = Color.parseColor("#FD415F")
        canvas.drawRoundRect(mRectF, mRadius, mRadius, mPaint)

        mCircleList.forEach {
            canvas.drawCircle(it, height / 2f, mCircleRadius, mCirclePaint)
        }
    }

}
