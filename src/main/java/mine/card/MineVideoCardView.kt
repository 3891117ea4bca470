/*
 * Shows one media item as a grid card. Before its first draw it sets its own height to a third of
 * the screen width. It fills the thumbnail, the like count and the like-state icon through view
 * lookups that are cached by id. A click posts a Play event. initViews registers both the click
 * listener and the pre-draw listener, so the height fix happens only after initViews has run.
 */
package mine.card

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEvent
import com.kg.v1.card.view.AbsCardItemViewForMain

import db.ImageOptions

import tv.yixia.component.third.image.ImageLoader2

import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.lab.system.UIUtils

class MineVideoCardView(context: Context) : AbsCardItemViewForMain(context), ViewTreeObserver.OnPreDrawListener {

    /**
     * Maps a view id to the view found for it; the map is created on the first findCachedView call
     * and emptied by clearCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onPreDraw(): Boolean {
        // Removing the listener first makes the height fix run once per registration, and
        // returning false cancels this draw pass so the card is never drawn at its old height.
        // Example: a 1080 px wide screen where 8 dp is 24 px gives (1080 - 72) / 3 = 336 px.
        viewTreeObserver.removeOnPreDrawListener(this)
        // three cards per row, each a third of the screen width less the gaps
        layoutParams.height = (UIUtils.getScreenWidth(context) - UIUtils.dipToPx(context, 8) * 3) / 3
        return false
    }

    override fun bindCardData(item: CardDataItemForMain?) {
        // A null item, or an item with no effective media item, leaves the views showing whatever
        // was bound before.
        if (item != null) {
            val dataItem = item.getEffectiveMediaItem();
            if (dataItem != null) {
                // A like-state value of 1 shows the pressed icon and any other value shows the
                // normal one; the count text is null when bbMediaStat is absent.
                ImageLoader2.getInstance()
                        .loadImage(context, findCachedView(R.id.image) as ImageView?, dataItem.getLogo(), ImageOptions.defaultOptions())
                (findCachedView(R.id.heart) as TextView).text = dataItem.bbMediaStat?.upNum
                (findCachedView(R.id.heart_status) as ImageView).setImageResource(if (dataItem.getBbMediaRelation().getHaveLikeOrUnLike() != 1) R.mipmap.ic_mine_cool_normal else R.mipmap.ic_mine_cool_press)
            }
        }

    }

    override fun initViews() {
        setOnClickListener(this)
        viewTreeObserver.addOnPreDrawListener(this)
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.bb_mine_video_card_item
    }

    override fun onClick2(view: View?) {
        super.onClick2(view)
        // Play is posted only after the base class has handled the click.
        postEvent(CardEvent.Play);
    }

    override fun handleEvent(commandId: Int, vararg data: Any?): Any? {
        return super.handleEvent(commandId, *data)
    }

    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        // A null lookup is stored but still counts as a miss, so an id that is missing from the
        // layout is searched again on every call.
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    fun clearCache() {
        viewCache?.clear()
    }


}
