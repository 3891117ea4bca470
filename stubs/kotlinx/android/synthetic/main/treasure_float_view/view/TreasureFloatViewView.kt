// Small working replacement for the retired kotlin-android-extensions plugin's accessors of layout
// treasure_float_view: each id the code uses, found by its id under the receiver view.
package kotlinx.android.synthetic.main.treasure_float_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlinx.android.synthetic.syntheticView
import video.yixia.tv.bbfeedplayer.R

val View.tv_title: TextView get() = syntheticView(R.id.tv_title)
val View.iv_icon: ImageView get() = syntheticView(R.id.iv_icon)
