// Small working replacement for the retired kotlin-android-extensions plugin's accessors of layout
// index_action_feed_view: each id the code uses, found by its id under the receiver view.
package kotlinx.android.synthetic.main.index_action_feed_view.view

import android.view.View
import com.kg.v1.redpacket.IndexCoinActionButton
import com.kg.v1.redpacket.IndexVideoActionButton
import kotlinx.android.synthetic.syntheticView
import video.yixia.tv.bbfeedplayer.R

val View.index_coin_action_button: IndexCoinActionButton get() = syntheticView(R.id.index_coin_action_button)
val View.index_video_action_button: IndexVideoActionButton get() = syntheticView(R.id.index_video_action_button)
