// Small working replacement for the retired kotlin-android-extensions plugin's accessors of layout
// bb_dev_layout: each id the code uses, found by its id under the fragment's view.
package kotlinx.android.synthetic.main.bb_dev_layout

import android.support.v4.app.Fragment
import android.widget.EditText
import android.widget.TextView
import kotlinx.android.synthetic.syntheticView
import video.yixia.tv.bbfeedplayer.R

val Fragment.bb_dev_input_videoId_et: EditText get() = view.syntheticView(R.id.bb_dev_input_videoId_et)
val Fragment.bb_dev_input_userId_et: EditText get() = view.syntheticView(R.id.bb_dev_input_userId_et)
val Fragment.bb_dev_input_scheme_et: EditText get() = view.syntheticView(R.id.bb_dev_input_scheme_et)
val Fragment.bb_dev_action_play_btn: TextView get() = view.syntheticView(R.id.bb_dev_action_play_btn)
val Fragment.bb_dev_action_user_btn: TextView get() = view.syntheticView(R.id.bb_dev_action_user_btn)
val Fragment.bb_dev_action_scheme_btn: TextView get() = view.syntheticView(R.id.bb_dev_action_scheme_btn)
