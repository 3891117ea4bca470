// Small working replacement for the retired kotlin-android-extensions plugin's accessors of layout
// kg_home_follow_feed_has_follow: each id the code uses, found by its id under the fragment's view.
package kotlinx.android.synthetic.main.kg_home_follow_feed_has_follow

import android.support.v4.app.Fragment
import android.widget.FrameLayout
import com.pelteno.view.Tips
import kotlinx.android.synthetic.syntheticView
import video.yixia.tv.bbfeedplayer.R

val Fragment.tips: Tips get() = view.syntheticView(R.id.tips)
val Fragment.follow_ui_nav_container: FrameLayout get() = view.syntheticView(R.id.follow_ui_nav_container)
