/*
 * Shows a single ad card inside a reward dialog: it requests an ad as soon as it is constructed,
 * fills the card from the first ad returned, reports clicks and impressions, and clips its
 * children to rounded corners. Data flows from the constructor to loadAd, then through the request
 * callback to showAdView, which inflates the layout once, wires listeners and fills the views. For
 * third-party ads, setupClickableViews then hands the views to the SDK bean, whose callbacks
 * report clicks. onTouch stores the last gesture in shared fields, and the SDK click callbacks
 * read them. The host is expected to call setDialog, setRewardBean and setDialogType, and to
 * forward resume, pause and destroy.
 */
package com.kg.v1.redpacket

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanveto.ad.ThridSdkAdBean
import com.mirovex.ads.model.AdBean
import com.mirovex.v3.model.commmon.ICommonRewardBean
import com.pelteno.view.SquareImageView
import com.kg.v1.ads.view.AdClickHelper
import com.qq.e.ads.nativ.MediaView
import com.app.v1.deliver.StatisticsReporter
import ad.callback.ThirdSdkAdManager
import ads.AdRequest
import app.feed.ui.FeedUiConfig

import db.ImageOptions

import tv.yixia.component.third.image.ImageLoader2
import tv.yixia.component.third.net.model.NetException

import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.logger.DebugLog
import video.yixia.tv.lab.system.CommonUtils

/**
 * 观看完视频广告布局
 */
