/*
 * Shows a banner in a feed page that grows open after a configured number of feed refreshes, and
 * on tap shows an ad whose completion grants a gold reward and shrinks the banner closed. Settings
 * come from a JSON string in PreferenceStore, and the show count and open flag are stored per page
 * so they carry across instances and are reset on a new day. setCurrentPageSource must be called
 * first: it sets which page the view serves and the activity used for ads and prompts. Refresh, ad
 * and adolescent-mode events arrive over EventBus only while the view is attached.
 */
package com.kg.v1.index

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.adolescent.AdolescentModeHelper
import adolescentevent.AdolescentModeEvent
import app.api.UrlConfig
import com.mirovex.v1.model.ServerDataResult
import com.pelteno.prompt.PromptManager
import com.google.gson.reflect.TypeToken
import com.kg.v1.ads.sdk.outer.BbAdParamsObj
import com.app.v1.deliver.StatisticsReporter
import com.kg.v1.eventbus.BbSdkAdCallBackEvent
import com.kg.v1.eventbus.FeedRefreshCompleteEvent
import com.kg.v1.index.base.BasePageHelper
import com.kg.v1.index.base.LayoutSizeListener
import com.kg.v1.model.BbRewardGoldNode
import prefs.PreferenceStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import tv.yixia.component.third.image.ImageLoader2
import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.callback.StringCallback
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper
import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.logger.DebugLog
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A page source of 1 is the index page, which uses the video settings and ad position 138; any
 * other source uses the news settings and position 139.
 */
class FeedTaskBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), View.OnClickListener {

    private lateinit var bannerImageView: ImageView
    private var heightAnimator: ValueAnimator? = null
    /**
     * Last height the animator reached, so a reversed animation can start from where the running
     * one stopped.
     */
    private var currentHeight = 0F
    private var bannerHeight = 0F
    /**
     * True from the moment an opening animation starts until a closing one starts; while true,
     * refreshes are not counted and a reward can be granted.
     */
    private var openState = false
    /**
     * Refreshes counted since the banner last closed; compared for equality with the next
     * interval.
     */
    private var refreshCount = 0
    private var taskSource = 0
    /**
     * Index into the active interval list of the next showing; once it reaches the list size, the
     * banner no longer opens from refreshes.
     */
    private var currentShowTimes = 0
    private var videoOnOff = false
    private var newsOnOff = false
    private var isReset = false
    private var rewardGold = "50"
    private var imageUrl: String? = null
    private var activity: Activity? = null
    private var topInnerViewListener: LayoutSizeListener? = null
    private val logTag = "FeedTaskBannerView"

    /**
     * Each entry is the refresh count that triggers one showing, in order; for example [3, 5]
     * opens after 3 refreshes, then after 5 more following the close.
     */
    private val videoShowInterval = ArrayList<Int>()
    private val newsShowInterval = ArrayList<Int>()
    /**
     * Interval that opened the current showing, sent to the server as refreshNum; -1 when unknown.
     */
    private var showTimeValue = -1

    init {
        bannerImageView = View.inflate(context, R.layout.bb_feed_task_banner_view,this).findViewById(R.id.feed_task_banner_image)
        bannerHeight = resources.getDimension(R.dimen.feed_task_banner_height)
        // While adolescent-mode monitoring is on, the config is not read, so both switches stay
        // false and the banner never opens from refreshes.
        if(!AdolescentModeHelper.getInstance().isMonitoringEnabled){
            loadConfig()
        }
        setOnClickListener(this)
    }

    private fun loadConfig() {
        val configStr =
            PreferenceStore.getInstance().getString("bobo_feed_task_banner_config", "")
        // An empty config leaves the defaults: both switches off and a reward of "50".
        if (!TextUtils.isEmpty(configStr)) {
            try {
                val jsonObject = JSONObject(configStr)
                val videoNumArray = jsonObject.optJSONArray("videoNum")
                val imgNumArray = jsonObject.optJSONArray("imgNum")
                imageUrl = jsonObject.optString("img")
                // optString gives an empty string for a missing key, which the check below turns
                // back into "50".
                rewardGold = jsonObject.optString("rewardGold")
                videoOnOff = jsonObject.optInt("videoOnOff") == 1
                newsOnOff = jsonObject.optInt("imgOnOff") == 1
                isReset = jsonObject.optInt("reset") == 1
                if (TextUtils.isEmpty(rewardGold)) {
                    rewardGold = "50"
                }
                videoShowInterval.clear()
                newsShowInterval.clear()
                // A missing array makes optJSONArray return null, so this call throws and the
                // catch turns both switches off; fields set above keep their parsed values.
                val videoNumArrayLength = videoNumArray.length()
                for (i in 0 until videoNumArrayLength) {
                    videoShowInterval.add(videoNumArray.optInt(i))
                }
                val imageNumArrayLength = imgNumArray.length()
                for (i in 0 until imageNumArrayLength) {
                    newsShowInterval.add(imgNumArray.optInt(i))
                }
            } catch (e: Exception) {
                videoOnOff = false
                newsOnOff = false
            }
        }
    }

