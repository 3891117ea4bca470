/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing each clicked view, possibly null.
 */
package com.kg.v1.webview

import android.view.View

internal class ClickHandlerListener(private val handler: (view: View?) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        handler(view)
    }
}
