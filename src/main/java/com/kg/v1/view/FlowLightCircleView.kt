/*
 * Draws an animated rounded border around its children, then draws the children clipped to a
 * slightly smaller rounded rect. The border is a stroked round rect painted with a rotating sweep
 * gradient and a sliding dash pattern. dispatchDraw advances both angles each frame and ends with
 * postInvalidate, so the view keeps redrawing itself. findCachedView keeps a lazy id-to-view map
 * over this layout's children.
 */
package com.kg.v1.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

import com.pelteno.view.RectFrameLayout

import video.yixia.tv.lab.system.CommonUtils

open class FlowLightCircleView(context: Context, attrs: AttributeSet)
    : RectFrameLayout(context, attrs) {


    private val mFrameRect: RectF = RectF()
    private val mPaint: Paint = Paint()

    /**
     * The four colours repeat once, so one sweep around the centre passes through the sequence
     * twice.
     */
    private val gradientColors = intArrayOf(0xFFFACE04.toInt(), 0xFF3DA2FC.toInt(),
            0xFFFF23B2.toInt(), 0xFF64DA34.toInt(),
            0xFFFACE04.toInt(), 0xFF3DA2FC.toInt(),
            0xFFFF23B2.toInt(), 0xFF64DA34.toInt())

    private var dp: Float = 0.toFloat()

    private val mShader: SweepGradient = SweepGradient(0f, 0f, gradientColors, null)
    private var mMatrix: Matrix

    /**
     * Null until the first draw with a positive size, then fixed at one quarter of the perimeter
     * per interval.
     */
    private var mDots: FloatArray? = null
    private var mPaintEffect: DashPathEffect

    //画笔绕中心点移动角度(单位为角度)
    private var mCurrDegree = 0f
    //变量是dashPathEffect效果实现移动的必要条件
    private var mDashDegree = 0f

    private var mRect: RectF = RectF()
    private var mRoundPath: Path

    init {
        dp = CommonUtils.dipToPx(context, 1).toFloat()
        mMatrix = Matrix()
        mPaint.isAntiAlias = true
        mPaint.shader = mShader

        mPaintEffect = DashPathEffect(floatArrayOf(100f, 100f, 100f, 100f), 100f)

        mRoundPath = Path()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.save()

        //设置线段的间隔和间隔的宽度
        val perimeterLength = (width * 2 + height * 2) / 4f
        // For a 200x100 view, (400 + 200) / 4 = 150, so two 150 dashes and two 150 gaps cover the
        // 600 perimeter.
        if (mDots == null && perimeterLength > 0) {
            mDots = floatArrayOf(perimeterLength, perimeterLength, perimeterLength, perimeterLength)
        }

        mDots?.let {
            // Phase falls from the full perimeter to 0 as mDashDegree goes 0→360, e.g. 600 * (1 -
            // 90/360) = 450 at 90°, sliding the dashes along the border.
            mPaintEffect = DashPathEffect(it, perimeterLength * 4 * (1 - mDashDegree / 360))
        }
        mFrameRect.set(0f, 0f, width.toFloat(), height.toFloat())
        // The 5dp stroke is centred on the path, so a 4dp inset puts its outer edge 1.5dp inside
        // the bounds and its inner edge 6.5dp in.
        mFrameRect.inset(dp * 4, dp * 4)

        mPaint.strokeWidth = 5 * dp
        mPaint.style = Paint.Style.STROKE
        mShader.setLocalMatrix(mMatrix)
        // The colours turn in 60 frames and the dash cycle in 120.
        mCurrDegree += 6f
        mDashDegree += 3f
        mMatrix.reset()//每次都将变换矩阵对象变成初始状态，要不旋转会累加起来的。
        mMatrix.postRotate(mCurrDegree, mFrameRect.centerX(), mFrameRect.centerY())
        if (mCurrDegree >= 360) {
            mCurrDegree = 0f
        }
        if (mDashDegree >= 360) {
            mDashDegree = 0f
        }
        mPaint.pathEffect = mPaintEffect
        canvas?.drawRoundRect(mFrameRect, 12 * dp, 12 * dp, mPaint)

        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        mRect.inset(6 * dp, 6 * dp)
        mRoundPath.reset()
        mRoundPath.addRoundRect(mRect, 10 * dp, 10 * dp, Path.Direction.CW)
        mRoundPath.close()

        // Children reach 0.5dp into the stroke's inner edge; the save and restore around this draw
        // keep the clip from outlasting it.
        canvas?.clipPath(mRoundPath)
        super.dispatchDraw(canvas)

        canvas?.restore()
        postInvalidate()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]

        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }

        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
