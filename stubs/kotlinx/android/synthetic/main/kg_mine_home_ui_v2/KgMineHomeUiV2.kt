// Small working replacement for the retired kotlin-android-extensions plugin's accessors of layout
// kg_mine_home_ui_v2: each id the code uses, found by its id under the fragment's view.
// (scroll_container, a com.pelteno.view.ScrollableLayout, joins once that class exists.)
package kotlinx.android.synthetic.main.kg_mine_home_ui_v2

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.android.synthetic.syntheticView
import video.yixia.tv.bbfeedplayer.R

/**
 * Each property calls findViewById on the fragment's view at every read and keeps nothing. The
 * kotlin-android-extensions plugin, by contrast, caches the views it finds for each fragment, so
 * repeated reads here repeat the lookup.
 */
val Fragment.content_viewpager: ViewPager get() = view.syntheticView(R.id.content_viewpager)
val Fragment.user_head_container: LinearLayout get() = view.syntheticView(R.id.user_head_container)
val Fragment.user_head_icon: ImageView get() = view.syntheticView(R.id.user_head_icon)
val Fragment.user_head_name: TextView get() = view.syntheticView(R.id.user_head_name)
val Fragment.user_head_follow: TextView get() = view.syntheticView(R.id.user_head_follow)
val Fragment.user_head_wallet: TextView get() = view.syntheticView(R.id.user_head_wallet)
val Fragment.user_head_follow_nav: TextView get() = view.syntheticView(R.id.user_head_follow_nav)
val Fragment.user_head_fans_container: LinearLayout get() = view.syntheticView(R.id.user_head_fans_container)
val Fragment.user_head_fans_value: TextView get() = view.syntheticView(R.id.user_head_fans_value)
val Fragment.user_head_follow_container: LinearLayout get() = view.syntheticView(R.id.user_head_follow_container)
val Fragment.user_head_follow_value: TextView get() = view.syntheticView(R.id.user_head_follow_value)
val Fragment.user_head_like_container: LinearLayout get() = view.syntheticView(R.id.user_head_like_container)
val Fragment.user_head_like_value: TextView get() = view.syntheticView(R.id.user_head_like_value)
val Fragment.tab_video: TextView get() = view.syntheticView(R.id.tab_video)
val Fragment.tab_like: TextView get() = view.syntheticView(R.id.tab_like)
val Fragment.kg_mine_title_container: LinearLayout get() = view.syntheticView(R.id.kg_mine_title_container)
val Fragment.kg_user_back: TextView get() = view.syntheticView(R.id.kg_user_back)
val Fragment.kg_mine_title: TextView get() = view.syntheticView(R.id.kg_mine_title)
val Fragment.kg_mine_msg_container: FrameLayout get() = view.syntheticView(R.id.kg_mine_msg_container)
val Fragment.kg_mine_msg: TextView get() = view.syntheticView(R.id.kg_mine_msg)
val Fragment.kg_mine_setting: TextView get() = view.syntheticView(R.id.kg_mine_setting)
