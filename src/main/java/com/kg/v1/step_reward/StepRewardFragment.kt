/*
 * Builds a screen that holds a StepRewardView, a child BbGameFragment and one native ad card, and
 * it reports show and click statistics. When the view is created, it wires the back and help
 * buttons, attaches or re-shows the game fragment, reports the show event and starts an ad
 * request. The StepRewardView is started, stopped and released from the fragment's start, stop and
 * view-destroy callbacks. A loaded ad is kept in commonAdBean, which the click handlers and the
 * SDK event listener read later. Each handled ad click calls initAdView again, so a new ad is
 * requested after every click.
 */
package com.kg.v1.step_reward

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanveto.ad.ThridSdkAdBean
import com.lanveto.player.R
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.ads.model.AdBean
import com.mirovex.base.BaseBoboFragment
import com.pelteno.view.SquareImageView
import com.kg.v1.ads.view.AdClickHelper
import ad.callback.ThirdSdkAdManager
import ads.AdRequest
import app.game.BbGameFragment
import db.ImageOptions
import tv.yixia.component.third.image.ImageLoader2
import tv.yixia.component.third.net.model.NetException
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.logger.DebugLog
import java.util.ArrayList
import java.util.HashMap

/**
 * The class implements the click and touch listeners itself, so the same instance is registered on
 * the back, help and ad views and sorts the events by view id.
 */
class StepRewardFragment : BaseBoboFragment(),View.OnClickListener,View.OnTouchListener {

    private val TAG = "StepRewardFragment"

    private val BB_GAME_FRAGMENT_TAG = "bb_game_fragment_tag"
    /**
     * Holds either the instance found by tag in the child fragment manager or a new one, so an
     * existing child is reused instead of added twice.
     */
    private var bbGameFragment: BbGameFragment? = null

    //广告相关
    private var commonAdBean: AdBean? = null
    /**
     * Gesture data written by onTouch and read by the SDK click callbacks: the press duration in
     * milliseconds and the raw screen coordinates of the down and up events. Each field keeps the
     * last gesture's value until the next touch replaces it.
     */
    protected var clickDuraiton = 0
    /**
     * Wall-clock time of the last ACTION_DOWN, from System.currentTimeMillis, used to compute
     * clickDuraiton.
     */
    protected var actionTime: Long = 0
    protected var downPosX = 0
    protected var downPosY = 0
    protected var upPosX: Int = 0
    protected var upPosY = 0

