// Small working replacement for the retired kotlin-android-extensions plugin's accessors of layout
// bb_baidu_search_recommand_layout: each id the code uses, found by its id under the fragment's view.
package kotlinx.android.synthetic.main.bb_baidu_search_recommand_layout

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.pelteno.view.Tips
import kotlinx.android.synthetic.syntheticView
import video.yixia.tv.bbfeedplayer.R

val Fragment.tips: Tips get() = view.syntheticView(R.id.tips)
val Fragment.change_recommad: TextView get() = view.syntheticView(R.id.change_recommad)
val Fragment.content_for_recommand: RecyclerView get() = view.syntheticView(R.id.content_for_recommand)
