// Small working replacement for the view lookups of the retired kotlin-android-extensions
// compiler plugin (kotlinx.android.synthetic), which Kotlin 2.2 no longer has: the properties in
// kotlinx.android.synthetic.main.<layout>(.view) find each view by its id on the receiver.
package kotlinx.android.synthetic

import android.view.View

/** The view with [id] under this view, or null (as the plugin's platform-typed views) when absent. */
@Suppress("UNCHECKED_CAST")
fun <T : View> View?.syntheticView(id: Int): T = this?.findViewById<View>(id) as T
