/*
 * Makes a view draggable within another view's bounds. drag installs a TouchListener holding the
 * system touch slop. Each move past the slop lays the view out again at the finger offset, clamped
 * to the parent's edges. On release, the final left and top are saved as FrameLayout margins so
 * later layouts keep the position. Every event is also forwarded to the optional screen callback.
 */
package com.cmcm.cmgame.adconfig

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.cmcm.cmgame.view.CmGameTopView
import kotlin.math.abs

object DragViewHelper {
    /**
     * 为view加上拖拽功能
     *
     * @param v view
     */
    @JvmStatic
    fun drag(v: View, parentView: View, listener: CmGameTopView.ScreenEventCallback?) {
        val vc: ViewConfiguration = ViewConfiguration.get(v.context)
        // Distance in pixels a finger may wander before it counts as a drag rather than a tap.
        val scaledTouchSlop: Int = vc.scaledTouchSlop
        val touchListener = TouchListener(parentView,scaledTouchSlop)
        touchListener.setScreenListener(listener)
        v.setOnTouchListener(
            touchListener
        )

    }

    private class TouchListener(private val parentView :View , private val touchSlop: Int) : View.OnTouchListener {
        private var left: Int? = null
        private var right :Int? = null
        private var top :Int? = null
        private var bottom :Int? = null
        /**
         * Set once the current gesture has moved the view and reset on ACTION_DOWN; it decides
         * whether ACTION_UP saves margins and is the value onTouch returns.
         */
        private var fireMove: Boolean = false
        private var downX: Float = 0f
        private var downY: Float = 0f
        private var mScreenListener: CmGameTopView.ScreenEventCallback? = null;

        fun setScreenListener(listener: CmGameTopView.ScreenEventCallback?) {
            mScreenListener = listener
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    fireMove = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // event.x is relative to the view, which moves on each layout, so this is the
                    // offset from the grab point; with touchSlop 8 a 5 px shift is ignored and a
                    // 10 px shift moves the view.
                    val moveX = event.x - downX
                    val moveY = event.y - downY
                    if (abs(moveX) >= touchSlop || abs(moveY) >= touchSlop) {
                        left = (moveX + view.left).toInt()
                        right = left!!+view.width
                        top = (moveY + view.top).toInt()
                        bottom = top!!+view.height

                        var leftBound = parentView.left
                        var rightBound = parentView.right

                        var topBound = parentView.top
                        var bottomBound = parentView.bottom
                        //左边
                        if (left!! < leftBound) {
                            left = leftBound
                            right = left!!+view.width
                        }
                        //右边
                        if (right!! > rightBound) {
                            right = rightBound
                            left = right!!-view.width
                        }
                        //上边
                        if (top!! < topBound) {
                            top = topBound
                            bottom = top!!+view.height
                        }
                        //下边
                        if (bottom!! > bottomBound) {
                            bottom = bottomBound
                            top = bottom!!-view.height
                        }
                        view.layout(left!!, top!!, right!!, bottom!!)
                        fireMove = true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if(fireMove){
                        var params =  view.layoutParams as FrameLayout.LayoutParams
                        // left and top are non-null here because fireMove is only set after a move
                        // assigned them; the cast requires the view to have FrameLayout params.
                        params.leftMargin = left!!
                        params.topMargin = top!!
                        params.gravity = Gravity.START
                        params.rightMargin = 0
                        params.bottomMargin = 0
                        view.layoutParams = params
                    }

                }
            }
            mScreenListener?.onTouchEvent(event)
            return fireMove
        }
    }
}
