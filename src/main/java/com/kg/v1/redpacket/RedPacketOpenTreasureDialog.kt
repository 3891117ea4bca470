/*
 * A dialog fragment that shows either a treasure-box countdown or a sign-in coin reward, picks
 * which from its argument bundle, and sends the user either to login or to a rewarded ad. The
 * companion show() creates an instance with the bundle and adds it under a tag. onCreateView runs
 * initConfig first, so from, type and the parsed data are set before the layout is chosen and
 * before initViews binds the views and starts the countdown or coin display. Clicks go to
 * gotoAdVideo or cancelBtn, and both send statistics first. The timer is cancelled on dismiss or
 * detach, EventBus is unregistered in onDestroy, and the companion flags are shared by every
 * instance.
 */
package com.kg.v1.redpacket

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.text.Html
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.mirovex.statistic.LoginSource
import com.mirovex.statistic.LoginStateManager
import com.mirovex.statistic.TypeAction
import com.mirovex.v3.model.taskcenterbean.TaskBean
import com.kg.v1.ads.sdk.outer.BbAdParamsObj
import com.kg.v1.model.TreasureNode
import com.kg.v1.update.UpgradeEvent
import com.kg.v1.view.RollingNumberTextView

import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import ad.callback.ThirdSdkAdManager
import com.app.v1.deliver.EventBuilder
import com.app.v1.deliver.StatisticsReporter
import config.ConfigManager
import prefs.PreferenceStore
import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.bbuser.LoginChannelUtils
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.utils.CountDownTimerUtils
import video.yixia.tv.lab.utils.DataUtils
import video.yixia.tv.lab.utils.StringUtils

import time.TimeUtils

class RedPacketOpenTreasureDialog : DialogFragment(), View.OnClickListener {

    /**
     * Read from the "from" argument, defaulting to -1; the value 3 enables the home-box statistics
     * and 4 together with type selects the sign-in variants.
     */
    private var from: Int = 0// 点击来源
    /**
     * Read from the "type" argument, defaulting to -1, and also passed to LoginStateManager as the
     * login type.
     */
    private var type: Int = 0//来源类型
    private var popFor: Int = 0

    private var node: TreasureNode? = null//宝箱数据
    private var imgId: String? = null//宝箱id
    private var isAutoShow: Boolean = false//是否自动弹窗

    private var typeAction: TypeAction? = null//点击后的统计action

    private var mCoinCountDownTimer: CountDownTimerUtils.KgCountDownTimer? = null//倒计时
    private var checkinBean: TaskBean? = null//签到任务的数据

    private var adBtn: TextView? = null//看广告，去开宝箱
    private var cancelBtn: ImageView? = null//关闭宝箱弹窗
    /**
     * Defaults to 0 when the "hascode" key is missing, because getInt without a default returns 0;
     * it is passed into the ad parameters as the source hash code.
     */
    private var parentHashCode: Int? = 0
    private var goldTxt: TextView? = null
    /**
     * Bound to the same view id as goldTxt but typed as RollingNumberTextView; only this reference
     * receives the sign-in reward amount.
     */
    private var coinTxt: RollingNumberTextView? = null