class RedPacketFinishAdvView : RelativeLayout,
    View.OnClickListener,
    View.OnTouchListener {

    /**
     * Dialog that onClick closes after a direct click; while it is null, closeDialog does nothing.
     */
    private var parentDialog: RedPacketRewardNewDialog? = null
    /**
     * Gate for both statistic methods: while it is null, neither the show event nor the click
     * event is sent.
     */
    private var rewardBean: ICommonRewardBean? = null
    /**
     * Sent as the "type" statistic; when it is null, "1" is sent instead.
     */
    private var belongDialogType: String? = null
    /**
     * Makes the layout inflation and the show statistic happen only on the first showAdView call,
     * even if a later load shows another ad.
     */
    private var hasInflate = false
    /**
     * Ad currently displayed, assigned at the start of showAdView; the click and touch listeners
     * are attached only after it is set, so onClick can dereference it with !!.
     */
    private var commonAdBean: AdBean? = null
    /**
     * Milliseconds between the last ACTION_DOWN and ACTION_UP, written by onTouch and passed with
     * the coordinates to setTrackReplaceForXy on SDK clicks.
     */
    private var clickDuration: Int = 0
    private var actionTime: Long = 0
    /**
     * Raw screen coordinates of the last down and up events, shared by every view this class
     * listens to.
     */
    private var downPosX: Int = 0
    private var downPosY: Int = 0
    private var upPosX: Int = 0
    private var upPosY: Int = 0
    /**
     * Reused by dispatchDraw on every frame so that no new objects are allocated while drawing.
     */
    private var rect: RectF = RectF()
    private var roundPath = Path()
    /**
     * Corner radius in pixels, converted from 12 dp in the constructor.
     */
    private var roundRadius: Float = 0.toFloat()
    private var logTag: String = ""

    /**
     * Starts loading at construction with reporting enabled; the context must be an Activity
     * because loadAd casts it.
     */
    constructor(content: Context, attrs: AttributeSet) : super(content, attrs) {
        roundRadius = CommonUtils.dipToPx(content, 12).toFloat()
        logTag = "RedPacketFinishAdvView"
        loadAd(false)
    }

    /**
     * Only the first ad in a non-empty list is used; on failure nothing happens. Third-party ads
     * are shown only when attachAdBean returns a bean with SDK data; otherwise the view is left as
     * it is. skipReporter is passed on to suppress the impression report.
     */
    private fun loadAd(skipReporter: Boolean) {

        // 向ThirdSdkAdManager注册生命周期
        ThirdSdkAdManager.getInstance()
            .postLifeCycleTask(242, context as Activity)

        // The same placement value 242 is used for lifecycle registration, the request,
        // attachAdBean and the cached JSON, so all four must change together.
        val adRequest = AdRequest(242,
            object : AdRequest.AdRequestCallback {
                override fun onAdsLoaded(adBeans: List<AdBean>?, ssp: String?) {
                    // 广告加载成功

                    if (adBeans != null && adBeans.isNotEmpty()) {
                        // 从广告列表里取出一条

                        val commonAdBean = adBeans[0]
                        if (commonAdBean != null) {
                            // 判断是否是第三方广告

                            if (ThirdSdkAdManager.getInstance().isAdCodeInRange(commonAdBean.source)) {
                                val newAd = ThirdSdkAdManager.getInstance()
                                    .attachAdBean(commonAdBean, 242)

                                if (newAd != null && newAd.thridSdkAdBean != null) {
                                    // 展示第三方广告

                                    showAdView(skipReporter, newAd)
                                }
                            } else {
                                showAdView(skipReporter, commonAdBean)
                            }

                        }
                    }
                }

                override fun onAdsFailed(netException: NetException) {
                    // 广告加载失败

                }
            })

        // The cached ad info must be set before load() so the request can use it.
        adRequest.setSourceInCache(
            ThirdSdkAdManager.getInstance()
                .getAdInfoJson(242)
        )

        adRequest.load()
    }

    /**
     * Each clicked view is mapped to a position code for AdClickHelper; adConfirm uses the plain
     * handler without a position. Whichever branch runs, the click is then counted and the dialog
     * is closed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.adTitle -> {
                AdClickHelper.handleAdClickWithPosition(
                    v, context, commonAdBean,
                    108, commonAdBean!!.statisticFromSource
                )
            }
            R.id.adImage -> {
                AdClickHelper.handleAdClickWithPosition(
                    v, context, commonAdBean,
                    101, commonAdBean!!.statisticFromSource
                )
            }
            R.id.adAction -> {
                AdClickHelper.handleAdClickWithPosition(
                    v, context, commonAdBean,
                    107, commonAdBean!!.statisticFromSource
                )
            }
            R.id.adConfirm -> {
                AdClickHelper.handleAdClick(v, context, commonAdBean, commonAdBean!!.statisticFromSource)
            }
            else -> {
                AdClickHelper.handleAdClickWithPosition(
                    v, context, commonAdBean,
                    102, commonAdBean!!.statisticFromSource
                )
            }
        }

        statisticClick()
        closeDialog()
    }

    /**
     * Sends "red_in_native_click". login is "1" when a user id is present, and uid is added only
     * for verified users. It is also called from the SDK onADClicked callback, which does not
     * close the dialog.
     */
    fun statisticClick() {
        if (rewardBean != null) {
            val map = HashMap<String, String>()
            map["from"] = 5.toString()
            map["type"] = if (null != belongDialogType) belongDialogType!! else "1"
            map["taskId"] = rewardBean?.taskId ?: ""
            map["login"] = if (TextUtils.isEmpty(KgUserInfo.getInstance().userId)) "0" else "1"
            if (KgUserInfo.getInstance().isVerified) {
                map["uid"] = KgUserInfo.getInstance().userId
            }
            map["btnFrom"] = "1"
            StatisticsReporter.reportEventWithMap("red_in_native_click", map)
        }
    }

    /**
     * Sends "red_in_native_show" with the same fields as statisticClick; showAdView calls it only
     * on first inflation, so it is skipped if rewardBean is not set by then.
     */
    fun statisticShow() {
        if (rewardBean != null) {
            val map = HashMap<String, String>()
            map["from"] = 5.toString()
            map["type"] = if (null != belongDialogType) belongDialogType!! else "1"
            map["taskId"] = rewardBean?.taskId ?: ""
            map["login"] = if (TextUtils.isEmpty(KgUserInfo.getInstance().userId)) "0" else "1"
            if (KgUserInfo.getInstance().isVerified) {
                map["uid"] = KgUserInfo.getInstance().userId
            }
            map["btnFrom"] = "1"
            StatisticsReporter.reportEventWithMap("red_in_native_show", map)
        }
    }

    private fun closeDialog() {
        parentDialog?.closeDialog()
    }

    private fun showAdView(skipReport: Boolean, commonAdBean: AdBean) {
        this.commonAdBean = commonAdBean

        setVisibility(VISIBLE)

        // Third-party ads of sdkAdType 6 get their own layout and every other ad gets the default
        // one; the choice is fixed by the first ad shown.
        if (!hasInflate) {
            if (this.commonAdBean!!.thridSdkAdBean != null
                && this.commonAdBean!!.thridSdkAdBean.sdkAdType == 6
            ) {
                LayoutInflater.from(context).inflate(R.layout.red_packet_finish_adv_view_gdt, this)
                hasInflate = true
            } else {
                LayoutInflater.from(context).inflate(R.layout.red_packet_finish_adv_view, this)
                hasInflate = true
            }

            statisticShow()
        }

        // For sdkAdType 11, no direct click listeners are attached, so onClick never runs for it;
        // its clicks arrive through sdkAdEventListener after setupClickableViews binds the views.
        if (this.commonAdBean!!.thridSdkAdBean == null
            || this.commonAdBean!!.thridSdkAdBean.sdkAdType != 11
        ) {
            this.setOnClickListener(this)
            findViewById<TextView>(R.id.adTitle)?.setOnClickListener(this)
            findViewById<TextView>(R.id.adAction)?.setOnClickListener(this)
            findViewById<Button>(R.id.adConfirm)?.setOnClickListener(this)
            findViewById<SquareImageView>(R.id.adImage)?.setOnClickListener(this)
        }

        // Touch listeners are attached for every ad type; onTouch returns false, so click handling
        // still proceeds after each gesture is recorded.
        this.setOnTouchListener(this)
        findViewById<TextView>(R.id.adTitle)?.setOnTouchListener(this)
        findViewById<TextView>(R.id.adAction)?.setOnTouchListener(this)
        findViewById<SquareImageView>(R.id.adImage)?.setOnTouchListener(this)
        findViewById<Button>(R.id.adConfirm)?.setOnTouchListener(this)

        findViewById<TextView>(R.id.adTitle)?.text = this.commonAdBean!!.creative_title

        ImageLoader2.getInstance().loadImage(
            context,
            findViewById<SquareImageView>(R.id.adImage), this.commonAdBean!!.logo,
            ImageOptions.defaultOptions()
        )

        // Logo priority: the built-in GDT resource, then the SDK bitmap, then the SDK logo URL,
        // then the ad's own logo_url; with none of these, the logo view is hidden.
        if (this.commonAdBean!!.isGdtAd) {
            findViewById<ImageView>(R.id.adLogo)?.setImageResource(R.mipmap.kg_gdt_ad_logo_night)
        } else {
            if (this.commonAdBean!!.thridSdkAdBean != null) {
                val bitmap = this.commonAdBean!!.thridSdkAdBean?.adLogo
                if (bitmap != null) {
                    findViewById<ImageView>(R.id.adLogo)?.setImageBitmap(bitmap)
                } else {
                    if (!TextUtils.isEmpty(this.commonAdBean!!.thridSdkAdBean?.adLogoUrl)) {
                        ImageLoader2.getInstance().loadImageWithPlaceholder(
                            context,
                            findViewById<ImageView>(R.id.adLogo), this.commonAdBean!!.thridSdkAdBean?.adLogoUrl, 0
                        )
                    } else {
                        findViewById<ImageView>(R.id.adLogo)?.setVisibility(View.GONE)
                    }
                }
            } else {
                if (!TextUtils.isEmpty(this.commonAdBean!!.logo_url)) {
                    ImageLoader2.getInstance().loadImageWithPlaceholder(
                        context,
                        findViewById<ImageView>(R.id.adLogo), this.commonAdBean!!.logo_url, 0
                    )
                } else {
                    findViewById<ImageView>(R.id.adLogo)?.setVisibility(View.GONE)
                }
            }
        }

        val actionText: String
        // jump_type 3 selects the download label and any other value selects the detail label; a
        // non-empty btn_text overrides both.
        if (this.commonAdBean != null && this.commonAdBean!!.jump_type == 3) {
            actionText = context.getString(R.string.kg_v1_square_ad_app_down)
        } else {
            actionText = context.getString(R.string.kg_v1_square_ad_see_detail)
        }

        findViewById<Button>(R.id.adConfirm)?.text = if (!TextUtils
                .isEmpty(this.commonAdBean?.btn_text)
        )
            this.commonAdBean?.btn_text
        else
            actionText

        // SDK view binding applies only to third-party ads.
        if (this.commonAdBean!!.thridSdkAdBean != null) {
            setupClickableViews(this.commonAdBean)
        }

        // The impression is reported against the card content view; the constructor path always
        // reports it because it passes false.
        if (!skipReport) {
            AdClickHelper.reportImpression(
                findViewById<LinearLayout>(R.id.viewCardContent),
                this@RedPacketFinishAdvView.commonAdBean
            )
        }
    }

    /**
     * Types 6 and 15 register five views as clickable against a target container, with no creative
     * views. Type 11 binds four click views and keeps adConfirm apart as a creative view. Other
     * types get no SDK binding, but the media block below still runs for them.
     */
    private fun setupClickableViews(adBean: AdBean?) {
        val sdkAdType = adBean?.thridSdkAdBean?.sdkAdType
        if (sdkAdType == 6 || sdkAdType == 15) {
            val clickableViewList = ArrayList<View>()
            clickableViewList.add(findViewById(R.id.adTitle))
            clickableViewList.add(findViewById(R.id.viewCardContent))
            clickableViewList.add(findViewById(R.id.adAction))
            clickableViewList.add(findViewById(R.id.adImage))
            clickableViewList.add(findViewById(R.id.adConfirm))

            adBean!!.thridSdkAdBean?.bindAdToView(
                context,
                getClickTargetView(sdkAdType),
                clickableViewList,
                null,
                sdkAdEventListener
            )

        } else if (adBean != null && adBean.thridSdkAdBean != null && adBean.thridSdkAdBean.sdkAdType == 11) {
            val clickViews = ArrayList<View>()
            clickViews.add(findViewById(R.id.adTitle))
            clickViews.add(findViewById(R.id.adImage))
            clickViews.add(findViewById(R.id.viewCardContent))
            clickViews.add(findViewById(R.id.adAction))

            val creativeViews = ArrayList<View>()
            creativeViews.add(findViewById(R.id.adConfirm))

            val sigMobBean = adBean.thridSdkAdBean
            sigMobBean.bindAdToView(
                context!!,
                findViewById<LinearLayout>(R.id.viewCardContent)!!,
                clickViews,
                creativeViews,
                sdkAdEventListener
            )
        }

        // Video ads hide the static image and show the media containers; type 6 binds playback to
        // the MediaView, and other types bind it to the FrameLayout.
        if (adBean != null && adBean.thridSdkAdBean != null && adBean.thridSdkAdBean.isMediaData) {
            findViewById<FrameLayout>(R.id.mediaFrameView)?.setVisibility(View.VISIBLE)
            findViewById<MediaView>(R.id.mediaView)?.visibility = View.VISIBLE
            findViewById<SquareImageView>(R.id.adImage)?.visibility = View.GONE

            // 绑定视频播放 Container
            if (adBean.thridSdkAdBean.sdkAdType == 6) {
                adBean.thridSdkAdBean?.bindMediaView(
                    findViewById(R.id.mediaView),
                    sdkAdVideoEventListener, true, FeedUiConfig.getGdtAutoPlayPolicy()
                )
            } else {
                adBean.thridSdkAdBean?.bindMediaView(
                    findViewById(R.id.mediaFrameView),
                    sdkAdVideoEventListener, true, FeedUiConfig.getGdtAutoPlayPolicy()
                )
            }
        } else {
            // For non-video ads, both media containers are hidden and the static image is shown
            // again.
            findViewById<MediaView>(R.id.mediaView)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.mediaFrameView)?.setVisibility(View.GONE)
            findViewById<SquareImageView>(R.id.adImage)?.visibility = View.VISIBLE
        }
    }

    /**
     * Type 6 uses nativeAdContainer as the click target, and every other type uses
     * viewCardContent.
     */
    private fun getClickTargetView(sdkAdType: Int?): View {
        val targetView: View
        if (sdkAdType == 6) {
            targetView = findViewById(R.id.nativeAdContainer)
        } else {
            targetView = findViewById(R.id.viewCardContent)
        }
        return targetView
    }

    /**
     * Records raw screen coordinates and the press duration of the latest gesture. For example, a
     * down at time 1000 and an up at 1180 give clickDuration 180. The values persist until the
     * next gesture, whichever listened view receives it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                actionTime = System.currentTimeMillis()
                downPosX = event.rawX.toInt()
                downPosY = event.rawY.toInt()
            }
            MotionEvent.ACTION_UP -> {
                upPosX = event.rawX.toInt()
                upPosY = event.rawY.toInt()
                clickDuration = (System.currentTimeMillis() - actionTime).toInt()
            }
        }

        return false
    }

    /**
     * Forwards lifecycle code 1; this does nothing for non-SDK ads or before an ad is shown, and
     * the same holds for pause and destroy.
     */
    fun resume() {
        commonAdBean?.thridSdkAdBean?.onLifeCycle(1)
    }

    fun destroy() {
        commonAdBean?.thridSdkAdBean?.onLifeCycle(7)
    }

    fun pause() {
        commonAdBean?.thridSdkAdBean?.onLifeCycle(5)
    }

    /**
     * Clips children to a rounded rectangle the size of the view. The path is rebuilt on every
     * draw so it follows size changes, and save and restore keep the clip from affecting later
     * drawing.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.save()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        roundPath.reset()
        roundPath.addRoundRect(
            rect, roundRadius, roundRadius,
            Path.Direction.CW
        )
        roundPath.close()
        canvas?.clipPath(roundPath)
        super.dispatchDraw(canvas)
        canvas?.restore()
    }

    /**
     * Dialog that onClick closes after a direct click.
     */
    fun setDialog(dialog: RedPacketRewardNewDialog) {
        this.parentDialog = dialog
    }

    /**
     * Enables the show and click statistics once it is non-null.
     */
    fun setRewardBean(rewardBean: ICommonRewardBean?) {
        this.rewardBean = rewardBean
    }

    /**
     * Value sent as "type" in both statistic events.
     */
    fun setDialogType(type: String?) {
        this.belongDialogType = type
    }

    /**
     * Only logs video playback events; it has no effect on the view's state.
     */
    private val sdkAdVideoEventListener: ThridSdkAdBean.ADMediaListener = object : ThridSdkAdBean.ADMediaListener {
        override fun onVideoInit() {
            DebugLog.d(logTag, "onVideoInit: ")
        }

        override fun onVideoLoading() {
            DebugLog.d(logTag, "onVideoLoading: ")
        }

        override fun onVideoReady() {
            DebugLog.d(logTag, "onVideoReady: ")
        }

        override fun onVideoLoaded(videoDuration: Int) {
            DebugLog.d(logTag, "onVideoLoaded: ")
        }

        override fun onVideoStart() {
            DebugLog.d(logTag, "onVideoStart: ")
        }

        override fun onVideoPause() {
            DebugLog.d(logTag, "onVideoPause: ")
        }

        override fun onVideoResume() {
            DebugLog.d(logTag, "onVideoResume: ")
        }

        override fun onVideoCompleted() {
            DebugLog.d(logTag, "onVideoCompleted: ")
        }

        override fun onVideoError(errorMsg: String) {
            DebugLog.d(logTag, "onVideoError: $errorMsg")
        }

        override fun onVideoAdContinuePlay() {
            DebugLog.d(logTag, "onVideoAdContinuePlay: ")
        }
    }

    /**
     * Receives click and exposure events from the SDK for ads bound in setupClickableViews.
     */
    private val sdkAdEventListener: ThridSdkAdBean.ADEventListener = object : ThridSdkAdBean.ADEventListener {
        override fun onADExposed(view: View?) {
            if (DebugLog.isDebug()) {
                DebugLog.d(logTag, "onADExposed: " + commonAdBean!!.creative_title)
            }
        }

        // Stores the last gesture and the card size on the ad for click tracking, then reports the
        // click at position 101 and sends the click statistic; unlike onClick, it does not close
        // the dialog.
        override fun onADClicked(view: View?) {
            if (commonAdBean != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(logTag, "onADClicked: " + commonAdBean!!.creative_title)
                }

                commonAdBean!!.setTrackReplaceForXy(
                    clickDuration, downPosX, downPosY,
                    upPosX, upPosY, findViewById<LinearLayout>(R.id.viewCardContent)?.width!!,
                    findViewById<LinearLayout>(R.id.viewCardContent)?.height!!
                )

                AdClickHelper.handleAdClickWithPosition(
                    null, context, commonAdBean,
                    101, commonAdBean!!.statisticFromSource
                )
            }
            statisticClick()
        }

        override fun onADError(errorMsg: String?) {
            if (DebugLog.isDebug()) {
                DebugLog.d(
                    logTag, "onADError: " + commonAdBean!!
                        .creative_title + " error : " + errorMsg
                )
            }
        }

        // Tracks and reports the same way as onADClicked, but sends no click statistic.
        override fun onAdCreativeClick(view: View?) {
            if (commonAdBean != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(logTag, "onAdCreativeClick: " + commonAdBean!!.creative_title)
                }

                commonAdBean!!.setTrackReplaceForXy(
                    clickDuration, downPosX, downPosY,
                    upPosX, upPosY, findViewById<LinearLayout>(R.id.viewCardContent)?.width!!,
                    findViewById<LinearLayout>(R.id.viewCardContent)?.height!!
                )

                AdClickHelper.handleAdClickWithPosition(
                    null, context, commonAdBean!!,
                    101, commonAdBean!!.statisticFromSource
                )
            }
        }

        override fun onADStatusChanged() {
            if (DebugLog.isDebug()) {
                DebugLog.d(logTag, "onADStatusChanged: " + commonAdBean!!.creative_title)
            }
        }
    }

}
