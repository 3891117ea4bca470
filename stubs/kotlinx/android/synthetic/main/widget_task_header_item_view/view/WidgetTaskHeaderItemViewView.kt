// Small working replacement for the retired kotlin-android-extensions plugin's accessors of layout
// widget_task_header_item_view: each id the code uses, found by its id under the receiver view.
package kotlinx.android.synthetic.main.widget_task_header_item_view.view

import android.view.View
import android.widget.TextView
import com.robinhood.ticker.TickerView
import kotlinx.android.synthetic.syntheticView
import video.yixia.tv.bbfeedplayer.R

val View.tickerView: TickerView get() = syntheticView(R.id.tickerView)
val View.id_money_withdraw_btn: TextView get() = syntheticView(R.id.id_money_withdraw_btn)
val View.id_money_title_txt: TextView get() = syntheticView(R.id.id_money_title_txt)
val View.id_money_desc_txt: TextView get() = syntheticView(R.id.id_money_desc_txt)