    /**
     * Passed to bindAdToView for ads of SDK type 11. Exposure, status-change and error callbacks
     * only log in debug builds. Both click callbacks report the click with gesture tracking and
     * then request a new ad.
     */
    private val sdkAdEventListener: ThridSdkAdBean.ADEventListener = object : ThridSdkAdBean.ADEventListener {
        override fun onADExposed(adView: View?) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onADExposed: " + commonAdBean!!.creative_title)
            }
        }

        override fun onADClicked(adView: View?) {
            if (commonAdBean != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "onADClicked: " + commonAdBean!!.creative_title)
                }
                // Gives the ad the last gesture plus the card's size. For example, a press at
                // (100, 200) released at (102, 203) after 80 ms passes 80, 100, 200, 102, 203 and
                // the card's width and height.
                commonAdBean!!.setTrackReplaceForXy(
                    clickDuraiton,
                    downPosX,
                    downPosY,
                    upPosX,
                    upPosY,
                    view?.findViewById<LinearLayout>(R.id.step_view_card_ad)!!.width,
                    view?.findViewById<LinearLayout>(R.id.step_view_card_ad)!!.height
                )
                AdClickHelper.handleAdClickWithPosition(
                    null,
                    context,
                    commonAdBean,
                    101,
                    commonAdBean!!.statisticFromSource
                )
            }
            // Runs outside the null check, so a new ad is requested even when no ad is stored.
            initAdView()
        }

        override fun onADStatusChanged() {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onADStatusChanged: " + commonAdBean!!.creative_title)
            }
        }

        override fun onADError(error: String?) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onADError: " + commonAdBean!!.creative_title + " error : " + error)
            }
        }

        // Follows the same steps as onADClicked, with the same position code and the same reload
        // afterwards.
        override fun onAdCreativeClick(adView: View?) {
            if (commonAdBean != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "onAdCreativeClick: " + commonAdBean!!.creative_title)
                }
                commonAdBean!!.setTrackReplaceForXy(
                    clickDuraiton,
                    downPosX,
                    downPosY,
                    upPosX,
                    upPosY,
                    view?.findViewById<LinearLayout>(R.id.step_view_card_ad)!!.width,
                    view?.findViewById<LinearLayout>(R.id.step_view_card_ad)!!.height
                )
                AdClickHelper.handleAdClickWithPosition(
                    null,
                    context,
                    commonAdBean!!,
                    101,
                    commonAdBean!!.statisticFromSource
                )
            }
            initAdView()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with a null root, so the container argument is not used and the root's layout
        // params are not resolved against it.
        return LayoutInflater.from(context).inflate(
            R.layout.step_reward_fragment,
            null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_help)?.setOnClickListener(this)

        // The game fragment is attached before the show statistic is sent and before the first ad
        // request starts.
        initBbGame()

        // Reports the page show with source 19. The back button's click report uses the same
        // source.
        statisticShow(19)

        initAdView()
    }

    /**
     * Dispatches by view id. Help does nothing. The ad title, image and card pass position codes
     * 108, 101 and 102. The action button uses handleAdClick without a position. Every ad branch
     * then requests a new ad.
     */
    override fun onClick(view: View?) {
        var viewId = view?.id
        if (viewId == R.id.iv_back) {
            // The click is reported before finishing the activity. The 3 is the back button, per
            // statisticClick's doc comment.
            statisticClick(19, 3)
            activity?.finish()
        } else if (viewId == R.id.iv_help) {
            //帮助
        } else if (viewId == R.id.step_view_ad_title) {
            AdClickHelper.handleAdClickWithPosition(
                view,
                context,
                commonAdBean,
                108,
                commonAdBean!!.statisticFromSource
            )
            initAdView()
        } else if (viewId == R.id.step_view_ad_image) {
            AdClickHelper.handleAdClickWithPosition(
                view,
                context,
                commonAdBean,
                101,
                commonAdBean!!.statisticFromSource
            )
            initAdView()
        } else if (viewId == R.id.step_view_ad_action) {
            AdClickHelper.handleAdClick(view, context, commonAdBean, commonAdBean!!.statisticFromSource)
            initAdView()
        } else if (viewId == R.id.step_view_card_ad) {
            AdClickHelper.handleAdClickWithPosition(
                view,
                context,
                commonAdBean,
                102,
                commonAdBean!!.statisticFromSource
            )
            initAdView()
        }
    }

    /**
     * Looks up an existing game fragment by tag. If none exists, it adds a new one to
     * game_container. Otherwise it shows the existing one and calls its onResume directly. Any
     * throwable is printed and swallowed, which leaves the screen without the game.
     */
    private fun initBbGame() {
        try {
            //添加游戏fragment
            val transaction = childFragmentManager.beginTransaction()
            bbGameFragment = childFragmentManager.findFragmentByTag(
                BB_GAME_FRAGMENT_TAG) as BbGameFragment?
            if (bbGameFragment == null) {
                bbGameFragment = BbGameFragment()
                transaction.add(R.id.game_container, bbGameFragment as Fragment, BB_GAME_FRAGMENT_TAG)
            } else {
                transaction.show(bbGameFragment as Fragment)
                bbGameFragment?.onResume()
            }
            // commit schedules the transaction, so the child fragment is not attached yet when
            // this method returns.
            transaction.commit()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // The step view starts with the fragment's start and stops in onStop, so it only runs
        // while the fragment is started.
        view?.findViewById<StepRewardView>(R.id.step_view)?.start()
    }

    override fun onStop() {
        super.onStop()
        view?.findViewById<StepRewardView>(R.id.step_view)?.stop()
    }

    override fun onDestroyView() {
        // Released before super.onDestroyView, while the fragment's view can still be found.
        view?.findViewById<StepRewardView>(R.id.step_view)?.release()
        super.onDestroyView()
    }

    /**
     * Uses ad code 143 three times: for the lifecycle task, for the request and for the cached
     * source info. Only the first ad in the result is used, and only when the manager can handle
     * its source. The ad is then replaced by the bean that attachAdBean returns. A failed load is
     * ignored, so nothing on screen changes.
     */
    private fun initAdView() {
        ThirdSdkAdManager.getInstance().postLifeCycleTask(
            143, activity
        )
        val request =
            AdRequest(143, object : AdRequest.AdRequestCallback {
                override fun onAdsLoaded(adList: List<AdBean>?, accessInfo: String?) {
                    var adBean = adList?.firstOrNull()
                    if (adBean != null
                        && ThirdSdkAdManager.getInstance().canHandleAdCode(adBean.source)
                    ) {
                        adBean =
                            ThirdSdkAdManager.getInstance().attachAdBean(
                                adBean,
                                143
                            )

                        // The ad is displayed only when an SDK bean is attached and the fragment
                        // is still added, because the callback may arrive after the fragment has
                        // detached.
                        if (adBean.thridSdkAdBean != null && this@StepRewardFragment.isAdded) {
                            displaySdkMediaDataOnView(adBean)
                        }
                    }
                }

                override fun onAdsFailed(exception: NetException) {

                }
            })
        // Seeds the request with the manager's cached ad-info JSON for the same code before load
        // is called.
        request.setSourceInCache(
            ThirdSdkAdManager.getInstance().getAdInfoJson(
                143)
        )
        request.load()
    }

    /**
     * 显示第三方sdk的返回的广告
     */
    private fun displaySdkMediaDataOnView(ad: AdBean?) {
        // Stored so that later clicks and SDK callbacks act on this ad. Each new load replaces it.
        commonAdBean = ad
        view?.findViewById<LinearLayout>(R.id.step_view_card_ad)?.setVisibility(View.VISIBLE)

        // For SDK type 11, no direct click listeners are set here. Those clicks go through
        // bindAdToView in showAdView. Other ads send card, title and action clicks to onClick.
        if (commonAdBean!!.thridSdkAdBean?.sdkAdType == 11) {
        } else {
            //自渲染的绑定广告点击
            view?.findViewById<LinearLayout>(R.id.step_view_card_ad)?.setOnClickListener(this)
            view?.findViewById<TextView>(R.id.step_view_ad_title)?.setOnClickListener(this)
            view?.findViewById<TextView>(R.id.step_view_ad_action)?.setOnClickListener(this)
        }


        // Touch listeners are set for every ad type, so gesture data is captured before any click
        // is handled.
        view?.findViewById<LinearLayout>(R.id.step_view_card_ad)?.setOnTouchListener(this)
        view?.findViewById<TextView>(R.id.step_view_ad_title)?.setOnTouchListener(this)
        view?.findViewById<TextView>(R.id.step_view_ad_action)
            ?.setOnTouchListener(this)

        view?.findViewById<TextView>(R.id.step_view_ad_title)
            ?.setText(commonAdBean!!.creative_title)
        // 加载图片
        ImageLoader2.getInstance().displayImage(
            context,
            view?.findViewById<SquareImageView>(R.id.step_view_ad_image),
            commonAdBean!!.logo,
            ImageOptions.defaultOptions()
        )
        // Logo choice: the built-in mipmap when isGdtAd is set. Otherwise, for SDK ads, the SDK
        // bitmap, then the SDK logo URL, else the logo is hidden. Non-SDK ads use logo_url or hide
        // the logo.
        if (commonAdBean!!.isGdtAd) {
            view?.findViewById<ImageView>(R.id.step_view_ad_logo_img)
                ?.setImageResource(video.yixia.tv.bbfeedplayer.R.mipmap.kg_gdt_ad_logo_night)
            view?.findViewById<ImageView>(R.id.step_view_ad_logo_img)?.setVisibility(View.VISIBLE)
        } else if (commonAdBean!!.thridSdkAdBean != null) {
            val imageBitmap = commonAdBean!!.thridSdkAdBean?.adLogo
            if (imageBitmap != null) {
                view?.findViewById<ImageView>(R.id.step_view_ad_logo_img)
                    ?.setImageBitmap(imageBitmap)
                view?.findViewById<ImageView>(R.id.step_view_ad_logo_img)?.setVisibility(View.VISIBLE)
            } else {
                if (!TextUtils.isEmpty(commonAdBean!!.thridSdkAdBean?.adLogoUrl)) {
                    ImageLoader2.getInstance().displayImageWithPlaceholder(
                        context,
                        view?.findViewById<ImageView>(R.id.step_view_ad_logo_img),
                        commonAdBean!!.thridSdkAdBean?.adLogoUrl,
                        0
                    )
                    view?.findViewById<ImageView>(R.id.step_view_ad_logo_img)
                        ?.setVisibility(View.VISIBLE)
                } else {
                    view?.findViewById<ImageView>(R.id.step_view_ad_logo_img)
                        ?.setVisibility(View.GONE)
                }
            }
        } else {
            if (!TextUtils.isEmpty(commonAdBean!!.logo_url)) {
                ImageLoader2.getInstance().displayImageWithPlaceholder(
                    context,
                    view?.findViewById<ImageView>(R.id.step_view_ad_logo_img),
                    commonAdBean!!.logo_url,
                    0
                )
                view?.findViewById<ImageView>(R.id.step_view_ad_logo_img)?.setVisibility(View.VISIBLE)
            } else {
                view?.findViewById<ImageView>(R.id.step_view_ad_logo_img)?.setVisibility(View.GONE)
            }
        }
        // 绑定第三方sdk广告
        if (commonAdBean!!.thridSdkAdBean != null) {
            // Binds the SDK ad before the impression is reported below.
            showAdView(commonAdBean)
        }
        // 广告曝光
        AdClickHelper.reportImpression(
            view?.findViewById<LinearLayout>(R.id.step_view_card_ad),
            commonAdBean
        )
    }

    /**
     * Acts only for SDK type 11 and returns early if the card view is missing. The title and the
     * card are registered as click views and the action view as the close view. Events come back
     * through sdkAdEventListener.
     */
    protected fun showAdView(ad: AdBean?) {
        if (ad != null) {
            val sdkAdbean = ad!!.thridSdkAdBean
            if (sdkAdbean != null && sdkAdbean.sdkAdType == 11) {
                if (view?.findViewById<LinearLayout>(R.id.step_view_card_ad) == null) {
                    return
                }

                val clickViews = ArrayList<View?>()
                clickViews.add(view?.findViewById<TextView>(R.id.step_view_ad_title))
                clickViews.add(view?.findViewById<LinearLayout>(R.id.step_view_card_ad))

                var closeViews = ArrayList<View?>()
                closeViews.add(view?.findViewById<TextView>(R.id.step_view_ad_action))
                ad!!.thridSdkAdBean.bindAdToView(
                    context!!,
                    view?.findViewById<LinearLayout>(R.id.step_view_card_ad)!!,
                    clickViews,
                    closeViews,
                    sdkAdEventListener
                )
            }
        }
    }

    /**
     * Records the timing and position of the gesture only. Returning false leaves the event
     * unconsumed, so the view's normal click handling still runs.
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
                // Elapsed milliseconds as an Int. For example, a down at 1000 and an up at 1150
                // gives 150.
                clickDuraiton = (System.currentTimeMillis() - actionTime).toInt()
            }
        }
        return false
    }

    companion object {

        /**
         * Sends red_in_native_show. login is "1" when the user id is non-empty, and uid is added
         * only for verified users. For example, a logged-in but unverified user with source 19
         * gives {from=19, login=1}.
         */
        fun statisticShow(from: Int) {
            val report = java.util.HashMap<String, String>()
            report.put("from", from.toString())
            report.put("login", if (TextUtils.isEmpty(KgUserInfo.getInstance().userId)) "0" else "1")
            if (KgUserInfo.getInstance().isVerified()) {
                report.put("uid", KgUserInfo.getInstance().userId)
            }
            StatisticsReporter.reportEventWithMap("red_in_native_show", report)
        }

        /**
         *
         * @param from 页面来源
         * @param btnFrom 点击的按钮，3 为返回
         */
        fun statisticClick(from: Int, btnFrom: Int) {
            // Builds the same from, login and uid fields as statisticShow, adds btnFrom, and sends
            // the map as red_in_native_click.
            var report = HashMap<String, String>()
            report.put("from", from.toString())
            report.put("login", if (TextUtils.isEmpty(KgUserInfo.getInstance().getUserId())) "0" else "1")
            if (KgUserInfo.getInstance().isVerified()) {
                report.put("uid", KgUserInfo.getInstance().getUserId())
            }
            report.put("btnFrom", btnFrom.toString() + "")
            StatisticsReporter.reportEventWithMap("red_in_native_click", report)
        }
    }
}
