package com.kg.v1.task_center.common

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan

/**
 * Absolute size span that also draws the text in bold.
 */
class CustomSizeSpan(size: Int, dip: Boolean) : AbsoluteSizeSpan(size, dip) {

    override fun updateDrawState(ds: TextPaint) {
        // Bold is forced on every draw, while the size is still applied by the parent span through
        // super.
        ds.typeface = Typeface.DEFAULT_BOLD
        super.updateDrawState(ds)
    }

}
