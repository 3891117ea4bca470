/*
 * Sizes the first child to full width and 95% of the largest height seen, once. onFinishInflate
 * stores child 0, onSizeChanged keeps the largest width and height, and the first global layout
 * applies them and removes its own listener.
 */
package com.kg.v1.task_center.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import kotlin.jvm.JvmOverloads

class TaskRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val mRadius = 0.95

    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0

    private var mMaskView: View? = null

    init {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                // For example, a 400-pixel height gives a mask 380 pixels tall; size changes after
                // this first layout are not applied.
                mMaskView?.layoutParams = LayoutParams(mViewWidth, (mViewHeight * mRadius).toInt())

            }
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Stored sizes only grow, so a shrink never lowers them.
        mViewWidth = Math.max(mViewWidth, w)
        mViewHeight = Math.max(mViewHeight, h)

    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        mMaskView = getChildAt(0)
    }

}