    /**
     * Any UpgradeEvent posted on the default EventBus closes this dialog; the subscription exists
     * only between onCreate and onDestroy.
     */
    @Subscribe
    fun onUngrade(event: UpgradeEvent) {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Common)
        // Paired with the unregister in onDestroy, so the instance is not kept by the bus after
        // destruction.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before the inflate below, because isSignDialog reads the from and type values
        // that initConfig sets.
        initConfig()
        return inflater.inflate(if (isSignDialog) R.layout.ui_redpacket_open_sign_dialog else R.layout.ui_redpacket_treasure_open_dialog2, container,
                false)
    }

    /**
     * from 4 with type 8 uses the sign-in layout; every other combination, including the type 9
     * sign reward, inflates the treasure layout.
     */
    private val isSignDialog: Boolean
        get() = from == 4 && type == 8

    /**
     * Shares the TaskBean parsing with isSignDialog in initConfig but keeps the treasure layout
     * and skips the sign-in click statistics.
     */
    private val isSignRewardDialog: Boolean
        get() = from == 4 && type == 9

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // A touch outside cancels the dialog, which routes through onCancel and sends its
        // statistic.
        dialog.setCanceledOnTouchOutside(true)
    }

    /**
     * Reads views from the fragment's own view property, which is set once onCreateView has
     * returned; node and checkinBean are never both set, so exactly one branch below runs when
     * data exists.
     */
    private fun initViews(parent: View) {
        val v = view
        if (v != null) {
            adBtn = v.findViewById<TextView>(R.id.tv_home_treasure_guide_ad_reward_txt)
            cancelBtn = v.findViewById<ImageView>(R.id.tv_home_treasure_close_img)
            goldTxt = v.findViewById<TextView>(R.id.tv_home_treasure_coin_number)
            coinTxt = v.findViewById<RollingNumberTextView>(R.id.tv_home_treasure_coin_number)

            adBtn?.setOnClickListener(this)
            cancelBtn?.setOnClickListener(this)
        }

        if (node != null) {
            view!!.findViewById<TextView>(R.id.count_down).visibility = View.VISIBLE
            // 宝箱结束时间（秒）与当前时间之差，换算为毫秒
            val millisInFuture  = (node!!.endTime - TimeUtils.currentTimeSeconds()) * 1000L
            // The first call builds and starts a timer ticking every 1000 ms; a later call reuses
            // it and only resets its duration and interval.
            if (mCoinCountDownTimer == null) {
                mCoinCountDownTimer = CountDownTimerUtils()
                        .setMillisInFuture(millisInFuture)
                        .setCountDownInterval(1000)
                        .setTickDelegate { tag, millisUntilFinished ->
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Html.fromHtml with a mode flag exists from API 24 (N), so older
                                // devices take the single-argument form; a tick of 65000 ms passes
                                // 65 seconds to the formatter, shown in the highlight colour.
                                view!!.findViewById<TextView>(R.id.count_down).text = Html.fromHtml("下个宝箱将在 <font color='#ff1f5a'>" + DataUtils.convertSecondsToTime(millisUntilFinished / 1000, false) + "</font> 后开启", Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                view!!.findViewById<TextView>(R.id.count_down).text = Html.fromHtml("下个宝箱将在 <font color='#ff1f5a'>" + DataUtils.convertSecondsToTime(millisUntilFinished / 1000, false) + "</font> 后开启")
                            }
                        }.setFinishDelegate {
                            // When the countdown ends, the countdown text is hidden and the button
                            // text changes to invite the user to open the box.
                            view!!.findViewById<TextView>(R.id.count_down).visibility = View.GONE
                            adBtn?.text = "去开宝箱"
                        }.create()
                mCoinCountDownTimer?.start()
            } else {
                mCoinCountDownTimer?.setCountDownTime(millisInFuture, 1000)
            }
        } else if (checkinBean != null) {
            coinTxt?.let {
                // The %s in the decorate text is filled with the number set below, so the view
                // reads as a coin amount.
                it.setDecorateContent("%s 金币")
                // Every link in the chain is checked, so missing sign-in data simply leaves the
                // number unset.
                if (checkinBean != null && checkinBean!!.signList != null && checkinBean!!.signList.today != null) {
                    it.setNumber(checkinBean!!.signList.today.reward.toLong(), true)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // Animation and statistics sit inside a catch-all, so a failure in either cannot crash
            // the dialog.
            dialog.window?.attributes?.windowAnimations = android.R.style.Animation_Dialog

            // The auto parameter is "0" for an automatic popup and "1" for one the user opened.
            if (from == 3) {
                EventBuilder().addParam("type", "4")
                        .addParam("auto", if (isAutoShow) "0" else "1")
                        .setEventName("home_box_popup_show").send()
            }
        } catch (ignored: Throwable) {
        }

    }

    override fun onDetach() {
        super.onDetach()

        // Also done in onDismiss; setting the field to null makes whichever of the two runs second
        // a no-op.
        if (mCoinCountDownTimer != null) {
            mCoinCountDownTimer?.cancel()
            mCoinCountDownTimer = null
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (mCoinCountDownTimer != null) {
            mCoinCountDownTimer?.cancel()
            mCoinCountDownTimer = null
        }
    }
    /**
     * Only the close image and the background or ad button are handled; any other view id is
     * ignored.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.tv_home_treasure_close_img) {
            cancelBtn(v)
        } else if (id == R.id.iv_redpacket_entrance_dialog_bg || id == R.id.tv_home_treasure_guide_ad_reward_txt) {
            gotoAdVideo(v)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared player mode to -1 whenever this fragment is destroyed.
        FeedPlayerManager.getInstance().setPlayerMode(-1)

        EventBus.getDefault().unregister(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back is overridden so it sends a click statistic and dismisses without calling cancel,
        // so onCancel and its statistic do not fire for back presses.
        return object : Dialog(activity!!, theme) {
            override fun onBackPressed() {
                if (from == 3) {
                    // This local shadows the type field; "3" marks a verified user and "1" anyone
                    // else.
                    var type = "1"
                    if (KgUserInfo.getInstance().isVerified()) {
                        type = "3"
                    }

                    EventBuilder().addParam("type", type)
                            .addParam("result", "0")
                            .setEventName("home_box_popup_click").send()
                }

                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Reached from an outside touch, since back presses skip cancel; only from 3 reports it.
        super.onCancel(dialog)
        if (from == 3) {
            EventBuilder()
                    .addParam("type", "4")
                    .addParam("result", "0")
                    .setEventName("home_box_popup_click").send()
        }
    }

    private fun initConfig() {
        val bundle = arguments
        if (bundle != null) {
            // Missing from and type default to -1, which matches neither the sign-in checks nor
            // the from 3 statistics.
            from = bundle.getInt("from", -1)
            parentHashCode = bundle.getInt("hascode")
            type = bundle.getInt("type", -1)
            popFor = bundle.getInt("pop_for", 0)
            // Both sign-in variants parse "data" as a TaskBean; every other case parses it as a
            // TreasureNode, so only one of the two fields can be set.
            if (isSignDialog || isSignRewardDialog) {
                checkinBean = bundle.getParcelable("data")
            } else {
                node = bundle.getParcelable("data")
            }

            isAutoShow = bundle.getBoolean("is_auto")
            if (node != null) {
                imgId = StringUtils.getUrlId(node?.title)
                // The login action is set only for the home source: a manual open maps to the home
                // gold button and an automatic one to the open-box action.
                if (from == 3) {
                    if (!isAutoShow) {
                        typeAction = LoginSource.HOME_CLICK_GOLD_BTN
                    } else {
                        typeAction = LoginSource.Type1.openBox
                    }
                }
            }
            val loginManager = LoginStateManager.getInstance()
            loginManager.setLoginType(type)
        } else {
            val loginManager = LoginStateManager.getInstance()
            loginManager.setLoginType(-1)
        }

        // Without any data nothing can be shown, so the dialog dismisses itself while its view is
        // still being created.
        if (node == null && checkinBean == null) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Sends a statistic only for sign-in data; type "3" marks an automatic popup and "4" a manual
     * one, and count comes from getShowCount.
     */
    private fun recordClick(auto: Boolean, btnFrom: String) {
        if (checkinBean != null) {
            val params = LinkedHashMap<String, String>()
            params["from"] = "1"
            params["btnFrom"] = btnFrom
            params["count"] = getShowCount(auto, RedPacketOpenTreasureDialog.TAG)
            params["type"] = if (auto) "3" else "4"
            StatisticsReporter.reportEventWithMap("red_in_native_click", params)
        }
    }

    /**
     * Keeps a per-day click counter in ConfigManager, keyed by tag, auto flag and user id joined
     * with '$', with a separate "#time" key for the last click.
     */
    private fun getShowCount(auto: Boolean, tag: String): String {
        var count: Int
        if (checkinBean == null || checkinBean?.signList == null) {
            return 0.toString()
        } else {
            val countKey = "${tag}$${auto}$${KgUserInfo.getInstance().userId}"//点击次数key
            val keyTime = "${tag}$${auto}$${KgUserInfo.getInstance().userId}#time"//点击时间key

            // The previous timestamp must be read before the overwrite below, or the isToday check
            // would always see the current click.
            val time = ConfigManager.getInstance().getLong(keyTime, 0L)
            ConfigManager.getInstance().putLong(keyTime, System.currentTimeMillis())
            // The stored count is the value to return next. If the last click was today and 2 is
            // stored, 2 is returned and 3 saved; otherwise, including a first click with time 0, 1
            // is saved and returned.
            count = if (DateUtils.isToday(time)) {
                val cacheCount = ConfigManager.getInstance().getInt(countKey, 1)
                ConfigManager.getInstance().putInt(countKey, cacheCount + 1)
                cacheCount
            } else {
                ConfigManager.getInstance().putInt(countKey, 1)
                1
            }
            return count.toString()
        }
    }

    /**
     * Sends the home-box statistic, where result is "0" for a verified user and otherwise "1" or
     * "2" depending on whether WeChat is installed, then either starts login or shows a rewarded
     * ad.
     */
    fun gotoAdVideo(view: View) {
        if (from == 3) {
            EventBuilder().addParam("type", if (KgUserInfo.getInstance().isVerified) "3" else "1")
                    .addParam("result", if (KgUserInfo.getInstance().isVerified) "0" else if (LoginChannelUtils.isWeChatInstalled(activity)) "1" else "2")
                    .setEventName("home_box_popup_click").send()
        }
        if (isSignDialog) {
            recordClick(isAutoShow, "2")
        }
        // An unverified user goes to login with source 301 for the home entry and 300 otherwise;
        // both companion flags are raised before the dialog closes.
        if (!KgUserInfo.getInstance().isVerified) {
            RedPacketManager.getInstance().startLoginWithAction(activity, null,
                    if (isAutoShow) "0" else "1", if (from == 3) 301 else 300, typeAction)

            sLoginMaskFlag = true
            sUserTaskFlag = true
            dismissAllowingStateLoss()
        } else {
            // For a verified user, only the ad button leads to an ad; a background tap just closes
            // the dialog.
            if (view.id == R.id.tv_home_treasure_guide_ad_reward_txt) {
                EventBuilder().addParam("type", 4.toString())
                        .addParam("result", "5")
                        .setEventName("home_box_popup_click").send()

                val sdkConfig = ThirdSdkAdManager.getInstance().getSdkConfig()
                val bbParams = BbAdParamsObj(0, 1000)
                bbParams.setFromHashCode(parentHashCode ?: 0)
                // Sign-in data takes its primary and d-prefixed secondary placement ids from
                // checkInAds under source 132, and returns early so the treasure branch below
                // never runs.
                if (checkinBean != null) {
                    bbParams.setFromSource(132)
                    bbParams.setGdtPid(checkinBean!!.configs.checkInAds.gdtPid)
                    bbParams.setTtPid(checkinBean!!.configs.checkInAds.ttPid)
                    bbParams.setSigmobPid(checkinBean!!.configs.checkInAds.lysPid)
                    bbParams.setBaiduPid(checkinBean!!.configs.checkInAds.baiduPid)
                    bbParams.setTtFullPid(checkinBean!!.configs.checkInAds.ttFullPid)
                    bbParams.setSigmobFullPid(checkinBean!!.configs.checkInAds.lysFullPid)

                    bbParams.setdGdtPid(checkinBean!!.configs.checkInAds.gdtPid2)
                    bbParams.setdTtPid(checkinBean!!.configs.checkInAds.ttPid2)
                    bbParams.setdSigmobPid(checkinBean!!.configs.checkInAds.lysPid2)
                    bbParams.setdBaiduPid(checkinBean!!.configs.checkInAds.baiduPid2)
                    bbParams.setdTtFullPid(checkinBean!!.configs.checkInAds.ttFullPid2)
                    bbParams.setdSigmobFullPid(checkinBean!!.configs.checkInAds.lysFullPid2)
                    // The dialog stays open when showAdWithParams returns false, so the user can
                    // try again.
                    if (FeedPlayerManager.getInstance().showAdWithParams(activity, bbParams)) {
                        dismissAllowingStateLoss()
                    }
                    return
                } else {
                    // Under source 131 each id group is copied only when present; when sdkConfig
                    // is null, the parameters go to showAdWithParams without any placement ids.
                    if (sdkConfig != null) {
                        bbParams.setFromSource(131)

                        if (sdkConfig.treasureReward != null) {
                            bbParams.setGdtPid(sdkConfig.treasureReward.gdtPid)
                            bbParams.setTtPid(sdkConfig.treasureReward.ttPid)
                            bbParams.setSigmobPid(sdkConfig.treasureReward.sigmobPid)
                            bbParams.setBaiduPid(sdkConfig.treasureReward.baiduPid)
                            bbParams.setTtFullPid(sdkConfig.treasureReward.ttFullPid)
                            bbParams.setSigmobFullPid(sdkConfig.treasureReward.sigmobFullPid)
                        }
                        if (sdkConfig.getdTreasureReward() != null) {
                            bbParams.setdGdtPid(sdkConfig.getdTreasureReward().gdtPid)
                            bbParams.setdTtPid(sdkConfig.getdTreasureReward().ttPid)
                            bbParams.setdSigmobPid(sdkConfig.getdTreasureReward().sigmobPid)
                            bbParams.setdBaiduPid(sdkConfig.getdTreasureReward().baiduPid)
                            bbParams.setdTtFullPid(sdkConfig.getdTreasureReward().ttFullPid)
                            bbParams.setdSigmobFullPid(sdkConfig.getdTreasureReward().sigmobFullPid)
                        }
                    }
                }

                if (FeedPlayerManager.getInstance().showAdWithParams(activity, bbParams)) {
                    dismissAllowingStateLoss()
                }
            } else {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The sign-in layout records a close click with btnFrom "3", and every other variant sends
     * red_popup_click with area "2"; the close then clears sUserTaskFlag.
     */
    fun cancelBtn(view: View) {
        if (isSignDialog) {
            recordClick(isAutoShow, "3")
        } else {
            onPopupClick(StringUtils.maskNull(imgId), from, type, "2")
        }
        dismissAllowingStateLoss()
        sUserTaskFlag = false
    }
    /**
     * Only type 8 uses the id and area arguments and adds a show count read from a key ending in
     * the type, such as the prefix plus "8", defaulting to 1. Other types send imgId and a fixed
     * area "2".
     */
    private fun onPopupClick(id: String, from: Int, type: Int, area: String) {
        if (type == 8) {
            EventBuilder().addParam("id", id)
                    .addParam("from", from.toString())
                    .addParam("type", type.toString())
                    .addParam("area", area)
                    .addParam("count", PreferenceStore.getInstance().getInt("bb_login_dialof_show_counts" + type, 1).toString())
                    .setEventName("red_popup_click").send()
        } else {
            EventBuilder().addParam("id", StringUtils.maskNull(imgId))
                    .addParam("from", from.toString())
                    .addParam("type", type.toString())
                    .addParam("area", "2")
                    .setEventName("red_popup_click").send()
        }
    }

    companion object {
        /**
         * Companion flags are global to the process and are set by gotoAdVideo and cleared by
         * cancelBtn, whatever instance is showing.
         */
        var sUserTaskFlag: Boolean = false
        var sLoginMaskFlag: Boolean = false
        const val TAG = "RedPacketEntranceDialogActivity"
        /**
         * The activity must be a FragmentActivity, and the fragment tag is its simple class name
         * plus tag. A new dialog is added only when no fragment has that tag or the existing one
         * is not visible. Only IllegalStateException is caught, such as one thrown when showing
         * after the state has been saved.
         */
        fun show(activity: Activity, bundle: Bundle?, tag: String) {
            try {
                val fragmentTag = activity.javaClass.simpleName + tag
                val fragmentManager = (activity as FragmentActivity).supportFragmentManager
                val fragment = fragmentManager.findFragmentByTag(fragmentTag)
                if (fragment == null || !fragment.isVisible) {
                    val instance = RedPacketOpenTreasureDialog()
                    if (bundle != null) {
                        instance.arguments = bundle
                    }
                    instance.show(fragmentManager, fragmentTag)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
}
