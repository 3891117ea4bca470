/*
 * Sizes its children into a 16:9 box: the width spec passes through unchanged, and the height is
 * forced to an exact value computed from the width minus an optional side gap.
 */
package com.kg.v1.card.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.feed.ui.FeedUiConfig
import video.yixia.tv.lab.system.UIUtils
import kotlin.jvm.JvmOverloads
import kotlin.math.ceil

class ScaleVideoAreaContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val scale = 0.5625
    /**
     * The gap is read once when the view is built, so a later change to the side-gap setting
     * leaves existing containers as they are.
     */
    private val gap : Int = if (FeedUiConfig.isSideGapEnabled()) UIUtils.dipToPx(context, 30) else 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is (width - gap) * 9/16, rounded up. With width 1080 and gap 0, 607.5 rounds up to
        // 608.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ceil((MeasureSpec.getSize(widthMeasureSpec) - gap) * scale).toInt(), MeasureSpec.EXACTLY))
    }
}
