/*
 * Feeds a ViewPager with banner images that loop endlessly: with more than one banner the pager
 * sees Integer.MAX_VALUE pages, and each index is folded onto the list by modulo. destroyItem
 * pushes page ImageViews onto a stack of weak references that instantiateItem pops for reuse. Each
 * view carries its BannerBean as its tag, which the shared click listener reads to open the banner
 * and report the click.
 */
package app.task.adapter

import android.app.Activity
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lanveto.player.R
import com.app.v1.deliver.StatisticsReporter
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.mirovex.v3.model.taskcenterbean.BannerBean
import com.kg.v1.task_center.TaskJump
import com.kg.v1.mine.view.BannerCallback
import transform.BannerTransformation
import tv.yixia.component.third.image.ImageLoader2
import video.yixia.tv.bbuser.extra.KgUserInfo
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Stack

class BannerPagerAdapter(private val context: Context) : PagerAdapter(), BannerCallback {
    override fun getPagerAdapter(): BannerPagerAdapter {
        return this
    }
    private val dataList = ArrayList<BannerBean>()
    private val options = RequestOptions.bitmapTransform(BannerTransformation(3)).format(DecodeFormat.PREFER_RGB_565)

    /**
     * Holds only weak references, so a cached view may already be collected, and instantiateItem
     * then inflates a fresh one.
     */
    private val cacheView = Stack<WeakReference<ImageView>>()

    override fun instantiateItem(container: ViewGroup, index: Int): Any {
        var imageView: ImageView? = null
        if (!cacheView.isEmpty()) {
            val cache = cacheView.pop()
            imageView = cache.get()
        }

        if (imageView == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_task_banner_image_view, container, false)
            imageView = view as ImageView
        } else {
            // A reused view may still be attached to a parent, and addView throws for a child that
            // already has one.
            val parent = imageView.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(imageView)
            }
        }

        container.addView(imageView)
        val item = dataList[getRealPosition(index)]
        imageView.tag = item
        imageView.setOnClickListener(clickListener)
        ImageLoader2.getLoader().displayImageWithOptions(context, imageView, item.imageUrl, options)


        return imageView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        val imageView = obj as ImageView
        val weakReference = WeakReference(imageView)
        cacheView.push(weakReference)
    }

    override fun getCount(): Int {

        // A single banner gets exactly one page so it does not loop, and zero banners give zero
        // pages.
        return if (dataList.size > 1) Integer.MAX_VALUE else dataList.size
    }

    override fun getRealCount(): Int {
        return dataList.size
    }

    override fun getRealPosition(position: Int): Int {
        // Example: three banners and pager position 7 give 7 % 3 = 1, the second banner.
        return position % dataList.size
    }

    fun setDataList(mDataList: List<BannerBean>) {
        dataList.clear()
        dataList.addAll(mDataList)
    }

    private val clickListener = View.OnClickListener { v ->
        val bannerBean = v.tag as? BannerBean ?: return@OnClickListener
        // The context given to the constructor must be an Activity, or this cast throws on click.
        val activity = context as Activity
        TaskJump.startBannerAction(activity, bannerBean)

        val map = mutableMapOf<String,String>()
        map.put("from","0")
        map.put("module","2")
        map.put("login",if (KgUserInfo.getInstance().isVerified) "1" else "0")
        map.put("uid",KgUserInfo.getInstance().userId)
        map.put("bannerId",bannerBean.entryId.toString())
        StatisticsReporter.reportEventWithMap("red_in_native_click", map)

    }

}