    override fun onClick(view: View?) {
        // The position chosen here is matched again in onRewardVideoFinish, so only this page's
        // banner rewards the ad it started.
        val adPos = if (isIndexPager()) {
            138
        } else {
            139
        }
        val adParams = BbAdParamsObj(adPos, 1000)
        adParams.buildFeedTaskBanner(isIndexPager())
        FeedPlayerManager.getInstance()
            .showAdWithParams(activity, adParams)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRewardVideoFinish(event: BbSdkAdCallBackEvent) {
        if (event.fromSource == 138 || event.fromSource == 139) {
            // Any callback code other than 100 counts as a finished ad; the page check keeps an ad
            // shown from the other page from rewarding this banner.
            if (event.code != 100) {
                if (isIndexPager() && event.fromSource == 138) {
                    grantReward()
                }
                if (!isIndexPager() && event.fromSource == 139) {
                    grantReward()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdolescentModeStatusChangedEvent(event: AdolescentModeEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.i(
                logTag,
                "event.isOpen = " + event.isOpen
            )
        }
        // Turning the mode on stops counting and opening; turning it off reads the config again.
        if (event.isOpen) {
            videoOnOff = false
            newsOnOff = false
        } else {
            loadConfig()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedRefreshCompleteEvent(event: FeedRefreshCompleteEvent) {
        DebugLog.i(
            logTag,
            "onFeedRefreshCompleteEvent=" + event.fromSource + " mOpenState=" + openState + " ，videoOnOff = " + videoOnOff + " ,newsOnOff = " + newsOnOff
        )
        // A refresh counts only when it comes from this view's page, that page's switch is on and
        // the banner is closed.
        if (videoOnOff && isIndexPager() && taskSource == event.fromSource && !openState) {
            refreshCount++
            checkFeedTaskBannerShow()
        }
        if (newsOnOff && !isIndexPager() && taskSource == event.fromSource && !openState) {
            refreshCount++
            checkFeedTaskBannerShow()
        }
    }

    private fun checkFeedTaskBannerShow() {
        if (isIndexPager()){
            // Example with videoNum [3, 5] and currentShowTimes 0: the third counted refresh opens
            // the banner, sets showTimeValue to 3 and stores 1 as the show count; close then
            // resets refreshCount, so the next opening needs 5 more refreshes.
            if (currentShowTimes <= videoShowInterval.size - 1) {
                if (refreshCount == videoShowInterval[currentShowTimes]) {
                    DebugLog.i(
                        logTag,
                        "checkFeedTaskBannerShow refreshCount =" + refreshCount + " videoShowInterval = " + videoShowInterval[currentShowTimes])
                    showTimeValue = videoShowInterval[currentShowTimes]
                    // The open flag is written before open() so a later setCurrentPageSource can
                    // restore a banner that was showing.
                    PreferenceStore.getInstance().putBoolean("bobo_feed_task_banner_show",true)
                    ++currentShowTimes
                    PreferenceStore.getInstance().putInt("bobo_feed_task_banner_show_times", currentShowTimes)
                    open()
                }
            }
        }else{
            if (currentShowTimes <= newsShowInterval.size - 1) {
                if (refreshCount == newsShowInterval[currentShowTimes]) {
                    DebugLog.i(
                        logTag,
                        "checkFeedTaskBannerShow refreshCount =" + refreshCount + " imageShowInterval = " + newsShowInterval[currentShowTimes])
                    showTimeValue = newsShowInterval[currentShowTimes]
                    PreferenceStore.getInstance().putBoolean("bobo_news_task_banner_show",true)
                    ++currentShowTimes
                    PreferenceStore.getInstance().putInt("bobo_news_task_banner_show_times", currentShowTimes)
                    open()
                }
            }
        }
    }

    private fun sendFeedCardReward() {
        val paramMap = LinkedHashMap<String, String>()
        if (isIndexPager()) {
            paramMap["taskId"] = "91"
        } else {
            paramMap["taskId"] = "92"
        }
        paramMap["refreshNum"] = showTimeValue.toString()
        NetGo.post<String>(UrlConfig.TaskApiUrls.FeedCardRewardUrl)
            .addParams(paramMap).tag("sendFeedCardReward")
            .requestType(0)
            .enqueue(object : StringCallback() {
                override fun onSuccess(data: NetResponse<String>) {
                    try {
                        val responseType =
                            object : TypeToken<ServerDataResult<BbRewardGoldNode>>() {

                            }.type
                        val response: ServerDataResult<BbRewardGoldNode> =
                            GsonWrapper.buildGson().fromJson(
                                data.body,
                                responseType
                            )
                        // Only a response code of "0" shows a prompt; parse errors and network
                        // failures are dropped without notice.
                        if (TextUtils.equals(response.code, "0")) {
                            PromptManager.getInstance()
                                .showPrompt(activity, "恭喜获得+" + response.data.rewardText)
                        }
                    } catch (e: Exception) {

                    }
                }

                override fun onFailure(exception: NetException) {
                }
            })
    }

    private fun grantReward() {
        // Does nothing when the banner is closed, so a callback after the banner has closed grants
        // nothing.
        if (openState) {
            // Users who are not verified get a local prompt with the configured amount; verified
            // users get the amount from the server.
            if (!KgUserInfo.getInstance().isVerified) {
                PromptManager.getInstance().showPrompt(activity, "恭喜获得+$rewardGold"+"金币")
            } else {
                sendFeedCardReward()
            }
            close()
            val data = HashMap<String, String>()
            data["from"] = if (isIndexPager()) "6" else "11"
            data["taskId"] = if (isIndexPager()) "91" else "92"
            data["module"] = if (isIndexPager()) "3" else "2"
            // The login field is "0" for a verified user and "1" otherwise.
            data["login"] = if(KgUserInfo.getInstance().isVerified) "0" else "1"
            data["uid"] = KgUserInfo.getInstance().userId
            StatisticsReporter.reportEventWithMap("red_in_native_click", data)
        }
    }

    private fun close() {
        // Clearing the open flag keeps setCurrentPageSource from reopening the banner; the stored
        // count already holds the increment from checkFeedTaskBannerShow.
        if (isIndexPager()) {
            PreferenceStore.getInstance()
                .putBoolean("bobo_feed_task_banner_show", false)
            PreferenceStore.getInstance()
                .putInt("bobo_feed_task_banner_show_times", currentShowTimes)
        } else {
            PreferenceStore.getInstance()
                .putBoolean("bobo_news_task_banner_show", false)
            PreferenceStore.getInstance()
                .putInt("bobo_news_task_banner_show_times", currentShowTimes)
        }
        refreshCount = 0
        startAnim(true, 0f)
    }

    private fun open() {
        // Without a configured image, the bundled red packet icon is shown.
        if(TextUtils.isEmpty(imageUrl)){
            bannerImageView.setImageResource(R.mipmap.red_packet_feed_task_banner_icon)
        }else{
            ImageLoader2.getInstance().loadImage(context,bannerImageView, imageUrl, R.mipmap.red_packet_feed_task_banner_icon)
        }
        // Open does not touch the stored flag or count, so it can also be used to restore a banner
        // at setup.
        startAnim(false,bannerHeight)
        val data = HashMap<String, String>()
        data["from"] = if (isIndexPager()) "6" else "11"
        data["taskId"] = if (isIndexPager()) "91" else "92"
        data["module"] = if (isIndexPager()) "3" else "2"
        data["login"] = if(KgUserInfo.getInstance().isVerified) "0" else "1"
        data["uid"] = KgUserInfo.getInstance().userId
        StatisticsReporter.reportEventWithMap("red_in_native_show", data)
    }

    private fun isIndexPager(): Boolean {
        return taskSource == 1
    }

    fun startAnim(isClose: Boolean, end: Float) {
        // Set before the animation runs, so the state changes at once even though the height
        // follows over 100 ms.
        openState = !isClose
        if (heightAnimator == null) {
            heightAnimator = ValueAnimator()
        }
        // If an animation is running it is cancelled and the new one starts from the height it
        // reached; otherwise it starts from the fully open or fully closed height.
        if (heightAnimator?.isRunning!!) {
            heightAnimator?.cancel()
        } else {
            currentHeight = if (isClose) bannerHeight else 0f
        }
        // The view stays visible when closing; a height of 0 is what hides it.
        visibility = View.VISIBLE
        if(isIndexPager()) {
            BasePageHelper.setTaskBannerVisible(!isClose)
        }
        heightAnimator?.setFloatValues(currentHeight, end)
        heightAnimator?.duration = 100
        // Resizes the banner each frame and reports the new height on the index page
        heightAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Height is written through layoutParams each frame, so the parent's layout moves with
            // the banner.
            val params = this@FeedTaskBannerView.layoutParams
            params.height = value.toInt()
            this@FeedTaskBannerView.layoutParams = params
            currentHeight = value
            if (isIndexPager()) {
                if (topInnerViewListener != null) {
                    // The reported height adds the network tips height, so the listener gets the
                    // combined height above the feed.
                    topInnerViewListener?.onTaskBannerLayoutSizeChange(currentHeight + BasePageHelper.getNetworkTipsHeight())
                }
            }
        }
        heightAnimator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows attachment, so events sent while the view is detached are missed.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        // The animator is dropped here and a new one is made by the next startAnim.
        if (heightAnimator != null) {
            heightAnimator?.cancel()
            heightAnimator = null
        }
    }

    fun setFeedTopInnerViewListener(feedTopInnerViewListener: LayoutSizeListener) {
        this.topInnerViewListener = feedTopInnerViewListener
    }

    fun setCurrentPageSource(source: Int, activity: Activity) {
        this.taskSource = source
        this.activity = activity
        if (isIndexPager()){
            // isNeedReset runs only when the config's reset flag is off, so the stored date is not
            // updated while that flag is on.
            if(isReset || isNeedReset()) {
                PreferenceStore.getInstance().putInt("bobo_feed_task_banner_show_times", 0)
                currentShowTimes = 0
            }else{
                currentShowTimes = PreferenceStore.getInstance().getInt("bobo_feed_task_banner_show_times" ,0)
                if (PreferenceStore.getInstance().getBoolean("bobo_feed_task_banner_show" ,false) && videoOnOff){
                    // Restores the interval of the last showing; for example a count of 2 with
                    // intervals [3, 5, 8] gives 5, and a count of 0 gives index -1 and so -1.
                    showTimeValue = videoShowInterval.getOrElse(currentShowTimes - 1) { -1 }
                    open()
                }
            }
        }else{
            // After a reset the open flag is not read, so a banner left open is not restored and
            // counting starts from zero.
            if(isReset || isNeedReset()) {
                PreferenceStore.getInstance().putInt("bobo_news_task_banner_show_times", 0)
                currentShowTimes = 0
            }else{
                currentShowTimes = PreferenceStore.getInstance().getInt("bobo_news_task_banner_show_times" ,0)
                if (PreferenceStore.getInstance().getBoolean("bobo_news_task_banner_show" ,false) && newsOnOff){
                    showTimeValue = newsShowInterval.getOrElse(currentShowTimes - 1) { -1 }
                    open()
                }
            }
        }
    }

    // True on the first check of a new day; stores today's date as the last check
    private fun isNeedReset():Boolean{
        // Each page keeps its own date key, so each page resets its count on its own first check
        // of a new day.
        val dateKey = if (isIndexPager()) "bobo_feed_banner_show_last_check_time" else "bobo_news_banner_show_last_check_time"
        // On the first run the key is missing, so the value is null, which never equals the date
        // and forces a reset.
        val lastCheckDate = PreferenceStore.getInstance().getString(dateKey, null)
        // The day is taken in the device's default time zone; the locale only fixes the digits and
        // format.
        val format = SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA)
        val currentDate = format.format(Date())
        return if (!TextUtils.equals(currentDate, lastCheckDate)) {
            PreferenceStore.getInstance().putString(dateKey, currentDate)
            true
        } else {
            false
        }
    }
}
