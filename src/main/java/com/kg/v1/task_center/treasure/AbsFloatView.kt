/*
 * Implements a floating view that the user drags inside its grandparent view and that, on release,
 * slides horizontally to a fixed margin from the nearer side edge. Touches go both to a
 * GestureDetector, which turns taps and long presses into the overridable onViewClicked and
 * onViewLongPress hooks, and to a handler that moves the view by changing its translation. Each
 * move is clamped against the grandparent size cached by onMeasure, which also places the view at
 * getStartPosition once. On release, setTargetPosition must run before backToEdge, because the
 * animation reads the target it stores.
 */
package com.kg.v1.task_center.treasure

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import video.yixia.tv.lab.system.CommonUtils

/**
 * Des:可拖动吸附到屏幕两边的浮窗
 */
abstract class AbsFloatView
/**
 * 设置带拖动效果的浮窗
 */
(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    protected var DP = 1 //1dp对应的像素值
    protected var mParentHeight = 0 //父布局的高度

    /**
     * @return 浮窗初始化的起始位置坐标
     */
    abstract fun getStartPosition(pw: Int, ph: Int): Point

    open fun onViewClicked() {}
    private var viewWidth = 0 //控件自身宽
    private var viewHeight = 0 //控件自身高
    private var parentWidth = 0 //父布局的宽度
    private var downX = 0
    private var downY = 0
    private var animTargetX = 0f
    private var animTargetY = 0f
    private var upX = 0f
    private var upY = 0f
    private var startTranslationX = 0f
    private var startTranslationY = 0f

    private var paddingDistant = 20 //相对于屏幕边界的边距dp

    companion object {
        val ANIM_DURATION = 300L //吸附动画时长

        val BACK_DISTANCE = 90 //左右两边吸附距离
    }

    private var gestureDetector: GestureDetector

    private val animator: ValueAnimator

    init {
        gestureDetector = GestureDetector(getContext(), GestureHandler())
        // Runs 0 to 1 and is shared by every release; backToEdge maps this progress onto the
        // translation.
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator.setDuration(ANIM_DURATION)
        animator.setInterpolator(DecelerateInterpolator())
        DP = CommonUtils.dipToPx(context, 1)
    }

    inner class GestureHandler : GestureDetector.OnGestureListener {
        /**
         * Returning true makes the detector track the rest of the gesture, so single-tap and
         * long-press callbacks can fire.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }

        override fun onShowPress(e: MotionEvent?) {}
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            this@AbsFloatView.onViewClicked()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent?) {
            this@AbsFloatView.onViewLongPress()
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            return true
        }
    }

    open fun onViewLongPress() {}
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (animator.isRunning) animator.cancel()
                // Stops ancestor views from intercepting the drag once it begins.
                requestDisallowInterceptTouchEvent(true)
                downX = event.rawX.toInt()
                downY = event.rawY.toInt()
                startTranslationX = translationX
                startTranslationY = translationY
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.rawX.toInt()
                val moveY = event.rawY.toInt()
                // The delta is measured from the previous event, not from the first touch, because
                // downX and downY are overwritten on each move.
                val deltaX = moveX - downX
                val deltaY = moveY - downY
                downX = moveX
                downY = moveY

                setTranslationX(translationX + getMoveX(deltaX))
                setTranslationY(translationY + getMoveY(deltaY))
            }
            MotionEvent.ACTION_UP -> {
                upX = translationX
                upY = translationY
                setTargetPosition()
                backToEdge()
            }
        }
        return true
    }

    // Shrinks the step so the view stays inside 0..parentWidth; for example, with translationX 50
    // and a step of -80 the step becomes -50, leaving the view at 0.
    open fun getMoveX(movedX: Int): Int {
        var newX = movedX
        if (translationX + newX < 0) { //超左边
            newX = -translationX.toInt()
        } else if (translationX + newX + width > parentWidth) { //超右边
            newX = parentWidth - width - translationX.toInt()
        }
        return newX
    }

    // Same clamp as getMoveX, applied vertically against mParentHeight.
    open fun getMoveY(movedY: Int): Int {
        var newY = movedY
        if (translationY + newY < 0) { //超上方
            newY = -translationY.toInt()
        } else if (translationY + newY + height > mParentHeight) { //超下方
            newY = mParentHeight - height - translationY.toInt()
        }
        return newY
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //获取父容器的宽高
        parentWidth = (parent.parent as View).width
        mParentHeight = (parent.parent as View).height
        // viewHeight stays 0 until the first measure with real sizes, so the start position is
        // applied only once.
        if (mParentHeight > 0 && viewHeight == 0 && measuredHeight > 0) { //保证只调用一次
            //获取子View自身的宽高
            viewHeight = measuredHeight
            viewWidth = measuredWidth
            //初始化起始位置
            val startPosition = getStartPosition(parentWidth, mParentHeight)
            if (startPosition != null) {
                setTranslationX(startPosition.x.toFloat())
                setTranslationY(startPosition.y.toFloat())
            }
        }
    }

    /**
     * 吸附到屏幕边缘
     */
    private fun backToEdge() {
        if (animator.isRunning) animator.cancel()
        // 每次松手只保留一个更新监听，避免监听不断累积
        animator.removeAllUpdateListeners()
        animator.addUpdateListener { animation ->
            val duration = animation.animatedValue as Float //0~1
            setTranslationX(upX + (animTargetX - upX) * duration)
            setTranslationY(upY + (animTargetY - upY) * duration)
        }
        animator.start()
    }

    /**
     * 设置松手后最终停靠在哪一端的横坐标
     */
    private fun setTargetPosition() {
        val isLeftSide: Boolean
        //判断该往哪边贴近
        isLeftSide = upX <= parentWidth / 2 - width / 2
        val isRightSide = upX > parentWidth / 2 - width / 2
        if (isRightSide) animTargetX = (parentWidth - width - paddingDistant * DP).toFloat() else if (isLeftSide) animTargetX = 0f + paddingDistant * DP
        // Only the horizontal position snaps; the vertical position stays where the finger was
        // released.
        animTargetY = upY
    }
}
